/*
 * Collects server path strings as compile-time constants: service prefixes and endpoint paths,
 * most endpoints under /gapi/client. Only the three heartbeat paths are joined with a prefix here;
 * every other constant is a standalone string. The platform classes each pick one of the three
 * mail-send paths through getMailSendUrl, Global8877 the gk one and Global0914 the blank one.
 */
package com.gs.android.base.net

/**
 * 所有网络接口常量，以及路径前缀
 */
object NetPath {
    // sdk
    private const val HEART_PRE_PATH = "/heartbeat"
    /**
     * Unlike the private heartbeat prefix these are public, and no constant in this object is
     * built from them.
     */
    const val LOGIN_PRE_PATH = "/passport"
    const val PAY_PRE_PATH = "/pay"
    const val SUPPORT_PRE_PATH = "/support"
    const val CS_PRE_PATH = "/cs"
    const val INFOC_PRE_PATH = "/infoc"
    // 上传
    const val UPLOAD = "/api/common/file/upload"
    // 心跳
    const val HEART_BEAT = "/app/global/time/heartbeat"
    /**
     * HEART_BEAT and this prefixed form are both public, so each caller chooses which to send;
     * joined at compile time this gives "/heartbeat/app/global/time/heartbeat".
     */
    const val HEART_BEAT_BLANK = HEART_PRE_PATH + HEART_BEAT

    // 心跳获取配置
    const val HEART_CONFIG = "/app/time/conf"
    /**
     * Gives "/heartbeat/app/time/conf".
     */
    const val HEART_CONFIG_BLANK = HEART_PRE_PATH + HEART_CONFIG

    // 心跳探测
    const val HEART_PROBE = "/app/verify.channel"
    /**
     * Gives "/heartbeat/app/verify.channel".
     */
    const val HEART_PROBE_BLANK = HEART_PRE_PATH + HEART_PROBE

    // 验证码
    const val CAPTCHA = "/gapi/client/img/captcha"

    // 公告
    const val ANNOUNCEMENT_PATH = "/sdk/overseas/notice/list"

    // 设定参数接口
    const val CONFIG = "/gapi/client/config"
    // 游客登陆
    const val TOURIST_LOGIN = "/gapi/client/tourist.login"
    // 激活key
    const val ACTIVATE = "/gapi/client/activate"

    const val RESTORE_ACCOUNT = "/gapi/client/restore.account"

    // 撤销待删除角色
    const val REVOKE_ACCOUNT = "/gapi/client/revoke.account"
    /**
     * Like the prefixes, a bare segment with no /gapi/client part.
     */
    const val CLOUD_STORAGE = "/cloud-storage"

    /**
     * SNS_LOGIN, LOGIN, TOURIST_LOGIN and cache_LOGIN are four separate paths.
     */
    const val SNS_LOGIN = "/gapi/client/sns.login"
    const val LOGIN = "/gapi/client/login"

    // 登出
    const val LOG_OUT = "/gapi/client/logout"
    const val CREATE_ROLE = "/gapi/client/create.role"

                        // 查询历史订单
    const val HISTORY_ORDER = "/gapi/client/query.history.order"

    // 添加订单的url
    const val ADD_ORDER = "/gapi/client/add.order"

    const val GOOGLE_PAY_CHECK = "/gapi/client/google.pay.check"
    // 非google商店
    const val GOOGLE_PAY_VERIFY = "/gapi/client/google.pay.verify"
    // google商店
    const val GOOGLE_OOAP_PAY_VERIFY = "/gapi/client/google.ooap.verify"
    // onestore商店
    const val ONESTORE_PAY_VERIFY = "/gapi/client/onestore.pay.verify"
    // mycard 支付验证
    const val MYCARD_PAY_VERIFY = "/gapi/client/mycard.pay.verify"
    // huawei 支付验证
    const val HUA_WEI_VERIFY = "/gapi/client/huawei.pay.verify"
    // notify_zone
    const val NOTIFY_ZONE = "/gapi/client/notify.zone"
    // mail check
    const val MAIL_CHECK = "/gapi/client/mail.check"

    const val RESET_EMAIL = "/gapi/client/reset.email"

    const val CHANGE_PASSWORD = "/gapi/client/change.password"

    const val RSA_PUBLIC = "/gapi/client/rsa_public"
    const val RSA = "/gapi/client/rsa"

    // 游客返回正常账户绑定SNS账户
    const val TOUR_BIND_SNS = "/gapi/client/tour.bind.sns"

    // 游客绑定用户名密码
    const val TOURIST_BIND_ACCOUNT = "/gapi/client/tour.bind.account"

    const val cache_LOGIN = "/gapi/client/cache.login"

    // global8877 自己服务器的url
    const val URL_GK_MAIL_SEND = "/gapi/client/gk/mail.send"

    // global9626 服务器地址
    const val URL_GB_MAIL_SEND = "/gapi/client/gb/mail.send"

    // blank 服务器地址
    const val URL_BLANK_MAIL_SEND = "/gapi/client/blank/mail.send"

    // 获取玩家数据接口
    const val USER_DETAIL = "/gapi/client/query.user.detail"

    //小夜灯推送状态同步
    const val URL_NIGHT_PUSH_STATUS = "/gapi/client/sync_agreement_status"

    // cs GlobalCS
    const val GCS_CONFIG = "/globalcs/api/client/tag_config"

    // APM 配置
    const val TRACK_APM_CONFIG = "/log/collector/admin/config"

    // APM 日志上传
    const val TRACK_APM_REPORT = "/log/collector/api/report"

    // 支付时获取商品信息
    const val PAY_INFOR_PATH = "/papi/client/pay/info"
}
