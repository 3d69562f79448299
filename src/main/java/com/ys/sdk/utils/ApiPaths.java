/*
 * Holds the relative server request paths as string constants, for account, order, payment, game
 * configuration, agreement, push, media binding and logging requests. None of them starts with a
 * slash, and each one begins with either pass/ or auth/. Two payment paths carry a {channelId}
 * segment in braces, while every other path is fixed text.
 */
package com.ys.sdk.utils;

/**
 * SDK 接口路径
 */
public class ApiPaths {

    // 用户登录
    public static final String USER_LOGIN_PATH = "pass/user/login";
    // 用户登出
    public static final String USER_LOGOUT_PATH = "pass/user/logout";

    // 订单提交
    public static final String ORDER_SUBMIT_PATH = "auth/order/submit";

    /**
     * Path for adding an activation log entry, under the pass/ prefix.
     */
    public static final String ACTIVATE_LOG_ADD_PATH = "pass/game/activate/log/add";

    /**
     * Unlike the fixed paths, this one keeps a literal {channelId} segment, as does the signing
     * path below.
     */
    public static final String PAY_NOTIFY_PATH = "auth/pay/{channelId}/notify";

    /**
     * 这个地址用于签名
     */
    public static final String PAY_SIGN_PATH = "auth/pay/{channelId}/sign";

    /**
     * Path for fetching the latest update version of the game.
     */
    public static final String LATEST_VERSION_PATH = "pass/game/updateversion/getLatest";

    /**
     * 公告接口
     */
    public static final String CURRENT_NOTICE_PATH = "pass/game/notice/getCurrent";

    /**
     * 游戏配置信息接口
     */
    public static final String GAME_INFO_PATH = "pass/game/getInfo";
    /**
     * 最新的协议
     */
    public static final String LATEST_AGREEMENT_PATH = "pass/game/agreementupdate/getLatest";
    /**
     * 协议记录上报
     */
    public static final String AGREEMENT_LOG_ADD_PATH = "auth/game/agreement/log/add";

    /**
     * 邀请码绑定接口
     */
    public static final String INVITE_CODE_BIND_PATH = "auth/game/invitecode/bind";

    /**
     * 违禁词校验接口
     */
    public static final String CHECK_TEXT_PATH = "pass/third/security/checkText";

    // 系统时间
    public static final String SYS_TIME_PATH = "pass/sys/time";

    // 年龄提示语获取接口
    public static final String AGE_TIP_PATH = "pass/game/channelext/getAgeTip";

    // 拉取当前生效的app安装列表计划接口
    public static final String EFFECTIVE_APP_LIST_PATH = "pass/applist/plan/getEffective";
    // app安装列表上报接口
    public static final String APP_LIST_LOG_SUBMIT_PATH = "auth/applist/log/submit";

    /**
     * 游戏自定义数据上报接口
     */
    public static final String DATA_UPLOAD_PATH = "auth/game/data/upload";

    // 消息推送
    public static final String PUSH_BIND_PATH = "auth/push/user/bind";
    /**
     * Unbinding path; it sits under the same auth/push/user/ prefix as the bind path above it.
     */
    public static final String PUSH_UNBIND_PATH = "auth/push/user/unbind";

    /**
     * 媒体账号绑定接口
     */
    public static final String MEDIA_ACCOUNT_BIND_PATH = "auth/media/account/bind";

    // SDK 行为日志上报接口
    public static final String CLIENT_LOG_ADD_PATH = "pass/game/client/log/add";
}
