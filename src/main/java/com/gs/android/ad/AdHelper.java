package com.gs.android.ad;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/**
 * The SDK's events for AppsFlyer and Firebase Analytics. Neither service is rebuilt: each event is
 * recorded in the log (tag AdHelper) as "appsflyer NAME VALUES" or "firebase NAME VALUES", and
 * nothing is sent.
 */
public class AdHelper {
    private static final String TAG = "AdHelper";

    public static void init(Activity activity) {
        LogUtils.d(TAG, "ad trackers ready for " + activity.getPackageName());
    }

    public static void appsflyerTrackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        LogUtils.d(TAG, "appsflyer " + eventName + " " + eventValue);
    }

    public static void firebaseTrackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        LogUtils.d(TAG, "firebase " + eventName + " " + eventValue);
    }

    /** A role was made: told to both trackers. */
    public static void createRole(Context context) {
        appsflyerTrackEvent(context, "create_role", null);
        firebaseTrackEvent(context, "create_role", null);
    }

    /** A payment began: told to both trackers. */
    public static void startPay(Context context) {
        appsflyerTrackEvent(context, "start_pay", null);
        firebaseTrackEvent(context, "start_pay", null);
    }
}
