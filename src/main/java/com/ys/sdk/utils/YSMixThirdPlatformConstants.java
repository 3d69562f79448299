/*
 * Shared string keys: names of third-party platforms, keys for user profile fields, and
 * identifiers of agreement documents.
 */
package com.ys.sdk.utils;

public class YSMixThirdPlatformConstants {

    /**
     * Each platform constant's value equals its own name.
     */
    public static final String QQ = "QQ";
    public static final String QZone = "QZone";
    public static final String Wechat = "Wechat";
    public static final String WechatMoments = "WechatMoments";
    public static final String SinaWeibo = "SinaWeibo";

    /**
     * Keys for user profile fields, each value equal to its constant's name.
     */
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";
    public static final String KEY_ICON = "KEY_ICON";
    public static final String KEY_GENDER = "KEY_GENDER";
    public static final String KEY_TOKEN = "KEY_TOKEN";

    /**
     * Agreement identifiers are lowercase words joined by underscores; unlike the keys above,
     * their values differ from the constant names.
     */
    public static final String AGREEMENT_USER = "user_agreement";
    public static final String AGREEMENT_PRIVACY = "privacy_agreement";
    public static final String AGREEMENT_PERSONAL_INFORMATION = "personal_information_handling_policy";
    public static final String AGREEMENT_FUND_SETTLEMENT_ALGORITHM = "fund_settlement_algorithm";
    public static final String AGREEMENT_CREDIT_INVESTIGATION = "credit_investigation";
    public static final String AGREEMENT_REFUND = "refund_agreement";
    public static final String AGREEMENT_MINORS_SHOP = "minors_shop_agreement";
    public static final String AGREEMENT_SPECIFIC = "specific_commercial_transaction_act";

}
