/*
 * Contract each platform class fills in: family flags, payment-channel flags, and strings for
 * login tip, platform name, mail path and APM. is0914PlatForm and the four pay flags default to
 * false.
 */
package com.gs.android.base.platform

import android.content.Context

interface IPlatform {

    fun is8877PlatForm(): Boolean

    fun is9626PlatForm(): Boolean

    fun is9966PlatForm(): Boolean

    fun is0914PlatForm(): Boolean {
        return false
    }

    fun isGooglePay(): Boolean {
        return false
    }

    fun isHuaweiPay(): Boolean {
        return false
    }

    fun isMycardPay(): Boolean {
        return false
    }

    fun isOfficialPay(): Boolean {
        return false
    }

    /**
     * Nullable; the shown classes return null when given a null context.
     */
    fun getLoginTip(context: Context?): String?

    fun getPlatformName(): String

    // apm product id
    fun getApmProductId(): String

    // apm log app id
    fun getApmLogAppId(): String

    // apm log topic id
    fun getApmLogTopicId(): String

    fun getMailSendUrl(): String

}
