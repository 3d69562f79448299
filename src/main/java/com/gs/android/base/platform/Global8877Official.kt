/*
 * Global8877 variant named "official", with Google Pay off and official pay on.
 */
package com.gs.android.base.platform

open class Global8877Official  : Global8877() {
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
