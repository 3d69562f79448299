package com.ys.sdk;

/**
 * The plugin loader under the name the user facade asks for: PluginManager does the work.
 */
public class PluginFactory {

    private static PluginFactory instance;

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public Object getPlugin(int type) {
        return PluginManager.getInstance().getPlugin(type);
    }
}
