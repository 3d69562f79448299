/*
 * Single-method callback run with an Activity once the privacy agreement is accepted.
 */
package com.ys.sdk.callback;

import android.app.Activity;

public interface YSMixPrivacyAgreementCallback {
    void afterPrivacyAgree(Activity activity);
}
