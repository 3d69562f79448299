/*
 * Holds the numeric result codes shared by the announcement module as plain static int constants.
 * Positive six-digit values are server-side codes, negative values are client or game-interface
 * codes, and S_OK (0) means success. Code that checks a result compares it directly against these
 * values.
 */
package com.calvalio.announcement.model;

public class AnnouncementErrorCode {

    // ======================================
    // ====== 错误码：SDK 服务端错误码  start
    // ======================================
    public static final int E_SERVER_ERROR                   = 900000;  // 未知服务器错误，默认错误
    /**
     * Codes between 900000 and 900001 are server-side fallbacks; E_SERVER_ERROR is the default
     * when no more specific code applies.
     */
    public static final int E_CODE_BILI_ERROR                = 900001;  // b服获取接口错误,不能操作
    /**
     * Each ERROR_ constant is named after its own value, so the name says nothing about its
     * meaning, and callers must match on the number alone.
     */
    public static final int ERROR_600000                     = 600000;
    public static final int ERROR_800011                     = 800011;
    public static final int ERROR_200000                     = 200000;
    public static final int ERROR_200001                     = 200001;
    public static final int ERROR_200005                     = 200005;
    public static final int ERROR_200006                     = 200006;
    public static final int ERROR_200007                     = 200007;
    public static final int ERROR_500001                     = 500001;
    public static final int ERROR_500027                     = 500027;
    public static final int ERROR_500030                     = 500030;
    public static final int ERROR_500031                     = 500031;
    public static final int ERROR_500050                     = 500050;
    public static final int ERROR_500051                     = 500051;
    public static final int ERROR_500065                     = 500065;
    public static final int ERROR_500100                     = 500100;
    public static final int ERROR_500101                     = 500101;
    /**
     * These three are five-digit values; ERROR_60005 is 60005, not 600005, so it does not collide
     * with ERROR_600000's range.
     */
    public static final int ERROR_60005                      = 60005;
    public static final int ERROR_60006                      = 60006;
    public static final int ERROR_60010                      = 60010;
    // 账号类错误码
    public static final int E_USER_IS_NOT_EXISTS             = 500003;  // 用户不存在
    public static final int E_CODE_PW_NOT_SAFE               = 500024;  // 操作不安全

    // 其他服务端错误码
    public static final int E_CAPTURE_MAX                    = 500025;
    public static final int E_TEL_INVALID                    = 500015;  // 号码格式非法
    /**
     * E_USER_NOT_EXIST (500019) and E_USER_IS_NOT_EXISTS (500003) are different values, so a check
     * against one never matches the other.
     */
    public static final int E_USER_NOT_EXIST                 = 500019;  // 用户名不存在
    public static final int ERROR_720002                     = 720002;  // 活动-弹珠热点-兑换 - 兑换码错误

    // ====== 游戏接口错误  start
    public static final int E_ACTIVE_COUNT_TRIGGLE_LIMITS        =-624;
    /**
     * The game-interface codes are small negative numbers (-201 to -203, and -624), which sets
     * them apart from the positive server codes above.
     */
    public static final int E_CARD_IS_GIVEN_AWAY                 =-203;  // 兑换码被使用过了
    public static final int E_LOTTERY_IS_END                     =-202;
    public static final int E_LOTTERY_IS_NOT_STARTED             =-201;
    // ====== 客户端错误码  start
    public static final int E_REQUEST_ERROR                      =-400;  // request方法出错
    public static final int E_ACCESS_DENIED                      =-403;  // forbidden by the requested URL
    public static final int E_DOCUMENT_IS_NOT_EXISTS             =-404;  // the requested URL was not found.
    public static final int E_IN_MAINTENANCE                     =-444;
    public static final int E_SERVER_INTERNAL_ERROR              =-500;
    public static final int E_SERVER_API_ERROR                   =-502;  // 服务器Api错误
    public static final int E_SERVER_REQUESET_FREQUENT           =-503;  // client banned from API, api too busy, server too busy
    /**
     * ERROR_f101, ERROR_f410 and ERROR_f662 carry their negated value in the name; for example,
     * ERROR_f410 is -410.
     */
    public static final int ERROR_f101                           =-101;
    public static final int ERROR_f410                           =-410;
    public static final int ERROR_f662                           =-662;
    public static final int E_CODE_REGISTER_TOO_MUCH             =-707;
    // ====== 错误码：客户端错误码  end
    public static final int E_ACCESS_KEY_INVALID                 =-2;    // Access Key is not valid.
    public static final int E_ACCOUNT_IS_BANNDED                 =-102;  // this is a banned account on api.
    public static final int E_ADD_PAY_ORDER_ERROR 		         = 500018;
    public static final int E_API_SIGN_INVALID                   =-3;    // the request sign is not correct
    public static final int E_EMAIL_FORMAT_ERROR 			     = -621;
    public static final int E_APPLICATION_NOT_EXISTS_OR_IS_BANNDED =-1;    // this is a remove/banned appid, or appid is not support api function.
    public static final int E_CAPTCHA_IS_NOT_MATCH               =-105;  // captcha of this number was not match.
    public static final int E_COINS_IS_NOT_ENOUGH                =-104;  // user not got enough coins, need charge.
    public static final int E_CONTENT_HAVE_CONTAIN_UNALLOW_KEYWORDS =-1008;
    public static final int E_CONTENT_IS_TOO_LONG                =-1010; //内容太长
    public static final int E_CREDITS_IS_NOT_ENOUGH              =-103;  // user got unaivailier credit, lock it, watings for person support.
    public static final int E_ACTIVATION_UNNECESSARY             = 500012;
    public static final int AUTH_NEED_ERROR 			         = 200003;
    public static final int E_EMAIL_EXISTS 				     = 500009;
    public static final int E_FAIL                               =-11;
    public static final int E_FAIL_ACTIVATION                    = 500013;
    public static final int E_FILENAME_IS_NOT_EXISTS             =-1003; //指定文件不存在
    public static final int E_FILESIZE_RROR                      =-1005;
    public static final int E_FONTSIZE_INVALID                   =-1006;
    public static final int E_GAME_WILL_OFFLINE                  =-14;   // the game wil offline, so cannot register an new user.
    public static final int E_INDEX_IS_EXISTS                    =-1002; //该index已经存在
    public static final int E_INDEX_IS_NOT_EXISTS_ON_DB          =-1001; //DB中没有找到文件
    public static final int E_INVALD_ACTIVATION                  =500010;
    /**
     * E_JSON_PARES_ERROR (-100099) and E_JSON_RESOLVE_ERROR (-10001) are separate codes.
     * AnnouncementInfoData reports E_JSON_RESOLVE_ERROR when a response body is not a JSON object.
     */
    public static final int E_JSON_PARES_ERROR                   =-100099;
    public static final int E_JSON_RESOLVE_ERROR                 =-10001;
    public static final int E_MD5_ERROR                          =-1004; //文件MD5有误
    public static final int E_MODE_INVALID                       =-1007; //运行模式有误
    public static final int E_NICKNAME_OR_PWD_TOO_SHORT          = 500020;
    public static final int E_NICKNAME_TOO_LONG                  =500021; //昵称太长
    public static final int E_NICKNAME_EXIST                     = 500022;
    public static final int E_NOT_MATCHED_ACTIVATION             = 500014;
    public static final int E_ORDER_SIGN_INVALID                 =-5;    //签名错误
    /**
     * E_PASSWORD_ERROR (500002) and E_PWD_ERROR (500023) are distinct values despite the similar
     * names.
     */
    public static final int E_PASSWORD_ERROR                     = 500002;
    public static final int E_PASSWORD_IS_LEAKED                 = -628;
    public static final int E_PASSWORD_RETRIED_TOO_MANY_TIMES    = 500004;
    public static final int E_PASSWORD_TOO_SHORT                 = 500006;
    public static final int E_PLAYTIME_ERROR                     =-1011; //距离上次发言时间太短
    public static final int E_PWD_ERROR                          =500023;    // 密码错误
    /**
     * E_RESPONSE_EMPTY sits in the same -10000 band as E_JSON_RESOLVE_ERROR.
     */
    public static final int E_RESPONSE_EMPTY                     =-10002;
    public static final int E_SEND_CAPATCHA_ERROR                = 500017;
    public static final int E_SYSTEM_ERROR                       =-501;  // system error
    public static final int E_TEL_EXIST 					     = 500016;
    public static final int E_TOURIST_RECHARGE_CLOSED            =-15;   // the game not open tourist charge.
    public static final int E_TOURIST_REGISTER_CLOSED            =-900;  // the game not open tourist registe.
    public static final int E_USED_ACTIVATION                    = 500011;
    public static final int E_USERNAME_EXISTS                    = 500008;
    public static final int E_USERNAME_FORMAT_ERROR              = 500007;
    public static final int E_USERNAME_TOO_LONG                  = 500005;
    public static final int E_YOU_HAVE_BEEN_BANNED               =-1009; //您已被禁言
    /**
     * Zero is the only success value; every other constant in this class is non-zero.
     */
    public static final int S_OK                                 = 0;    // the request succ.


    public static final int CAPTCHA_GET_ERROR                    = 200002; // 获取验证码错误
    /**
     * The third-party login codes run downward from 500064 to 500061, next to ERROR_500065 listed
     * above.
     */
    public static final int THRID_LOGIN_ERROR_FAIL                          = 500064; // 第三方登录错误
    public static final int THRID_LOGIN_ERROR_APPLE_IS_BIND                 = 500063; // apple账号已经绑定
    public static final int THRID_LOGIN_ERROR_APPLE_REGITER_BIND_ERROR      = 500062;
    public static final int THRID_LOGIN_ERROR_IS_BIND                       = 500061;

}
