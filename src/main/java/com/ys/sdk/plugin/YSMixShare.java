/*
 * Lazy singleton that forwards share requests and third-party platform info lookups to the share
 * plugin obtained from PluginManager in init. With no plugin, each call returns without invoking
 * its callback.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.PluginManager;
import com.ys.sdk.baseinterface.YSMixIShare;
import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.callback.YSMixShareCallback;
import com.ys.sdk.callback.YSMixThirdPlatformInfoCallback;

/**
 * Facade over the share plugin (type 4); every call does nothing while no plugin is loaded.
 */
public class YSMixShare {
    private static YSMixShare instance;
    /**
     * Null until init fetches it, and null again if a later init finds no share plugin.
     */
    private YSMixIShare sharePlugin;

    private YSMixShare() {
    }

    public static YSMixShare getInstance() {
        if (instance == null) {
            instance = new YSMixShare();
        }
        return instance;
    }

    public void init() {
        this.sharePlugin = (YSMixIShare) PluginManager.getInstance().getPlugin(YSMixIShare.PLUGIN_TYPE);
    }

    public void share(YSMixShareParams params, YSMixShareCallback callback) {
        // With no plugin the callback is never called, so the caller gets no completion, error or
        // cancel for this share.
        if (sharePlugin != null) {
            sharePlugin.share(params, callback);
        }
    }

    public void shareByPlatform(YSMixShareParams params, String platform, YSMixShareCallback callback) {
        if (sharePlugin != null) {
            sharePlugin.shareByPlatform(params, platform, callback);
        }
    }

    public void getThirdPlatformInfo(String platform, YSMixThirdPlatformInfoCallback callback) {
        if (sharePlugin != null) {
            sharePlugin.getThirdPlatformInfo(platform, callback);
        }
    }
}
