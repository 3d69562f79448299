/*
 * Holds the server URLs for the SDK, loaded once from a JSON asset. The asset's top level maps
 * each area server name to an object whose YS_GM_SDK_URL field is a comma-separated URL list.
 */
package com.ys.gm.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static ConfigManager instance;
    public String gateway;
    public String[] urls;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Works on the shared instance whatever object it is called on, and returns that instance. On
     * a JSON error it shows the message in a Toast and leaves urls and gateway as they were.
     */
    public ConfigManager loadConfig(Context context, String areaServer, String fileName) {
        String config = AssetUtils.readAsset(context, fileName);
        try {
            JSONObject areaConfig = new JSONObject(config).getJSONObject(areaServer);
            instance.urls = areaConfig.getString("YS_GM_SDK_URL").split(",");
            // gateway is the first entry; with "a,b" urls is {"a","b"} and gateway is "a".
            instance.gateway = instance.urls[0];
        } catch (JSONException e) {
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return instance;
    }
}
