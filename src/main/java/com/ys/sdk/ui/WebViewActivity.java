/*
 * Hosts a full-screen WebView that can hand a code back to its caller. startWebView launches it
 * for a result with request code 444. When the page navigates to the redirect prefix, the value
 * after "code=" is set as the "code" extra of result 156 and the activity finishes. Views are
 * looked up by resource name, and the WebView clients are installed before the first load of the
 * url taken from the intent extras. The close button, the back key and a custom full-screen view
 * are handled here too, and onDestroy tears the WebView down.
 */
package com.ys.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class WebViewActivity extends Activity implements View.OnClickListener {

    public final static String URL_KEY = "KEY_URL";
    public final static String TYPE_KEY = "KEY_TYPE";

    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout customViewContainer;
    private ImageView closeButton;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String url;
    /**
     * -1 when the intent carries no type; only type 0 makes the close button set an empty-code
     * result.
     */
    private int type;

    private boolean callbackReceived;

    public static void startWebView(Activity activity, String url, int type) {
        // An empty url opens nothing, so the caller never gets an onActivityResult for request
        // 444.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(URL_KEY, url);
        bundle.putInt(TYPE_KEY, type);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 444);
    }


    private void returnCode(String code) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        // Only records the result; callers call finish() themselves. The launching activity sees
        // result code 156, with the possibly empty code under the "code" extra.
        setResult(156, intent);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Hides the progress bar after a page finishes; nothing in this class shows it
                // again on later loads.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                logDebug("shouldOverrideUrlLoading   2222222222222-:  " + request.getUrl());
                return overrideUrl(request.getUrl().toString());
            }

            // This string-based variant is the one that devices below Android 7 call.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logDebug("shouldOverrideUrlLoading   111111111111-: " + url);
                return overrideUrl(url);
            }

            private boolean overrideUrl(String builderString) {
                // A redirect prefix match ends the flow: the code is extracted, the result set and
                // the activity finished, and the WebView never loads the redirect page.
                if (builderString.startsWith("https://www.oauth-return.example")) {

                    callbackReceived = true;

                    // A redirect without "code=" still ends the flow but returns an empty code.
                    if (!builderString.contains("code=")) {
                        returnCode("");
                    } else {
                        int start = builderString.indexOf("code=") + "code=".length();
                        boolean contains = builderString.indexOf("&", start) >= 0;
                        // For example, "...?code=abc123&state=x" yields "abc123". With no "&" after
                        // it the code runs to the end of the url.
                        int end = contains ? builderString.indexOf("&", start) : builderString.length();
                        String code = builderString.substring(start, end);
                        returnCode(code);
                    }
                    finish();
                    return true;
                }
                // Other http and https links are loaded in this same WebView instead of going to
                // an outside browser.
                if (builderString.startsWith("http:") || builderString.startsWith("https:")) {
                    webView.loadUrl(builderString);
                    return true;
                }
                // Any other scheme is consumed: returning true means the WebView neither loads it
                // nor hands it to another app.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view is shown at a time; a second request is declined at once by
                // telling its callback the view is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                // The container is brought above the WebView so the custom view, such as a
                // full-screen video, covers the page.
                customViewContainer.addView(customView);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.bringToFront();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the chooser request; filePathCallback is not called here,
                // so the page receives no file.
                return true;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // A hide with nothing shown returns early, so a repeated hide does nothing.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                customViewContainer.removeView(customView);
                customView = null;
                customViewContainer.setVisibility(View.GONE);
                // Exceptions from the stored callback are swallowed, after the view has already
                // been removed.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception ignored) {
                }
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                logDebug("onJsPrompt    message:" + s1);
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                logDebug("onJsConfirm    message:" + s1);
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                logDebug("onJsAlert    message:" + s1);
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                logDebug("onProgressChanged    newProgress:" + i);
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                logDebug("onReceivedTitle    title:" + s);
                super.onReceivedTitle(webView, s);
            }
        });
        WebSettings settings = webView.getSettings();
        final String ua = settings.getUserAgentString();
        // Appends " gameweb" to the default user agent, so served pages can recognize this WebView
        // from the User-Agent header.
        settings.setUserAgentString(ua + " gameweb");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Pages are always fetched from the network rather than from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    //清理Cookie
    public void clearCookies() {
        CookieManager cm = CookieManager.getInstance();
        // From API 21, cookie removal is asynchronous with null callbacks and flush() then
        // persists the change; older devices go through CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.removeAllCookies(null);
            cm.removeSessionCookies(null);
            cm.flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cm.removeAllCookie();
            cm.removeSessionCookie();
            cookieSyncMngr.startSync();
            cookieSyncMngr.stopSync();
        }
        WebStorage.getInstance().deleteAllData();
    }

    void loadFromBundle(Bundle extras) {
        url = extras.getString(URL_KEY);
        // Defaults to -1 when the launcher gave no type.
        type = extras.getInt(TYPE_KEY, -1);
        // Runs only after initWebView has installed the clients, so redirects during the first
        // load already go through overrideUrl.
        webView.loadUrl(url);
    }

    public void hideSystemUi() {                  //隐藏底部虚拟按键
        // API 12 to 18 get fullscreen and hidden navigation without the sticky immersive flag,
        // which needs API 19.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    void logDebug(String s) {
        Log.d("WebView", s);
    }

    void bindViews() {
        // IDs are resolved by name at runtime; getIdentifier returns 0 for a missing name, and
        // findViewById then returns null.
        progressBar = (ProgressBar) findViewById(getResources().getIdentifier("pb", "id", getPackageName()));
        webView = (WebView) findViewById(getResources().getIdentifier("myWeb", "id", getPackageName()));
        customViewContainer = (FrameLayout) findViewById(getResources().getIdentifier("mLayout", "id", getPackageName()));
        closeButton = (ImageView) findViewById(getResources().getIdentifier("imgClose", "id", getPackageName()));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResources().getIdentifier("imgClose", "id", getPackageName())) {
            // Only type 0 sets an empty-code result before closing; other types finish with
            // whatever result was set so far, RESULT_CANCELED by default.
            if (type == 0) {
                returnCode("");
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is inflated or loaded, and the view fields stay null.
        if (extras == null) {
            return;
        }
        // Order matters: the layout must be set before bindViews looks up views, and the clients
        // must be installed before loadFromBundle starts the first load.
        setContentView(getResources().getIdentifier("ysmix_webview", "layout", getPackageName()));
        bindViews();
        initWebView();
        loadFromBundle(extras);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {

            // Loading an empty page and clearing history first stops the current content; the
            // WebView is then detached from its parent before destroy().
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only leaves the activity when there is nothing
        // to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the system bars are hidden again each time the activity becomes
        // visible.
        hideSystemUi();
    }
}
