/*
 * Wraps Android logging behind one static switch, which stays off until the app sets it.
 */
package com.calvalio.networkprobe.utils;

import android.util.Log;

/** The probe's log, written only while debuggable. */
public class LogUtil {
    /**
     * False by default, so nothing is logged until the app sets it true.
     */
    public static boolean isDebuggable;

    public static void d(String tag, String msg) {
        if (isDebuggable) {
            // String.valueOf writes a null message as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebuggable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
