/*
 * Variant of Global8877 that also answers true for is0914PlatForm, so both the 8877 and 0914
 * checks succeed. It switches mail sending to the blank path and the APM product id to "22"; the
 * login tip and APM id lookups repeat the parent's code.
 */
package com.gs.android.base.platform

import android.content.Context
import com.gs.android.base.config.GameModel
import com.gs.android.base.net.NetPath
import com.gs.android.base.utils.ResourceUtil

class Global0914 : Global8877() {

    override fun is0914PlatForm(): Boolean {
        return true
    }

    override fun getLoginTip(context: Context?): String? {
        return context?.getString(
            ResourceUtil.getStringId(
                context,
                "gs_string_login_input_username_check"
            )
        )
    }

    override fun getMailSendUrl(): String {
        return NetPath.URL_BLANK_MAIL_SEND
    }

    /**
     * As in the parent, a failed lookup returns an empty id instead of throwing.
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
        return "22"
    }

}
