package com.gs.android.base.config;

import android.content.Context;

import com.gs.android.base.utils.ResourceUtil;

/**
 * The game's local settings for the SDK, from its string resources: gs_license_public_key (the
 * base64 licence public key; empty when the game gives none) and gs_notify_permission_auto_request
 * (true or false).
 */
public class LocalConfigManager {
    private static final LocalConfigManager INSTANCE = new LocalConfigManager();

    public static LocalConfigManager getInstance() {
        return INSTANCE;
    }

    public String getBase64PublicKey() {
        return setting("gs_license_public_key");
    }

    public boolean isAutoRequestNotifyPermission() {
        return Boolean.parseBoolean(setting("gs_notify_permission_auto_request").trim());
    }

    private String setting(String name) {
        Context context = GameModel.getApplicationContext();
        int id = ResourceUtil.getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }
}
