/*
 * Groups the string keys for bundles into nested classes by topic: leave messages, game info, user
 * info, anti-addiction config and per-user anti-addiction data. Every value is a compile-time
 * constant, so it is copied into the code that uses it, and changing a value means recompiling
 * that code too.
 */
package com.ys.sdk;

public class YSMixBundleKey {

    /**
     * 留言key
     */
    public class LeaveMsg {

        /**
         * Upper-case, unlike most keys below, which are camelCase.
         */
        public static final String KEY = "LEAVE_MSG";

        public static final String PARAM_ID = "PARAM_ID";

        public static final String SYSTEM_ID = "SYSTEM_ID";

        public static final String VALUE = "VALUE";

    }

    /**
     * 游戏信息
     */
    public class GameInfo {

        public static final String RESOURCE_VERSION = "resourceVersion";

    }

    /**
     * 用户信息
     */
    public class UserInfo {
        public static final String CHANNEL_USER_ID = "channelUserId";
        public static final String CHANNEL_TOKEN = "channelToken";
        /**
         * The value is "appid", with no "channel" prefix, unlike the other UserInfo keys.
         */
        public static final String CHANNEL_APPID = "appid";
        public static final String CHANNEL_RECHARGE = "recharge";
        public static final String CHANNEL_RECHARGE_LEVEL = "rechargeLevel";
        public static final String HEAD_URL = "headUrl";
        public static final String NICK_NAME = "nickName";
        public static final String GENDER = "gender";
        public static final String EMAIL = "email";
    }

    /**
     * 防沉迷配置
     */
    public class AntiAddictionConfig {
        /**
         * Same strings as UserAntiAddictionInfo.IS_NEED_LIMIT and IS_SUPPORT, so a bundle that
         * holds both config and user data has only one entry for each.
         */
        public static final String IS_NEED_LIMIT = "isNeedLimit";
        public static final String IS_SUPPORT = "isSupport";

        public static final String GUEST_LIMIT_TIME = "guestLimitTime";
        public static final String CHILD_NOT_HOLIDAY_LIMIT_TIME = "childNotHolidayLimitTime";
        public static final String CHILD_HOLIDAY_LIMIT_TIME = "childHolidayLimitTime";

        /**
         * The stored strings have no "child" prefix, unlike the constant names.
         */
        public static final String CHILD_CURFEW_START_TIME = "curfewStartTime";
        public static final String CHILD_CURFEW_END_TIME = "curfewEndTime";
    }

    /**
     * 用户防沉迷数据
     */
    public class UserAntiAddictionInfo {
        public static final String IS_SUPPORT = "isSupport";
        public static final String IS_NEED_LIMIT = "isNeedLimit";
        public static final String IS_AUTH = "isAuth";
        /**
         * Same string as UserInfo.CHANNEL_RECHARGE, so these two keys share one entry in a single
         * bundle.
         */
        public static final String RECHARGE = "recharge";
        public static final String AGE = "age";
        public static final String DURATION = "duration";
    }
}
