package com.gs.android.base.web

/**
 * Only onShowCloseButton must be implemented; the other callbacks default to empty bodies, so
 * implementers override just those needed.
 */
interface JsBridgeCallBack {
    /**
     * JS Bridge call close button to show
     *
     * @param show close button show or disappear
     */
    fun onShowCloseButton(show: Boolean)

    /**
     * JS Bridge call callback of pay client
     *
     * @param code pay result code
     * @param msg result message
     */
    fun onPayResponse(code: Int, msg: String?) {}

    /**
     * JS Bridge call callback of add order
     *
     * @param msg order data
     */
    fun onAddOrderSuccess(msg: String) {}

    /**
     * JS Bridge call callback of get params
     */
    fun onGetParams() {}
}
