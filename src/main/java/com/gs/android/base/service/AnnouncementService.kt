/*
 * Requests announcement data through a routed IAnnouncementService and records which terms
 * callback the later result should trigger. Each getAnnouncementData overload stores the type and
 * night-push flag before asking the provider, and handlingContractsCallback reads them afterwards,
 * so the stored values always belong to the most recent request.
 */
package com.gs.android.base.service

import android.app.Activity

import com.base.router.launcher.Router
import com.gs.android.base.GSCallbackHelper
import com.gs.android.base.model.User

object AnnouncementService {

    private fun getService(): IAnnouncementService? {
        return try {
            Router.getInstance().build("/announcement/AnnouncementService").navigation() as IAnnouncementService
        } catch (e: Exception){
            null
        }
    }

    fun setUserInfo(user: User?){
        getService()?.setUserInfo(user = user)
    }

    fun getAnnouncementData(){
        // Type 3 (NOCALLBACK) matches no branch in handlingContractsCallback, so nothing is
        // reported for this request.
        getAnnouncementData(null, NOCALLBACK, false)
    }

    fun getAnnouncementData(activity: Activity?, type: Int){
        getAnnouncementData(activity, type, false)
    }

    fun getAnnouncementData(activity: Activity?, type: Int, enableNighttimePush: Boolean = false) {
        currentType = type
        currentEnableNighttimePush = enableNighttimePush
        getService()?.getAnnouncementData()
    }

    // Terms callback type: 1 success, 2 ignored, 3 no callback
    const val SUCCESS = 1
    const val IGNORE = 2
    private const val NOCALLBACK = 3

    /**
     * Starts as IGNORE, so handling a callback before any request reports the terms as ignored.
     */
    private var currentType = IGNORE

    private var currentEnableNighttimePush = false

    fun handlingContractsCallback() {
        when (currentType) {
            SUCCESS -> GSCallbackHelper.onGameTermsSuccess(currentEnableNighttimePush)
            IGNORE -> {
                GSCallbackHelper.onGameTermsIgnore()
            }
        }
    }
}
