/*
 * Reads and writes one Gson-encoded tourist under a single key of the foreignsdk_tourist
 * preferences.
 */
package com.gs.android.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.foreignsdk.base.api.model.TouristUserParceable;

import com.google.gson.Gson;

/** The tourist that the earlier SDK of this game left in its preferences; null clears it. */
public class TouristUserModel {
    private static final String KEY = "tourist_userinfo";
    private final SharedPreferences prefs;

    public TouristUserModel(Context context) {
        prefs = context.getSharedPreferences("foreignsdk_tourist", Context.MODE_PRIVATE);
    }

    public TouristUserParceable getTouristUserinfo() {
        // With no saved entry, this returns null without parsing.
        String json = prefs.getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, TouristUserParceable.class);
    }

    public void putTouristUserinfo(TouristUserParceable tourist) {
        if (tourist == null) {
            // Removing the key rather than storing a "null" string makes a later get return null.
            prefs.edit().remove(KEY).apply();
        } else {
            prefs.edit().putString(KEY, new Gson().toJson(tourist)).apply();
        }
    }
}
