package com.google.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Play licensing library (not served): keeps the last answer of the licence
 * server, obfuscated in the app's preferences.
 */
public class ServerManagedPolicy implements Policy {
    private static final String KEY = "lastResponse";
    private final SharedPreferences prefs;
    private final Obfuscator obfuscator;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        this.prefs = context.getSharedPreferences("com.google.android.vending.licensing.ServerManagedPolicy", Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
    }

    @Override
    public void processServerResponse(int response, String responseData) {
        prefs.edit().putString(KEY, obfuscator.obfuscate(String.valueOf(response), KEY)).apply();
    }
}
