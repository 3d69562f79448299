package com.gs.android.weblib;

import android.app.Activity;
import android.os.Bundle;

import com.calvalio.webcontainer.CommonWebView;
import com.gs.android.base.utils.ResourceUtil;

/**
 * A GameSDK web page full screen (the routes /web/AgreementFullActivity and /web/NotificationActivity):
 * the page of the extra "url" in the web container, whose close finishes it.
 */
public class AgreementFullActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_web_full"));
        CommonWebView webView = findViewById(ResourceUtil.getId(this, "gs_layout_id_web_view"));
        webView.loadUrl(url());
    }

    protected String url() {
        return getIntent().getStringExtra("url");
    }
}
