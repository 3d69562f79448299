package com.ys.gm.utils;

import android.util.Log;

public class Logger2 {
    private static final boolean ENABLED = true;

    public static void logError(String str) {
        Log.e("SampleMixSDK", str);
    }

    public static void logErrorWithTag(String str, String str2) {
        Log.e(str, str2);
    }

    public static void logGmError(String str) {
        Log.e("GMLogUtils", str);
    }

    public static void logDebug(String str) {
        Log.d("GMSDK", str);
    }
}
