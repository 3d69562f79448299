/*
 * Read-only server envelope: errorCode and errorMsg describe the outcome, and the nested
 * BooleanData's success flag says whether the request worked. errorMsg has no getter.
 */
package com.ys.sdk.bean;

/**
 * Server envelope whose data says whether the request succeeded.
 */
public class YSMixBooleanResult {
    private String errorCode;
    private String errorMsg;
    private BooleanData data;

    public String getErrorCode() {
        return errorCode;
    }

    public BooleanData getData() {
        return data;
    }

    public static class BooleanData {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
