/*
 * Bridges the YSMix plugin layer and the GameSDK channel SDK through one lazily created singleton.
 * The YSMix-facing wrapper classes call its public methods, which store the caller's callback in a
 * field and then start a GameSDK request. GameSDK later reports back through the GSCallback
 * methods, which hand the result to that stored callback. init must run first, since it saves the
 * activity that every later call uses and registers this object as GameSDK's listener. Login state
 * is shared in mUid, access_token and isChannelLogin, which the login, upgrade, logout and account
 * events update.
 */
package com.garnolia.bilibili.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.GameSDK;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.pay.GpPayType;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIActivityCallback;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.bean.YSMixProductDetails;
import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixPayCallback;
import com.ys.sdk.callback.YSMixProductListQueryCallback;
import com.ys.sdk.callback.YSMixShareCallback;
import com.ys.sdk.callback.YSMixUserPluginCallback;
import com.ys.sdk.utils.YSMixFunctions;
import com.ys.sdk.utils.YSMixRequestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BiliImpl implements GSCallback {

    private String TAG = "BiliImpl";

    /**
     * Created by the first getInstance call and then shared by every wrapper class.
     */
    private static BiliImpl impl;

    /**
     * Set by init; every GameSDK call and resource lookup here uses it, so these calls need init
     * to have run first.
     */
    private Activity mActivity;

    /**
     * Holds only the caller of the most recent login; login results go to it and are dropped while
     * it is null.
     */
    private YSMixUserPluginCallback loginCallBack;

    public static BiliImpl getInstance() {
        if (impl == null) impl = new BiliImpl();
        return impl;
    }

    private BiliImpl() {

    }

    public void init(final Activity activity) {
        log("init");
        this.mActivity = activity;
        // Reset before GameSDK starts, so userCenter refuses until a new login succeeds.
        isChannelLogin = false;
        // Each key is looked up by name as a string resource of the app's package; a missing name
        // gives id 0, and getString then throws Resources.NotFoundException.
        Resources res = mActivity.getResources();
        String merchantId = getResString(res, "merchant_id");//商户编号
        String appId = getResString(res, "app_id");//游戏appId
        String serverId = getResString(res, "server_id");//游戏服serverId
        String appKey = getResString(res, "app_key");//游戏appkey
        // Passes this object as the GSCallback, so all later GameSDK results arrive in the on...
        // methods below.
        GameSDK.getInstance().init(mActivity, merchantId, appId, serverId, appKey, this);
        // Init success is reported from onGameTermsSuccess or onGameTermsIgnore once the terms
        // dialog is answered, not from this method.
        GameSDK.getInstance().showGameTerms();
        // Forwards host lifecycle events: pause and resume mark the app offline and online,
        // destroy tears GameSDK down, and permission results go to GameSDK's share handling; the
        // other events are ignored.
        YSMixSDK.getInstance().setActivityCallback(new YSMixIActivityCallback() {
            @Override
            public void onPause() {
                GameSDK.getInstance().appOffline(mActivity);
            }

            @Override
            public void onResume() {
                GameSDK.getInstance().appOnline(mActivity);
            }

            @Override
            public void onDestroy() {
                GameSDK.getInstance().appDestroy(mActivity);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                GameSDK.getInstance().shareRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }
        });

        //开启客服消息未读数轮询
        GameSDK.getInstance().startUnreadMessageCountPolling(new MessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int msgCount) {
                log("onMessageCountArrived: "+msgCount);
                // Each polled unread count is passed straight on to the YSMix plugin callback.
                YSMixSDK.getInstance().getPluginCallBack().receiveCustomerServiceUnreadMsg(msgCount);
            }
        });

    }

    /**
     * Sends the channel token and user id as JSON, and the UDID and login type as extras, with the
     * type as a string (2 becomes "2"), to the callback of the latest login(), if any.
     * isChannelLogin turns true only after the callback returns.
     */
    @Override
    public void onLoginSuccess(Bundle bundle) {
        mUid = bundle.getString("uid");
        bundle.getString("username");
        access_token = bundle.getString("access_token");
        int login_type = bundle.getInt("login_type");//登录类型

        // If a put throws, the JSON is still sent with the keys added before it.
        JSONObject _data = new JSONObject();
        try {
            _data.put("channelToken", access_token);
            _data.put("channelUserId", mUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> _exts = new HashMap<>();
        _exts.put("channelUdid", GameSDK.getInstance().getUDID());
        _exts.put("channelLoginType", "" + login_type);

        if (loginCallBack != null) loginCallBack.loginSuccess(_data.toString(), _exts);
        isChannelLogin = true;
    }

    @Override
    public void onLoginFailure(int status, String msg) {
        // Clears the login state before reporting; only the message reaches the caller, and the
        // status is dropped.
        isChannelLogin = false;
        if (loginCallBack != null) loginCallBack.loginFailed(msg);
    }

    @Override
    public void onUserUpgrade(Bundle bundle) {
        // Replaces the stored uid and token without any callback, so a later getLoginInfo returns
        // the upgraded account.
        mUid = bundle.getString("uid");
        access_token = bundle.getString("access_token");
    }

    @Override
    public void onAccountInvalid() {
        // Asks the YSMix layer to log in again; mUid and access_token keep their values.
        isChannelLogin = false;
        YSMixSDK.getInstance().getPluginCallBack().reLoginCallBack();
    }

    @Override
    public void onLogout() {
        isChannelLogin = false;
        YSMixRequestUtils.logout();
        // A logout started by logout() is answered once and then cleared; a logout event with no
        // pending caller triggers a re-login request instead.
        if (logoutCallback != null) {
            logoutCallback.onSuccess("");
            logoutCallback = null;
        } else {
            YSMixSDK.getInstance().getPluginCallBack().reLoginCallBack();
        }
    }

    @Override
    public void onShareSuccess(int platformId, String activityId) {
        if (shareCallback != null) {
            // The platform id is passed on as a decimal string, and activityId is dropped.
            shareCallback.onComplete(platformId+"");
        }
    }

    @Override
    public void onShareFailure(int platformId, int status, String msg) {
        if (shareCallback != null) {
            shareCallback.onError(platformId + "",msg);
        }
    }

    @Override
    public void onPaySuccess(String orderInfo, String replenishCallBackExt) {
        // payCallback is set only by pay(); a result with no pay() before it is dropped.
        if (payCallback != null) payCallback.paySuccess(orderInfo);
    }

    @Override
    public void onPayFailure(int status, String msg) {
        // payCallback is not cleared after a result, so it stays the target until the next pay
        // call replaces it.
        if (payCallback != null) payCallback.payError(msg);
    }

    @Override
    public void onQueryHistoryOrdersSuccess(String orderInfo, String replenishCallBackExt) {
    }

    @Override
    public void onQueryHistoryOrdersFailure(int status, String msg) {
    }

    @Override
    public void onReceiveExchangeProductSuccess(String orderInfo, String productID, String productName) {
    }

    @Override
    public void onReceiveExchangeProductFailure(int status, String msg) {
    }

    @Override
    public void onQueryExchangeProductsSuccess(List<String> list) {
        // Success hands the product list on unchanged; the failure handler below passes nothing
        // on.
        if (queryExchangeCallback != null) {
            queryExchangeCallback.onSuccess(list);
        }
    }

    @Override
    public void onQueryExchangeProductsFailure(int status, String msg) {
    }

    @Override
    public void onGetUserInfoSuccess(Bundle bundle) {
    }

    @Override
    public void onGetUserInfoFailure(int status, String msg) {
    }

    @Override
    public void onSwitchAccount() {
        // Same sequence as a logout with no pending caller: clear state, log out of YSMix, then
        // ask for a fresh login.
        isChannelLogin = false;
        YSMixRequestUtils.logout();
        YSMixSDK.getInstance().getPluginCallBack().reLoginCallBack();
    }

    @Override
    public void onGameTermsSuccess(boolean isAcceptOpenAppNotifyMsg) {
        //先协议后初始化
        if (YSMixSDK.getInstance().getInitCallback() != null) {
            // The choice about app notifications is not passed on; only the environment info goes
            // to the init callback.
            log("init success");
            YSMixSDK.getInstance().getInitCallback().onSuccess(YSMixFunctions.getEnviromentInfo());
        }

    }

    @Override
    public void onGameTermsIgnore() {
        //先协议后初始化
        if (YSMixSDK.getInstance().getInitCallback() != null) {
            log("init success");
            YSMixSDK.getInstance().getInitCallback().onSuccess(YSMixFunctions.getEnviromentInfo());
        }
    }

    @Override
    public void onGameTermsRefuse(int status, String msg) {
        // Refusing the terms makes the YSMix layer exit the game, and the init callback is never
        // called.
        YSMixSDK.getInstance().getPluginCallBack().exitGame();
    }

    @Override
    public void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list) {
        // Each SKU is copied field by field into a YSMix product; with no pending query callback
        // the result is dropped.
        if (productListQueryCallback != null) {
            List<YSMixProductDetails> productDetailsList = new ArrayList<>();
            for (SkuDetailsEntity entity : list) {
                YSMixProductDetails pd = new YSMixProductDetails();
                pd.setDescription(entity.getDescription());
                pd.setProductId(entity.getProductId());
                pd.setProductName(entity.getName());
                pd.setPriceAmountMicros(entity.getPriceAmountMicros());
                pd.setCurrency(entity.getPriceCurrencyCode());
                pd.setPrice(entity.getFormattedPrice());
                productDetailsList.add(pd);
            }

            productListQueryCallback.productQuerySuccess(true,productDetailsList);
        }

    }

    @Override
    public void queryProductSkuDetailsFail(int status, String msg) {
        if (productListQueryCallback != null) {
            productListQueryCallback.productQueryFailure(msg);
        }
    }

    /**
     * Resolves a string resource by name at run time, using the saved activity's package name.
     */
    private String getResString(Resources res, String resName) {
        return res.getString(res.getIdentifier(resName, "string", mActivity.getPackageName()));
    }

    /**
     * True from a successful login until a logout, account switch, invalid account or failed
     * login; userCenter checks it.
     */
    private boolean isChannelLogin = false;

    public void login(YSMixUserPluginCallback callback) {
        loginCallBack = callback;
        // The result arrives through onLoginSuccess or onLoginFailure.
        GameSDK.getInstance().login(mActivity);
    }

    public void logout(YSMixNormalCallback callback) {
        // Stored so onLogout can answer this caller once.
        logoutCallback = callback;
        GameSDK.getInstance().logout();

    }


    private YSMixCallback2 queryExchangeCallback;
    private YSMixNormalCallback logoutCallback;
    private YSMixShareCallback shareCallback;

    /**
     * payNotifyUrl stays "" when the pay request info lacks it or there is none. Every purchase is sent as the
     * in-app type.
     */
    public  void pay(YSMixPayParams params, final YSMixPayCallback callback) {
        // Only one pay callback is held, so a second pay before the first result sends both
        // results to the second caller.
        payCallback = callback;
        String orderID = params.getOrderID();//获取传递过来的订单号
        String serverId = params.getServerId();
        String serverName = params.getServerName();
        String productId = params.getProductId();
        String payNotifyUrl = "";
        JSONObject object = params.getMixPayReqInfo();
        try {
            // The catch covers both a missing key and a null request info object.
            payNotifyUrl = object.getString("payNotifyUrl");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        // GameSDK takes server id and name first, then the order id, product id, notify URL and
        // the extension.
        GameSDK.getInstance().pay(serverId, serverName, orderID, productId, payNotifyUrl, params.getExtension(), GpPayType.INAPP);

    }

    private YSMixProductListQueryCallback productListQueryCallback;
    public void queryProductsDetails(List<String> productsId, YSMixProductListQueryCallback callback) {
        productListQueryCallback = callback;
        //参数：productId列表
        ArrayList<String> ids = new ArrayList<>();
        // productsId must not be null, since addAll throws on a null collection; the copy is an
        // ArrayList as GameSDK's query needs.
        ids.addAll(productsId);
        // Results arrive in queryProductSkuDetailsSuccess or queryProductSkuDetailsFail.
        GameSDK.getInstance().queryProductSkuDetails(this.mActivity, ids, GpPayType.INAPP);
    }

    public void queryExchangeProducts(YSMixCallback2 callback) {
        queryExchangeCallback = callback;
        GameSDK.getInstance().queryExchangeProducts();
    }

    public void submitGameData(YSMixUserGameData gameData) {
        // Type 2 reports a newly created role and type 3 entering the game; every other type sends
        // nothing.
        if (gameData.getDataType() == 2) {
            String role_id = gameData.getRoleID();//角色id
            String role_name = gameData.getRoleName();//角色名称
            String serverId = gameData.getServerID();//服务器id
            String server_name = gameData.getServerName();//服务器名称

            GameSDK.getInstance().createRole(role_id, role_name, serverId, server_name);
        } else if (gameData.getDataType() == 3) {
            log("TYPE_ENTER_GAME");
            // notifyZone gets the server name twice, first and last, around role id, role name and
            // server id.
            GameSDK.getInstance().notifyZone(gameData.getServerName(), gameData.getRoleID(), gameData.getRoleName(),gameData.getServerID(),gameData.getServerName());
            // Also updates the customer-service profile with the role, server and custom data.
            GameSDK.getInstance().updateCSUserInfo(gameData.getRoleID(), gameData.getRoleName(),gameData.getServerID(), gameData.getCustomData());
        }
    }

    private String mUid;
    private String access_token;


    public void getLoginInfo(YSMixCallback2 callback) {

        // Succeeds only when both uid and token are non-empty, as after onLoginSuccess or
        // onUserUpgrade; otherwise fails with an empty message, and a null callback gets nothing.
        if (callback != null && !TextUtils.isEmpty(mUid) && !TextUtils.isEmpty(access_token)) {
            Map<String, String> extra = new HashMap<>();
            extra.put("channelUserId",mUid);
            extra.put("channelToken",access_token);
            callback.onSuccess(extra);
        } else  if (callback != null){
            callback.onFailure("");
        }
    }

    public void userCenter(YSMixUserGameData gameData) {

        // The user center opens only after a channel login; otherwise a toast shows the
        // ysmix_bili_usercenter_error string resource.
        if (isChannelLogin) {
            if (gameData == null) {
                // With no game data, empty strings stand in for every role field.
                GameSDK.getInstance().userCenter("", "", "", "");
            } else {
                GameSDK.getInstance().userCenter(gameData.getRoleID(), gameData.getRoleName(), gameData.getServerID(), gameData.getCustomData());
            }
        } else {
            String stringOut = mActivity.getString(mActivity.getResources().getIdentifier("ysmix_bili_usercenter_error",
                    "string", mActivity.getPackageName()));
            Toast.makeText(mActivity, stringOut, Toast.LENGTH_LONG).show();
        }
    }

    public void customerService(YSMixUserGameData gameData) {
        // Null game data opens customer service with empty role fields.
        if (gameData == null) {
            GameSDK.getInstance().customerService(mActivity, "", "", "", "");
        } else {
            Log.e(TAG, "roleId:" + gameData.getRoleID());
            GameSDK.getInstance().customerService(mActivity, gameData.getRoleID(), gameData.getRoleName(), gameData.getServerID(), gameData.getCustomData());
        }
    }

    public void showSurvey(String surveyId, String doSurvey) {
        GameSDK.getInstance().questionnaire(surveyId, doSurvey);
    }

    public void showAgreement() {
        GameSDK.getInstance().showUserAgreement(1);
    }

    public void showPrivacyAgreement() {
        GameSDK.getInstance().showPrivacyPolicy(1);

    }

    public void addAlias(String aliasName) {
        log("add push alias");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the error is only logged, so the alias is not bound.
                        if (!task.isSuccessful()) {
                            logError("Fetching FCM registration token failed: " + task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // The alias is bound on the server only once Firebase has returned a
                        // token, which happens after this method returns.
                        YSMixRequestUtils.pushBind(aliasName, token);
                    }

                });

    }

    public void removeAlias(String aliasName) {
        log("removeAlias push alias");
        // Unbinding needs no token, unlike addAlias.
        YSMixRequestUtils.pushUnbind(aliasName);
    }

    public boolean getNightPushEnabled() {
        return GameSDK.getInstance().getNightPushEnabled();
    }

    public void setNightPushEnabled(boolean enabled) {
        GameSDK.getInstance().setNightPushEnabled(enabled);
    }

    public void firstInstall(Map<String, Object> eventData) {
        log("firstInstall");
        // Sends a fixed af_install event with null values, whatever map is passed.
        GameSDK.getInstance().appsflyerTrackEvent(mActivity, "af_install",  null);
    }


    public void submitEvent(int type, String eventName, Map<String, Object> eventData) {
        // Type 0 sends to both AppsFlyer and Firebase, 1 to AppsFlyer only and 2 to Firebase only;
        // any other type sends nothing.
        if (type == 0) {
            log("submitEvent: all");
            GameSDK.getInstance().appsflyerTrackEvent(mActivity, eventName,  eventData);
            GameSDK.getInstance().firebaseTrackEvent(mActivity, eventName,  eventData);
        } else if (type == 1){
            log("submitEvent: af");
            GameSDK.getInstance().appsflyerTrackEvent(mActivity, eventName,  eventData);

        } else if (type == 2) {
            log("submitEvent: firebase");
            GameSDK.getInstance().firebaseTrackEvent(mActivity, eventName,  eventData);
        }
    }

    public void receiveExchangeProduct(String product_id, String roleId, String roleName,String serverId,String serverName,String extras, YSMixCallback2 callback){

    }

    private void shareImg() {
        // share calls this only after checking the image file exists; the null check covers a call
        // with no stored params.
        if (shareParams == null) {
            if (shareCallback != null) {
                shareCallback.onError("1", "shareParams is null");
            }
            return;
        }
        // The image path becomes a file Uri for the Twitter share.
        Uri uri = Uri.fromFile(new File(shareParams.getImgPath()));
        GameSDK.getInstance().twitterShare(mActivity, shareParams.getContent(), uri);
    }

    private YSMixShareParams shareParams;
    /**
     * params must not be null; the image is shared when its path is non-empty and the file exists,
     * otherwise text only, and results arrive in onShareSuccess or onShareFailure.
     */
    public void share(YSMixShareParams params,YSMixShareCallback callback){

        shareCallback = callback;
        shareParams = params;
        if (!TextUtils.isEmpty(params.getImgPath()) && new File(params.getImgPath()).exists()){
            shareImg();
        } else {
            GameSDK.getInstance().twitterShare(mActivity, shareParams.getContent());
        }

    }

    private void log(String text) {
        Log.d(TAG, text);
    }

    private void logError(String text) {
        Log.e(TAG, text);
    }

    /**
     * Set by pay and read by onPaySuccess and onPayFailure.
     */
    private YSMixPayCallback payCallback;


}
