/*
 * Forwards payment operations to the IPayService at route /pay/googlePayService: starting,
 * querying and delivering exchange products, subscription management and SKU detail queries.
 * Arguments pass through unchanged, and each method is a no-op when the provider cannot be
 * resolved.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context

import com.base.router.launcher.Router

import java.util.ArrayList

object GooglePayService {

    /**
     * Shares the IPayService type with the HuaWei, MyCard and OneStore wrappers; only the route
     * path differs.
     */
    private fun getService(): IPayService? {
        return try {
            Router.getInstance().build("/pay/googlePayService").navigation() as IPayService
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

    fun managerSub(mActivity: Activity?, managerSub: String?) {
        getService()?.managerSub(mActivity,managerSub)
    }

    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?, isSubs: Boolean) {
        getService()?.queryProductSkuDetails(context,productIdList,isSubs)
    }
}
