/*
 * Router-provided contract that CloudStorageService calls with all-null arguments to clear
 * registration.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider

interface ICloudStorageService : IProvider {

    fun resetRegisterInfo(uid: String?, token: String?, ext: Map<String,String>?)

}
