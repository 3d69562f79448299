package com.ys.sdk.callback;

/**
 * One result of type T, or a failure message.
 */
public interface YSMixCallback2<T> {
    void onSuccess(T data);
    void onFailure(String message);
}
