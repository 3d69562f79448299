/*
 * Starts the IPayService registered under /pay/huaWeiPayService; unlike the other pay wrappers it
 * exposes only start, and a failed lookup skips the call.
 */
package com.gs.android.base.service

import android.content.Context

import com.base.router.launcher.Router

object HuaWeiPayService {

    private fun getService(): IPayService? {
        return try {
            Router.getInstance().build("/pay/huaWeiPayService").navigation() as IPayService
        } catch (e: Exception){
            null
        }
    }

    fun start(context: Context?) {
        getService()?.start(context)
    }
}
