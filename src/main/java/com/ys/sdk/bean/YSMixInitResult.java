package com.ys.sdk.bean;

/**
 * What init reports to the game: the app id, the server and the channel.
 */
public class YSMixInitResult {
    private String appId;
    private String baseUrl;
    private int channelId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
