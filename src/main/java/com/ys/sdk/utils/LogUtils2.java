/*
 * Writes debug and error messages to the Android log under one shared tag, while the verbose and
 * tagged variants discard their message.
 */
package com.ys.sdk.utils;

import android.util.Log;

/**
 * SDK 日志工具类
 */
public class LogUtils2 {
    private static final boolean DEBUG = false;

    public static void logVerbose(String message){
    }

    public static void logDebug(String message){
        Log.d("Ys4FunMixSDK",message);
    }

    public static void logError(String message){
        Log.e("Ys4FunMixSDK",message);
    }

    public static void logTagged(String tag, String message) {
    }
}
