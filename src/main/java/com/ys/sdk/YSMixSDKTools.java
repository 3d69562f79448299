package com.ys.sdk;

import android.content.Context;

import com.ys.gm.utils.AssetUtils;

public class YSMixSDKTools {

    /**
     * The text of an asset file, or null when it can't be read.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        return AssetUtils.readAsset(context, fileName);
    }
}
