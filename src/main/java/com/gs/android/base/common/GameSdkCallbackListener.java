package com.gs.android.base.common;

import android.os.Bundle;

/** The outcome of an SDK call that answers with a Bundle. */
public interface GameSdkCallbackListener {
    void onSuccess(Bundle result);

    void onFailed(GSGameSdkError error);

    void onError(GSGameSdkError error);
}
