/*
 * Starts and stops the provider at route /dc/service, skipping both calls when the route lookup or
 * the cast throws.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router

object DcService {

    private fun getService(): IDcService? {
        return try {
            Router.getInstance().build("/dc/service").navigation() as IDcService
        } catch (e: Exception){
            null
        }
    }

    fun init(activity: Activity?) {
        getService()?.init(activity)
    }

    fun dcStop() {
        getService()?.dcStop()
    }
}
