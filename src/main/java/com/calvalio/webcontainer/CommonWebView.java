package com.calvalio.webcontainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calvalio.webcontainer.bridgehandler.BridgeResultCallback;
import com.calvalio.webcontainer.bridgehandler.CancelBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ConfirmBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSBridgeReflectMethodHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.calvalio.webcontainer.util.WebContainCommonUtils;
import com.gs.android.base.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page in a container of its own: a toolbar (back, forward, refresh, close), the WebView, a
 * loading view and an error view whose refresh loads the page again.
 * <p>
 * The page calls the app through its JS bridge: from a page on the host that the app loaded, it opens
 * {@code gsjsbridge://NAME?data=DATA&callbackId=ID};
 * the handler registered under NAME (BridgeHandlerController's, or this container's own "confirm"
 * and "cancel", which close it) gets DATA on the main thread, and its answer goes back to the page
 * as {@code GSJSBridge.onCallBack(ID, ANSWER)}. Under "reflect", DATA is
 * {@code {"className","methodName","params":[values..., types...]}}.
 */
public class CommonWebView extends FrameLayout implements BridgeResultCallback {
    public static final String SCHEME = "gsjsbridge";

    private WebView webView;
    private View toolbar;
    private View closeButton;
    private View loadingView;
    private View errorView;
    private boolean autoParams;
    private String urlWithExtraParams;
    private boolean failed;
    /** The host of the page the app loaded: only its pages reach the bridge. */
    private String appHost;
    private final Map<String, JSBridgeHandler> ownHandlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebContainCommonUtils.init(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gsc_common_web_view"), this, true);
        webView = findViewById(ResourceUtil.getId(context, "web_gsc_web_view"));
        toolbar = findViewById(ResourceUtil.getId(context, "rl_gsc_web_container_top"));
        closeButton = findViewById(ResourceUtil.getId(context, "iv_gsc_close"));
        loadingView = findViewById(ResourceUtil.getId(context, "iv_web_container_loading"));
        errorView = findViewById(ResourceUtil.getId(context, "ll_gsc_web_load_error"));
        ownHandlers.put("confirm", new ConfirmBridgeHandler(this));
        ownHandlers.put("cancel", new CancelBridgeHandler(this));
        initWebView();
        OnClickListener toolbarClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = getResources().getResourceEntryName(v.getId());
                if ("iv_gsc_back".equals(name) && webView.canGoBack()) {
                    webView.goBack();
                } else if ("iv_gsc_forward".equals(name) && webView.canGoForward()) {
                    webView.goForward();
                } else if ("iv_gsc_refresh".equals(name) || "tv_common_refresh".equals(name)) {
                    refresh();
                } else if ("iv_gsc_close".equals(name)) {
                    close();
                }
            }
        };
        for (String id : new String[]{"iv_gsc_back", "iv_gsc_forward", "iv_gsc_refresh", "iv_gsc_close", "tv_common_refresh"}) {
            findViewById(ResourceUtil.getId(context, id)).setOnClickListener(toolbarClick);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callFromPage(url, true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return callFromPage(request.getUrl().toString(), request.isForMainFrame());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                CommonWebView.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CommonWebView.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                CommonWebView.this.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                CommonWebView.this.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                CommonWebView.this.onReceivedSslError(view, handler, error);
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void showToolbar(boolean show) {
        toolbar.setVisibility(show ? VISIBLE : GONE);
    }

    public void showCloseBtn(boolean show) {
        closeButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** With auto params, a refresh loads the URL with the extra params again rather than the page shown. */
    public void setAutoParams(boolean autoParams) {
        this.autoParams = autoParams;
    }

    public void setUrlWithExtraParams(String url) {
        urlWithExtraParams = url;
    }

    /** Loads the page; with no URL, the error view shows. */
    public void loadUrl(String url) {
        if (url == null || url.isEmpty()) {
            showError();
            return;
        }
        appHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    private void refresh() {
        if (autoParams && urlWithExtraParams != null) {
            loadUrl(urlWithExtraParams);
        } else {
            webView.reload();
        }
    }

    /** Closes the container: the activity that holds it finishes. */
    public void close() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onConfirm() {
        close();
    }

    @Override
    public void onCancel() {
        close();
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        loadingView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
    }

    public void onPageFinished(WebView view, String url) {
        loadingView.setVisibility(GONE);
        webView.setVisibility(failed ? INVISIBLE : VISIBLE);
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request == null || request.isForMainFrame()) {
            showError();
        }
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request == null || request.isForMainFrame()) {
            showError();
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
        showError();
    }

    private void showError() {
        failed = true;
        loadingView.setVisibility(GONE);
        webView.setVisibility(INVISIBLE);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * A bridge call the page made by opening a gsjsbridge URL: true when it was one. A frame's call,
     * or one from a page on another host than the app loaded, is dropped.
     */
    private boolean callFromPage(String url, boolean mainFrame) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String page = webView.getUrl();
        if (!mainFrame || appHost == null || page == null || !appHost.equals(Uri.parse(page).getHost())) {
            return true;
        }
        callHandler(uri.getHost(), uri.getQueryParameter("data"), uri.getQueryParameter("callbackId"));
        return true;
    }

    /** Runs the handler registered under the name with the page's data; its answer goes to the page's callback. */
    public void callHandler(String name, String data, final String callbackId) {
        final JSCallBackFunction function = new JSCallBackFunction() {
            @Override
            public void onCallBack(final String answer) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("window.GSJSBridge && GSJSBridge.onCallBack(" + JSONObject.quote(callbackId)
                                + ", " + JSONObject.quote(answer) + ")", null);
                    }
                });
            }
        };
        JSBridgeHandler handler = ownHandlers.containsKey(name) ? ownHandlers.get(name) : BridgeHandlerController.getHandler(name);
        JSBridgeReflectMethodHandler reflect = BridgeHandlerController.getReflectHandler();
        try {
            if (handler != null) {
                handler.handler(getContext(), data, function);
            } else if (BridgeHandlerController.REFLECT.equals(name) && reflect != null) {
                JSONObject call = new JSONObject(data);
                JSONArray values = call.getJSONArray("params");
                String[] params = new String[values.length()];
                for (int i = 0; i < params.length; i++) {
                    params[i] = values.getString(i);
                }
                reflect.handlerReflectMethod(getContext(), call.getString("methodName"), call.getString("className"), params, function);
            } else {
                function.onCallBack("{\"status\":\"1\",\"msg\":" + JSONObject.quote("no handler " + name) + "}");
            }
        } catch (Exception e) {
            // A page's bad data must not take the app down: the page is told instead.
            function.onCallBack("{\"status\":\"1\",\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }
}
