/*
 * Routed contract for web pay data; WebPayService passes null to initPayData, while getPayData
 * needs a non-null listener.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.common.GameSdkCallbackListener

interface IWebPayPayService : IProvider {
    fun getPayData(callback: GameSdkCallbackListener)
    fun initPayData(callback: GameSdkCallbackListener?)
}
