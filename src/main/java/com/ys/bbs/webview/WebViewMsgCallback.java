package com.ys.bbs.webview;

/**
 * Host-side receiver of page messages and WebViewActivity destruction.
 */
public interface WebViewMsgCallback {
    /**
     * JS通知
     */
    void receiveWebViewMsg(String msg);

    /**
     * WebViewActivity Close
     */
    void webViewClose();
}
