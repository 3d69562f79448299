/*
 * Stand-alone IPlatform for the 9626 family, not derived from Global8877: among the family flags
 * only is9626PlatForm is true, Google Pay is on and the APM product id is "20". PlatformFactory
 * returns it for "global_9626" and for any unmatched name.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.config.GameModel
import com.gs.android.base.utils.ResourceUtil

open class Global9626 : IPlatform {



    override fun is8877PlatForm(): Boolean {
        return false
    }

    override fun is9626PlatForm(): Boolean {
        return true
    }

    override fun is9966PlatForm(): Boolean {
        return false
    }

    override fun isGooglePay(): Boolean {
        return true
    }

    /**
     * Uses an email prompt resource, where the 8877 classes use the username-check string.
     */
    override fun getLoginTip(context: Context?): String? {
        return context?.getString(ResourceUtil.getStringId(context,
            "gs_string_please_input_email"))
    }

    override fun getPlatformName(): String {
        return "google"
    }


    /**
     * Same text as NetPath.URL_GB_MAIL_SEND but written out, so editing that constant leaves this
     * value unchanged.
     */
    override fun getMailSendUrl(): String {
        return "/gapi/client/gb/mail.send"
    }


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
        return "20"
    }

}
