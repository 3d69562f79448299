package com.ys.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ys.sdk.baseinterface.YSMixIAnalytics;
import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.bean.YSMixChannelConfig;
import com.ys.sdk.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the channel's plugins. The app's manifest meta-data names each plugin type's class (in
 * the style of YSMIX_OAID_IMP; analytics takes a comma-separated list), and YSMIX_CHANNEL_ID the
 * master channel. A class is created anew on each call, with an (Activity) or no-argument
 * constructor; an absent key or a class that can't be made gives no plugin.
 */
public class PluginManager {

    private static final String[] PLUGIN_KEYS = {null, "YSMIX_USER_IMP", "YSMIX_PAY_IMP", "YSMIX_PUSH_IMP",
            "YSMIX_SHARE_IMP", "YSMIX_ANALYTICS_IMP", "YSMIX_DOWNLOAD_IMP", "YSMIX_CUSTOMER_SERVICE_IMP",
            "YSMIX_CHANNEL_MARKET_IMP", "YSMIX_BEFORE_INIT_IMP"};
    private static final String CHANNEL_KEY = "YSMIX_CHANNEL_ID";

    private static PluginManager instance;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * The plugin of a type (see each contract's PLUGIN_TYPE), or null; for analytics a List, empty
     * when none is named.
     */
    public Object getPlugin(int type) {
        Bundle metaData = getMetaData(YSMixApplication.getContext());
        if (type == YSMixIUser.PLUGIN_TYPE) {
            YSMixChannelConfig.getInstance().channelId = metaData.getInt(CHANNEL_KEY);
        }
        String classNames = metaData.getString(PLUGIN_KEYS[type]);
        if (type == YSMixIAnalytics.PLUGIN_TYPE) {
            List<Object> plugins = new ArrayList<>();
            for (String className : classNames == null ? new String[0] : classNames.split(",")) {
                Object plugin = create(className.trim());
                if (plugin != null) {
                    plugins.add(plugin);
                }
            }
            return plugins;
        }
        return classNames == null ? null : create(classNames);
    }

    private Object create(String className) {
        Activity activity = YSMixSDK.getInstance().getContext();
        try {
            Class<?> pluginClass = Class.forName(className);
            try {
                return pluginClass.getConstructor(Activity.class).newInstance(activity);
            } catch (NoSuchMethodException e) {
                // not an activity plugin
            }
            return pluginClass.getConstructor().newInstance();
        } catch (Exception e) {
            LogUtils2.logError("plugin " + className + " not loaded: " + e);
            return null;
        }
    }

    /**
     * The application's meta-data; empty, never null, when it has none.
     */
    public Bundle getMetaData(Context context) {
        if (context == null) {
            context = YSMixSDK.getInstance().getContext();
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }
}
