/*
 * Wraps the type 8 plugin from PluginManager behind a shared instance; init must run before
 * marketComments can reach it.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.baseinterface.YSMixIChannelMarket;
import com.ys.sdk.PluginManager;

public class YSMixChannelMarket {
    private static YSMixChannelMarket instance;
    private YSMixIChannelMarket marketPlugin;

    private YSMixChannelMarket() {
    }

    public static YSMixChannelMarket getInstance() {
        if (instance == null) {
            instance = new YSMixChannelMarket();
        }
        return instance;
    }

    public void init() {
        this.marketPlugin = (YSMixIChannelMarket) PluginManager.getInstance().getPlugin(8);
    }

    /**
     * Short-circuits to false when no plugin is loaded, so false also means the feature is
     * unavailable.
     */
    public boolean marketComments() {
        return this.marketPlugin != null && this.marketPlugin.marketComments();
    }
}
