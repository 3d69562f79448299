package com.base.twitter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Plain stand-in for the maker's Twitter share wrapper over Twitter Kit, which no registry serves.
 * It hands the text (and image) to the Twitter app's composer and answers success once the
 * composer is opened; with no Twitter app the share fails, and without the app's key and secret
 * it answers an authorisation failure. Nothing is posted here.
 */
public class TwitterShare {
    static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final TwitterShare INSTANCE = new TwitterShare();
    private static boolean authorised;

    public static void initTwitter(Application application, String consumerKey, String consumerSecret) {
        authorised = !TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret);
    }

    public static TwitterShare getInstance() {
        return INSTANCE;
    }

    public void shareTwitterContent(Activity activity, String content, IShare share) {
        compose(activity, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content), share);
    }

    public void shareTwitterImage(Activity activity, String content, Uri image, IShare share) {
        compose(activity, new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_TEXT, content)
                .putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), share);
    }

    private static void compose(Activity activity, Intent send, IShare share) {
        if (!authorised) {
            share.authFailure();
            return;
        }
        send.setPackage(TWITTER_PACKAGE);
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            share.failure();
            return;
        }
        activity.startActivity(send);
        share.success();
    }
}
