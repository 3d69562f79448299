/*
 * Sends a user to a social media page chosen by a numeric type code. Type 0 goes straight to
 * DiscordUtils authorization. Any other type first reports a bind through
 * YSMixRequestUtils.socialMediaBind behind a loading dialog, then opens the page in skipApp
 * whatever the request outcome. For types 1 and 3, skipApp tries an app deep link built from
 * openId and falls back to url; other types open url directly.
 */
package com.ys.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.utils.YSMixRequestUtils;
import com.ys.sdk.utils.DiscordUtils;
import com.ys.sdk.utils.LoadingDialog;

public class YSMixSocialMedia {

    private static void bind(Activity activity, int type, String url, String openId) {
        // Types 1 to 3 map to a platform name string; any other type is sent as its decimal text,
        // e.g. 5 becomes "5".
        String t = type == 1 ? "facebook" : type == 2 ? "youtube" : type == 3 ? "twitter" : type + "";
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show("");
        YSMixRequestUtils.socialMediaBind(t, "", false, new YSMixCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Both callbacks dismiss the dialog and then navigate, so a failed bind request
                // still opens the page.
                skipApp(activity, type, url, openId);
            }

            @Override
            public void onFailure(String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                skipApp(activity, type, url, openId);
            }
        });
    }


    private static void skipApp(Activity activity, int type, String url, String openId) {
        if (type == 1) {
            try {
                // startActivity throws when no installed app handles the deep link, and that drops
                // through to opening url in the catch block.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://page/" + openId)));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (type == 2) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 3) {
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("twitter://user?user_id=" + openId)));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // For types other than 1 to 3, an empty url means nothing is opened at all.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void socialMediaFollow(Activity activity, int type, String clientId, String url, String openId, String redirectUri, String scope) {
        // Type 0 skips the bind request and the loading dialog; clientId, redirectUri and scope
        // are used only on this path.
        if (type == 0) {
            DiscordUtils.getInstance().authorize(activity, clientId, url, redirectUri, scope);
        } else {
            bind(activity, type, url, openId);

        }
    }
}
