/*
 * Gson model for a JSON message posted by the page, for example
 * {"action":"webview:close","data":"…","callbackTag":"t1"}.
 */
package com.ys.bbs.webview;

/**
 * Fields are filled by Gson reflection from matching JSON keys; keys that are absent leave the
 * field null.
 */
public class WebViewAction {
    private String action;
    private String data;
    private String callbackTag;

    public String getAction() {
        return action;
    }

    public String getCallbackTag() {
        return callbackTag;
    }

    public String getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallbackTag(String callbackTag) {
        this.callbackTag = callbackTag;
    }

    public void setData(String data) {
        this.data = data;
    }
}
