/*
 * Wraps the Track library for events and the Skynet library for APM. Both init methods read the
 * current platform from GameModel, so a platform must already be set. Every event carries this
 * class's fixed module name and level. The typed helpers build a string map of extension fields
 * under the page "login" or "share".
 */
package com.gs.android.base.trackdata;

import android.app.Application;

import com.base.apm.Skynet;
import com.base.trackingdata.Track;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.platform.IPlatform;

import java.util.HashMap;
import java.util.Map;

/** The SDK's own events, reported through Track under the platform's log app and topic. */
public class TrackDataApi {
    /**
     * Module name sent with every event from this class.
     */
    private static final String MODULE = "gs_sdk";
    /**
     * Level sent with every event, as text.
     */
    private static final String LEVEL = "3";

    public static void initTrack(Application application) {
        IPlatform platform = GameModel.getCurrentPlatform();
        // The log app id and topic id come from the platform, so each build reports under its own
        // ids.
        Track.getInstance().init(application, platform.getApmLogAppId(), platform.getApmLogTopicId());
    }

    public static void initSkynet(Application application) {
        Skynet.install(application, GameModel.getCurrentPlatform().getApmProductId());
    }

    public static void clickEvent(String page, String event) {
        // A null extension means the event carries no extra fields.
        clickEvent(page, event, null);
    }

    public static void clickEvent(String page, String event, Map<String, String> extension) {
        Track.getInstance().reportCustomEvent(true, page, event, MODULE, LEVEL, extension);
    }

    public static void pageViewEvent(String page, String event) {
        Track.getInstance().reportPageViewEvent(true, page, event, MODULE, LEVEL, null);
    }

    /** type: "6" account, "1" tourist, "7" Google, "4" Apple. */
    public static void chooseAccountType(String type) {
        Map<String, String> extension = new HashMap<>();
        extension.put("type", type);
        clickEvent("login", "choose_account_type", extension);
    }

    public static void loginResult(String type, boolean isCache, boolean success, int code, String msg) {
        Map<String, String> extension = new HashMap<>();
        extension.put("type", type);
        // Booleans are sent as "1" or "0", so is_cache and result read the same way in reports.
        extension.put("is_cache", isCache ? "1" : "0");
        extension.put("result", success ? "1" : "0");
        // The numeric code is sent as decimal text, so 0 becomes "0".
        extension.put("code", String.valueOf(code));
        // msg goes in as given and may be null, since HashMap accepts null values.
        extension.put("msg", msg);
        clickEvent("login", "login_result", extension);
    }

    /** result: 1 shared, 2 error, 3 cancelled. */
    public static void shareResult(String type, int result, String msg) {
        Map<String, String> extension = new HashMap<>();
        extension.put("type", type);
        // result is sent as text, so cancelled becomes "3".
        extension.put("result", String.valueOf(result));
        extension.put("msg", msg);
        clickEvent("share", "share_result", extension);
    }
}
