package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/** Part of the Facebook share wrapper (see {@link FaceBookShare}): told how a share ended. */
public interface IShare {
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);
}
