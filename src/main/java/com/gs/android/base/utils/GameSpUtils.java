/*
 * One shared instance reads and writes int values in the private gs_game_sp preferences file. The
 * file is fetched from GameModel's application context on each call, so that context must be set
 * before first use. putInt saves with apply, which writes to disk in the background.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.android.base.config.GameModel;

/** The SDK's own preferences. */
public class GameSpUtils {
    private static final GameSpUtils INSTANCE = new GameSpUtils();

    public static GameSpUtils getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private SharedPreferences prefs() {
        return GameModel.getApplicationContext().getSharedPreferences("gs_game_sp", Context.MODE_PRIVATE);
    }
}
