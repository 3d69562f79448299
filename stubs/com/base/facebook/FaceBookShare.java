package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

/**
 * The maker's Facebook share wrapper (not served), written anew over Facebook's share SDK: the SDK's
 * share dialog, opened from a see-through activity of the wrapper's own ({@link FaceBookShareActivity})
 * that gets the dialog's result and tells it to the listener. A link is shared as a link, other text
 * as a quote, an image as a photo.
 */
public class FaceBookShare {
    private static final FaceBookShare INSTANCE = new FaceBookShare();
    static ShareContent<?, ?> content;
    static IShare listener;

    public static void init(Application application, String appId) {
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(application);
    }

    public static FaceBookShare getInstance() {
        return INSTANCE;
    }

    public void shareToFaceBook(Activity activity, String text, IShare share) {
        Uri uri = Uri.parse(text);
        ShareLinkContent.Builder link = new ShareLinkContent.Builder();
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            link.setContentUrl(uri);
        } else {
            link.setQuote(text);
        }
        start(activity, link.build(), share);
    }

    public void shareImageToFaceBook(Activity activity, Uri image, IShare share) {
        start(activity, new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setImageUrl(image).build()).build(), share);
    }

    private static synchronized void start(Activity activity, ShareContent<?, ?> shareContent, IShare share) {
        content = shareContent;
        listener = share;
        activity.startActivity(new Intent(activity, FaceBookShareActivity.class));
    }
}
