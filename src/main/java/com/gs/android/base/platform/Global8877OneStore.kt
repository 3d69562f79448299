package com.gs.android.base.platform

/**
 * The 8877 build for the ONE store: pays through the store's own billing, not Google's.
 */
open class Global8877OneStore : Global8877() {
    override fun getPlatformName(): String {
        return "onestore"
    }

    override fun isGooglePay(): Boolean {
        return false
    }
}
