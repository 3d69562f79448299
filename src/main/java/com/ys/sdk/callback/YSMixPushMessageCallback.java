/*
 * Single-method callback that receives a push message as a type and a message string.
 */
package com.ys.sdk.callback;

public interface YSMixPushMessageCallback {
    void onReceiveMessageData(String type, String message);
}
