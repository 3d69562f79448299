/*
 * Response envelope for a text check, in which an errorCode and errorMsg pair wraps a nested
 * CheckTextResult. In the sample, the nested result field carries a verdict such as PASS. The
 * checkText callbacks in YSMixISDK and YSMixIUser receive only the nested type.
 */
package com.ys.sdk.bean;

public class YSMixCheckTextResult {

    /**
     * data : {"respInfo":"","result":"PASS","extraData":""}
     * errorCode : SUCCESS
     * errorMsg : 校验成功
     */

    private CheckTextResult data;
    private String errorCode;
    private String errorMsg;

    public CheckTextResult getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setData(CheckTextResult data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Declared static so it can be created and passed on without an enclosing
     * YSMixCheckTextResult. All three of its fields are plain strings with no validation.
     */
    public static class CheckTextResult {
        /**
         * respInfo :
         * result : PASS
         * extraData :
         */

        private String respInfo;
        private String result;
        private String extraData;

        public String getExtraData() {
            return extraData;
        }

        public String getRespInfo() {
            return respInfo;
        }

        public String getResult() {
            return result;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setRespInfo(String respInfo) {
            this.respInfo = respInfo;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }


}
