/*
 * Singleton that holds the listeners for the privacy-agreement event and the activity they should
 * receive. setCallback registers each non-null callback once, and setActivity stores the activity
 * weakly so it can still be reclaimed. afterAgreePrivacy calls every listener in order with that
 * activity. Callbacks stay registered after the event, so another call notifies them again.
 */
package com.ys.sdk.utils;

import android.app.Activity;

import com.ys.sdk.callback.YSMixPrivacyAgreementCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YSMixPrivacyAgreementUtils {

    private static YSMixPrivacyAgreementUtils utils;

    private YSMixPrivacyAgreementUtils() {
    }

    private List<YSMixPrivacyAgreementCallback> callbacks;
    private WeakReference<Activity> mActivityRef;

    public static YSMixPrivacyAgreementUtils getInstance() {
        if (utils == null) {
            utils = new YSMixPrivacyAgreementUtils();
        }
        return utils;
    }

    {
        // Created at construction, so setCallback can add to the list without a null check.
        callbacks = new ArrayList<>();
    }

    /**
     * Passes the activity last given to setActivity, which is null if none was set or it has been reclaimed.
     */
    public void afterAgreePrivacy() {
        if (callbacks != null) {
            Activity activity = mActivityRef != null ? mActivityRef.get() : null;
            for (YSMixPrivacyAgreementCallback callback : callbacks) {
                callback.afterPrivacyAgree(activity);
            }
        }
    }

    public void setActivity(Activity activity) {
        // Passing null clears the stored reference.
        this.mActivityRef = activity != null ? new WeakReference<>(activity) : null;
    }

    public void setCallback(YSMixPrivacyAgreementCallback callback) {
        if (!callbacks.contains(callback) && callback != null) {
            callbacks.add(callback);
        }
    }

}
