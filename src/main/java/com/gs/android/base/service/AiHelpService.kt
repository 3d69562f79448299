/*
 * Forwards help-desk calls to an IAiHelpService implementation looked up through Router by path on
 * every call; when the lookup or the cast fails, each call silently does nothing.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router

object AiHelpService {

    /**
     * Looks the provider up again on each call; any exception from navigation or from the cast
     * becomes null.
     */
    private fun getService(): IAiHelpService? {
        return try {
            Router.getInstance().build("/aiHelp/aiHelpService").navigation() as IAiHelpService
        } catch (e: Exception){
            null
        }
    }

    fun init(activity: Activity?){
        getService()?.init(activity = activity)
    }

    fun showAllFAQSections(activity: Activity?, userId: String?, userName: String?, serverId: String?, customData: String?) {
        getService()?.showAllFAQSections(activity, userId,userName,serverId,customData)
    }

    fun updateUserInfo(roleId: String?, roleName: String?, cpServerid: String?, customData: String?, userTag: String?, token: String?) {
        getService()?.updateUserInfo(roleId, roleName, cpServerid, customData, userTag, token)
    }

    /**
     * When no provider resolves, this wrapper never invokes the callback.
     */
    fun startUnreadMessageCountPolling(messageCountArrivedCallback: MessageCountArrivedCallback?) {
        getService()?.startUnreadMessageCountPolling(messageCountArrivedCallback)
    }

    fun resetUserInfo() {
        getService()?.resetUserInfo()
    }
}
