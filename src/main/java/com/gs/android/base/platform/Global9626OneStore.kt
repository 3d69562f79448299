package com.gs.android.base.platform

/**
 * The 9626 build for the ONE store: pays through the store's own billing, not Google's.
 */
class Global9626OneStore : Global9626() {
    override fun getPlatformName(): String {
        return "onestore"
    }

    override fun isGooglePay(): Boolean {
        return false
    }
}
