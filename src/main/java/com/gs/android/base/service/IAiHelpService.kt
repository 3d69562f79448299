/*
 * A router provider that the SDK calls to set up customer service with an activity, pass it the
 * player's identity, open its FAQ, and have unread message counts pushed back through a callback.
 * Every argument is nullable.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.facade.template.IProvider

/** The customer-service module, reached through the "/aiHelp/aiHelpService" route. */
interface IAiHelpService : IProvider {
    fun init(activity: Activity?)

    fun showAllFAQSections(activity: Activity?, userId: String?, userName: String?, serverId: String?, customData: String?)

    fun updateUserInfo(roleId: String?, roleName: String?, cpServerid: String?, customData: String?, userTag: String?, token: String?)

    fun startUnreadMessageCountPolling(messageCountArrivedCallback: MessageCountArrivedCallback?)

    fun resetUserInfo()
}
