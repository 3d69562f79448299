/*
 * A singleton that exposes device and app actions to a caller. It reads and writes the system
 * screen brightness and its automatic mode, forwards messages to a web view listener, opens a web
 * view activity or an external link, and saves a photo to the album with the result sent through
 * SDKCallbackToUnity. Every action uses the Activity stored by setActivity, so that must be called
 * first; of them, only openWebView and linkThirdApp check it for null. Brightness passes to and
 * from callers as a fraction of the device maximum, which the constructor reads once. Writes on
 * Android M and later go ahead only with WRITE_SETTINGS permission; without it the system settings
 * screen opens with request code 1201.
 */
package com.ys.util.impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ys.bbs.webview.WebViewListenerUtils;
import com.ys.webview.WebViewActivity;
import com.ys.webview.WebViewMsgCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UtilApi {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static UtilApi api;
    private Activity mActivity;

    /**
     * Set once by the constructor; stays 0 if the system resource isn't found.
     */
    private int maxBrightness = 0;  // 设备最大亮度

    private UtilApi() {
        getMaxBrightness(); // 获取设备最大亮度
    }

    /**
     * 获取单例
     *
     * @return UtilApi
     */
    public static UtilApi getInstance() {
        if (api == null) {
            api = new UtilApi();
        }
        return api;
    }

    /**
     * 设置调用上下文
     *
     * @param activity 上下文
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 获取当前亮度和模式
     *
     * @return 模式0表示手动调节,1表示自动调节,2亮度
     */
    public String getBrightnessMode() {
        // Returns "mode,brightness": with a stored brightness of 128 and a maximum of 255, 0.50196
        // is rounded to "0.50" and parsed to 0.5, giving "0,0.5" in manual mode. Locale.US keeps
        // the decimal point a dot so Float.valueOf can parse it. A missing setting gives
        // brightness 1.0, and mode stays 2 when the mode lookup is the one that fails.
        int mode = 2;
        float brightness = 1.0f;
        try {
            int screenBrightness = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.d("UtilApi", "current screenBrightness=" + screenBrightness);
            brightness = (float)screenBrightness/maxBrightness;
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            brightness = Float.valueOf(df.format(brightness));

            int modeTemp = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            mode = modeTemp;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            brightness = 1.0f;
        }
        return "" + mode + "," + brightness;
    }

    /**
     * 是否有修改亮度权限
     */
    public boolean hasWriteSettingPermission() {
        // Below M there is no runtime check, so the result is true.
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mActivity)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 设置当前亮度
     */
    public void setBrightness(float brightness) {
        // Takes a fraction of the maximum. Without permission nothing is written; the caller must
        // call again after the settings screen returns result 1201.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 先判断当前是否有写屏幕权限
            if (!Settings.System.canWrite(mActivity)) {
                // 申请修改系统设置权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivityForResult(intent, 1201);
            } else {
                // 真实保存亮度
                realSetBrightness(brightness);
            }
        } else {
            // 真实保存亮度
            realSetBrightness(brightness);
        }
    }

    /**
     * 设置当前亮度模式
     */
    public void setBrightnessMode(int mode) {
        // Nothing is written without permission; the caller must call again once the settings
        // screen returns with request code 1201.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 先判断当前是否有写屏幕权限
            if (!Settings.System.canWrite(mActivity)) {
                // 申请修改系统设置权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                mActivity.startActivityForResult(intent, 1201);
            } else {
                // 真实设置当前模式
                setMode(mode);
            }
        } else {
            // 真实设置当前模式
            setMode(mode);
        }
    }

    /**
     * 设置亮度模式
     *
     * @param mode 0手动,1自动
     */
    public void setMode(int mode) {
        ContentResolver contentResolver = mActivity.getContentResolver();
        // Only 0 (SCREEN_BRIGHTNESS_MODE_MANUAL) and 1 (SCREEN_BRIGHTNESS_MODE_AUTOMATIC) are
        // accepted; other values are logged and ignored.
        if (mode != 0 && mode != 1) {
            Log.e("UtilApi", "模式错误: " +mode);
            return;
        }
        Log.d("UtilApi", "亮度模式: " +mode);

        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * 真实保存亮度
     *
     * @param brightness 亮度
     */
    public void realSetBrightness(float brightness) {
        ContentResolver contentResolver = mActivity.getContentResolver();
        try {
            // 先关闭自动
            int screenBrightnessMode = android.provider.Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Switches to manual first, because automatic mode would otherwise override the level
            // written below.
            if (screenBrightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // The fraction is scaled and truncated, so 0.5 with a maximum of 255 writes 127;
        // notifyChange then tells observers of the brightness setting about the new value.
        int tmpInt = (int)(brightness*maxBrightness);
        // 设置系统亮度
        final Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        //修改系统亮度
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, tmpInt);

        // 动态通知
        contentResolver.notifyChange(uri, null);
    }

    /**
     * 获取设备最大亮度
     */
    private void getMaxBrightness() {
        try {
            Resources system = Resources.getSystem();
            // Looks up the framework integer by name; id 0 means it is absent and leaves
            // maxBrightness at 0, while any exception sets it to 255.
            int screenBrightnessId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");

            if (screenBrightnessId != 0) {
                // 获取当前设备的最大亮度
                maxBrightness = system.getInteger(screenBrightnessId);
            }
        } catch (Exception e) {
            // 如果上面出错了,那么很可能是255的最大
            maxBrightness = 255;
        } finally {
            Log.d("UtilApi","maxBrightness=" + maxBrightness);
        }
    }

    // =======webView=========

    /**
     * 设置webView消息回调
     *
     * @param callback callback
     */
    public void setWebViewMsgCallback(WebViewMsgCallback callback) {
        // Stores the callback on the shared WebViewListenerUtils instance, so it replaces any
        // earlier one.
        WebViewListenerUtils.getInstance().setMsgCallback(callback);
    }

    /**
     * webview接口调用
     *
     * @param msg  方法调用
     * @param arg1 参数1
     * @param arg2 参数2
     */
    public void callWebView(String msg, String arg1, String arg2) {
        // Forwards only when a listener is registered; otherwise the call is logged and dropped.
        if (WebViewListenerUtils.getInstance().getCallWebViewListener() != null) {
            WebViewListenerUtils.getInstance().getCallWebViewListener().callWebView(msg, arg1, arg2);
        } else {
            Log.e("UtilApi", "CallWebViewListener is null");
        }
    }

    /**
     * 打开WebView
     *
     * @param url           网址
     * @param isLandscape   是否横屏
     * @param requestCode   请求码
     */
    public void openWebView(String url, boolean isLandscape, int requestCode) {
        if (mActivity == null) {
            Log.e("UtilApi", "activity is null");
            return;
        }

        // The Activity is passed with the request code so the caller's Activity can receive the
        // result.
        WebViewActivity.startWebViewActivity(mActivity, url, isLandscape, requestCode);
    }

    /**
     * 通过链接跳转第三方应用
     *
     * @param uri 链接
     * @return 是否成功跳转
     */
    public boolean linkThirdApp(String uri) {
        Log.d("UtilApi", "linkThirdApp:" + uri);
        // A null or empty link returns false without starting anything.
        if (mActivity == null || TextUtils.isEmpty(uri)) {
            Log.e("UtilApi", "activity or url is null ");
            return false;
        }

        try {
            Uri uri1 = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri1);
            // NEW_TASK makes the target app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Failures such as no app able to handle the link are caught and return false.
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e("UtilApi", "link error: " + e.getMessage());
            return false;
        }
        return true;
    }


    /**
     * 保存到相册
     *
     * @param photoPath 照片路径
     */
    public void savePhotoToAlbum(final String photoPath) {

         // Sends "true," on success or "false,<message>" on failure to the savePhotoCallback
         // receiver; both are called from the worker thread of PhotoUtils.
         PhotoUtils.savePhotoToAlbum(mActivity, photoPath, new PhotoUtils.SavePhotoCallback(){

            @Override
            public void onSuccess() {
                SDKCallbackToUnity.unity3dSendMessage("savePhotoCallback", "true,");
            }

            @Override
            public void onFailure(String errMsg) {
                SDKCallbackToUnity.unity3dSendMessage("savePhotoCallback", "false," + errMsg);
            }
        });
    }
}
