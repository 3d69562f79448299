/*
 * Fetches a push token from a routed IFireBaseService.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object FireBaseService {

    private fun getService(): IFireBaseService? {
        return try {
            Router.getInstance().build("/firebase/firebaseService").navigation() as IFireBaseService
        } catch (e: Exception){
            null
        }
    }

    fun getPushToken(callbackFunction: ((pushToken: String) -> Unit)?) {
        // When getService() yields null, the elvis branch hands the callback an empty string so
        // the caller still gets a reply.
        getService()?.getPushToken(callbackFunction = callbackFunction)?: callbackFunction?.invoke("")
    }
}
