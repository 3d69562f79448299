package com.gs.android.base.service

import android.app.Activity

import com.base.router.facade.template.IProvider

/** The user-center module, reached through the "/userCenter/service" route. */
interface IUserCenterService : IProvider {
    fun syncUserType(accessKey: String?, activity: Activity, isTourist: Boolean, sdcard: Boolean)
}
