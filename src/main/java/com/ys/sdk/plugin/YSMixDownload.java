package com.ys.sdk.plugin;

import com.ys.sdk.PluginManager;
import com.ys.sdk.baseinterface.YSMixIDownload;
import com.ys.sdk.utils.YSMixFunctions;

/**
 * Facade over the download plugin (type 6). Without one, the link is handed to the system, which
 * opens it in the app that views it (a browser downloads the APK).
 */
public class YSMixDownload {
    private static YSMixDownload instance;
    private YSMixIDownload downloadPlugin;

    private YSMixDownload() {
    }

    public static YSMixDownload getInstance() {
        if (instance == null) {
            instance = new YSMixDownload();
        }
        return instance;
    }

    public void init() {
        this.downloadPlugin = (YSMixIDownload) PluginManager.getInstance().getPlugin(YSMixIDownload.PLUGIN_TYPE);
    }

    public void download(String url) {
        if (downloadPlugin != null) {
            downloadPlugin.download(url);
        } else {
            YSMixFunctions.downloadApk(url);
        }
    }
}
