/*
 * Routes license checks to an ILicenseService at /license/licenseService.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router

object LicenseService {

    private fun getService(): ILicenseService? {
        return try {
            Router.getInstance().build("/license/licenseService").navigation() as ILicenseService
        } catch (e: Exception){
            null
        }
    }

    /**
     * Returns true only when the provider resolves, so callers can skip the check where none is
     * registered.
     */
    fun shouldCheckLicense(): Boolean {
        return getService() != null
    }

    fun doCheck(activity: Activity?, callback: ILicenseCheckerCallback?) {
        getService()?.doCheck(activity, callback)
    }

    fun onDestroy() {
        getService()?.onDestroy()
    }
}
