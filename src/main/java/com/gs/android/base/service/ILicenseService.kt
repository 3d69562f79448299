package com.gs.android.base.service

import android.app.Activity

import com.base.router.facade.template.IProvider

/**
 * Reached through the "/license/licenseService" route. LicenseService treats a missing route as no
 * check to run.
 */
interface ILicenseService : IProvider {
    /**
     * Checks to see if the user is licensed to use this application.  The callback
     * ({@link ILicenseCheckerCallback}) will be
     * notified with the results of the check.  After calling this you <b>must</b> call {@link
     * #onDestroy()} to close the callback.
     *
     * @param activity the activity that wants to check the license
     */
    fun doCheck(activity: Activity?, callback: ILicenseCheckerCallback?)

    /**
     * Unbinds from the licensing service and frees up any services we're
     * currently waiting on.
     */
    fun onDestroy()
}
