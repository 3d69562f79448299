package com.ys.sdk.bean;

/**
 * The master channel whose plugins are loaded; PluginManager sets it from the app's meta-data.
 */
public class YSMixChannelConfig {
    private static YSMixChannelConfig instance;

    public int channelId;

    public static YSMixChannelConfig getInstance() {
        if (instance == null) {
            instance = new YSMixChannelConfig();
        }
        return instance;
    }
}
