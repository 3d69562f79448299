package com.gs.android.base.config;

import android.content.Context;

/** Holds the application context for the SDK's modules. */
public class SDKLoader {
    public static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
