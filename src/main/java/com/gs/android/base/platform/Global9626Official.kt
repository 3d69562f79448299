package com.gs.android.base.platform

/**
 * The 9626 build that pays through the official web pay, as Global8877Official does for 8877.
 */
class Global9626Official : Global9626() {
    override fun getPlatformName(): String {
        return "official"
    }

    override fun isGooglePay(): Boolean {
        return false
    }

    override fun isOfficialPay(): Boolean {
        return true
    }
}
