package com.ys.webview;

/**
 * The game's web view callback as the util module names it: the BBS web view's callback.
 */
public interface WebViewMsgCallback extends com.ys.bbs.webview.WebViewMsgCallback {
}
