package com.base.trackingdata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the maker's analytics client: it records each event (in memory and in the
 * log) and sends nothing.
 */
public final class Track {
    private static final String TAG = "Track";
    private static final Track INSTANCE = new Track();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private String appId = "";
    private String topicId = "";

    private Track() {
    }

    public static Track getInstance() {
        return INSTANCE;
    }

    /** The app and log topic the events belong to. */
    public void init(Context context, String appId, String topicId) {
        this.appId = appId;
        this.topicId = topicId;
    }

    public void reportPageViewEvent(boolean immediate, String pageName, String eventId, String module, String level, Map<String, String> extension) {
        record("pageview", pageName, eventId, module, level, extension);
    }

    public void reportCustomEvent(boolean immediate, String pageName, String eventId, String module, String level, Map<String, String> extension) {
        record("custom", pageName, eventId, module, level, extension);
    }

    /** The events recorded so far, one line each: kind page event module level extension. */
    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void record(String kind, String pageName, String eventId, String module, String level, Map<String, String> extension) {
        String line = kind + " " + pageName + " " + eventId + " " + module + " " + level + " " + extension;
        events.add(line);
        Log.d(TAG, appId + "/" + topicId + " " + line);
    }
}
