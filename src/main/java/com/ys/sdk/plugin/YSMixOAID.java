/*
 * Loads an OAID plugin by reflection and forwards init and lookup calls to it. The order is
 * loadPlugin, then init, then getOAID: until loadPlugin succeeds, init does nothing and getOAID
 * answers failure at once.
 */
package com.ys.sdk.plugin;

import android.content.Context;
import android.os.Bundle;

import com.ys.sdk.YSMixApplication;
import com.ys.sdk.baseinterface.YSMixIOAID;
import com.ys.sdk.baseinterface.YSMixOAIDCallback;
import com.ys.sdk.PluginManager;
import com.ys.sdk.utils.LogUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class YSMixOAID {
    /**
     * Meta-data key whose string value names a plugin class to load in place of the fixed default
     * class.
     */
    private static final String OAID_KEY = "YSMIX_OAID_IMP";
    private static YSMixOAID oaid;
    private YSMixIOAID oaidPlugin;

    private YSMixOAID() {
    }

    public static YSMixOAID getInstance() {
        if (oaid == null) {
            oaid = new YSMixOAID();
        }

        return oaid;
    }

    public void loadPlugin() {
        Bundle metaData = PluginManager.getInstance().getMetaData(YSMixApplication.getContext());

        String oaidPluginClass;
        if (metaData.containsKey(OAID_KEY)) {
            oaidPluginClass = metaData.getString(OAID_KEY);
            LogUtils2.logDebug("渠道有oaid，渠道单独实现");
        } else {
            oaidPluginClass = "com.garnolia.oaid.imp.OAIDImp";
        }

        // The class must have a constructor taking a Context, called with the application context;
        // a missing class, missing constructor, access failure or exception in the constructor
        // only prints a stack trace and leaves oaidPlugin as it was.
        try {
            Class<?> mPayClass = Class.forName(oaidPluginClass);
            Constructor<?> mPayConstructor = mPayClass.getDeclaredConstructor(Context.class);
            this.oaidPlugin = (YSMixIOAID) mPayConstructor.newInstance(YSMixApplication.getContext());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public void init() {
        if (this.oaidPlugin != null) {
            this.oaidPlugin.init();
        }

    }

    public void getOAID(YSMixOAIDCallback callback) {
        if (this.oaidPlugin != null) {
            this.oaidPlugin.getOAID(callback);
        } else {
            // Without a plugin the callback still hears back, synchronously, with false and
            // "error".
            callback.result(false, "error");
        }

    }

}
