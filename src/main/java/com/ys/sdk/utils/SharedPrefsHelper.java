/*
 * Wraps a single private SharedPreferences file in a lazily created singleton that reads and
 * writes longs, strings and booleans. It uses the application context from YSMixApplication, so
 * that context must be available before the first getInstance call.
 */
package com.ys.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ys.sdk.YSMixApplication;

/**
 * sharedPreferences 配置文件操作工具类
 */
public class SharedPrefsHelper {
    private static SharedPrefsHelper instance;
    private SharedPreferences preferences;

    private SharedPrefsHelper() {
        // The file is opened once, and every later read and write goes through this one instance.
        preferences = YSMixApplication.getContext().getSharedPreferences("ys_mix_sdk_preference", Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public long getLong(String key, long defVal) {
        return preferences.getLong(key, defVal);
    }

    public String getString(String key) {
        // A missing key gives an empty string, never null.
        String val = preferences.getString(key, "");
        return val;
    }

    public void putString2(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a read right after this call already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

}
