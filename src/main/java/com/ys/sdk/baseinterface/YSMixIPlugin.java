package com.ys.sdk.baseinterface;

/**
 * Common to the plugin contracts: whether the plugin implements a method, by name.
 */
public interface YSMixIPlugin {
    boolean isSupportMethod(String methodName);
}
