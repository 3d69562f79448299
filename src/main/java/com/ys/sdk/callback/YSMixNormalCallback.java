package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixError;

/**
 * Success with a text, a refusal (onFailed) or a transport error (onError).
 */
public interface YSMixNormalCallback {
    void onSuccess(String data);
    void onFailed(YSMixError error);
    void onError(YSMixError error);
}
