/*
 * Process-wide configuration singleton filled from a JSON asset. getSDKParams picks the block for
 * the current area server and reads the channel id, app id, secret and a comma-separated URL list,
 * keeping the first URL as baseUrl.
 */
package com.ys.sdk.bean;

import android.content.Context;

import com.ys.sdk.YSMixSDK;
import com.ys.sdk.YSMixSDKTools;
import com.ys.sdk.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YSMixConfig {

    private static YSMixConfig config;

    public String baseUrl;

    public int channelId;
    public String appId;
    public String appSecret;
    public String[] standbyUrl;

    private Map<String, String> map = new HashMap<>();

    private YSMixConfig() {

    }

    /**
     * Creates the single instance lazily on the first call; the constructor is private, so this
     * method is the only way to get an instance.
     */
    public static YSMixConfig getInstance() {
        if (config == null) {
            config = new YSMixConfig();
        }
        return config;
    }

    public YSMixConfig getSDKParams(Context context, String fileName) {
        String json = YSMixSDKTools.getAssetConfigs(context, fileName);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The area server from YSMixSDK must name a top-level key of the asset JSON. Otherwise
            // getJSONObject throws, the catch prints the stack trace, and every field keeps its
            // previous value.
            JSONObject areaObject = jsonObject.getJSONObject(YSMixSDK.getInstance().getmAreaServer());
            channelId = areaObject.getInt("YS_MIX_SDK_Channel");
            appId = areaObject.getString("YS_MIX_SDK_APPID");
            appSecret = areaObject.getString("YS_MIX_SDK_APP_SECRET");
            String urls = areaObject.getString("YS_MIX_SDK_URL");
            // For example, "a,b" gives standbyUrl {"a","b"} and baseUrl "a". Trailing empty
            // entries are dropped by split, so "a,b," gives the same result.
            standbyUrl = urls.split(",");
            baseUrl = standbyUrl[0];
            LogUtils2.logDebug("获取本地配置: \nurl = " + baseUrl + "\n" + "appId = " + appId + "\n" + "channelId = " + channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }


    /**
     * Returns an empty string instead of null when the key is missing or is mapped to null.
     */
    public String getValues(String keyName) {
        if (map.get(keyName) == null) {
            return "";
        } else {
            return map.get(keyName);
        }
    }

}
