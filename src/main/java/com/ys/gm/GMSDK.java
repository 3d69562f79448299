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
    public void getGateWay(String str, String str2, GMCallback gMCallback) {
        String[] split = str.split(",");
        GmApiRequests.getGateway(new ArrayList(Arrays.asList(split)), str2, gMCallback);
    }

    @Override
    public void getGift(String str, String str2, GMCallback gMCallback) {
        GmApiRequests.getGift(new ArrayList(Arrays.asList(ConfigManager.getInstance().urls)), str, str2, gMCallback);
    }

    public void init(Activity activity, String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append("ys_gm_environment_");
        sb.append(str);
        sb.append(".json");
        ConfigManager.getInstance().loadConfig(activity, str2, sb.toString());
    }
}
