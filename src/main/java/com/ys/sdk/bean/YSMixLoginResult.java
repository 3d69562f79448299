/*
 * Read-only server envelope: errorCode and errorMsg describe the outcome, and data holds the
 * YSMixLoginInfo. No setters are defined.
 */
package com.ys.sdk.bean;

/**
 * Server envelope of the aggregate login.
 */
public class YSMixLoginResult {
    private String errorCode;
    private String errorMsg;
    private YSMixLoginInfo data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public YSMixLoginInfo getData() {
        return data;
    }
}
