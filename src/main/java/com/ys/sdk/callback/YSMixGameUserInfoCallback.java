/*
 * Single-method callback that receives user information as a string-keyed map.
 */
package com.ys.sdk.callback;

import java.util.Map;

public interface YSMixGameUserInfoCallback {
    void sendGameUserInfo(Map<String, Object> userInfo);
}
