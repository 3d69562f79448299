package com.gs.android.base.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.android.base.config.GameModel;

import com.google.gson.Gson;

/**
 * The signed-in user, kept in the SDK's preferences so that it outlives the process. Saving one
 * also marks its login type as the last one used.
 */
public class UserModel {
    private static final UserModel INSTANCE = new UserModel();
    private static final String KEY = "user";

    public static UserModel getInstance() {
        return INSTANCE;
    }

    /** The saved user, or null when none is signed in (or the SDK is not set up yet). */
    public synchronized User getUser() {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public synchronized void saveUser(User user) {
        prefs().edit().putString(KEY, new Gson().toJson(user)).apply();
        new SimpleDataModel(GameModel.getApplicationContext()).setLastLoginType(String.valueOf(user.getLoginType()));
    }

    public synchronized void clearUser() {
        prefs().edit().remove(KEY).apply();
    }

    private static SharedPreferences prefs() {
        Context context = GameModel.getApplicationContext();
        return context == null ? null : context.getSharedPreferences("gs_user", Context.MODE_PRIVATE);
    }
}
