package com.gs.android.base.service

import com.base.router.facade.template.IProvider

/** The push module, reached through the "/firebase/firebaseService" route. */
interface IFireBaseService : IProvider {
    fun getPushToken(callbackFunction: ((pushToken: String) -> Unit)?)
}
