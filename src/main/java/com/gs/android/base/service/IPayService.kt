/*
 * A router provider contract that each store's pay module implements; no function returns a value.
 * Product lookups take a list of ids, with isSubs choosing subscriptions, and
 * receiveExchangeProduct carries the game server's order details.
 */
package com.gs.android.base.service

import android.app.Activity
import android.content.Context

import com.base.router.facade.template.IProvider

import java.util.ArrayList

/** A store's pay module, reached through its route ("/pay/googlePayService" and the others). */
interface IPayService : IProvider {
    fun start(context: Context?)

    fun queryExchangeProducts(context: Context?)

    fun receiveExchangeProduct(
        context: Context?,
        cpServerId: String?,
        cpServerName: String?,
        outTradeNo: String?,
        productId: String?,
        notifyUrl: String?,
        extensionInfo: String?
    )

    fun managerSub(activity: Activity?, productId: String?)

    fun queryProductSkuDetails(context: Context?, productIdList: ArrayList<String>?, isSubs: Boolean)
}
