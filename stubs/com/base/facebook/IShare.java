package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/** Told how a Facebook share ended. */
public interface IShare {
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);
}
