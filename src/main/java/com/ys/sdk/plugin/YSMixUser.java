/*
 * Routes user account calls from the game to one user plugin, which init() fetches from
 * PluginFactory with key 1 and keeps in the shared singleton. Every other method checks that
 * plugin first and, when it is absent, returns without calling back; checkText and isSupport
 * return false instead. init() therefore has to run before any other call. Login adds a step of
 * its own: the plugin's token and params are passed on through YSMixRequestUtils.login together
 * with the caller's callback. Logout clears the stored token before reporting success.
 */
package com.ys.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ys.sdk.YSMixApplication;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixExitCallback;
import com.ys.sdk.callback.YSMixLoginCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixUserPluginCallback;
import com.ys.sdk.PluginFactory;
import com.ys.sdk.utils.YSMixRequestUtils;
import com.ys.sdk.utils.SdkPrefs;
import com.ys.sdk.utils.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YSMixUser {

    public static final int LOGIN_NORMAL = 0;
    public static final int LOGIN_QQ = 1;
    public static final int LOGIN_WX = 2;
    public static final int LOGIN_GUEST = 3;

    /**
     * Created lazily on the first getInstance call and reused by every later call.
     */
    private static YSMixUser ysMixUser;

    /**
     * Null until init() runs, and stays null if the factory has no plugin for key 1; every
     * forwarding method treats null as a silent no-op.
     */
    private YSMixIUser userPlugin;

    private YSMixUser() {
    }

    public static YSMixUser getInstance() {
        if (ysMixUser == null) {
            ysMixUser = new YSMixUser();
        }
        return ysMixUser;
    }

    public void bindThird(Activity activity, String type, YSMixNormalCallback callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.bindThird(activity, type, callback);
    }

    /**
     * Returns false without invoking the callback when no plugin is loaded, so no result will
     * arrive in that case.
     */
    public boolean checkText(String text, YSMixCallback2<YSMixCheckTextResult.CheckTextResult> callback) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.checkText(text, callback);
    }

    public void exit(YSMixExitCallback callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit(callback);
    }

    public void getLoginInfo(YSMixCallback2 callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.getLoginInfo(callback);
    }

    public void getUserInfo(YSMixCallback2 callback) {

        if (userPlugin == null) {
            return;
        }
        userPlugin.getUserInfo(callback);
    }

    public YSMixIUser getUserPlugin() {
        if (userPlugin != null) {
            return userPlugin;
        }
        return null;
    }

    public void goUserCenter(Activity activity, YSMixUserGameData gameData) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.goUserCenter(activity, gameData);
    }

    public String init() {

        // Replaces any previously loaded plugin, so calling init again fetches from the factory
        // anew.
        userPlugin = (YSMixIUser) PluginFactory.getInstance().getPlugin(1);

        // A missing plugin and an empty init result both yield ""; otherwise initResult() is
        // called a second time to get the returned value.
        if (userPlugin == null || TextUtils.isEmpty(userPlugin.initResult())) {
            return "";
        }
        return userPlugin.initResult();
    }

    public boolean isSupport(String action) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(action);
    }

    public void login(YSMixLoginCallback callBack) {

        // Login is refused, with only a debug log, until YSMixSDK reports that initialization is
        // done; callBack is not invoked.
        if (!YSMixSDK.getInstance().isInit()) {
            LogUtils2.logDebug("YSMixSDK 初始化未完成，不进行登录");
            return;
        }
        // A missing plugin is reported through a tagged log entry and a short toast on the
        // application context, again without invoking callBack.
        if (userPlugin == null) {
            LogUtils2.logTagged("YSMixUser", "插件未检测到return");
            Toast.makeText(YSMixApplication.getContext(), "插件未检测到return", Toast.LENGTH_SHORT).show();
            return;
        }
        // When SdkPrefs reports a first install, the install request is issued before the plugin
        // login is started.
        if (SdkPrefs.isFirstInstallServerLog()) {
            LogUtils2.logDebug("send install event before login");
            YSMixRequestUtils.firstInstallRequest();
        }
        userPlugin.login(new YSMixUserPluginCallback() {
            @Override
            public void loginFailed(String msg) {
                callBack.loginFailed(msg);
            }

            @Override
            public void loginSuccess(String token, Map<String, Object> params) {
                LogUtils2.logTagged("YSMixUser", "准备发送聚合登录请求");
                YSMixRequestUtils.login(token, params, callBack);
            }
        });
    }

    /**
     * 注销登录
     */
    //  sdk 注销接口
    public void logout(YSMixNormalCallback callBack) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout(new YSMixNormalCallback() {
            @Override
            public void onSuccess(String obj) {
                // 清空token
                SdkPrefs.setToken("");
                // The caller receives an empty string on success, not the plugin's value obj.
                callBack.onSuccess("");
            }

            @Override
            public void onFailed(YSMixError msg) {
                callBack.onFailed(msg);
            }

            @Override
            public void onError(YSMixError errCode) {
                callBack.onError(errCode);
            }
        });
    }

    public void setLanguage(String language) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.setLanguage(language);
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void showAgreement(String[] userInfo) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAgreement(userInfo);
    }

    public void showNetworkTest(String debug, String i_secret, String user_id, String link, ArrayList<String> shortest_domain, HashMap<String, String> full_domain) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showNetworkTest(debug, i_secret, user_id, link, shortest_domain, full_domain);
    }


    public void showPrivacyAgreement() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showPrivacyAgreement();
    }

    public void showSurvey(String debug, String i_secret, String user_id, Map<String, String> params) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showSurvey(debug, i_secret, user_id, params);
    }

    public void submitFeedBack(YSMixFeedBackParams params, YSMixNormalCallback callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitFeedBack(params, callback);
    }

    public void submitGameData(YSMixUserGameData gameData) {
        if (userPlugin == null) {
            return;
        }
        // Logs the data type before forwarding; gameData must be non-null because getDataType is
        // called before the plugin is.
        Log.i("MixSDK", "submitGameData-->type=" + gameData.getDataType());
        userPlugin.submitGameData(gameData);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void unbindThird(Activity activity, String type, String unbindType, YSMixNormalCallback callback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.unbindThird(activity, type, unbindType, callback);
    }
}
