/*
 * Returns ANDROID_ID when the system gives a non-empty one. Otherwise it makes a random UUID
 * without dashes on first need, stores it in the gs_hw_id preferences and reuses it afterwards.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** The device id: Android's id for this app, else one made once and kept. */
public class HwIdHelper {

    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("gs_hw_id", Context.MODE_PRIVATE);
        id = prefs.getString("udid", null);
        if (id == null) {
            // 32 hex characters: the UUID's 36 characters minus its four dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("udid", id).apply();
        }
        return id;
    }
}
