package com.ys.sdk.baseinterface;

/**
 * OAID plugin, created with a Context.
 */
public interface YSMixIOAID {
    void init();
    void getOAID(YSMixOAIDCallback callback);
}
