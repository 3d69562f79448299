/*
 * Open base for the 8877 family that other platform classes extend: it answers true for
 * is8877PlatForm and Google Pay, names itself "google", and uses the gk mail-send path and APM
 * product id "21". APM app and topic ids are string resources read through
 * GameModel.getApplicationContext().
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.config.GameModel
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

open class Global8877 : IPlatform{


    override fun is8877PlatForm(): Boolean {
        return true
    }


    override fun is9626PlatForm(): Boolean {
        return false
    }

    override fun is9966PlatForm(): Boolean {
        return false
    }

    override fun isGooglePay(): Boolean {
        return true
    }

    /**
     * A null context yields null through the safe call; otherwise the string resource is found by
     * its name.
     */
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(ResourceUtil.getStringId(context,
            "gs_string_login_input_username_check"))
    }

    override fun getPlatformName(): String {
        return "google"
    }

    override fun getMailSendUrl(): String {
        return NetPath.URL_GK_MAIL_SEND
    }

    /**
     * Any exception from the lookup is caught and an empty id returned, so callers get "" rather
     * than an exception.
     */
    override fun getApmLogAppId(): String {
        return try {
            ResourceUtil.getString(
                GameModel.getApplicationContext(),
                "gsc_string_app_id"
            )
        } catch (e: Exception) {
            ""
        }
    }

    override fun getApmLogTopicId(): String {
        return try {
            ResourceUtil.getString(
                GameModel.getApplicationContext(),
                "gsc_string_topic_id"
            )
        } catch (e: Exception) {
            ""
        }
    }

    override fun getApmProductId(): String {
        return "21"
    }

}
