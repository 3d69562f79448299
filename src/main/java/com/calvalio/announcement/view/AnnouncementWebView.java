/*
 * Adds announcement tracking to CommonWebView's page callbacks. After the base behaviour runs,
 * each page start, finish, load error, HTTP error or SSL error sends a "notice_web" event through
 * AnnouncementDataTracker. Each event carries the model set by setAnnouncementMode and a stage
 * label.
 */
package com.calvalio.announcement.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.webcontainer.CommonWebView;

public class AnnouncementWebView extends CommonWebView {
    private AnnouncementWebFragment mFragment;
    /**
     * Null until setAnnouncementMode is called, and passed to the tracker as it is, null or not.
     */
    private AnnouncementResModel currentModel;

    public AnnouncementWebView(Context context) {
        super(context);
    }

    public AnnouncementWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnouncementWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnnouncementMode(AnnouncementResModel currentModel) {
        this.currentModel = currentModel;
    }

    public void setFragment(AnnouncementWebFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AnnouncementDataTracker.trackData("notice_web", "1", currentModel, "start_load_web");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AnnouncementDataTracker.trackData("notice_web", "1", currentModel, "load_web_success");
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failure labels add the error object's toString, so the tracked message is
        // "load_web_fail, " followed by that text.
        AnnouncementDataTracker.trackData("notice_web", "1", currentModel, "load_web_fail, " + error.toString());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        AnnouncementDataTracker.trackData("notice_web", "1", currentModel, "load_web_fail, " + errorResponse.toString());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base class decides how the SSL error is handled, and this override only adds
        // tracking after it.
        super.onReceivedSslError(view, handler, error);
        AnnouncementDataTracker.trackData("notice_web", "1", currentModel, "load_web_fail, " + error.toString());
    }
}
