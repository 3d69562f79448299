/*
 * Clears the cloud-storage registration by routing a null uid, token and extras to an
 * ICloudStorageService, doing nothing when the provider cannot be resolved.
 */
package com.gs.android.base.service

import com.base.router.launcher.Router

object CloudStorageService {

    private fun getService(): ICloudStorageService? {
        return try {
            Router.getInstance().build("/cloudStorage/cloudStorageService").navigation() as ICloudStorageService
        } catch (e: Exception){
            null
        }
    }

    /**
     * Private; reached only through clearUserInfor.
     */
    private fun resetRegisterInfo(uid: String?, token: String?, ext: Map<String,String>?) {
        getService()?.resetRegisterInfo( uid,  token, ext)
    }

    fun clearUserInfor() {
        resetRegisterInfo(uid = null, token =  null, ext = null)
    }
}
