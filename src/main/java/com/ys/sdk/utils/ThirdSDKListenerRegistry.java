/*
 * Keeps one shared list of YSMixThirdSDKListener objects in a lazily created singleton. Callers
 * add listeners without duplicates, read the list back, or clear it.
 */
package com.ys.sdk.utils;

import com.ys.sdk.baseinterface.YSMixThirdSDKListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方SDK监听器注册工具
 */
public class ThirdSDKListenerRegistry {
    private static ThirdSDKListenerRegistry instance;
    private List<YSMixThirdSDKListener> listeners = new ArrayList<>();

    private ThirdSDKListenerRegistry() {
    }

    public static ThirdSDKListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ThirdSDKListenerRegistry();
        }
        return instance;
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void addListener(YSMixThirdSDKListener listener) {
        // Duplicates are judged by the listener's equals. A null listener is never added, since
        // the contains check on null just returns false.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public List<YSMixThirdSDKListener> getListeners() {
        // Returns the live list itself, so changes the caller makes to it change the registry too.
        return listeners;
    }
}
