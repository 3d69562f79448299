/*
 * Loads the kept config first, but only when none is in memory, then asks the server. A non-null
 * answer replaces GameModel.sdkConfig and overwrites the kept JSON, while a failure only logs and
 * leaves whatever was loaded.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

import com.google.gson.Gson;

/**
 * Fetches the server's SDK config into GameModel.sdkConfig. The last config fetched is kept, so a
 * login that comes before the answer, or while the server cannot be reached, has it.
 */
public class SDKConfigTask {
    private static final String TAG = "SDKConfigTask";
    private static final String KEY = "sdk_config";

    public void doGetConfig(Context context) {
        // This is a private preferences file, and KEY holds the whole config as Gson JSON.
        final SharedPreferences prefs = context.getSharedPreferences("gs_sdk_config", Context.MODE_PRIVATE);
        String kept = prefs.getString(KEY, null);
        // A config already in memory wins over the kept one, so calling again does not roll back a
        // fresher server answer.
        if (GameModel.sdkConfig == null && kept != null) {
            GameModel.sdkConfig = new Gson().fromJson(kept, SDKConfig.class);
        }
        // With empty params and the single-host form of execute, the request is a POST to baseHost
        // only.
        NetworkUtil.execute(Host.baseHost, NetPath.CONFIG, ParamsBuilder.builder().build(), new SimpleHttpCallback<SDKConfig>(SDKConfig.class, context) {
            @Override
            public void onRequestSuccess(SDKConfig config) {
                // A null body leaves both the in-memory and the kept config unchanged.
                if (config != null) {
                    GameModel.sdkConfig = config;
                    // The memory assignment is set first, and apply then writes to disk
                    // asynchronously.
                    prefs.edit().putString(KEY, new Gson().toJson(config)).apply();
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                LogUtils.e(TAG, "config not fetched: " + code + " " + msg);
            }
        });
    }
}
