package com.ys.sdk.bean;

/**
 * Server envelope whose data is the server's time in epoch milliseconds.
 */
public class YSMixServerTime {
    private String errorCode;
    private String errorMsg;
    private Long data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Long getData() {
        return data;
    }
}
