/*
 * Single-method callback that receives game information as a string-keyed map.
 */
package com.ys.sdk.callback;

import java.util.Map;

public interface YSMixGameInfoCallback {
    void sendGameInfo(Map<String, Object> gameInfo);
}
