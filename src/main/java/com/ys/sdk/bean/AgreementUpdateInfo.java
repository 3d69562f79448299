package com.ys.sdk.bean;

import com.google.gson.JsonElement;

/**
 * Server envelope of the latest agreement update; its data is passed on as the server sent it.
 */
public class AgreementUpdateInfo {
    private String errorCode;
    private String errorMsg;
    private JsonElement data;

    public String getErrorCode() {
        return errorCode;
    }
}
