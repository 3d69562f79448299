package com.calvalio.networkprobe.persistence;

import android.content.Context;

/** Keeps the probe config (the JSON list of hosts) in the app's preferences. */
public class CacheManager {
    private static final String PREFS = "gsc_network_probe";
    private static final String KEY = "configs";

    public static String getConfig(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void updateConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, config).apply();
    }
}
