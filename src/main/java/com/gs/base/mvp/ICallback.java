package com.gs.base.mvp;

/**
 * The same callback under the name the cloud-storage library gives it, which tells a failure's
 * code as text.
 */
public interface ICallback<T> extends com.gs.android.base.mvp.ICallback<T> {
    void onFailure(String msg, String code);

    @Override
    default void onFailure(String msg, int code) {
        onFailure(msg, String.valueOf(code));
    }
}
