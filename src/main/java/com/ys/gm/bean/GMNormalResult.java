package com.ys.gm.bean;

/**
 * The GM server's answer envelope {errorCode, errorMsg, data}; errorCode 0 means success.
 */
public class GMNormalResult {
    private String errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return "0".equals(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
