/*
 * Main SDK contract, extending YSMixIActivityCallback, that repeats in one interface the calls
 * spread across the plugin interfaces. Login and account actions follow YSMixIUser, payment
 * follows YSMixIPay, push follows YSMixIPush, sharing follows YSMixIShare and analytics follows
 * YSMixIAnalytics. It adds download, customer service, market comments, area server lookup and
 * game update queries. Most results come back through callback objects rather than return values.
 * init takes the Activity, the app credentials and an init callback.
 */
package com.ys.sdk.baseinterface;

import android.app.Activity;

import com.ys.sdk.bean.YSMixAreaServer;
import com.ys.sdk.bean.YSMixBulletinDetail;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixClientInfo;
import com.ys.sdk.bean.YSMixPayParams;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc   : SDK接口
 * </pre>
 */
public interface YSMixISDK extends YSMixIActivityCallback {


    /**
     * Same parameter list as YSMixIUser.showNetworkTest, with the URL list and the
     * string-to-string config map declared as concrete ArrayList and HashMap types.
     */
    void showNetworkTest(String title, String subtitle, String confirmText, String cancelText, ArrayList<String> urls, HashMap<String, String> config);

    /**
     * 获取分区游戏服务器地址，游戏专用
     */
    YSMixAreaServer getAreaServer(Activity mContext);


    /**
     * 渠道提供SDK的渠道id
     * @return
     */
    int getChannelId();

    /**
     * A separate int getter from getChannelId; it returns directly, with no callback.
     */
    int getChannelMasterId();

    /**
     * Both channel queries answer through a raw YSMixCallback2, so the signature does not fix the
     * type of the payload.
     */
    void getChannelLoginInfo(YSMixCallback2 callback);
    void getChannelUserInfo(YSMixCallback2 callback);
    /**
     * 服务器同步时间
     * @param callback
     */
    void getServerTime(YSMixCallback2 callback);
    /**
     * 客户端设备信息
     * @param callback
     */
    void getClientInfo(YSMixCallback2<YSMixClientInfo> callback);

    /**
     * sdk 初始化
     *
     * @param activity 当前用于初始化的 activity 上下文
     * @param initCallback    返回初始化结果的回调
     */
    void init(final Activity activity, final String appId, final String appKey, final String skey, final String queueName, final YSMixInitCallback initCallback);

    /**
     * 获取第三方平台信息
     */
    void getThirdPlatformInfo(String type,YSMixThirdPlatformInfoCallback callback);

    /**
     * 设置SDK本地化语言
     * @param language  语言代码
     */
    void setLanguage(String language);

    void setPluginCallback(YSMixPluginCallback ysmixPluginCallback);

    /**
     * 登录
     *
     * @param callback
     */
    void login(YSMixLoginCallback callback);
    /**
     * Exit uses its own YSMixExitCallback, while logout takes a YSMixNormalCallback.
     */
    void exit(YSMixExitCallback callback);

    /**
     * 登出
     *
     * @param callback 登出的回调
     */
    void logout(YSMixNormalCallback callback);

    /**
     * 用户中心
     * @param activity
     */
    void goUserCenter(Activity activity, YSMixUserGameData data);

    /**
     * 获取公告
     * @param ysmixLoginCallback
     */
    void getBulletin(YSMixCallback2<YSMixBulletinDetail> ysmixLoginCallback);

    /**
     * Reports the verdict only through the callback, as a YSMixCheckTextResult.CheckTextResult;
     * the matching YSMixIUser.checkText also returns a boolean.
     */
    void checkText(String text, YSMixCallback2<YSMixCheckTextResult.CheckTextResult> callback);

    void showAgreement(String[] agreements);
    /**
     * 支付接口
     * @param productInfo   商品明细清单s
     * @param callback  支付结果回调
     */
    void pay(YSMixPayParams productInfo, YSMixPayCallback callback);
    /**
     * The exchange calls use a raw YSMixCallback2, and receiveExchangeProduct passes the role
     * details as strings along with the product id.
     */
    void queryExchangeProducts(YSMixCallback2 callback);
    void receiveExchangeProduct(String roleId, String roleName, String rank, String vip, String area, String productId, YSMixCallback2 callback);
    /**
     * Reports the details for the given SKU ids through YSMixProductListQueryCallback; YSMixIPay
     * has the same four payment signatures.
     */
    void queryProductsDetails(List<String> skuIds, YSMixProductListQueryCallback callback);

    /**
     *  提交玩家数据，在游戏触发指定事件的时候
     * @param userGameData 需要提交给サーバー的玩家数据结构
     */
    void submitGameData(YSMixUserGameData userGameData);

    /**
     *  打开客服系统
     * @param userGameData 玩家数据结构
     */
    void startCustomerService(YSMixUserGameData userGameData);

    /**
     * 注册推送事件回调
     * @param pushMessageCallback
     */
    void registerPushMessageCallback(YSMixPushMessageCallback pushMessageCallback);


    // 启动推送
    void startPush();

    // 停止推送
    void stopPush();

    // 设置接收通知
    void addPushTags(String[] tags);

    // 删除通知
    void removePushTags(String[] tags);

    // 设置别名，对应删除别名
    void addPushAlias(String alias);
    /**
     * These push-prefixed tag and alias methods correspond to addTags, removeTags, addAlias and
     * removeAlias in YSMixIPush.
     */
    void removePushAlias(String alias);
    /**
     * The night-push setter and getter have the same names and signatures as in YSMixIPush.
     */
    void setNightPushEnabled(boolean enabled);
    boolean getNightPushEnabled();

    /**
     * Same boolean signature as YSMixIChannelMarket.marketComments.
     */
    boolean marketComments();

    /**
     * 计划一个通知
     */
    void scheduleNotification(int id, String title, String content, long duration);

    /**
     * 取消一个通知
     */
    void cancelNotification(int id);

    //第三方分享
    void share(YSMixShareParams shareParams, YSMixShareCallback callback);
    /**
     * Unlike share, this takes an extra platform name string; both match YSMixIShare.
     */
    void shareByPlatform(YSMixShareParams shareParams, String name, YSMixShareCallback callback);

    /**
     * Analytics calls. The preset-properties getter is named getAnalyticsPresetProperties here and
     * getPresetProperties in YSMixIAnalytics, with the same Map return type.
     */
    void clearPublicEventProperties();
    void setPublicEventProperties(Map<String, Object> properties);
    /**
     * accountType is a plain int, and this interface does not restrict its values.
     */
    void submitEvent(int accountType, String eventName, Map<String, Object> properties);
    Map<String,Object> getAnalyticsPresetProperties();

    //SDK隐私协议
    void showPrivacyAgreement();
    //下载apk
    void downloadApk(String apkurl);
    //年龄分级
    void  getAgeTip(YSMixCallback2<String> callback);
    //问卷
    void showSurvey(String language, String annual, String title, Map<String, String> urls);

    //社媒关注
    void socialMediaFollow(int iconType,  String language, String socialMediaAnnual, String socialMediaTitle, String showTitle, String icon);

    //游戏更新
    void getGameUpdateInfo(YSMixUpdateInfoCallback callback);
}
