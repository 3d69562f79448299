/*
 * Serves as the single entry point of a game SDK, turning each IGameSDK call into work for shared
 * helpers, routed screens and services. init runs its main setup once, guarded by isInit, and
 * stores the application context that later calls read; Skynet tracking, the data-collection login
 * hook and web pay data are set up again on every init call. mContext is only assigned in init, so
 * init must run before any call that builds a message or reads the context. Most player-facing
 * calls first check UserModel for a logged-in user; pay-like calls also need a role name that
 * notifyZone stores in GameModel. If a check fails, a numeric code is logged through CollectionApi
 * and reported through GSCallbackHelper. login may run a license check first, then routes to
 * cached login, account recovery or the login menu.
 */
package com.gs.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.base.apm.Skynet;
import com.base.apm.network.SkynetEventListenerFactory;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.foreignsdk.base.api.model.TouristUserParceable;
import com.foreignsdk.base.api.model.UserParcelable;
import com.gs.android.ShareHelper;
import com.gs.android.ad.AdHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.LanguageUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.collection.CollectionTask;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfigTask;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.OldUserModel;
import com.gs.android.base.model.TouristUserModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.AiHelpService;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.base.service.ILicenseCheckerCallback;
import com.gs.android.base.service.LicenseService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.service.WebPayService;
import com.gs.android.base.task.ActivateTask;
import com.gs.android.base.task.CreateRoleTask;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.HwIdHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.cloudstorage.CloudStorageHelper;
import com.gs.android.dc.DataCollect;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.pay.GoogleExchangeHelper;
import com.gs.android.pay.GpPayType;
import com.gs.android.pay.NotifyZoneTask;
import com.gs.android.pay.PayHelper;
import com.gs.android.pay.payHistory.HistoryOrderListener;
import com.gs.android.pay.payHistory.PayHistoryTask;
import com.gs.android.usercenterlib.UserCenterActivity;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.cookie.store.MemoryCookieStore;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Implements IGameSDK as a lazily created singleton, reached through getInstance; the constructor
 * is private.
 */
public class GameSDKImpl implements IGameSDK {
    /**
     * Holds the application context, not the Activity, so the singleton does not keep an Activity
     * alive. It stays null until the first init call.
     */
    private Context mContext;
    /**
     * Set once and never cleared, so the one-time block in init runs only once for the singleton's
     * lifetime.
     */
    private boolean isInit = false;
    /**
     * Passed as the connect, read and write timeout to the HTTP config. The same value 10 is also
     * sent as the error code when userInfo finds no logged-in user.
     */
    private static final int DEFAULT_TIME = 10;

    /**
     * Configures global SDK state. Repeat calls skip the guarded block but still run the last
     * three steps each time.
     */
    @Override
    public void init(Activity activity, String appId, String appVer, String channelId, String merchantId, GSCallback callback) {
        // Only the first call enters here; later calls reuse the context, client and helpers built
        // then.
        if (isInit == false) {
            // The flag is raised before any setup step runs, so a second call skips the block even
            // if a step below throws.
            isInit = true;
            // save a global context for child module.
            SDKLoader.applicationContext = this.mContext = activity.getApplicationContext();

            // router init.
            Router.init(activity.getApplication());

            // host init.
            Host.init(mContext);

            // game model init.
            GameModel.init(mContext, activity, appId, appVer, channelId, merchantId);

            // lang translate.
            LanguageUtils.translateLang(mContext);

            // toastUtils init.
            ToastUtils.init(activity.getApplicationContext())
                    .setBgColor(Color.BLACK)
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .setAllowQueue(false)
                    .apply();

            // callback start
            GSCallbackHelper.init(callback);

            // The shared HTTP client gets equal timeouts, retries, a memory-only cookie store,
            // Skynet event listeners and an interceptor for common parameters. It is configured
            // before the config, activate and probe steps later in this block start.
            HttpClientUtils.getInstance().init(mContext)
                    .config().setHttpClient(new HttpConfig.Builder(mContext)
                    .setProbePath("/gapi/client/config")
                    .setCookieStore(new MemoryCookieStore())
                    .setConnectTimeout(DEFAULT_TIME)
                    .setReadTimeout(DEFAULT_TIME)
                    .setWriteTimeout(DEFAULT_TIME)
                    .setDebug(false)
                    .setRetry(true)
                    .setFactory(new SkynetEventListenerFactory())
                    .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());

            // ad init.
            AdHelper.init(activity);

            // sdk loader init
            SDKLoader.init(mContext);

            // load config.
            new SDKConfigTask().doGetConfig(mContext);

            // load activate.
            new ActivateTask().activate(mContext);

            // network probe config.
            GscNetworkProbeHelper.requestConfig(mContext, Collections.singletonList(Host.baseHost), GameModel.getAppId(), "", GameModel.getUdid());

            // do collection system info.
            new CollectionTask().start();

            // do social share init.
            ShareHelper.init(activity, activity.getApplication());

            // init AiHelpService
            AiHelpService.INSTANCE.init(activity);

            // init track data
            TrackDataApi.initTrack(activity.getApplication());

            // init cloud
            CloudStorageHelper.init(activity, GameModel.getAppId(), GameModel.getAppVer(), GameModel.getChannelId(),
                    Host.cloudStorageHost);
        }

        // Outside the guard, so Skynet tracking setup runs on every init call.
        TrackDataApi.initSkynet(activity.getApplication());

        // Registers the data-collection hook for the "login" event again on each init call, bound
        // to the Activity passed this time.
        dcInit(activity);

        // Outside the guard, so web pay data is set up again on every init call.
        WebPayService.INSTANCE.initPayData();
    }

    /**
     * Entry for the game's login request. Sign data is cleared first so a value from an earlier
     * login is never kept. A license check runs only when the service asks for one, the SDK config
     * is loaded and payment verification is enabled; otherwise login goes straight ahead.
     */
    @Override
    public void login(Activity activity) {
        // sign data first
        GameModel.setSignData(null);


        // All three must hold. A null sdkConfig means config has not loaded yet, so no check is
        // done.
        if (LicenseService.INSTANCE.shouldCheckLicense()
                && null != GameModel.sdkConfig && GameModel.sdkConfig.getConfigEnablePaymentVerification()){
            // do check
            LicenseService.INSTANCE.doCheck(activity, new ILicenseCheckerCallback() {
                // License granted: the returned sign data is stored before login starts, so the
                // login flow can read it.
                @Override
                public void allow(int i, String signData) {
                    GameModel.setSignData(signData);
                    login();
                }

                // License refused: sign data stays null and no login screen is opened from here.
                @Override
                public void dontAllow(int i) {
                    GameModel.setSignData(null);
                }

                // Checker error: handled like a refusal, with no login started.
                @Override
                public void applicationError(int i) {
                    GameModel.setSignData(null);
                }
            });
        }
        else {
            // Logs the skip only when the service wanted a check but config turned verification
            // off or was not loaded.
            if (LicenseService.INSTANCE.shouldCheckLicense()){
                CollectionApi.payLicenseLog("do_not_need_check_license");
            }

            LogUtils.d("pay_license", "do not need check license");
            // do not check
            GameModel.setSignData(null);
            // Proceeds with no sign data.
            login();
        }
    }

    /**
     * Picks the login screen. Without the cache-login switch it always opens the login menu. With
     * the switch on, a stored user goes to cache login. On platforms other than 9626 it falls back
     * to the menu; on 9626 it first tries to recover an old account, then a tourist account.
     */
    private void login() {
        // Records the login attempt before any routing, whatever screen is chosen.
        TrackDataApi.clickEvent("login", "trigger_login", null);
        // A missing config counts as the switch being off.
        if (null != GameModel.sdkConfig && GameModel.sdkConfig.getConfigCacheLoginSwitch()) {
            // cache login start
            User user = UserModel.getInstance().getUser();
            // A current user goes straight to cache login with its own key and login type.
            if (null != user) {
                // Cache login gets the stored access key and login type as extras.
                Router.getInstance().build("/emailLogin/CacheLoginActivity")
                        .withString("access_key", user.getAccessKey())
                        .withInt("login_type", user.getLoginType())
                        .navigation();
                // Stops here so the menu is not opened as well.
                return;
            }

            // for special customers, try find oldUser and touristUser to recover start.
            if (!GameModel.getCurrentPlatform().is9626PlatForm()) {
                //not special customers, create new user.
                Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                // Non-9626 platforms never use the recovery sources below.
                return;
            }
            // Recovery data is read through two stores, each built on the saved application
            // context.
            OldUserModel oldUserModel = new OldUserModel(mContext);
            TouristUserModel touristUserModel = new TouristUserModel(mContext);
            // Either stored record may be null; both are checked before use.
            UserParcelable old_user = oldUserModel.getUserinfo();
            TouristUserParceable tourist_user = touristUserModel.getTouristUserinfo();
            // The old account wins over the tourist one whenever its access token is present.
            if (old_user != null && !TextUtils.isEmpty(old_user.access_token)) {
                // Becomes the access key for cache login.
                String access_token = old_user.access_token;
                // Logs that an old account was found before routing.
                LogUtils.d("login", "user_recover_success");
                //  login_type method mapping.
                int login_type = -1;
                // Only platforms 0, 1, 2 and 5 map across, each to the same number. Any other
                // value leaves login_type at -1; for example platform 3 is sent as -1.
                if (old_user.platform == 0) {
                    // old version value define.
                    login_type = 0;
                } else if (old_user.platform == 1) {
                    login_type = 1;
                } else if (old_user.platform == 2) {
                    login_type = 2;
                } else if (old_user.platform == 5) {
                    login_type = 5;
                }

                // Same cache-login route as a current user, fed from the old record.
                Router.getInstance().build("/emailLogin/CacheLoginActivity")
                        .withString("access_key", access_token)
                        .withInt("login_type", login_type)
                        .navigation();
                // Stops here so the tourist check and menu are skipped.
                return;
            }
            // Tried only when no usable old account was found.
            if (tourist_user != null && !TextUtils.isEmpty(tourist_user.access_token)) {
                // The tourist record must also be marked as logged in.
                if (!TextUtils.isEmpty("" + tourist_user.uid) && tourist_user.is_login == true) {
                    // Becomes the access key for cache login.
                    String access_token = tourist_user.access_token;
                    // Logs that a tourist account was found.
                    LogUtils.d("login", "tourist_recover_success");
                    // clear the stored tourist info.
                    touristUserModel.putTouristUserinfo(null);

                    // Tourist logins are sent with login type 3, the same value userCenter treats
                    // as tourist.
                    Router.getInstance().build("/emailLogin/CacheLoginActivity")
                            .withString("access_key", access_token)
                            .withInt("login_type", 3)
                            .navigation();
                    // Stops here so the menu is not opened as well.
                    return;
                }
            }

            // recovered fail, go to login page
            Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();

        } else {
            // just go common
            Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
        }
    }

    /**
     * Does nothing, and fires no callback, when no user is logged in. Otherwise it clears the role
     * so pay checks fail until notifyZone runs again, then runs the logout task and notifies the
     * game.
     */
    @Override
    public void logout() {
        // The logged-in state is read from the user store.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // Role id and role name are cleared first, so a later pay fails with code 5 until
            // notifyZone runs again.
            GameModel.setRoleId(null);
            GameModel.setRoleName(null);
            // The logout task runs before the game's logout callback fires.
            new LogoutTask().logout();
            // Runs only when a user was logged in.
            GSCallbackHelper.onLogout();
        }
    }

    /**
     * True exactly when the user store holds a user; no token expiry is checked here.
     */
    @Override
    public boolean isLogin() {
        return UserModel.getInstance().getUser() != null;
    }

    /**
     * Used only on the 9966 platform; on any other platform it returns at once. Opens the routed
     * user center with a tourist flag when login type is 3.
     */
    @Override
    public void userCenter() {
        // Every other platform is handled by the overload with role data instead.
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        // No user means nothing happens and no callback fires.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // The tourist flag is true only for login type 3.
            Router.getInstance().build("/userCenter/UserCenterActivity")
                    .withBoolean("isTourist", user.getLoginType() == 3)
                    .navigation();
        }
    }

    /**
     * The mirror of the no-argument overload: it acts on every platform except 9966, so only one
     * of the two ever opens the user center. Role data is passed through static fields of
     * UserCenterActivity, which must be set before navigation.
     */
    @Override
    public void userCenter(String roleId, String roleName, String cpServerId, String customData) {
        // Returns here on 9966, which uses the no-argument overload instead.
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }
        // No user means nothing is opened and the static fields stay unchanged.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // These statics outlive the screen; each call overwrites all four.
            UserCenterActivity.mRoleId = roleId;
            // An empty role id falls back to udid and adid joined by a colon, for example "u1" and
            // "a1" give "u1:a1".
            if (TextUtils.isEmpty(roleId)) {
                UserCenterActivity.mRoleId = GameModel.getUdid() + ":" + GameModel.getAdid();
            }
            // Role name, server id and custom data are stored as given, even when empty.
            UserCenterActivity.mRoleName = roleName;
            UserCenterActivity.mCpServerId = cpServerId;
            UserCenterActivity.mCustomData = customData;

            // Opened only after all four statics are set.
            Router.getInstance().build("/userCenter/UserCenterActivity")
                    .withBoolean("isTourist", user.getLoginType() == 3)
                    .navigation();
        }
    }

    /**
     * Needs no login; opens the URL in the notification web screen.
     */
    @Override
    public void showNotice(String url) {
        Router.getInstance().build("/web/NotificationActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * Passes the action, window type and result callback straight through.
     */
    @Override
    public void recaptcha(String action, RecaptchaWindType type, RecaptchaResultCallBack back) {
        // Straight delegation to the recaptcha manager.
        RecaptchaManager.recaptcha(action, type, back);
    }

    /**
     * Uses the caller's context, not the saved one, so it works even before init.
     */
    @Override
    public void probeNetwork(Context context, NetworkProbeListener listener) {
        // Straight delegation to the network probe helper.
        GscNetworkProbeHelper.probeNetwork(context, listener);
    }

    /**
     * Silently ignored when no user is logged in; no failure callback fires.
     */
    @Override
    public void questionnaire(String roleId, String cpServerId) {
        // The login check is the only gate here.
        if (UserModel.getInstance().getUser() != null) {
            // Role id and cp server id are passed as extras, unchecked.
            Router.getInstance().build("/web/QuestionnaireActivity")
                    .withString("role_id", roleId)
                    .withString("cp_server_id", cpServerId)
                    .navigation();
        }
    }

    /**
     * Reports the current user's details as a Bundle through the success callback, or fails with
     * code 10 (DEFAULT_TIME) and a localized not-logged-in message.
     */
    @Override
    public void userInfo() {
        // Null here means no user is logged in.
        User user = UserModel.getInstance().getUser();
        // Fails before any Bundle is built.
        if (null == user) {
            // The message is loaded by resource name through mContext, so init must have run.
            GSCallbackHelper.onGetUserInfoFailed(DEFAULT_TIME,
                    mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout")));
            // Stops here so no success callback follows.
            return;
        }
        // Keys are what the game reads; all values are strings except login_type.
        Bundle bundle = new Bundle();
        // User id, name and access token are copied as stored.
        bundle.putString("uid", user.getUid());
        bundle.putString("username", user.getuName());
        bundle.putString("access_token", user.getAccessKey());
        // The expiry is turned into a string so every value except login_type is a string.
        bundle.putString("expire_times", String.valueOf(user.getExpires()));
        // Refresh token and both avatar fields are also copied as stored.
        bundle.putString("refresh_token", user.getRefreshToken());
        bundle.putString("avatar", user.getFace());
        bundle.putString("s_avatar", user.getsFace());
        // The only int value in the Bundle.
        bundle.putInt("login_type", user.getLoginType());
        // Delivers the Bundle to the registered callbacks.
        GSCallbackHelper.onGetUserInfoSuccess(bundle);
    }

    /**
     * Records the selected server and role in GameModel, then reports them with the user's access
     * key. Storing the role name here is what lets pay, manageSub and receiveExchangeProduct pass
     * their role check.
     */
    @Override
    public void notifyZone(String serverName, String roleId, String roleName, String vipLevel, String balance) {
        // Nothing is stored when no user is logged in, so later pay calls still fail with code 5.
        User user = UserModel.getInstance().getUser();
        // Role data is kept only for a logged-in user.
        if (null != user) {
            // Server name, role id and role name go to GameModel before the report task starts.
            GameModel.setServerName(serverName);
            GameModel.setRoleId(roleId);
            // The role name stored here is what the pay-like calls check.
            GameModel.setRoleName(roleName);
            // The report carries the current user's access key.
            new NotifyZoneTask().notifyZone(serverName, roleId, roleName, vipLevel, balance, user.getAccessKey());
        }
    }

    /**
     * Ignored without a logged-in user. Otherwise it reports the new role and sends an ad event;
     * it does not store the role in GameModel, so notifyZone is still needed before paying.
     */
    @Override
    public void createRole(String serverName, String roleId, String roleName, String balance) {
        // The login check is the only gate.
        if (UserModel.getInstance().getUser() != null) {
            // The new role is reported first, then the ad event is sent.
            new CreateRoleTask().createRole(serverName, roleId, roleName, balance);
            AdHelper.createRole(mContext);
        }
    }

    /**
     * Order of checks: login first (code 4), then a role name from notifyZone (code 5). Each
     * failure logs the product id with status -9999 and fires onPayFailed. Only when both pass is
     * the ad pay event sent and PayHelper started with the current user's id and name.
     */
    @Override
    public void pay(String cpOrderId, String serverId, String cpServerId, CommonPayData commonPayData, String extData, String extraJsExecute, GpPayType subs) {
        // The login check comes before the role check.
        if (UserModel.getInstance().getUser() == null) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            // commonPayData must be non-null, since its product id is read even on this failure
            // path.
            CollectionApi.gPay(commonPayData.getProductId(), cpServerId, "", "", 4, message, -9999, "");
            // Not logged in is reported with code 4.
            GSCallbackHelper.onPayFailed(4, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            // Message for the missing-role case.
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            CollectionApi.gPay(commonPayData.getProductId(), cpServerId, "", "", 5, message, -9999, "");
            // Missing role is reported with code 5.
            GSCallbackHelper.onPayFailed(5, message);
        } else {
            // The ad pay event is sent only when both checks pass, just before PayHelper starts.
            AdHelper.startPay(mContext);
            // A new PayHelper is made for each purchase.
            PayHelper payHelper = new PayHelper();
            // The user is read again; it was non-null at the check above.
            User user = UserModel.getInstance().getUser();
            // The user's uid and name are added to the caller's order data.
            payHelper.pay(user.getUid(), user.getuName(), cpOrderId, serverId, cpServerId, commonPayData, extData, extraJsExecute, subs);
        }

    }

    /**
     * Convenience overload that wraps a plain goods id in CommonPayData and applies the same
     * checks and codes as the main pay.
     */
    public void pay(final String cpOrderId, final String serverId, final String cpServerId, final String goodsId, final String extData, final String extraJsExecute, GpPayType subs) {

        // The goods id becomes the product id read by the checks.
        CommonPayData commonPayData = new CommonPayData(goodsId);

        // All checks and codes come from the main pay method.
        pay(cpOrderId, serverId, cpServerId, commonPayData, extData, extraJsExecute, subs);
    }

    /**
     * Same gates as pay, codes 4 and 5, with failures logged through gManageSub but still reported
     * through onPayFailed.
     */
    @Override
    public void manageSub(Activity activity, String productId) {
        // No user means code 4.
        if (UserModel.getInstance().getUser() == null) {
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            // The failure is logged with the product id and status -9999.
            CollectionApi.gManageSub(productId, 4, message, -9999, "");
            GSCallbackHelper.onPayFailed(4, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            // Message for the missing-role case.
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            // Missing role is logged with code 5.
            CollectionApi.gManageSub(productId, 5, message, -9999, "");
            // The failure reaches the game as a pay failure.
            GSCallbackHelper.onPayFailed(5, message);
        } else {
            // A new PayHelper is made for each call.
            PayHelper payHelper = new PayHelper();
            // Reached only with a user and a role name.
            payHelper.manageSub(activity, productId);
        }

    }

    /**
     * Builds the agreement page URL with type=3 and the is_adult value as cp_server_area; for
     * example 1 gives "...&type=3&cp_server_area=1". The 0914 platform uses the lowercase page
     * name.
     */
    @Override
    public void showUserAgreement(int is_adult) {
        // The default page name, used on every platform except 0914.
        String url = Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId() + "&type=3&cp_server_area=" + is_adult;

        // Only the case of the page name differs on 0914; the query is the same.
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = Host.loginContractHost + "/useragreement.html?game_id=" + GameModel.getAppId() + "&type=3&cp_server_area=" + is_adult;
        }

        // Opens the full agreement web screen with the built URL.
        Router.getInstance().build("/web/AgreementFullActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * Same URL scheme as showUserAgreement, with type=4 for the privacy policy.
     */
    @Override
    public void showPrivacyPolicy(int is_adult) {
        // The default page name, used on every platform except 0914.
        String url = Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId() + "&type=4&cp_server_area=" + is_adult;

        // Only the case of the page name differs on 0914; the query is the same.
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = Host.loginContractHost + "/useragreement.html?game_id=" + GameModel.getAppId() + "&type=4&cp_server_area=" + is_adult;
        }

        // Opens the full agreement web screen with the built URL.
        Router.getInstance().build("/web/AgreementFullActivity")
                .withString("url", url)
                .navigation();
    }

    /**
     * Does nothing until init has run.
     */
    @Override
    public void showGameTerms() {
        // isInit is only set inside init, so this stays false until then.
        if (isInit) {
            // Opens the pre-login contracts screen.
            Router.getInstance().build("/loginMenu/PreLoginContractsActivity").navigation();
        }
    }

    /**
     * Without a user it fails with code 4. Otherwise PayHistoryTask runs, and each outcome is
     * logged and forwarded to the game.
     */
    @Override
    public void queryHistoryOrders(final int orderStatus, final long startTime, final long endTime, final int pageSize, final String pageToken) {
        // No user means the task never starts.
        if (UserModel.getInstance().getUser() == null) {
            //Requires you to log in first
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            // The failure is logged with the request's time range, page size and token.
            CollectionApi.queryOrders(false, 4, message, startTime, endTime, pageSize, pageToken);
            // Not logged in is reported with code 4.
            GSCallbackHelper.onQueryHistoryOrdersFail(4, message);
        } else {
            // A new task is made for each query.
            PayHistoryTask task = new PayHistoryTask();
            // Results come back through the listener below.
            task.execute(orderStatus, startTime, endTime, pageSize, pageToken, new HistoryOrderListener() {

                // Success carries the page data and the next pagination token.
                @Override
                public void onSuccess(String data, String paginationToken) {
                    // Success logs the token returned by the server, not the one sent.
                    CollectionApi.queryOrders(true, 0, "", startTime, endTime, pageSize, paginationToken);
                    // The page data and new token go to the game.
                    GSCallbackHelper.onQueryHistoryOrdersSuccess(data, paginationToken);
                }

                // Failure carries the server's code and message.
                @Override
                public void onFailed(int errorCode, String message) {
                    // Failure logs the request's own page token with the server's code and
                    // message.
                    CollectionApi.queryOrders(false, errorCode, message, startTime, endTime, pageSize, pageToken);
                    // The failure is passed on unchanged.
                    GSCallbackHelper.onQueryHistoryOrdersFail(errorCode, message);
                }
            });
        }

    }

    /**
     * No login check; runs on the saved application context.
     */
    @Override
    public void queryExchangeProducts() {
        // A new helper is made for each call.
        GoogleExchangeHelper googleExchangeHelper = new GoogleExchangeHelper();
        googleExchangeHelper.queryExchangeProducts(mContext);
    }

    /**
     * Same gates as pay, but not-logged-in is reported as code 3 rather than 4; a missing role
     * name is code 5.
     */
    @Override
    public void receiveExchangeProduct(String cpOrderId, String serverId, String cpServerId, String goodsId, final String productName, final String extData) {
        // No user means code 3.
        if (UserModel.getInstance().getUser() == null) {
            //Requires you to log in first
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_user_not_login_or_login_timeout"));
            // Logged with the goods id and status -9999.
            CollectionApi.receive(goodsId, cpServerId, "", "", 3, message, -9999, "");
            // Reported to the game with code 3.
            GSCallbackHelper.onReceiveExchangeProductFail(3, message);
        } else if (TextUtils.isEmpty(GameModel.getRoleName())) {
            // Message for the missing-role case.
            String message = mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_notify_zone_before_pay"));
            // Missing role is logged with code 5.
            CollectionApi.receive(goodsId, cpServerId, "", "", 5, message, -9999, "");
            // Missing role is reported with code 5.
            GSCallbackHelper.onReceiveExchangeProductFail(5, message);
        } else {
            // A new helper is made for each call.
            GoogleExchangeHelper googleExchangeHelper = new GoogleExchangeHelper();
            // Reached only with a user and a role name.
            googleExchangeHelper.receiveExchangeProduct(mContext, cpOrderId, serverId, cpServerId, goodsId, productName, extData);
        }
    }

    /**
     * Forwards the event unchanged; no login check.
     */
    @Override
    public void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        // Straight delegation to AdHelper.
        AdHelper.appsflyerTrackEvent(context, eventName, eventValue);
    }

    /**
     * Forwards the event unchanged; no login check.
     */
    @Override
    public void firebaseTrackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        // Straight delegation to AdHelper.
        AdHelper.firebaseTrackEvent(context, eventName, eventValue);
    }

    /**
     * The non-9966 customer service path: it opens AiHelp FAQ sections. An empty role id falls
     * back to "udid:adid", as in userCenter.
     */
    @Override
    public void customerService(Activity activity, String roleId, String serverName, String kingliveServerId, String roleName) {
        // 9966 uses the no-argument overload instead.
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }

        // The role id is used as the AiHelp user id.
        String userId = roleId;
        // An empty role id is replaced by the device-based id.
        if (TextUtils.isEmpty(userId)) {
            userId = GameModel.getUdid() + ":" + GameModel.getAdid();
        }

        // Server and role details are passed with the chosen user id.
        AiHelpService.INSTANCE.showAllFAQSections(activity, userId, serverName, kingliveServerId, roleName);
    }

    /**
     * The 9966-only path: it opens the routed customer service web screen instead of AiHelp.
     */
    @Override
    public void customerService() {
        // Every other platform uses the overload with role data.
        if (!GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }

        // No login check is made on this path.
        Router.getInstance().build("/web/CustomerServiceActivity")
                .navigation();
    }

    /**
     * Polling is handed to AiHelp without a platform check.
     */
    @Override
    public void startUnreadMessageCountPolling(MessageCountArrivedCallback messageCountArrivedCallback) {
        // Straight delegation to AiHelpService.
        AiHelpService.INSTANCE.startUnreadMessageCountPolling(messageCountArrivedCallback);
    }

    /**
     * Updates AiHelp user data on non-9966 platforms, with the same user id fallback; the last two
     * fields are sent empty.
     */
    @Override
    public void updateCSUserInfo(String roleId, String serverName, String kingliveServerId, String roleName) {
        // 9966 does not use AiHelp, so nothing is updated.
        if (GameModel.getCurrentPlatform().is9966PlatForm()) {
            return;
        }

        // The role id is used as the AiHelp user id.
        String userId = roleId;
        // An empty role id is replaced by the device-based id.
        if (TextUtils.isEmpty(userId)) {
            userId = GameModel.getUdid() + ":" + GameModel.getAdid();
        }

        // The last two fields are sent as empty strings.
        AiHelpService.INSTANCE.updateUserInfo(userId, serverName, kingliveServerId, roleName, "", "");
    }

    /**
     * Adds a listener alongside the one given to init.
     */
    @Override
    public void addCallback(GSCallback callback) {
        // Straight delegation to GSCallbackHelper.
        GSCallbackHelper.addCallback(callback);
    }

    /**
     * Lifecycle hook the game calls on resume; only data collection uses it.
     */
    @Override
    public void appOnline(Activity activity) {
        // Straight delegation to DataCollect.
        DataCollect.getInstance().appOnline(activity);
    }

    /**
     * Lifecycle hook the game calls on pause; only data collection uses it.
     */
    @Override
    public void appOffline(Activity activity) {
        // Straight delegation to DataCollect.
        DataCollect.getInstance().appOffline(activity);
    }

    /**
     * Tears down in order: data collection, the "login" hook from dcInit, Skynet plugins if
     * installed, then the license service.
     */
    @Override
    public void appDestroy(Activity activity) {
        // Data collection is stopped first.
        DataCollect.getInstance().appDestroy(activity);

        // Removes the hook so a later login no longer starts data collection.
        dcDestroy(activity);

        // skynet stop.
        if (Skynet.isInstalled()) {
            // Stops Skynet only when it is installed.
            Skynet.with().stopAllPlugins();
        }

        // license service on destroy
        LicenseService.INSTANCE.onDestroy();
    }

    /**
     * Text share to Facebook.
     */
    @Override
    public void facebookShare(Activity activity, String shareDesc) {
        // Straight delegation to ShareHelper.
        ShareHelper.facebookShare(activity, shareDesc);
    }

    /**
     * Media share to Facebook by URI.
     */
    @Override
    public void facebookShare(Activity activity, Uri shareResource) {
        // Straight delegation to ShareHelper.
        ShareHelper.facebookShare(activity, shareResource);
    }

    /**
     * Text-only share to Twitter.
     */
    @Override
    public void twitterShare(Activity activity, String shareDesc) {
        // Straight delegation to ShareHelper.
        ShareHelper.twitterShare(activity, shareDesc);
    }

    /**
     * Text plus media share to Twitter.
     */
    @Override
    public void twitterShare(Activity activity, String shareDesc, Uri shareResource) {
        // Routed to the image variant of the Twitter share.
        ShareHelper.twitterShareImage(activity, shareDesc, shareResource);
    }

    /**
     * The game must forward permission results here so a share waiting on a permission can go on.
     */
    @Override
    public void shareRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Straight delegation to ShareHelper.
        ShareHelper.shareRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Prefers the udid held in GameModel; if it is empty, one is read through HwIdHelper with the
     * saved context.
     */
    @Override
    public String getUDID() {
        // Read from GameModel first.
        String QueryStr = GameModel.getUdid();
        if (TextUtils.isEmpty(QueryStr)) {
            // Needs mContext, so init must have run for this fallback.
            QueryStr = HwIdHelper.getUdid(mContext);
        }
        // Either the GameModel value or the HwIdHelper one.
        return QueryStr;
    }

    /**
     * Does nothing without a user. Otherwise it clears the role, runs a local logout, tells the
     * game, then calls the private login directly. No license check runs on this path, and the
     * earlier sign data is kept.
     */
    @Override
    public void switchAccount() {
        // No user means no callback and no login screen.
        User user = UserModel.getInstance().getUser();
        if (null != user) {
            // Role id and role name are cleared as in logout.
            GameModel.setRoleId(null);
            GameModel.setRoleName(null);
            // A local logout is used here rather than the plain logout used by logout().
            new LogoutTask().logoutLocal();
            // The game is told before the new login screen opens.
            GSCallbackHelper.onSwitchAccount();
            // The private login is used, not login(Activity).
            login();
        }
    }

    /**
     * Reads the stored flag, which is 0 when never set; only the value 1 counts as enabled.
     */
    @Override
    public boolean getNightPushEnabled() {
        // Any stored value other than 1 counts as off.
        return GameSpUtils.getInstance().getInt("night_agreement_status", 0) == 1;
    }

    /**
     * Maps the flag to 1 or 0, stores it, then sends all four agreement statuses with a timestamp
     * to the agreement sync endpoint.
     */
    @Override
    public void setNightPushEnabled(boolean enabled) {
        // Sized for the two entries added below.
        Map<String, String> headConfigMap = new HashMap<>(2);

        // Holds the four agreement statuses sent together.
        JsonObject jsonObject = new JsonObject();
        // Called before the other three statuses are read into the request.
        AgreementTask.loadStatuses();
        // true becomes 1 and false becomes 0.
        AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS = enabled ? 1 : 0;
        // The static flag and stored preference change before the sync request is sent, so the
        // local setting holds whatever the request's outcome. All four agreement statuses are sent
        // together, the other three as the player last accepted them.
        GameSpUtils.getInstance().putInt("night_agreement_status", AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS);

        // The new night value is sent along with the other three stored statuses.
        jsonObject.addProperty("night_agreement_status", AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS);
        jsonObject.addProperty("user_agreement_status", AgreementConstant.ENABLE__USER_AGREEMENT_STATUS);
        jsonObject.addProperty("privacy_agreement_status", AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS);
        jsonObject.addProperty("third_agreement_status", AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS);
        // The statuses go as one JSON string under a single key.
        headConfigMap.put("agreement_data", jsonObject.toString());
        // Current time in milliseconds.
        headConfigMap.put("ts", String.valueOf(System.currentTimeMillis()));

        // The callback is a plain StringCallback, so no result is handled here.
        NetworkUtil.execute(Host.contractsConfigHost, "/gapi/client/sync_agreement_status", headConfigMap, new StringCallback());
    }

    /**
     * GpPayType is reduced to a subscription flag; any value other than SUBS counts as false.
     */
    @Override
    public void queryProductSkuDetails(Context context, ArrayList<String> productSkuList, GpPayType subs) {
        // Straight delegation to GooglePayService.
        GooglePayService.INSTANCE.queryProductSkuDetails(context, productSkuList, subs == GpPayType.SUBS);
    }

    /**
     * Registers a handler under the "login" key that starts data collection. It reads merchant,
     * app and server id from GameModel when it fires, not when registered, plus uid and mid from
     * the event Bundle.
     */
    private void dcInit(final Activity activity) {
        // The handler stays registered until dcDestroy removes it.
        GlobalCallbackManager.getInstance().registerCallback("login", new GlobalCallbackManager.DataCallback() {
            // Runs when the "login" event fires.
            @Override
            public void callback(Bundle bundle) {
                // Logs the start before the params are built.
                LogUtils.d("dcInit","start dcInit");
                // Fresh params on each login event.
                DataParamsModel dataParamsModel = new DataParamsModel();
                // Merchant, app and server id are read at the moment the event fires.
                dataParamsModel.setMerchant_id(GameModel.getMerchantId());
                dataParamsModel.setApp_id(GameModel.getAppId());
                dataParamsModel.setServer_id(GameModel.getServerId());

                // uid and mid come from the event Bundle, so the sender must include them.
                final String uid = bundle.getString("uid");
                final String mid = bundle.getString("mid");
                // Both ids go into the params unchanged.
                dataParamsModel.setUid(uid);
                dataParamsModel.setMid(mid);

                // Started with the Activity captured when dcInit ran.
                DataCollect.getInstance().dCInit(activity, dataParamsModel);
                // Logged only once dCInit returns.
                LogUtils.d("dcInit","dcInit success");
            }
        });

    }

    /**
     * Removes the "login" handler so later logins no longer start data collection.
     */
    private void dcDestroy(Activity activity){
        // Uses the same key that dcInit registered.
        GlobalCallbackManager.getInstance().removeCallback("login");
    }

    /**
     * Holder class: Java creates INSTANCE on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class Inner {
        /**
         * Built only when Inner is first loaded.
         */
        private static GameSDKImpl INSTANCE = new GameSDKImpl();
    }

    /**
     * Always returns the same instance.
     */
    public static GameSDKImpl getInstance() {
        // Loading Inner here is what creates the instance.
        return Inner.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private GameSDKImpl() {
    }

    /**
     * Pass-through to the cloud storage helper that init set up with app id, version, channel and
     * host.
     */
    @Override
    public void openArchiveManager(Activity activity, String archiveId, String archiveName, long gameTime, GSGameSdkCallbackListener callback) {
        // Straight delegation to CloudStorageHelper.
        CloudStorageHelper.openArchiveManager(activity, archiveId, archiveName, gameTime, callback);
    }

    /**
     * Pass-through to CloudStorageHelper; the result arrives through the callback.
     */
    @Override
    public void fetchArchiveInfo(Activity activity, GSGameSdkCallbackListener callback) {
        // Straight delegation to CloudStorageHelper.
        CloudStorageHelper.fetchArchiveInfo(activity, callback);
    }


    /**
     * Pass-through to CloudStorageHelper for uploading a save under the given id.
     */
    @Override
    public void uploadArchive(Activity activity, String cloudArchiveId, String description, long gameTime, GSGameSdkCallbackListener callback) {
        // Straight delegation to CloudStorageHelper.
        CloudStorageHelper.uploadArchive(activity, cloudArchiveId, description, gameTime, callback);
    }

    /**
     * Pass-through to CloudStorageHelper for downloading a save to the given path.
     */
    @Override
    public void downloadArchive(Activity activity, String cloudArchiveId, String cloudDataPath, GSGameSdkCallbackListener callback) {
        // Straight delegation to CloudStorageHelper.
        CloudStorageHelper.downloadArchive(activity, cloudArchiveId, cloudDataPath, callback);
    }

    /**
     * Pass-through to CloudStorageHelper for deleting a save by id.
     */
    @Override
    public void deleteArchive(Activity activity, String cloudArchiveId, GSGameSdkCallbackListener callback) {
        // Straight delegation to CloudStorageHelper.
        CloudStorageHelper.deleteArchive(activity, cloudArchiveId, callback);
    }

}
