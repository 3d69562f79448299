/*
 * Process-wide holder that links the web page and the host app through two independent slots: a
 * CallWebViewListener, which WebViewActivity sets to run JS in the page, and a WebViewMsgCallback,
 * which the host sets to receive page messages and close notifications.
 */
package com.ys.bbs.webview;

public class WebViewListenerUtils {
    private CallWebViewListener callWebViewListener;
    private WebViewMsgCallback msgCallback;
    private static WebViewListenerUtils util;

    private WebViewListenerUtils() {

    }

    /**
     * Created lazily on first call, with no locking. Each slot holds one object, and a later set
     * replaces the earlier one.
     */
    public static WebViewListenerUtils getInstance() {
        if (util == null) {
            util = new WebViewListenerUtils();
        }
        return util;
    }

    public CallWebViewListener getCallWebViewListener() {
        return callWebViewListener;
    }

    public void setCallWebViewListener(CallWebViewListener callWebViewListener) {
        this.callWebViewListener = callWebViewListener;
    }

    public WebViewMsgCallback getMsgCallback() {
        return msgCallback;
    }

    public void setMsgCallback(WebViewMsgCallback msgCallback) {
        this.msgCallback = msgCallback;
    }

    public interface CallWebViewListener {
        /**
         * Invoked by native code; WebViewActivity turns it into the JS call action(data,
         * callbackTag).
         */
        void callWebView(String action, String data, String callbackTag);
    }

}
