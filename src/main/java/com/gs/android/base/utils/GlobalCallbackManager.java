package com.gs.android.base.utils;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Callbacks that one module registers under an event name and another fires. */
public class GlobalCallbackManager {
    private static final GlobalCallbackManager INSTANCE = new GlobalCallbackManager();
    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    public static GlobalCallbackManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String event, DataCallback callback) {
        callbacks.put(event, callback);
    }

    public void removeCallback(String event) {
        callbacks.remove(event);
    }

    /** Fires the event: the callback registered under its name, if any, gets the bundle. */
    public void notifyCallback(String event, Bundle bundle) {
        DataCallback callback = callbacks.get(event);
        if (callback != null) {
            callback.callback(bundle);
        }
    }

    public interface DataCallback {
        void callback(Bundle bundle);
    }
}
