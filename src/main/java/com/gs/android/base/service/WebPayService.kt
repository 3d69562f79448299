/*
 * Fetches web pay data through a routed IWebPayPayService.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router
import com.gs.android.base.common.GameSdkCallbackListener

object WebPayService {

    private fun getService(): IWebPayPayService? {
        return try {
            Router.getInstance().build("/webPay/webPayService").navigation() as IWebPayPayService
        } catch (e: Exception){
            null
        }
    }

    /**
     * Passes null as the listener, so no result of initialization reaches the caller from this
     * method.
     */
    fun initPayData() {
        getService()?.initPayData(null)
    }

    fun getPayData(callback: GameSdkCallbackListener) {
        getService()?.getPayData(callback)
    }
}
