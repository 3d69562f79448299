package com.gs.android.base.platform

/**
 * The 8877 build for Huawei's store: pays through Huawei, not Google.
 */
class Global8877Huawei : Global8877() {
    override fun getPlatformName(): String {
        return "huawei"
    }

    override fun isGooglePay(): Boolean {
        return false
    }

    override fun isHuaweiPay(): Boolean {
        return true
    }
}
