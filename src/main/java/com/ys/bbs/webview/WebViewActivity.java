/*
 * Hosts a full-screen WebView page and links it with native code in both directions. The page
 * sends JSON through window.Android.postMessage: "webview:close" finishes the activity, and any
 * other message is passed as the raw string to the WebViewMsgCallback held by
 * WebViewListenerUtils. Native code reaches the page through the CallWebViewListener registered in
 * initData, which calls a named JS function through callJs. A file input opens a chooser layout,
 * and its album, camera and cancel paths each answer or drop the single pending uploadCallback.
 */
package com.ys.bbs.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;

public class WebViewActivity extends Activity implements View.OnClickListener {
    private WebView mWebView;
    private FrameLayout mLayout;
    /**
     * Full-screen view (for example, HTML5 video) supplied by the WebChromeClient; it is non-null
     * only while shown inside mLayout.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public static final String KEY_BTN = "KEY_BTN";
    public static final String KEY_URL = "KEY_URL";
    private String url;
    private boolean isNeedCloseBtn;

    /*choose pic*/
    private TextView tvAlbum;
    /**
     * View ids are looked up by name at runtime, so onClick compares against these stored ints
     * instead of R constants.
     */
    private int tvAlbumId;
    private TextView tvCamera;
    private int tvCameraId;
    private TextView tvCancel;
    private int tvCancelId;
    private LinearLayout layChoose;
    /**
     * Request codes that tell onActivityResult and onRequestPermissionsResult which flow a result
     * belongs to.
     */
    private final int CODE_CAMERA = 100;
    private final int CODE_ALBUM = 200;
    private final int CODE_PERMISSION_CAMERA = 300;
    /**
     * Output location handed to the camera app; the captured photo is read back from here, not
     * from the result Intent.
     */
    private Uri imageUri;
    private File photoFile;
    /**
     * The WebView's pending file-chooser request; at most one is held, and it must receive exactly
     * one onReceiveValue answer.
     */
    private ValueCallback<Uri[]> uploadCallback;
    /*only need closeBtn*/
    private ImageView imgClose;
    private int imgCloseId;

    /**
     * Starts the page in a new activity; a null or empty url starts nothing. The url and the
     * close-button flag travel as Bundle extras under KEY_URL and KEY_BTN.
     */
    public static void startWebViewActivity(Activity activity, String url, boolean needCloseBtn) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_BTN, needCloseBtn);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    void log(String msg) {
        Log.d("WebView", msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without extras there is no url, so setup is skipped entirely and the activity shows no
        // layout.
        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle == null) {
            return;
        }
        // getIdentifier returns 0 when the host package has no layout named "ys_bbs_webview", so
        // that resource must exist.
        int resId = getResources().getIdentifier("ys_bbs_webview", "layout", getPackageName());
        setContentView(resId);
        // initView must run first because the clearing, WebView setup and loading steps all use
        // the views it finds; initData runs last so the url loads with the clients and settings
        // already applied.
        initView();
        clearWebViewData();
        initWebView();
        initData(extraBundle);
    }

    /**
     * 初始化WebView的一些设置
     */
    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                log("shouldOverrideUrlLoading   111111111111-: " + s);
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    mWebView.loadUrl(s);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                log("shouldOverrideUrlLoading   2222222222222-:  " + request.getUrl());
                String url = request.getUrl().toString();
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mLayout.removeView(mCustomView);
                mCustomView = null;
                mLayout.setVisibility(View.GONE);
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                log("onJsAlert    message:" + message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                log("onJsConfirm    message:" + message);
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                log("onJsPrompt    message:" + message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                log("onProgressChanged    newProgress:" + newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                log("onReceivedTitle    title:" + title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View v, CustomViewCallback cb) {
                super.onShowCustomView(v, cb);

                // Only one custom view may be shown at a time, so a second request is refused at
                // once through its own callback.
                if (mCustomView != null) {
                    cb.onCustomViewHidden();
                    return;
                }
                mCustomView = v;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = cb;
                mLayout.addView(mCustomView);
                mLayout.setVisibility(View.VISIBLE);
                mLayout.bringToFront();
            }

            // android 5
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                setUploadCallbackNull();
                uploadCallback = filePathCallback;
                showSelect();
                return true;
            }
        });

        // Exposes AndroidtoJs to the page as window.Android, so the page calls
        // Android.postMessage(jsonString).
        mWebView.addJavascriptInterface(new AndroidtoJs(), "Android");

        WebSettings webSettings = mWebView.getSettings();
        // Appends " gameweb" to the default user agent so the page can detect it runs inside this
        // activity.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " gameweb"); //ua
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//支持缩放，默认为true。
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false);
        // LOAD_NO_CACHE fetches every resource from the network; together with clearWebViewData,
        // each open starts without cookies, storage or cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

    }

    /**
     * 初始化界面布局
     */
    void initView() {
        // Every id is resolved by name in the host package; a missing name yields 0, and
        // findViewById then returns null.
        mWebView = findViewById(getResources().getIdentifier("myWeb", "id", getPackageName()));
        mLayout = findViewById(getResources().getIdentifier("mLayout", "id", getPackageName()));
        imgCloseId = getResources().getIdentifier("imgClose", "id", getPackageName());
        tvAlbumId = getResources().getIdentifier("tvAlbum", "id", getPackageName());
        tvCameraId = getResources().getIdentifier("tvCamera", "id", getPackageName());
        tvCancelId = getResources().getIdentifier("tvCancel", "id", getPackageName());
        layChoose = findViewById(getResources().getIdentifier("layChoose", "id", getPackageName()));
        imgClose = findViewById(imgCloseId);
        tvAlbum = findViewById(tvAlbumId);
        tvCamera = findViewById(tvCameraId);
        tvCancel = findViewById(tvCancelId);

        tvAlbum.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        imgClose.setOnClickListener(this);
    }

    /**
     * 初始化界面传下来的数据
     */
    void initData(Bundle extraBundle) {
        url = extraBundle.getString(KEY_URL);
        isNeedCloseBtn = extraBundle.getBoolean(KEY_BTN);
        // The close button starts hidden in the layout and is shown only when the caller asked for
        // it.
        if (isNeedCloseBtn) {
            imgClose.setVisibility(View.VISIBLE);
        }
        mWebView.loadUrl(url);
        //监听回调js界面方法
        WebViewListenerUtils.getInstance().setCallWebViewListener(new WebViewListenerUtils.CallWebViewListener() {

            @Override
            public void callWebView(String action, String data, String callbackTag) {
                callJs(action, data, callbackTag);
            }
        });
    }

    /**
     * 删除WebView缓存数据
     */
    public void clearWebViewData() {
        // Removes all cookies and all WebStorage data. API 21+ uses the asynchronous CookieManager
        // calls and flush; older releases sync through CookieSyncManager.
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);

            cookieManager.flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);

            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();

            cookieSyncManager.startSync();
            cookieSyncManager.stopSync();

        }
        WebStorage.getInstance().deleteAllData();
    }


    /**
     * 调用网页中的JS方法
     */
    private void callJs(String action, String data, String callbackTag) {
        Gson gson = new Gson();
        final String callJsUrl = String.format("javascript:%1$s(%2$s,%3$s)", action, gson.toJson(String.valueOf(data)), gson.toJson(String.valueOf(callbackTag)));
        log(callJsUrl);
        // Posting to the WebView's view queue runs evaluateJavascript on the UI thread, whichever
        // thread called callJs.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(callJsUrl, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        log("收到的回调: " + s);
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the page history; only when there is none does it
        // fall through to the default behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 隐藏底部栏
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in onStart so the full-screen mode is restored each time the activity becomes
        // visible again.
        hideBottomUIMenu();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mWebView != null) {
            // Loads an empty page and clears history before detaching and destroying the WebView,
            // so no page keeps running during teardown.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        log("onDestroy");
        // Tells the host that the page has closed, whichever path led here (the close button, a
        // "webview:close" message or the back key).
        if (WebViewListenerUtils.getInstance().getMsgCallback() != null) {
            WebViewListenerUtils.getInstance().getMsgCallback().webViewClose();
        }
    }

    public class AndroidtoJs {
        @JavascriptInterface
        public void postMessage(String msg) {
            log(msg);
            Gson gson = new Gson();
            WebViewAction action;
            try {
                // Malformed JSON is logged and dropped. A message such as an empty string parses
                // to null and is dropped by the next check.
                action = gson.fromJson(msg, WebViewAction.class);
            } catch (JsonParseException e) {
                Log.e("WebViewActivity", "invalid message");
                return;
            }
            if (action == null) {
                return;
            }
            String command = action.getAction();
            String callbackTag = action.getCallbackTag();

            // Only "webview:close" is handled natively. Every other message is forwarded unparsed
            // as the original string, so the host must parse action, data and callbackTag itself.
            if ("webview:close".equals(command)) {
                finish();
            } else {
                if (WebViewListenerUtils.getInstance().getMsgCallback() != null) {
                    WebViewListenerUtils.getInstance().getMsgCallback().receiveWebViewMsg(msg);
                } else {
                    Log.e("WebViewActivity", "WebViewMsgCallback is null");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == imgCloseId) {
            finish();
        } else if (view.getId() == tvAlbumId) {
            album();
        } else if (view.getId() == tvCameraId) {
            checkCameraPermission();
        } else if (view.getId() == tvCancelId) {
            layChoose.setVisibility(View.GONE);
            // Cancelling the chooser answers the WebView with null, so the page's file input can
            // be used again.
            setUploadCallbackNull();
        }
    }

    // 选择
    void showSelect() {
        layChoose.setVisibility(View.VISIBLE);
    }

    // 相册
    void album() {
        layChoose.setVisibility(View.GONE);
        // Chooser built on GET_CONTENT, with a MediaStore PICK intent added as an extra option;
        // both are limited to images.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        Intent i2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i2.setType("image/*");
        Intent i3 = Intent.createChooser(i, "Select Image");
        i3.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{i2});
        startActivityForResult(i3, CODE_ALBUM);
    }

    /**
     * 权限检查
     */
    public void checkCameraPermission() {
        layChoose.setVisibility(View.GONE);
        // On API 23+ the CAMERA permission is requested at runtime when it is denied. Below 23 it
        // is granted at install, so the photo is taken directly.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CODE_PERMISSION_CAMERA);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_PERMISSION_CAMERA) {
            // An empty grantResults array (the request was interrupted) counts as refused. Any
            // single denial also counts as refused and cancels the upload.
            boolean isRefused = grantResults.length == 0;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    isRefused = true;
                }
            }
            if (!isRefused) {
                takePhoto();
            } else {
                setUploadCallbackNull();
            }
        }
    }

    /**
     * Answers the pending file request with null (cancelled) and forgets it. It does nothing when
     * no request is pending.
     */
    void setUploadCallbackNull() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    public void takePhoto() {
        // Photo goes into the app's external Pictures directory as
        // Tools_Web_IMG_<currentTimeMillis>.jpg.
        File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String path = file.getAbsolutePath();
        photoFile = new File(path, "Tools_Web_IMG_" + System.currentTimeMillis() + ".jpg");

        if (Build.VERSION.SDK_INT > 23) { //Android7.0
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".bbsprovider", photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_CAMERA || requestCode == CODE_ALBUM) {
            // A result that arrives with no pending request (already answered or cancelled) is
            // ignored.
            if (uploadCallback == null) return;
            if (resultCode == RESULT_OK) {
                Uri r = null;
                // Album results carry the picked URI in the returned Intent. Camera results use
                // the imageUri chosen in takePhoto, because a capture with EXTRA_OUTPUT returns
                // its image there.
                if (requestCode == CODE_ALBUM) {
                    if (data != null) {
                        r = data.getData();
                    }
                }
                if (requestCode == CODE_CAMERA) {
                    r = imageUri;
                }

                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(new Uri[]{r});
                    uploadCallback = null;
                }
            } else {
                // Cancel or failure in either flow answers the page with null.
                setUploadCallbackNull();
            }
        }
    }

}
