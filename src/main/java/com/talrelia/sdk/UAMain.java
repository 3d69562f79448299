/*
 * Unity activity that bridges game script calls to a channel SDK manager. Static entry points take
 * JSON strings, pick the manager for the current channel through getSdkObj, and most of them post
 * the call to the UI thread. Init must come first, because it records the activity, the channel
 * and the callback names that the callback methods later use with UnitySendMessage. GetData and
 * SendMessage first try local handlers before asking the manager. The activity lifecycle overrides
 * forward numbered status codes to the same manager.
 */
package com.talrelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.talrelia.sdk.interf.UAGameInterf;
import com.talrelia.sdk.sdks.talrelia.TalreliaManager;
import com.talrelia.sdk.util.UALog;
import com.talrelia.sdk.util.UAUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UAMain extends UnityPlayerActivity {

    /**
     * Application context, set in onCreate and read by the Bugly setup in HandlingWithoutSDK, so
     * it stays null until the activity has been created.
     */
    static Context context;

    //活动实例
    public static Activity activity;

    /**
     * Current channel, overwritten by Init from the required "channel" key; getSdkObj uses it to
     * choose a manager, and a value of -1 makes LifeCycle return early.
     */
    private static int sChannel = 1;
    /**
     * Default target names for UnitySendMessage; Init can override each one with the optional keys
     * "callbackfun", "preCallBackFun" and "callbackobj".
     */
    public static String callBackFun = "OnGameSdkCallback";
    public static String preCallBackFun = "OnGameSdkPreCallback";
    public static String callBackobj = "GameToSDK";

    /**
     * 初始化cp
     */
    public static void Init(final String jsonCpInfo) {

        // The activity is captured before parsing, so even malformed JSON leaves it set for later
        // calls.
        InitDefaultActivity();

        try {
            final JSONObject sJson = new JSONObject(jsonCpInfo);
            // getInt throws when "channel" is missing; the catch below then leaves the channel and
            // callback names as they were and runs no SDK init.
            sChannel = sJson.getInt("channel");
            if (sJson.has("callbackobj")) {
                callBackobj = sJson.getString("callbackobj");
            }
            if (sJson.has("callbackfun")) {
                callBackFun = sJson.getString("callbackfun");
            }
            if (sJson.has("preCallBackFun")) {
                preCallBackFun = sJson.getString("preCallBackFun");
            }
            UALog.I("调用Init，当前的channel为 "+sChannel);
            final UAGameInterf uaManager = getSdkObj(sChannel);
            if (uaManager != null) {
                // The hint and the manager's init both run on the UI thread, in that order.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UAUtil.showHint(activity);
                        uaManager.init(sJson);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills activity only while it is null, so the first Unity current activity seen stays in use.
     */
    private static void InitDefaultActivity() {
        if(activity == null){
            activity = UnityPlayer.currentActivity;
        }
    }

    /**
     * 登录
     */
    public static void Login(String jsonCpInfo) {
        try {
            UALog.I("唤起SDK登录2");
            // Rejected when UAUtil.isClickAvaliable reports false; Logout and Exit use the same
            // check.
            if (!UAUtil.isClickAvaliable()) {
                UALog.E("接收连续多次调用接口请求无效");
                return;
            }
            final JSONObject sJson = new JSONObject(jsonCpInfo);
            final UAGameInterf uaManager = getSdkObj(sChannel);
            if (uaManager == null) {
                return;
            }

            // Needs activity to have been set by Init or GetData; only JSONException is caught
            // here, so other exceptions reach the caller.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 这里调用sdk接口中的登录方法
                    uaManager.login(sJson);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销
     */
    public static void Logout() {
        if (!UAUtil.isClickAvaliable()) {
            UALog.E("接收连续多次调用接口请求无效");
            return;
        }
        final UAGameInterf uaManager = getSdkObj(sChannel);
        if (uaManager == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uaManager.logout();
            }
        });
    }

    /**
     * 退出
     */
    public static void Exit() {
        if (!UAUtil.isClickAvaliable()) {
            UALog.E("接收连续多次调用接口请求无效");
            return;
        }
        final UAGameInterf uaManager = getSdkObj(sChannel);
        if (uaManager == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uaManager.exit();
            }
        });
    }

    /**
     * 更新角色信息
     */
    public static void UpUserInfo(String jsonCpInfo) {
        try {
            JSONObject jsonObject = new JSONObject(jsonCpInfo);
            // Unlike Login this runs on the caller's thread; a null manager or bad JSON ends in
            // the catch below and is only printed.
            UAGameInterf uaGameInterf = getSdkObj(sChannel);
            uaGameInterf.upUserInfo(jsonObject);
            UALog.I("用户中心2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void UpUserEvent(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Same pattern as UpUserInfo: a direct call on the caller's thread, with errors
            // printed.
            UAGameInterf uaGameInterf = getSdkObj(sChannel);
            uaGameInterf.upUserEvent(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void GoUserCenter() {
        try {
            // Called directly on the caller's thread; failures are printed and ignored.
            UAGameInterf uaGameInterf = getSdkObj(sChannel);
            uaGameInterf.goUserCenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int GetChannelMasterId() {
        try {
            UAGameInterf uaGameInterf = getSdkObj(sChannel);
            return uaGameInterf.getChannelMasterId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the lookup or the call throws, so 0 also stands for failure.
        return 0;
    }

    /**
     * Runs on the caller's thread and returns at once; a local answer wins, otherwise the manager
     * is asked, and "" comes back on any error.
     */
    public static String GetData(String jsonString) {
        UALog.I("start GetData ");
        InitDefaultActivity();
        DataResult dataResult = GetDataWithoutSDK(jsonString);
        if (dataResult.isHandled) {
            UALog.I("GetDataWithoutSDK dataResult : " + dataResult.result);
            return dataResult.result;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            UAGameInterf uaGameInterf = getSdkObj(sChannel);
            String result = uaGameInterf.getData(jsonObject);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * isHandled becomes true only for dataType "FreeSpace"; a missing key or unknown type leaves
     * it false, so GetData parses the JSON again and asks the manager.
     */
    private static DataResult GetDataWithoutSDK(String jsonString) {
        DataResult dataResult = new DataResult();
        dataResult.isHandled = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String dataType = jsonObject.getString("dataType");
            UALog.I("GetDataWithoutSDK dataType : " + dataType);
            switch (dataType) {
                case "FreeSpace": {
                    // Marked handled before querying, so a StatFs failure returns "0" instead of
                    // falling through to the SDK. Example: {"dataType":"FreeSpace"} returns the
                    // free bytes of the data partition as decimal text.
                    dataResult.isHandled = true;
                    try {
                        File path = Environment.getDataDirectory();
                        StatFs stat = new StatFs(path.getPath());
                        dataResult.result = String.valueOf(stat.getAvailableBytes());
                    } catch (Throwable throwable) {
                        dataResult.result = "0";
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }

    public static void SendMessage(String jsonString) {
        // Local handling comes first; a handled message never reaches the manager.
        boolean isHandled = HandlingWithoutSDK(jsonString);
        if (isHandled) {
            return;
        }

        try {
            final JSONObject sJson = new JSONObject(jsonString);
            final UAGameInterf uaManager = getSdkObj(sChannel);
            if (uaManager != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uaManager.ReceiveMessage(sJson);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "InitBugly" is handled locally and returns true; every other type, or JSON without
     * "messageType", returns false.
     */
    private static boolean HandlingWithoutSDK(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String messageType = jsonObject.getString("messageType");
            UALog.I("HandlingWithoutSDK messageType : " + messageType);
            switch (messageType) {
                case "InitBugly": {
                    // Uses the context stored in onCreate; the false argument turns off Bugly's
                    // debug mode.
                    CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化生命周期
     */
    public static void LifeCycle(String jsonString) {
        try {
            JSONObject jsonlife = new JSONObject(jsonString);
            // status is read before the channel check, so a missing key throws and nothing is
            // forwarded.
            final int lifeCircle = jsonlife.getInt("status");

            // sChannel starts at 1, so this skip happens only after Init has set the channel to
            // -1.
            if (sChannel == -1) {
                UALog.I("调用uaLifeCycle方法！SDK还未初始化，不调用生命周期方法 ");
                return;
            }
            final UAGameInterf uaManager = getSdkObj(sChannel);
            if (uaManager != null) {
                // The game's status value is passed on unchanged to the same lifeCycle method that
                // the activity overrides below call.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uaManager.lifeCycle(lifeCircle);
                    }
                });
            } else {
                UALog.E("初始化UAManager失败，不执行初始化生命周期操作");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付
     */
    public static void Pay(String jsonString) {

        try {
            UALog.I("android jsonString : " + jsonString);
            // Only JSONException is caught; an exception from a null activity reaches the caller.
            final JSONObject sJson = new JSONObject(jsonString);
            final UAGameInterf uaManager = getSdkObj(sChannel);
            if (uaManager != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uaManager.pay(sJson);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 类作用：通过UnitySendMessage调用游戏的预回调函数
     */
    public static void preCallback(JSONObject jsonObject) {
        // Sends the JSON text to the pre-callback function on the configured game object; the
        // names are read at send time, so changes made by Init apply.
        UnityPlayer.UnitySendMessage(callBackobj, preCallBackFun, jsonObject.toString());
    }

    public static void dybCallback(JSONObject jsonObject) {
        UnityPlayer.UnitySendMessage(callBackobj, callBackFun, jsonObject.toString());
    }

    /**
     * Targets the same function as dybCallback, so the game tells these messages apart only by
     * their JSON content.
     */
    public static void UnReadMsgCallback(JSONObject jsonObject) {
        UnityPlayer.UnitySendMessage(callBackobj, callBackFun, jsonObject.toString());
    }

    /**
     * 类作用：根据Channel获取SDK管理类对象
     *
     * @param channel 渠道值
     * @return SDK管理类
     */
    private static UAGameInterf getSdkObj(int channel) {
        // Maps a channel to its manager: 1 maps to TalreliaManager. Every other value logs an error
        // and returns null, so callers must check for null.
        UAGameInterf uaGameInterf = null;
        switch (channel) {
            case 1:
                uaGameInterf = TalreliaManager.shareManager();
                break;
            default:
                uaGameInterf = null;
                UALog.E("初始化SDK渠道错误，manager找不到对象!");
                break;
        }
        return uaGameInterf;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so the context is already set while the superclass runs
        // its setup.
        context = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each override calls super first, then sends the manager a fixed code: start 1, resume 2,
        // pause 3, stop 4, destroy 5, restart 6, new intent 7, back 8, activity result 9, saved
        // state 10, permission result 11, configuration 12.
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(6);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(2);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(1);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(4);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(5);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            uaGameInterf.lifeCycle(8);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            // The two zeros take the places of the request and result codes, which only
            // onActivityResult supplies.
            uaGameInterf.lifeCycle(7, 0, 0, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            // Passes the request code, result code and returned intent exactly as the activity
            // received them.
            uaGameInterf.lifeCycle(9, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            // The manager gets the bundle after super has written into it and can add its own
            // entries.
            uaGameInterf.lifeCycle(10, outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            // Forwards the request code together with the permission names and their grant
            // results, in matching order.
            uaGameInterf.lifeCycle(11, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UAGameInterf uaGameInterf = getSdkObj(sChannel);
        if (uaGameInterf != null) {
            // Forwards the new configuration after super has handled it.
            uaGameInterf.lifeCycle(12, newConfig);
        }
    }


}
