/*
 * Reports a payment's outcome to the game as a success or an error message.
 */
package com.ys.sdk.callback;

public interface YSMixPayCallback {
    void paySuccess(String message);
    void payError(String message);
}
