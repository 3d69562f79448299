/*
 * Reports an asynchronous result: a value on success, or a code and message.
 */
package com.ys.gm.callback;

public interface GMCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String message);
}
