/*
 * Takes and clears the waiting listener under FaceBookShare's lock, so each share is answered
 * once, and finishes at once if none waits; the dialog's result reaches its callback through
 * onActivityResult.
 */
package com.base.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

/**
 * Part of the Facebook share wrapper (see {@link FaceBookShare}): shows the share dialog for the
 * waiting share and finishes once the dialog answers, telling the share's listener.
 */
public class FaceBookShareActivity extends Activity {
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private IShare listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (FaceBookShare.class) {
            listener = FaceBookShare.listener;
            FaceBookShare.listener = null;
        }
        if (listener == null) {
            finish();
            return;
        }
        ShareDialog dialog = new ShareDialog(this);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.onSuccess(result);
                finish();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(error);
                finish();
            }
        });
        try {
            dialog.show(FaceBookShare.content);
        } catch (RuntimeException e) {
            listener.onError(e instanceof FacebookException ? (FacebookException) e : new FacebookException(e));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
