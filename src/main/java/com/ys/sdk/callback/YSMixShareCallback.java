package com.ys.sdk.callback;

/**
 * Each outcome names the platform shared to.
 */
public interface YSMixShareCallback {
    void onComplete(String platform);
    void onError(String platform, String message);
    void onCancel(String platform);
}
