package com.gs.android.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;

/**
 * The game's local settings for the SDK, from its string resources (else its application meta-data): gs_license_public_key (the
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

    /** The string resource of that name, else the application's meta-data of that name, else "". */
    private String setting(String name) {
        Context context = GameModel.getApplicationContext();
        int id = ResourceUtil.getStringId(context, name);
        if (id != 0) {
            return context.getString(id);
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = meta == null ? null : meta.getString(name);
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
