package com.ys.sdk.callback;

/**
 * onExit when the channel showed its own exit dialog, else onNo3rdExiterProvide.
 */
public interface YSMixExitCallback {
    void onExit();
    void onNo3rdExiterProvide();
}
