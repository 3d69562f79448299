package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (not served): told the outcome of a licence check.
 * allow also gets the signed response data.
 */
public interface LicenseCheckerCallback {
    void allow(int reason, String responseData);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
