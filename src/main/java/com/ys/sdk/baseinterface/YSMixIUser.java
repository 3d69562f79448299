/*
 * Login plugin contract, type 1, covering the account lifecycle. It takes login through
 * YSMixUserPluginCallback and has a switchLogin call, cached login info, third-party bind and
 * unbind, logout and exit. It also covers the user center, agreements, feedback, game data, text
 * checks and surveys. Most results arrive through callbacks, and a few calls return values
 * directly.
 */
package com.ys.sdk.baseinterface;

import android.app.Activity;

import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixExitCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixUserPluginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface YSMixIUser extends YSMixIPlugin {
    int PLUGIN_TYPE = 1;

    void setLanguage(String language);

    /**
     * 登录接口，此接口为登录插件的内部接口，要登录，使用主接口YSMixSDK.getInstance().login()
     * @param ysmixUserPluginCallback
     */
    void login(YSMixUserPluginCallback ysmixUserPluginCallback);
    void switchLogin();
    /**
     * 如果登录渠道已经有登录缓存信息，可从此接口获取
     * @param loginCallback
     */
    void getLoginInfo(YSMixCallback2 loginCallback);
    /**
     * 绑定第三方账号
     * @param bindCallback
     */
    void bindThird(Activity activity, String bindType, YSMixNormalCallback bindCallback);
    /**
     * Unbinding needs the platform and the channel user id, while bindThird takes only a bind
     * type.
     */
    void unbindThird(Activity activity,String platform, String channelUserId, YSMixNormalCallback callback);
    void logout(YSMixNormalCallback callback);
    /**
     * 退出游戏
     * @param callback
     */
    void exit(YSMixExitCallback callback);

    /**
     * Returns a YSMixCallback instead of taking one, unlike the other login methods.
     */
    YSMixCallback getMixLoginCallBack();

    void getUserInfo(YSMixCallback2 callback);
    void goUserCenter(Activity activity, YSMixUserGameData data);
    boolean showAccountCenter();
    void showNetworkTest(String title, String subtitle, String confirmText, String cancelText, ArrayList<String> urls, HashMap<String, String> config);
    void submitFeedBack(YSMixFeedBackParams params,YSMixNormalCallback callback);
    void submitGameData(YSMixUserGameData data);
    /**
     * Returns a String directly, with no callback.
     */
    String initResult();
    /**
     * Returns a boolean and also reports the detailed result through the callback, while
     * YSMixISDK.checkText returns void.
     */
    boolean checkText(String text, YSMixCallback2<YSMixCheckTextResult.CheckTextResult> callback);

    void showAgreement(String[] agreements);

    void showPrivacyAgreement();
    //问卷
    void showSurvey(String language, String annual, String title, Map<String, String> urls);
}
