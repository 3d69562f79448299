package com.gs.android.base.model;

import android.content.Context;
import android.content.SharedPreferences;

/** Small facts the SDK remembers between runs. */
public class SimpleDataModel {
    private static final String LAST_LOGIN_TYPE = "last_login_type";
    private final SharedPreferences prefs;

    public SimpleDataModel(Context context) {
        prefs = context.getSharedPreferences("gs_simple_data", Context.MODE_PRIVATE);
    }

    /** The login type of the last user signed in ("0", "1", "3", "5" or "6"), or null. */
    public String getLastLoginType() {
        return prefs.getString(LAST_LOGIN_TYPE, null);
    }

    public void setLastLoginType(String loginType) {
        prefs.edit().putString(LAST_LOGIN_TYPE, loginType).apply();
    }
}
