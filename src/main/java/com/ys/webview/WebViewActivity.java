package com.ys.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The BBS web view as the util module opens it: in the orientation asked for, with a close
 * button, its result going to the request code given.
 */
public class WebViewActivity extends com.ys.bbs.webview.WebViewActivity {
    public static final String KEY_LANDSCAPE = "KEY_LANDSCAPE";

    public static void startWebViewActivity(Activity activity, String url, boolean isLandscape, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_BTN, true);
        intent.putExtra(KEY_LANDSCAPE, isLandscape);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(getIntent().getBooleanExtra(KEY_LANDSCAPE, false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
    }
}
