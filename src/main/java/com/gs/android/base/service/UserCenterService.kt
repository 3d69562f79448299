/*
 * Passes a user-type sync to the IUserCenterService at /userCenter/service, skipping it when
 * resolution fails.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router

object UserCenterService {

    private fun getService(): IUserCenterService? {
        return try {
            Router.getInstance().build("/userCenter/service").navigation() as IUserCenterService
        } catch (e: Exception){
            null
        }
    }

    /**
     * activity is non-null here, while every other reference argument may be null.
     */
    fun syncUserType(accessKey: String?, activity: Activity, isTourist: Boolean, sdcard: Boolean) {
        getService()?.syncUserType(accessKey, activity, isTourist, sdcard)
    }
}
