/*
 * Login outcome: a message with a parameter map on success, a message alone on failure.
 */
package com.ys.sdk.callback;

import java.util.Map;

public interface YSMixUserPluginCallback {
    void loginSuccess(String message, Map<String, Object> params);

    void loginFailed(String message);
}
