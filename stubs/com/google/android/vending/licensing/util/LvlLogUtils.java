package com.google.android.vending.licensing.util;

import android.util.Log;

/**
 * Stand-in for the Play licensing library's log (not served): each line goes to the callback,
 * and to Logcat only while the log is open.
 */
public class LvlLogUtils {
    private static volatile boolean open;
    private static volatile LvlLogCallback callback;

    public interface LvlLogCallback {
        void printLog(String tag, String msg);
    }

    public static void openLog(boolean isOpen) {
        open = isOpen;
    }

    public static void setLogCallback(LvlLogCallback logCallback) {
        callback = logCallback;
    }

    public static void log(String tag, String msg) {
        if (open) {
            Log.i(tag, msg);
        }
        LvlLogCallback target = callback;
        if (target != null) {
            target.printLog(tag, msg);
        }
    }
}
