package com.ys.sdk.callback;

/**
 * A single untyped result.
 */
public interface YSMixCallback {
    void onSuccess(Object data);
}
