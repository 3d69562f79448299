/*
 * Sets up Facebook and Twitter sharing and runs share requests for them. init reads the
 * credentials from string resources into static fields, and each share method checks those fields
 * before it starts, so init has to run first; without it the fields stay null and every share is
 * skipped with only a log line. Each share sends a click event tagged with a type code, hands the
 * work to the platform share library, and turns each callback into a localized message. That
 * message goes to GSCallbackHelper and, with a result code, to TrackDataApi.shareResult. The
 * Twitter image share may first ask for a read permission and stop; shareRequestPermissionsResult
 * only reacts to a refusal.
 */
package com.gs.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.base.commonlib.toast.ToastUtils;
import com.base.facebook.FaceBookShare;
import com.base.facebook.IShare;
import com.base.twitter.TwitterShare;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享相关处理类
 */
public class ShareHelper {

    private static String TAG = "ShareHelper";

    /**
     * Set by init. A null or empty value makes both facebookShare overloads log and return without
     * sharing.
     */
    private static String facebookAppId;
    /**
     * The Twitter key and secret are checked as a pair: if either is null or empty, both Twitter
     * share methods refuse to start.
     */
    private static String twitterAppKey;
    private static String twitterConsumerSecret;
    //申请相册权限
    private static final int IMAGE_PERMISSION_CODE=10086;
    //申请sd卡权限
    private static final int SD_CARD_PERMISSION_CODE=10087;
    //分享平台标识
    private static final int GS_FACEBOOK_SHARE_CODE=0;
    /**
     * These platform codes are the first argument to every GSCallbackHelper share callback, so the
     * game can tell which platform answered.
     */
    private static final int GS_TWITTER_SHARE_CODE=1;

    /**
     * Each platform gets its own try block, so a missing or unreadable Facebook resource does not
     * stop Twitter from being set up. If a lookup throws, only the exception message is logged and
     * the field keeps its earlier value, which is null on the first call.
     */
    public static void init(Context context, Application application) {
        //初始化facebook分享
        try {
            facebookAppId = context.getString(ResourceUtil.getStringId(context,"facebook_app_id"));
            if (!TextUtils.isEmpty(facebookAppId)) {
                FaceBookShare.init(application,facebookAppId);
                LogUtils.d(TAG,"fb_init_success");
            } else {
                LogUtils.d(TAG,"fb_init_fail facebook_app_id is null");
            }
        } catch (Exception e) {
            LogUtils.d(TAG,e.getMessage());
        }

        //初始化twitter分享
        try {
            // The key is stored before the secret is read. If reading consumer_secret throws,
            // twitterAppKey is set but twitterConsumerSecret stays null, and the pair check in the
            // share methods still blocks Twitter sharing.
            twitterAppKey =  context.getString(ResourceUtil.getStringId(context,"consumer_key"));
            twitterConsumerSecret =  context.getString(ResourceUtil.getStringId(context,"consumer_secret"));
            if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
                LogUtils.d(TAG,"twitter_init_failed_params_null");
            } else {
                TwitterShare.initTwitter(application,twitterAppKey,twitterConsumerSecret);
                LogUtils.d(TAG,"twitter_init_success");
            }
        } catch (Exception e) {
            LogUtils.d(TAG,e.getMessage());
        }
    }

    /**
     * Text share to Facebook, tagged type "7" in both the click event and the result report. The
     * codes differ by channel: the game callback gets failure code 1 for cancel and 2 for error,
     * while shareResult gets 1 for success, 3 for cancel and 2 for error.
     */
    public static void facebookShare(Activity activity, String content) {
        if (!TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG,"fb_share_start");
            Map<String, String> map = new HashMap<>();
            map.put("type", "7");
            TrackDataApi.clickEvent("share","share",map);
            FaceBookShare.getInstance().shareToFaceBook(activity, content, new IShare() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // The message is looked up from the captured activity when the callback fires,
                    // not when the share starts.
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                    GSCallbackHelper.onShareSuccess(GS_FACEBOOK_SHARE_CODE,msg);
                    LogUtils.d(TAG,"fb_share_success");
                    //分享结果上报
                    TrackDataApi.shareResult("7",1,msg);
                }

                @Override
                public void onCancel() {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                    GSCallbackHelper.onShareFailed(GS_FACEBOOK_SHARE_CODE, 1, msg);
                    LogUtils.d(TAG,"fb_share_cancel");
                    //分享结果上报
                    TrackDataApi.shareResult("7",3,msg);
                }

                @Override
                public void onError(FacebookException error) {
                    // The exception is only printed. The game receives just the generic failed
                    // message, not the Facebook error details.
                    error.printStackTrace();
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                    GSCallbackHelper.onShareFailed(GS_FACEBOOK_SHARE_CODE, 2, msg);
                    LogUtils.d(TAG,"fb_share_onError");
                    //分享结果上报
                    TrackDataApi.shareResult("7",2,msg);
                }
            });
        } else {
            LogUtils.d(TAG,"facebook share can not start,because facebook app id is null");
        }
    }

    /**
     * Image variant of the Facebook share, tagged type "8". Unlike the Twitter image share, it
     * makes no storage or media permission check before passing the Uri on.
     */
    public static void facebookShare(Activity activity, Uri imageUri) {
        if (!TextUtils.isEmpty(facebookAppId)) {
            LogUtils.d(TAG,"fb_share_start");
            Map<String, String> map = new HashMap<>();
            map.put("type", "8");
            TrackDataApi.clickEvent("share","share",map);
            FaceBookShare.getInstance().shareImageToFaceBook(activity,imageUri, new IShare() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                    GSCallbackHelper.onShareSuccess(GS_FACEBOOK_SHARE_CODE,msg);
                    LogUtils.d(TAG,"fb_share_success");
                    //分享结果上报
                    TrackDataApi.shareResult("8",1,msg);
                }

                @Override
                public void onCancel() {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                    GSCallbackHelper.onShareFailed(GS_FACEBOOK_SHARE_CODE, 1, msg);
                    LogUtils.d(TAG,"fb_share_cancel");
                    //分享结果上报
                    TrackDataApi.shareResult("8",3,msg);
                }

                @Override
                public void onError(FacebookException error) {
                    error.printStackTrace();
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                    GSCallbackHelper.onShareFailed(GS_FACEBOOK_SHARE_CODE, 2, msg);
                    LogUtils.d(TAG,"fb_share_onError");
                    //分享结果上报
                    TrackDataApi.shareResult("8",2,msg);
                }
            });
        } else {
            LogUtils.d(TAG,"facebook share can not start,because facebook app id is null");
        }
    }

    /**
     * Text share to Twitter, tagged type "9". It uses the Twitter library's own IShare interface,
     * which has four outcomes instead of Facebook's three.
     */
    public static void twitterShare(Activity activity , String content) {
            if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
                LogUtils.d(TAG,"twitter share can not start,because twitter app id is null");
            } else {
                LogUtils.d(TAG,"tw_share_start");
                Map<String, String> map = new HashMap<>();
                map.put("type", "9");
                TrackDataApi.clickEvent("share","share",map);
                TwitterShare.getInstance().shareTwitterContent(activity, content, new com.base.twitter.IShare() {

                    @Override
                    public void success() {
                        String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                            GSCallbackHelper.onShareSuccess(GS_TWITTER_SHARE_CODE,msg);
                            LogUtils.d(TAG,"tw_share_success");
                        //分享结果上报
                        TrackDataApi.shareResult("9",1,msg);
                    }

                    @Override
                    public void cancle() {
                        String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                        GSCallbackHelper.onShareFailed(GS_TWITTER_SHARE_CODE, 1, msg);
                        LogUtils.d(TAG,"tw_share_cancel");
                        //分享结果上报
                        TrackDataApi.shareResult("9",3,msg);
                    }

                    @Override
                    public void failure() {
                        String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                        GSCallbackHelper.onShareFailed(GS_TWITTER_SHARE_CODE, 2, msg);
                        LogUtils.d(TAG,"tw_share_failed");
                        //分享结果上报
                        TrackDataApi.shareResult("9",2,msg);
                    }

                    // An authorization failure is reported exactly like an ordinary failure: the
                    // same failed message, game code 2 and result code 2. The only difference is
                    // the log text.
                    @Override
                    public void authFailure() {
                        String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                        GSCallbackHelper.onShareFailed(GS_TWITTER_SHARE_CODE, 2, msg);
                        LogUtils.d(TAG,"tw_share_auth_failed");
                        //分享结果上报
                        TrackDataApi.shareResult("9",2,msg);
                    }
                });
            }
    }
    /**
     * Image share to Twitter, tagged type "10". If the read permission this API level needs is not
     * granted, the method requests it and returns without sharing. The caller must call it again
     * once the permission is granted, because the permission callback below does not restart the
     * share.
     */
    public static void twitterShareImage(Activity activity , String content, Uri imageUri) {
            if (TextUtils.isEmpty(twitterAppKey) || TextUtils.isEmpty(twitterConsumerSecret)) {
                LogUtils.d(TAG,"twitter share can not start,because twitter app id is null");
                return;
            }


        // The two version ranges do not overlap, so at most one permission is checked. For
        // example, API 30 checks READ_EXTERNAL_STORAGE, API 33 checks READ_MEDIA_IMAGES, and API
        // 22 skips both checks and shares at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&Build.VERSION.SDK_INT<33) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.d(TAG,"request read sd card permission");
                // SD_CARD_PERMISSION_CODE is the request code that lets
                // shareRequestPermissionsResult recognise this request.
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},SD_CARD_PERMISSION_CODE);
                return;
            } else {
                LogUtils.d(TAG,"hava had sd card permission");
            }
        }
       if (Build.VERSION.SDK_INT>=33) {
           if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
               LogUtils.d(TAG,"request read image  permission");
               ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_MEDIA_IMAGES},IMAGE_PERMISSION_CODE);
               return;
           } else {
               LogUtils.d(TAG,"hava had sd image permission");
           }
       }

            // The click event is sent only after the permission checks pass, so a call that stops
            // to ask for permission is not counted as a share attempt.
            LogUtils.d(TAG,"tw_share_start");
            Map<String, String> map = new HashMap<>();
            map.put("type", "10");
            TrackDataApi.clickEvent("share","share",map);
            TwitterShare.getInstance().shareTwitterImage(activity, content,imageUri, new com.base.twitter.IShare() {

                @Override
                public void success() {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_success"));
                    GSCallbackHelper.onShareSuccess(GS_TWITTER_SHARE_CODE,msg);
                    LogUtils.d(TAG,"tw_share_success");
                    //分享结果上报
                    TrackDataApi.shareResult("10",1,msg);
                }

                @Override
                public void cancle() {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_cancel"));
                    GSCallbackHelper.onShareFailed(GS_TWITTER_SHARE_CODE, 1, msg);
                    LogUtils.d(TAG,"tw_share_cancel");
                    //分享结果上报
                    TrackDataApi.shareResult("10",3,msg);
                }

                @Override
                public void failure() {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                    GSCallbackHelper.onShareFailed(GS_TWITTER_SHARE_CODE, 2, msg);
                    LogUtils.d(TAG,"tw_share_failed");
                    //分享结果上报
                    TrackDataApi.shareResult("10",2,msg);
                }

                @Override
                public void authFailure() {
                    String msg = activity.getString(ResourceUtil.getStringId(activity,"gs_string_share_failed"));
                    GSCallbackHelper.onShareFailed(GS_TWITTER_SHARE_CODE, 2, msg);
                    LogUtils.d(TAG,"tw_share_auth_failed");
                    //分享结果上报
                    TrackDataApi.shareResult("10",2,msg);
                }
            });
    }

    /**
     * Meant to be forwarded from the activity's permission callback. An empty grantResults, which
     * a cancelled request can produce, returns at once. Only the first result is read, which
     * matches the single permission each request here asks for. Request codes from elsewhere are
     * ignored.
     */
    public static void shareRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length <= 0) {
            return;
        }


        if (requestCode==IMAGE_PERMISSION_CODE) {
            // A refusal alone shows nothing. The guide toast appears only when the system will no
            // longer show the rationale, meaning the user has to enable the permission in system
            // settings.
            if (grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
                //权限被拒绝且不再提示时，提示用户去设置中开启权限
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES)) {
                    ToastUtils.showToast(activity.getString(ResourceUtil.getStringId(activity,"gs_string_permission_guide_tip")));
                }
            }
        } else if (requestCode==SD_CARD_PERMISSION_CODE) {
            //申请SD卡权限
            if (grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
                // Same rule for the older storage permission, which pairs with
                // SD_CARD_PERMISSION_CODE from the API 23 to 32 branch.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtils.showToast(activity.getString(ResourceUtil.getStringId(activity,"gs_string_permission_guide_tip")));
                }
            }
        }
    }

}
