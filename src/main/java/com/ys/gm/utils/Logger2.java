package com.ys.gm.utils;

import android.util.Log;

/**
 * Sends messages to Android's Log under fixed tags. Debug output always uses the tag "GMSDK",
 * whatever the caller.
 */
public class Logger2 {
    private static final boolean ENABLED = true;

    public static void logError(String message) {
        Log.e("SampleMixSDK", message);
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logGmError(String message) {
        Log.e("GMLogUtils", message);
    }

    public static void logDebug(String message) {
        Log.d("GMSDK", message);
    }
}
