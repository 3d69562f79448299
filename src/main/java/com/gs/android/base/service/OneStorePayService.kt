/*
 * Forwards start, exchange-product queries and product delivery to the IPayService routed at
 * /pay/oneStorePayService. Arguments pass through unchanged; if the lookup or the cast throws,
 * getService returns null and the call does nothing.
 */
package com.gs.android.base.service

import android.content.Context

import com.base.router.launcher.Router

object OneStorePayService {

    private fun getService(): IPayService? {
        return try {
            Router.getInstance().build("/pay/oneStorePayService").navigation() as IPayService
        } catch (e: Exception){
            null
        }
    }

    fun start(context: Context?) {
        getService()?.start(context = context)
    }

    fun queryExchangeProducts(context: Context?) {
        getService()?.queryExchangeProducts(context = context)
    }

    /**
     * The seven arguments are forwarded in the same order as declared, with no validation here.
     */
    fun receiveExchangeProduct(
        context: Context?,
        cpServerId: String?,
        cpServerName: String?,
        outTradeNo: String?,
        productId: String?,
        notifyUrl: String?,
        extensionInfo: String?
    ) {
        getService()?.receiveExchangeProduct(context,cpServerId,cpServerName,outTradeNo,productId,notifyUrl,extensionInfo)
    }

}
