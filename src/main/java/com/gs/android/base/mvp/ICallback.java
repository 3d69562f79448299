package com.gs.android.base.mvp;

/** The outcome of a model's request: onSuccess or onFailure, then onComplete. */
public interface ICallback<T> {
    void onSuccess(T data);

    void onFailure(String msg, int code);

    void onComplete();
}
