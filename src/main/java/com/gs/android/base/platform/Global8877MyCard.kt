package com.gs.android.base.platform

/**
 * The 8877 build that pays through MyCard, not Google.
 */
class Global8877MyCard : Global8877() {
    override fun getPlatformName(): String {
        return "mycard"
    }

    override fun isGooglePay(): Boolean {
        return false
    }

    override fun isMycardPay(): Boolean {
        return true
    }
}
