package com.ys.gm.callback;

public interface GMCallback<T> {
    void onSuccess(T t);

    void onFailure(String str, String str2);
}
