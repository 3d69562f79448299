package com.gs.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GameSdkCallbackListener;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.service.WebPayService;
import com.gs.android.common.GameSDKImpl;
import com.gs.android.pay.GpPayType;
import com.calvalio.networkprobe.listener.NetworkProbeListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * GameSDK接口，可通过{@link GameSDK}调用各种接口
 * {@link GpPayType} {@link RecaptchaWindType} {@link WebPayService}
 *
 */
public class GameSDK {

    /**
     * Volatile, so a thread that skips the lock in getInstance never sees a reference to a GameSDK
     * whose constructor has not finished.
     */
    private static volatile GameSDK sInstance;
    /**
     * Captured once in the constructor. All other public methods forward to it.
     */
    private GameSDKImpl mGameSDKImpl;

    /**
     * Private, so getInstance is the only way to create the facade. The GameSDKImpl singleton is
     * bound at that moment.
     */
    private GameSDK() {
        mGameSDKImpl = GameSDKImpl.getInstance();
    }

    /**
     * Double-checked locking. The outer check keeps the common path lock-free. The inner check
     * stops two threads that both saw null from each creating an instance.
     */
    public static GameSDK getInstance() {
        if (sInstance == null) {
            synchronized (GameSDK.class) {
                if (sInstance == null) {
                    sInstance = new GameSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化SDK
     * @param activity
     * @param appID
     * @param appKey
     * @param channel
     * @param version
     * @param callback 注册自定义回调函数
     */
    public void init(Activity activity, String appID, String appKey, String channel, String version, GSCallback callback) {
        mGameSDKImpl.init(activity, appID, appKey, channel, version, callback);
    }

    /**
     * SDK登录
     *
     * @param activity 当前的Activity
     */
    public void login(Activity activity) {
        mGameSDKImpl.login(activity);
    }

    /**
     * 网络探测
     * @param context
     * @param listener
     */
    public void probeNetwork(Context context, NetworkProbeListener listener) {
        mGameSDKImpl.probeNetwork(context, listener);
    }

    /**
     * SDK登出
     */
    public void logout() {
        mGameSDKImpl.logout();
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    public boolean isLogin() {
        return mGameSDKImpl.isLogin();
    }

    /**
     * 打开个人中心
     */
    public void userCenter(String userId, String partyId,  String currencyId, String extraData) {
        mGameSDKImpl.userCenter(userId, partyId, currencyId, extraData);
    }

    /**
     * 打开个人中心
     */
    public void userCenter() {
        mGameSDKImpl.userCenter();
    }

    /**
     * 展示游戏公告
     * @param type 公告类型
     */
    public void showNotice(String type) {
        mGameSDKImpl.showNotice(type);
    }

    /**
     * 展示问卷
     * @param openId
     * @param partyId
     */
    public void questionnaire(String openId, String partyId) {
        mGameSDKImpl.questionnaire(openId, partyId);
    }

    /**
     * 获取绑定后的用户信息
     */
    public void userInfo() {
        mGameSDKImpl.userInfo();
    }

    /**
     * 通知服务器区服信息
     * @param partyId
     * @param gameId
     * @param currencyId
     * @param userId
     * @param clientType
     */
    public void notifyZone(String partyId, String gameId, String currencyId, String userId, String clientType) {
        mGameSDKImpl.notifyZone(partyId, gameId, currencyId, userId, clientType);
    }

    /**
     * 提交平台角色信息
     * @param partyId
     * @param gameId
     * @param userId
     * @param userName
     */
    public void createRole(String partyId, String gameId, String userId, String userName) {
        mGameSDKImpl.createRole(partyId, gameId, userId, userName);
    }

    /**
     * 游戏内支付
     * @param partyId
     * @param gameId
     * @param oriPrice 原始价格
     * @param price 实际价格
     * @param uid  用户id
     * @param extraData //透传参数
     */
    public void pay(String partyId, String gameId, String oriPrice, String price,
                      String uid, String extraData) {
        // This overload always pays as GpPayType.INAPP. Use the overload that takes a GpPayType to
        // choose another type.
        mGameSDKImpl.pay(partyId, gameId, oriPrice, price, uid, extraData, GpPayType.INAPP);
    }

    /**
     * 游戏内支付
     * @param partyId
     * @param gameId
     * @param currencyId 货币id
     * @param data 支付数据
     * @param uid  用户id
     * @param extraData //透传参数
     */
    public void pay(String partyId, String gameId, String currencyId, CommonPayData data,
                      String uid, String extraData) {
        // Also fixed to INAPP. The third argument is a currency id, and the amounts come from
        // CommonPayData instead of price strings.
        mGameSDKImpl.pay(partyId, gameId, currencyId, data, uid, extraData, GpPayType.INAPP);
    }

    /**
     * 管理订阅
     *
     * @param context Activity类型上下文
     * @param mSkuId  操作的订阅ID
     */
    public void manageSub(Activity context, String mSkuId) {
        mGameSDKImpl.manageSub(context, mSkuId);
    }

    /**
     * 游戏内支付
     * @param partyId
     * @param gameId
     * @param oriPrice
     * @param price
     * @param uid
     * @param extraData
     * @param payType 支付类型
     */
    public void pay(String partyId, String gameId, String oriPrice, String price, String uid, String extraData, GpPayType payType) {
        // The only pay overload that lets the caller choose the GpPayType.
        mGameSDKImpl.pay(partyId, gameId, oriPrice, price, uid, extraData, payType);
    }

    /**
     * 展示用户协议
     *
     * @param partyType
     */
    public void showUserAgreement(int partyType) {
        mGameSDKImpl.showUserAgreement(partyType);
    }

    /**
     * Takes the same partyType value as showUserAgreement.
     */
    public void showPrivacyPolicy(int partyType) {
        mGameSDKImpl.showPrivacyPolicy(partyType);
    }

    /**
     * 展示游戏条款
     *
     */
    public void showGameTerms() {
        mGameSDKImpl.showGameTerms();
    }

    /**
     * 按时间查询历史订单
     * @param beginTime 开始时间
     * @param endTime 结束时间
     * @param type  //订单类型
     * @param uId  用户id
     */
    public void queryHistoryOrders(long beginTime, long endTime, int type, String uId) {

        // Both history queries share one implementation call. Here -1 goes into the server id slot
        // and the time range is forwarded, e.g. (1000, 2000, type, uId) becomes (-1, 1000, 2000,
        // type, uId).
        mGameSDKImpl.queryHistoryOrders(-1, beginTime, endTime, type, uId);
    }

    /**
     * 按服务器查询历史订单
     * @param serverId
     * @param type  //订单类型
     * @param uId   //用户id
     */
    public void queryHistoryOrders(int serverId, int type, String uId) {
        // Mirror of the time-based overload. The server id is forwarded and -1 fills both time
        // slots, e.g. serverId 5 becomes (5, -1, -1, type, uId).
        mGameSDKImpl.queryHistoryOrders(serverId, -1, -1, type, uId);
    }

    /**
     * 游戏内查询礼包码兑换
     */
    public void queryExchangeProducts() {
        mGameSDKImpl.queryExchangeProducts();
    }

    /**
     * 游戏内领取礼包
     * @param partyId
     * @param roleId
     * @param productId
     * @param pcode
     * @param nickName
     * @param extra
     */
    public void receiveExchangeProduct(String partyId, String roleId, String productId, String pcode,
                                         String nickName, String extra) {
        mGameSDKImpl.receiveExchangeProduct(partyId, roleId, productId, pcode, nickName, extra);
    }

    /**
     * 上报appsflyer事件
     *
     * @param context
     * @param eventName
     * @param events
     */
    public void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> events) {
        mGameSDKImpl.appsflyerTrackEvent(context, eventName, events);
    }

    /**
     * 上报firebase事件
     *
     * @param context
     * @param event
     * @param params
     */
    public void firebaseTrackEvent(Context context, String event, Map<String, Object> params) {
        mGameSDKImpl.firebaseTrackEvent(context, event, params);
    }

    /**
     * 打开客服聊天页面
     */
    public void customerService(Activity context, String gameKey, String gamOpenID, String gameUserId, String gameUserName) {
        mGameSDKImpl.customerService(context, gameKey, gamOpenID, gameUserId, gameUserName);
    }

    /**
     * The no-argument form passes no game key or user details, unlike the overload that takes an
     * Activity.
     */
    public void customerService() {
        mGameSDKImpl.customerService();
    }

    /**
     * 开启未读消息轮询
     * @param callback
     */
    public void startUnreadMessageCountPolling(MessageCountArrivedCallback callback) {
        mGameSDKImpl.startUnreadMessageCountPolling(callback);
    }


    /**
     * Takes the same key and user fields as customerService(Activity, ...), but no Activity.
     */
    public void updateCSUserInfo(String gameKey, String gamOpenID, String gameUserId, String gameUserName) {
        mGameSDKImpl.updateCSUserInfo(gameKey, gamOpenID, gameUserId, gameUserName);
    }

    /**
     * 添加API回调
     */
    public void addCallback(GSCallback callback) {
        mGameSDKImpl.addCallback(callback);
    }

    /**
     * 应用生命周期通知
     *
     * @param context
     */
    public void appOnline(Activity context) {
        mGameSDKImpl.appOnline(context);
    }

    /**
     * Counterpart of appOnline. Both take the Activity whose lifecycle change is being reported.
     */
    public void appOffline(Activity context) {
        mGameSDKImpl.appOffline(context);
    }

    /**
     * Lifecycle notice for destruction, taking the same Activity as appOnline and appOffline.
     */
    public void appDestroy(Activity context) {
        mGameSDKImpl.appDestroy(context);
    }

    /**
     * 谷歌人机交互验证
     * @param siteKey
     * @param wind 验证框展示位置参见 {@link  RecaptchaWindType}
     * @param back 回调
     */
    public void recaptcha(String siteKey , RecaptchaWindType wind, RecaptchaResultCallBack back) {
        mGameSDKImpl.recaptcha(siteKey, wind, back);
    }

    /**
     * facebook分享（文字分享）
     * @param activity
     * @param content
     */
    public void facebookShare(Activity activity , String content) {
        mGameSDKImpl.facebookShare(activity,content);
    }

    /**
     * fb分享(图片分享)
     * @param activity
     * @param imageUri 本地拿到的uri路径
     */
    public void facebookShare(Activity activity , Uri imageUri) {
        mGameSDKImpl.facebookShare(activity,imageUri);
    }

    /**
     * twitter分享（文字分享）
     * @param activity
     * @param content
     */
    public void twitterShare(Activity activity , String content) {
        mGameSDKImpl.twitterShare(activity,content);
    }

    /**
     * twitter分享(图片分享)
     * @param activity
     * @param content
     * @param imageUri 本地拿到的uri路径
     */
    public void twitterShare(Activity activity , String content,Uri imageUri) {
        mGameSDKImpl.twitterShare(activity,content,imageUri);
    }

    /**
     * 分享权限请求结果，可以放在activity的onRequestPermissionsResult中进行调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void shareRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mGameSDKImpl.shareRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 获取UDID
     * @return
     */
    public String getUDID() {
        return mGameSDKImpl.getUDID();
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        mGameSDKImpl.switchAccount();
    }

    /**
     * 获取夜间通知开关
     * @return
     */
    public boolean getNightPushEnabled() {
        return mGameSDKImpl.getNightPushEnabled();
    }

    /**
     * 设置夜间通知开关
     */
    public void setNightPushEnabled(boolean enabled) {
        mGameSDKImpl.setNightPushEnabled(enabled);
    }

    /**
     * 查询商品信息
     */
    public void queryProductSkuDetails(Context context, ArrayList<String> list, GpPayType payType) {
        mGameSDKImpl.queryProductSkuDetails(context, list, payType);
    }

    /**
     * 打开云存档对话框
     *
     * @param activity
     * @param gameId
     * @param uid
     * @param serverId
     */
    public void openArchiveManager(Activity activity, String gameId, String uid, long serverId, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.openArchiveManager(activity, gameId, uid, serverId, callbackListener);
    }

    /**
     * 获取云存档信息
     *
     * @param activity
     * @param callbackListener
     */
    public void fetchArchiveInfo(Activity activity, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.fetchArchiveInfo(activity, callbackListener);
    }

    /**
     * 上传云存档
     *
     * @param activity
     * @param gameId
     * @param uid
     * @param serverId
     */
    public void uploadArchive(Activity activity, String gameId, String uid, long serverId, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.uploadArchive(activity, gameId, uid, serverId, callbackListener);
    }

    /**
     * 下载云存档
     *
     * @param activity
     * @param gameId
     * @param uid
     * @param callbackListener
     */
    public void downloadArchive(Activity activity, String gameId, String uid, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.downloadArchive(activity, gameId, uid, callbackListener);
    }

    /**
     * 删除云存档
     *
     * @param activity
     * @param gameId
     * @param callbackListener
     */
    public void deleteArchive(Activity activity, String gameId, GSGameSdkCallbackListener callbackListener) {
        mGameSDKImpl.deleteArchive(activity, gameId, callbackListener);
    }

    /**
     * Goes straight to WebPayService.INSTANCE rather than through mGameSDKImpl like every other
     * method here.
     */
    public void queryPayDetails(Activity activity,GameSdkCallbackListener callbackListener) {
        WebPayService.INSTANCE.getPayData(callbackListener);
    }
}
