package com.gs.android.base.model;

import android.content.Context;

import com.foreignsdk.base.api.model.UserParcelable;

import com.google.gson.Gson;

/** The user that the earlier SDK of this game left in its preferences, for the upgrade to sign in again. */
public class OldUserModel {
    private final Context context;

    public OldUserModel(Context context) {
        this.context = context;
    }

    public UserParcelable getUserinfo() {
        String json = context.getSharedPreferences("foreignsdk_user", Context.MODE_PRIVATE).getString("userinfo", null);
        return json == null ? null : new Gson().fromJson(json, UserParcelable.class);
    }
}
