/*
 * Reports init success and hands over the callbacks used to send user and game info.
 */
package com.ys.sdk.callback;

public interface YSMixInitCallback {
    void onSuccess(String message);

    void onSendGameUserInfo(YSMixGameUserInfoCallback callback);

    void onSendGameInfo(YSMixGameInfoCallback callback);
}
