/*
 * Holds the SDK version that the common request parameters send as sdk_ver.
 */
package com.gs.android.base.platform;

public class PlatformConstant {
    private static final String SDK_VERSION = "1.0.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
