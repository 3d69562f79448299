/*
 * Entry point of the SDK, kept as one lazily created instance. init loads the per-environment
 * config into ConfigManager, and getGift then sends its request to the URLs loaded there.
 * getGateWay takes its own comma-separated URL list instead. Both requests go through
 * GmApiRequests, which tries the URLs one after another.
 */
package com.ys.gm;

import android.app.Activity;

import com.ys.gm.base.GMISDK;
import com.ys.gm.callback.GMCallback;
import com.ys.gm.utils.ConfigManager;
import com.ys.gm.utils.GmApiRequests;

import java.util.ArrayList;
import java.util.Arrays;

public class GMSDK implements GMISDK {
    private static GMSDK instance;

    private GMSDK() {}

    public static GMSDK getInstance() {
        if (instance == null) {
            instance = new GMSDK();
        }
        return instance;
    }

    @Override
    public void getGateWay(String urls, String version, GMCallback callback) {
        // The list is copied into an ArrayList because the fixed-size list from Arrays.asList
        // cannot remove elements, and GmApiRequests removes each URL as it tries it.
        String[] split = urls.split(",");
        GmApiRequests.getGateway(new ArrayList(Arrays.asList(split)), version, callback);
    }

    @Override
    public void getGift(String uidSign, String key, GMCallback callback) {
        // ConfigManager.urls is only set once init has loaded the config, so init must run before
        // this call.
        GmApiRequests.getGift(new ArrayList(Arrays.asList(ConfigManager.getInstance().urls)), uidSign, key, callback);
    }

    public void init(Activity activity, String environment, String areaServer) {
        // For environment "test" the asset read is "ys_gm_environment_test.json".
        StringBuilder sb = new StringBuilder();
        sb.append("ys_gm_environment_");
        sb.append(environment);
        sb.append(".json");
        ConfigManager.getInstance().loadConfig(activity, areaServer, sb.toString());
    }
}
