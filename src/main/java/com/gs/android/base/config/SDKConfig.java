/*
 * Gson fills the private fields from the server's snake_case keys, and the getters only read them.
 * A key missing from the JSON keeps its default: false for each switch, null for crules and 0 for
 * crules_version. SDKConfigTask also writes this class back with Gson to keep it, so the
 * SerializedName keys define the kept form too.
 */
package com.gs.android.base.config;

import com.google.gson.annotations.SerializedName;

/** The server's switches for the SDK: which logins show, cache login, payment verification, request rules. */
public class SDKConfig {
    @SerializedName("enable_payment_verification")
    private boolean enablePaymentVerification;
    @SerializedName("cache_login_switch")
    private boolean cacheLoginSwitch;
    @SerializedName("enable_apple_login")
    private boolean enableAppleLogin;
    @SerializedName("enable_google_login")
    private boolean enableGoogleLogin;
    @SerializedName("login_switch")
    private boolean loginSwitch;
    @SerializedName("tourist_login_switch")
    private boolean touristLoginSwitch;
    /**
     * crules arrives as one string and is not parsed here.
     */
    @SerializedName("crules")
    private String crules;
    @SerializedName("crules_version")
    private int crulesVersion;

    public boolean getConfigEnablePaymentVerification() {
        return enablePaymentVerification;
    }

    public boolean getConfigCacheLoginSwitch() {
        return cacheLoginSwitch;
    }

    public boolean getConfigEnableAppleLogin() {
        return enableAppleLogin;
    }

    public boolean getConfigEnableGoogleLogin() {
        return enableGoogleLogin;
    }

    public boolean getConfigLoginSwitch() {
        return loginSwitch;
    }

    public boolean getConfigTouristLoginSwitch() {
        return touristLoginSwitch;
    }

    public String getConfigCrules() {
        return crules;
    }

    public int getConfigCrulesVersion() {
        return crulesVersion;
    }
}
