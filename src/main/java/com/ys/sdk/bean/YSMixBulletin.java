package com.ys.sdk.bean;

/**
 * Server envelope whose data is the current bulletin, or null when there is none.
 */
public class YSMixBulletin {
    private String errorCode;
    private String errorMsg;
    private YSMixBulletinDetail data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public YSMixBulletinDetail getData() {
        return data;
    }
}
