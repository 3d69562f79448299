package com.ys.sdk.bean;

import java.util.List;

/**
 * Server envelope whose data lists the latest updates, one of each type.
 */
public class YSMixUpdateInfo {
    private String errorCode;
    private String errorMsg;
    private List<YSMixUpdateInfoDetail> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<YSMixUpdateInfoDetail> getData() {
        return data;
    }
}
