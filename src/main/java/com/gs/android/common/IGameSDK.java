package com.gs.android.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.pay.GpPayType;
import com.calvalio.networkprobe.listener.NetworkProbeListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Entry points a game calls into the SDK. init reports through a GSCallback, while each cloud
 * archive method takes its own GSGameSdkCallbackListener for that one call.
 */
public interface IGameSDK {

    /**
     * Registers a GSCallback; init also receives one for its own result.
     */
    void addCallback(GSCallback callback);

    /**
     * 初始化SDK
     *
     * @param activity  访问上下文context
     * @param appId     GS后台分配的 GID
     * @param appKey    GS后台分配的 appKey
     * @param channelId GS后台分配的 渠道Id
     * @param callback  返回初始化结果
     */
    void init(Activity activity, String appId, String appKey, String channelId, String signSalt, GSCallback callback);


    /**
     * 游戏入口调用(onResume)
     */
    void appOnline(Activity activity);

    /**
     * 游戏入口调用(onPause)
     */
    void appOffline(Activity activity);

    /**
     * 游戏入口调用(onDestroy)
     */
    void appDestroy(Activity activity);

    /**
     * 是否已登录
     */
    boolean isLogin();

    /**
     * 用户登录
     */
    void login(Activity activity);

    /**
     * 用户登出
     */
    void logout();

    /**
     * 用户切换账号
     */
    void switchAccount();

    /**
     * 支付
     *
     * @param roleId      用户游戏内角色ID
     * @param serverId    用户游戏内服务器ID
     * @param productId   商品ID
     * @param payData     支付参数
     * @param pendingData 临时数据
     * @param thirdOrder  第三方订单号
     * @param payType     支付类型
     */
    void pay(String roleId, String serverId, String productId, CommonPayData payData, String pendingData, String thirdOrder, GpPayType payType);

    /**
     * 游戏入口调用(createRole)
     *
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param serverId   角色服务器ID
     * @param serverName 角色服务器名称
     */
    void createRole(String roleId, String roleName, String serverId, String serverName);

    /**
     * 兑换商品
     */
    void receiveExchangeProduct(String exchangeCode, String productId, String encryptAppKey, String roleId, String serverId, String extension);

    /**
     * 显示用户协议
     *
     * @param languageType 取值渠道语言
     */
    void showUserAgreement(int languageType);

    /**
     * 显示隐私政策
     *
     * @param languageType 取值渠道语言
     */
    void showPrivacyPolicy(int languageType);

    /**
     * 显示游戏条款
     *
     */
    void showGameTerms();

    /**
     * 显示公告
     *
     * @param type 公告类型
     */
    void showNotice(String type);

    /**
     * 上传数据至GS
     */
    void notifyZone(String gameUserId, String gameZoneId, String isCreateRol, String gameLevel,String isReLoad);

    /**
     * 用户信息
     */
    void userInfo();

    /**
     * 查询历史订单
     *
     * @param pageSize     每页数量
     * @param pageToken    分页token
     */
    void queryHistoryOrders(int pageSize, long startTime, long endTime, int type, String pageToken);

    /**
     * 查询产品信息(SkuId)
     *
     * @param skuList      商品ID列表(skuId)
     */
    void queryProductSkuDetails(final Context context, ArrayList<String> skuList, final GpPayType type);

    /**
     * 用户中心
     */
    void userCenter();

    /**
     * Overload of userCenter that also passes the player's role and server IDs and names.
     */
    void userCenter(String roleId, String roleName, String serverId, String serverName);

    /**
     * Takes the role's name, VIP level and level info as strings alongside roleId.
     */
    void updateCSUserInfo(String roleId, String roleName, String vipLevel, String levelInfo);

    //Facebook & Twitter share
    void shareRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Facebook share with text only; the Uri overload below shares an image instead.
     */
    void facebookShare(Activity activity, String quotes);

    void facebookShare(Activity activity, Uri imgUrl);

    void twitterShare(Activity activity, String quotes);

    /**
     * Twitter share with both text and an image Uri; the overload above takes text only.
     */
    void twitterShare(Activity activity, String quotes, Uri imgUrl);

    String getUDID();

    /**
     * Results arrive through the NetworkProbeListener, not a return value.
     */
    void probeNetwork(Context context, NetworkProbeListener listener);

    /**
     * The result arrives through RecaptchaResultCallBack; type picks the RecaptchaWindType to
     * show.
     */
    void recaptcha(String action, RecaptchaWindType type, RecaptchaResultCallBack callback);

    /**
     * Takes role and server IDs, like the role-scoped userCenter overload.
     */
    void questionnaire(String roleId,String serverId);

    /**
     * 开始轮询用户未读消息数，结果通过callback通知
     */
    void startUnreadMessageCountPolling(MessageCountArrivedCallback callback);

    /**
     * 第三方埋点统计(Firebase)
     */
    void firebaseTrackEvent(Context activity, String eventName, Map<String, Object> params);

    /**
     * 第三方埋点统计(AppsFlyer)
     */
    void appsflyerTrackEvent(Context activity, String eventName, Map<String, Object> params);

    /**
     * Open the cloud archive manager
     */
    void openArchiveManager(Activity activity, String localFilePath, String localArchiveDesc,long localArchiveTime, GSGameSdkCallbackListener callback);

    /**
     * Fetch cloud archive info
     */
    void fetchArchiveInfo(Activity activity, GSGameSdkCallbackListener callback);

    /**
     * Upload a local archive to cloud storage
     */
    void uploadArchive(Activity activity, String localFilePath, String localArchiveDesc,long localArchiveTime, GSGameSdkCallbackListener callback);

    /**
     * Download a cloud archive
     *
     * @param cloudArchiveId
     * @param loadPath
     */
    void downloadArchive(Activity activity, String cloudArchiveId, String loadPath, GSGameSdkCallbackListener callback);

    /**
     * Delete a cloud archive
     */
    void deleteArchive(Activity activity, String cloudArchiveId, GSGameSdkCallbackListener callback);

    /**
     * Enable or disable night push
     */
    void setNightPushEnabled(boolean isEnabled);

    /**
     * Get night push status
     */
    boolean getNightPushEnabled();

    /**
     * GP&GS subscription management
     */
    void manageSub(Activity activity, String productId);

    /**
     * Query exchangeable products
     */
    void queryExchangeProducts();

    /**
     * Customer service usage
     */
    void customerService();

    /**
     * Customer service usage
     */
    void customerService(Activity activity, String roleId, String roleName, String serverId, String serverName);
}
