/*
 * Third-platform outcome, each method named with the platform: completion with string info,
 * cancel, or error.
 */
package com.ys.sdk.callback;

import java.util.Map;

public interface YSMixThirdPlatformInfoCallback {
    void onComplete(String platform, Map<String, String> info);

    void onCancel(String platform);

    void onError(String platform, String message);
}
