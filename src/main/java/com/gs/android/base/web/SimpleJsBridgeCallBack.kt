/*
 * Gives every bridge callback an empty body and adds two recaptcha hooks, so subclasses override
 * only what they need.
 */
package com.gs.android.base.web

open class SimpleJsBridgeCallBack : JsBridgeCallBack {
    override fun onShowCloseButton(show: Boolean) {
    }

    override fun onPayResponse(code: Int, msg: String?) {
    }

    override fun onAddOrderSuccess(msg: String) {
    }

    open fun recaptchaSuccess(ticket: String) {
    }

    open fun recaptchaCancel() {
    }
}
