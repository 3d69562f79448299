/*
 * Gathers device and app facts into one map from GameModel, Build and the display metrics, then
 * sends it as the system_info event with the same Track arguments CollectionApi uses.
 * GameModel.init must have run first, since its application context is read here.
 */
package com.gs.android.base.collection;

import android.os.Build;
import android.util.DisplayMetrics;

import com.base.trackingdata.Track;
import com.gs.android.base.config.GameModel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Collects the system's facts once at start and reports them through Track. */
public class CollectionTask {

    public void start() {
        DisplayMetrics metrics = GameModel.getApplicationContext().getResources().getDisplayMetrics();
        Map<String, String> info = new HashMap<>();
        info.put("udid", GameModel.getUdid());
        info.put("app_ver", GameModel.getAppVer());
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_ver", Build.VERSION.RELEASE);
        info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        // Width comes first, then height, in pixels, for example 1080x2400.
        info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        info.put("language", Locale.getDefault().toLanguageTag());
        Track.getInstance().reportCustomEvent(true, "collection", "system_info", "gs_collection", "3", info);
    }
}
