/*
 * Acts as the single entry point the game calls for every SDK feature. Most calls pass straight
 * through to a plugin singleton (user, pay, push, share, analytics, download, customer service,
 * channel market) or to a static request, notification or helper utility. The public init must run
 * first. It resets state, stores the host activity and server settings, loads the environment
 * config file, initializes each plugin, marks the SDK as initialized and then notifies third-party
 * listeners. Host lifecycle events are passed on to the activity callbacks registered after init,
 * and onNewIntent also relaunches the SDK activity for a pending activation.
 */
package com.ys.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ys.sdk.baseinterface.YSMixIActivityCallback;
import com.ys.sdk.baseinterface.YSMixISDK;
import com.ys.sdk.baseinterface.YSMixThirdSDKListener;
import com.ys.sdk.bean.YSMixAreaServer;
import com.ys.sdk.bean.YSMixBulletinDetail;
import com.ys.sdk.bean.YSMixChannelConfig;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixClientInfo;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.bean.YSMixSerializableMap;
import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixExitCallback;
import com.ys.sdk.callback.YSMixInitCallback;
import com.ys.sdk.callback.YSMixLoginCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixPayCallback;
import com.ys.sdk.callback.YSMixPluginCallback;
import com.ys.sdk.callback.YSMixProductListQueryCallback;
import com.ys.sdk.callback.YSMixPushMessageCallback;
import com.ys.sdk.callback.YSMixShareCallback;
import com.ys.sdk.callback.YSMixThirdPlatformInfoCallback;
import com.ys.sdk.callback.YSMixUpdateInfoCallback;
import com.ys.sdk.plugin.YSMixAnalytics;
import com.ys.sdk.plugin.YSMixBeforeInit;
import com.ys.sdk.plugin.YSMixChannelMarket;
import com.ys.sdk.plugin.YSMixCustomerService;
import com.ys.sdk.plugin.YSMixDownload;
import com.ys.sdk.plugin.YSMixPay;
import com.ys.sdk.plugin.YSMixPush;
import com.ys.sdk.plugin.YSMixShare;
import com.ys.sdk.plugin.YSMixSocialMedia;
import com.ys.sdk.plugin.YSMixUser;
import com.ys.sdk.ui.ActivationFragment;
import com.ys.sdk.ui.YSMixActivity;
import com.ys.sdk.utils.BulletinManager;
import com.ys.sdk.utils.NotificationUtils;
import com.ys.sdk.utils.SdkPrefs;
import com.ys.sdk.utils.ThirdSDKListenerRegistry;
import com.ys.sdk.utils.YSMixFunctions;
import com.ys.sdk.utils.YSMixGameProcessUtils;
import com.ys.sdk.utils.YSMixPrivacyAgreementUtils;
import com.ys.sdk.utils.YSMixRequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class YSMixSDK implements YSMixISDK {
    /**
     * Created by the first getInstance call and reused after that, so every caller shares the
     * state held in the fields below.
     */
    private static YSMixSDK instance = null;
    /**
     * Receives the host lifecycle events in the order the callbacks were registered;
     * setActivityCallback rejects null and duplicates, and each public init call empties the list,
     * so anything registered before a re-init must register again.
     */
    private List<YSMixIActivityCallback> activityCallbacks = new ArrayList<>();
    /**
     * The host activity from the latest init call, and null before the first one;
     * socialMediaFollow, the third-party listeners and the activation relaunch in onNewIntent all
     * use it.
     */
    public Activity context;
    /**
     * This value and the three below are stored by init exactly as passed and stay empty strings
     * until then; mGameServerUrl holds init's domain argument.
     */
    public String mEnvironment = "";
    private String mAreaServer = "";
    private String mGameServerUrl = "";
    private String mPID = "";
    /**
     * Goes false as soon as init starts and turns true only after pluginInit has finished; setInit
     * is public, so other code can change it too.
     */
    private boolean isInit = false;
    /**
     * Always non-null after a successful init, because init rejects a null callback before storing
     * it.
     */
    private YSMixInitCallback initCallback;
    /**
     * Stays null until setPluginCallback is called; init does not reset it.
     */
    private YSMixPluginCallback pluginCallBack;

    public static YSMixSDK getInstance() {
        if (instance == null) {
            instance = new YSMixSDK();
        }
        return instance;
    }

    private YSMixSDK() {
    }

    @Override
    public void queryExchangeProducts(YSMixCallback2 callback) {
    }

    @Override
    public void receiveExchangeProduct(String businessID, String exchangeInfo, String exchangeID, String bundle, String name, String desc, YSMixCallback2 callback) {
    }

    @Override
    public void checkText(String text, YSMixCallback2<YSMixCheckTextResult.CheckTextResult> callback) {
        // The channel's user plugin gets the first chance; only when its checkText returns false
        // does the request utility check the text instead.
        if (!YSMixUser.getInstance().checkText(text, callback))  {
            YSMixRequestUtils.checkText(text, callback);
        }
    }

    @Override
    public void getAgeTip(YSMixCallback2<String> callback) {
        YSMixRequestUtils.getAgeTip(callback);
    }

    @Override
    public void getServerTime(YSMixCallback2 callback) {
        YSMixRequestUtils.getServerTime(callback);
    }

    @Override
    public void getChannelUserInfo(YSMixCallback2 callback) {
        YSMixUser.getInstance().getUserInfo(callback);
    }

    @Override
    public void getChannelLoginInfo(YSMixCallback2 callback) {
        YSMixUser.getInstance().getLoginInfo(callback);
    }

    @Override
    public void getBulletin(YSMixCallback2<YSMixBulletinDetail> callback) {
        YSMixRequestUtils.getBulletin(callback);
    }

    @Override
    public YSMixAreaServer getAreaServer(Activity context) {
        // Answered by the before-init plugin rather than by one of the plugins that pluginInit
        // sets up.
        return YSMixBeforeInit.getInstance().getAreaServer(context);
    }

    @Override
    public void goUserCenter(Activity context, YSMixUserGameData bean) {
        YSMixUser.getInstance().goUserCenter(context, bean);
    }

    @Override
    public void startCustomerService(YSMixUserGameData bean) {
        YSMixCustomerService.getInstance().startService(bean);
    }

    @Override
    public void scheduleNotification(int notificationId, String title, String content, long time) {
        NotificationUtils.scheduleNotification(notificationId, title, content, time);
    }

    @Override
    public void cancelNotification(int notificationId) {
        NotificationUtils.cancelAlarm(notificationId);
    }

    @Override
    public void getClientInfo(YSMixCallback2<YSMixClientInfo> callback) {
        YSMixFunctions.getClientInfo(callback);
    }


    @Override
    public void setNightPushEnabled(boolean enabled) {
        YSMixPush.getInstance().setNightPushEnabled(enabled);
    }

    @Override
    public boolean getNightPushEnabled() {
        return YSMixPush.getInstance().getNightPushEnabled();
    }

    @Override
    public void submitEvent(int eventID, String stage, Map<String, Object> eventMap) {
        // The request utility gets only the stage and map, and eventID goes only to the analytics
        // plugin; the server submission runs first, then the analytics submission.
        YSMixRequestUtils.submitEvent(stage, eventMap);
        YSMixAnalytics.getInstance().submitEvent(eventID, stage, eventMap);
    }

    @Override
    public void registerPushMessageCallback(YSMixPushMessageCallback pushMessageCallback) {
        YSMixPush.getInstance().registerPushMessageCallback(pushMessageCallback);
    }

    @Override
    public void startPush() {
        YSMixPush.getInstance().startPush();
    }

    @Override
    public void stopPush() {
        YSMixPush.getInstance().stopPush();
    }

    @Override
    public void addPushTags(String[] tags) {
        YSMixPush.getInstance().addTags(tags);
    }

    @Override
    public void removePushTags(String[] tags) {
        YSMixPush.getInstance().removeTags(tags);
    }

    @Override
    public void addPushAlias(String alias) {
        YSMixPush.getInstance().addAlias(alias);
    }

    @Override
    public void removePushAlias(String alias) {
        YSMixPush.getInstance().removeAlias(alias);
    }

    @Override
    public void downloadApk(String url) {
        YSMixDownload.getInstance().download(url);
    }

    @Override
    public void showAgreement(String[] urls) {
        YSMixUser.getInstance().showAgreement(urls);
    }

    @Override
    public void showPrivacyAgreement() {
        YSMixUser.getInstance().showPrivacyAgreement();
    }

    @Override
    public void socialMediaFollow(int type, String id, String facebookPage, String twitterURL, String instagramURL, String redditURL) {
        YSMixSocialMedia.socialMediaFollow(context, type, id, facebookPage, twitterURL, instagramURL, redditURL);
    }

    @Override
    public void showSurvey(String name, String title, String domain, Map<String, String> otherInfo) {
        YSMixUser.getInstance().showSurvey(name, title, domain, otherInfo);
    }

    @Override
    public void showNetworkTest(String domain, String url, String appId, String userId, ArrayList<String> list, HashMap<String, String> adInfo) {
        YSMixUser.getInstance().showNetworkTest(domain, url, appId, userId, list, adInfo);
    }

    @Override
    public Map<String, Object> getAnalyticsPresetProperties() {
        return YSMixAnalytics.getInstance().getPresetProperties();
    }

    @Override
    public void setPublicEventProperties(Map<String, Object> publicEventProperties) {
        YSMixAnalytics.getInstance().setPublicEventProperties(publicEventProperties);
    }

    @Override
    public void clearPublicEventProperties() {
        YSMixAnalytics.getInstance().clearPublicEventProperties();
    }

    public void setActivityCallback(YSMixIActivityCallback callback) {
        // contains compares with equals, so registering the same callback twice has no effect, and
        // a null callback is ignored instead of being added.
        if(!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Activity getContext() {
        return context;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    public String getmAreaServer() {
        return mAreaServer;
    }

    public String getmGameServerUrl() {
        return mGameServerUrl;
    }

    public String getmPID() {
        return mPID;
    }

    @Override
    public void setLanguage(String language) {
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Public setter for the flag that init turns false and then true; callers can overwrite it at
     * any time.
     */
    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public YSMixInitCallback getInitCallback() {
        return initCallback;
    }

    @Override
    public boolean marketComments() {
        return YSMixChannelMarket.getInstance().marketComments();
    }

    /**
     * Initializes the plugins in a fixed order. The private init calls this before it marks the
     * SDK as initialized, so each plugin's init has run by the time isInit returns true.
     */
    public void pluginInit() {
        YSMixUser.getInstance().init();
        YSMixPay.getInstance().init();
        YSMixPush.getInstance().init();
        YSMixShare.getInstance().init();
        YSMixAnalytics.getInstance().init();
        YSMixDownload.getInstance().init();
        YSMixCustomerService.getInstance().init();
        YSMixChannelMarket.getInstance().init();
    }

    private void init() {
        // The plugins must be set up before the flag is set and before the privacy follow-up and
        // third-party listeners run, because those later steps may rely on the plugins.
        getInstance().pluginInit();
        getInstance().setInit(true);
        YSMixPrivacyAgreementUtils.getInstance().afterAgreePrivacy();
        initThirdSDK();
        // Runs on every init, while the analytics first-install report below is guarded by a
        // preference flag.
        YSMixFunctions.firstInstall(context);
        // The flag is marked done only after the analytics report, so the report goes out on the
        // first init after installation and not on later ones; if the report throws, the flag
        // stays unset and the report is tried again next time.
        if(SdkPrefs.isFirstInstall()) {
            YSMixAnalytics.getInstance().firstInstall(YSMixFunctions.getAnalyticsPublicProperties());
            SdkPrefs.markFirstInstallDone();
        }
    }

    private void initThirdSDK() {
        // Each listener in the registry is given the activity that init stored, after plugin setup
        // and the privacy follow-up have finished.
        for (YSMixThirdSDKListener listener : ThirdSDKListenerRegistry.getInstance().getListeners()) {
            listener.afterMixSDKInit(getInstance().getContext());
        }
    }

    @Override
    public void init(Activity context, String environment, String areaServer, String domain, String pid, YSMixInitCallback initCallback) {
        // Clears the flag first, so isInit reports false for the whole re-initialization,
        // including the case where the null check below throws.
        setInit(false);
        // Drops the callbacks from any earlier init, so the host's lifecycle events reach only the
        // callbacks registered after this call.
        activityCallbacks.clear();
        YSMixGameProcessUtils.getInstance().clear();
        BulletinManager.getInstance().clear();
        this.context = context;
        // Throws a NullPointerException with this message when no init callback is given. By then
        // the reset steps and the activity assignment above have already been applied.
        Objects.requireNonNull(initCallback, "请设置YSMixInitCallback初始化监听");
        this.initCallback = initCallback;
        YSMixPrivacyAgreementUtils.getInstance().setActivity(context);
        mEnvironment = environment;
        mAreaServer = areaServer;
        mGameServerUrl = domain;
        mPID = pid;
        NotificationUtils.createChannel(context);
        // For example, environment "test" loads "belvaza_mix_environment_test.json". A null
        // environment becomes "belvaza_mix_environment_null.json" through string concatenation.
        String channelConfigFileName = "belvaza_mix_environment_" + environment + ".json";
        // The config must be loaded before init() runs pluginInit, because the plugins are set up
        // straight after it; getChannelId later reads from this same config singleton.
        YSMixConfig.getInstance().getSDKParams(context, channelConfigFileName);
        init();
    }

    @Override
    public void logout(YSMixNormalCallback callback) {
        // Three steps in order: the server-side logout request, then the channel logout, which
        // reports through the callback, then the customer-service plugin is closed.
        YSMixRequestUtils.logout();
        YSMixUser.getInstance().logout(callback);
        YSMixCustomerService.getInstance().close();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(activityCallbacks != null) {
            // The intent goes to every registered callback before the activation check below runs.
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onNewIntent(intent);
            }
        }
        // Reopen the SDK activity once for a pending activation
        if (ActivationFragment.activationPending) {
            // The flag is cleared before the launch, so a later onNewIntent does not open the
            // activity a second time for the same activation.
            ActivationFragment.activationPending = false;
            Intent loginIntent = new Intent(getInstance().context, YSMixActivity.class);
            Bundle b = new Bundle();
            // The type and bean keys must match what YSMixActivity reads from its extras, with the
            // channel's login params the fragment keeps for the login it finishes.
            b.putInt("KEY_TYPE", 2);
            b.putParcelable("KEY_BEAN", ActivationFragment.loginInfo);
            // The fragment's extra params are wrapped in this map type so the Bundle can carry
            // them as a Serializable under the second bean key.
            YSMixSerializableMap extraParams = new YSMixSerializableMap();
            extraParams.setMap(ActivationFragment.extraParams);
            b.putSerializable("KEY_BEAN2", extraParams);
            loginIntent.putExtras(b);
            // Starts from the activity stored by init, so this relaunch needs init to have run in
            // this process.
            context.startActivity(loginIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(activityCallbacks != null) {
            // Every registered callback gets the same request code, result code and data; none of
            // them can stop the others from receiving it.
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onResume();
            }
        }
        // After the callbacks have run, every resume also calls NotificationUtils.cancelAll2.
        NotificationUtils.cancelAll2();
    }

    @Override
    public void onDestroy() {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onStart() {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onStop();
            }
        }
    }

    @Override
    public void onRestart() {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRestart();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(activityCallbacks != null) {
            for (YSMixIActivityCallback activityCallback : activityCallbacks) {
                activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void submitGameData(YSMixUserGameData bean) {
        // The data goes first to the channel's user plugin, then to the server through the request
        // utility, and last to the game-process tracker, which init clears on each
        // re-initialization.
        YSMixUser.getInstance().submitGameData(bean);
        YSMixRequestUtils.submitGameData(bean);
        YSMixGameProcessUtils.getInstance().gameProcess(bean);
    }

    @Override
    public void getGameUpdateInfo(YSMixUpdateInfoCallback callback) {
        YSMixRequestUtils.getGameUpdateInfo(callback);
    }


    @Override
    public void login(YSMixLoginCallback callback) {
        YSMixUser.getInstance().login(callback);
    }

    @Override
    public void exit(YSMixExitCallback callback) {
        YSMixUser.getInstance().exit(callback);
    }

    @Override
    public int getChannelMasterId() {
        // The master id comes from the channel config singleton, while getChannelId below reads
        // the SDK config that init loads from the environment file; the two can differ.
        return YSMixChannelConfig.getInstance().channelId;
    }

    @Override
    public int getChannelId() {
        return YSMixConfig.getInstance().channelId;
    }

    @Override
    public void queryProductsDetails(List<String> highProductIdList, YSMixProductListQueryCallback callback) {
        // The product id list and callback are passed unchanged to the pay plugin, which produces
        // the result.
        YSMixPay.getInstance().queryProductsDetails(highProductIdList, callback);
    }

    @Override
    public void pay(YSMixPayParams bean, YSMixPayCallback callback) {
        // The pay plugin handles the whole purchase and reports the outcome through the callback.
        YSMixPay.getInstance().pay(bean, callback);
    }


    @Override
    public void shareByPlatform(YSMixShareParams bean, String platform, YSMixShareCallback callback) {
        // Unlike share, the caller names the target platform here.
        YSMixShare.getInstance().shareByPlatform(bean, platform, callback);
    }

    @Override
    public void share(YSMixShareParams bean, YSMixShareCallback callback) {
        YSMixShare.getInstance().share(bean, callback);
    }

    @Override
    public void getThirdPlatformInfo(String platform, YSMixThirdPlatformInfoCallback callback) {
        // Logged at error level on every call, before the share plugin is asked.
        Log.e("YSMixSDK", "getThirdPlatformInfo");
        YSMixShare.getInstance().getThirdPlatformInfo(platform, callback);
    }

    /**
     * Returns whatever setPluginCallback stored last, or null if it was never called.
     */
    public YSMixPluginCallback getPluginCallBack() {
        return pluginCallBack;
    }

    @Override
    public void setPluginCallback(YSMixPluginCallback pluginCallBack) {
        this.pluginCallBack = pluginCallBack;
    }

}
