/*
 * Holds the single type 9 plugin fetched from PluginManager by init and asks it for the area
 * server for an activity.
 */
package com.ys.sdk.plugin;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIBeforeInit;
import com.ys.sdk.bean.YSMixAreaServer;
import com.ys.sdk.PluginManager;

public class YSMixBeforeInit {
    private static YSMixBeforeInit beforeInit;
    private YSMixIBeforeInit initPlugin;

    private YSMixBeforeInit() {
    }

    public static YSMixBeforeInit getInstance() {
        if (beforeInit == null) {
            beforeInit = new YSMixBeforeInit();
        }

        return beforeInit;
    }

    public void init() {
        this.initPlugin = (YSMixIBeforeInit)PluginManager.getInstance().getPlugin(9);
    }

    /**
     * Gives null both before init and when no such plugin exists, so callers must handle a missing
     * server.
     */
    public YSMixAreaServer getAreaServer(Activity activity) {
        return this.initPlugin != null ? this.initPlugin.getAreaServer(activity) : null;
    }
}
