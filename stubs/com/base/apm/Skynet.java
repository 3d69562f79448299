package com.base.apm;

import android.app.Application;
import android.util.Log;

/**
 * Plain stand-in for the maker's performance monitor: it can be installed and stopped, and it
 * measures and sends nothing.
 */
public final class Skynet {
    private static Skynet installed;
    private final String productId;

    private Skynet(String productId) {
        this.productId = productId;
    }

    public static synchronized void install(Application application, String productId) {
        if (installed == null) {
            installed = new Skynet(productId);
        }
    }

    public static synchronized boolean isInstalled() {
        return installed != null;
    }

    public static synchronized Skynet with() {
        return installed;
    }

    public void stopAllPlugins() {
        Log.d("Skynet", "plugins of product " + productId + " stopped");
    }
}
