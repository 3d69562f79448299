/*
 * Lazy singleton that forwards push operations to the push plugin fetched from PluginManager in
 * init. These operations are start, stop, tags, alias, night mode and the message callback. Until
 * init runs, or when PluginManager returns no plugin, pushPlugin is null and each call returns
 * without doing anything.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.PluginManager;
import com.ys.sdk.baseinterface.YSMixIPush;
import com.ys.sdk.callback.YSMixPushMessageCallback;

/**
 * Facade over the push plugin (type 3); every call does nothing while no plugin is loaded.
 */
public class YSMixPush {
    private static YSMixPush instance;
    /**
     * Null until init runs or while no push plugin is registered; every forwarding method checks
     * it first.
     */
    private YSMixIPush pushPlugin;

    private YSMixPush() {
    }

    public static YSMixPush getInstance() {
        if (instance == null) {
            instance = new YSMixPush();
        }
        return instance;
    }

    /**
     * Replaces the cached plugin with whatever PluginManager returns now. Calling it again picks
     * up a newly loaded plugin or resets the field to null.
     */
    public void init() {
        this.pushPlugin = (YSMixIPush) PluginManager.getInstance().getPlugin(YSMixIPush.PLUGIN_TYPE);
    }

    /**
     * Without a plugin the callback is dropped, not stored, so registering before init means it is
     * never called.
     */
    public void registerPushMessageCallback(YSMixPushMessageCallback callback) {
        if (pushPlugin != null) {
            pushPlugin.registerPushMessageCallback(callback);
        }
    }

    public void startPush() {
        if (pushPlugin != null) {
            pushPlugin.startPush();
        }
    }

    public void stopPush() {
        if (pushPlugin != null) {
            pushPlugin.stopPush();
        }
    }

    public void addTags(String[] tags) {
        if (pushPlugin != null) {
            pushPlugin.addTags(tags);
        }
    }

    public void removeTags(String[] tags) {
        if (pushPlugin != null) {
            pushPlugin.removeTags(tags);
        }
    }

    public void addAlias(String alias) {
        if (pushPlugin != null) {
            pushPlugin.addAlias(alias);
        }
    }

    public void removeAlias(String alias) {
        if (pushPlugin != null) {
            pushPlugin.removeAlias(alias);
        }
    }

    public void setNightPushEnabled(boolean enabled) {
        if (pushPlugin != null) {
            pushPlugin.setNightPushEnabled(enabled);
        }
    }

    /**
     * False when no plugin is loaded.
     */
    public boolean getNightPushEnabled() {
        // The short-circuit keeps a null plugin from being dereferenced.
        return pushPlugin != null && pushPlugin.getNightPushEnabled();
    }
}
