package com.gs.android.base.service

import android.app.Activity

import com.base.router.facade.template.IProvider

/** The data-collection module, reached through the "/dc/service" route. */
interface IDcService : IProvider {
    fun init(activity: Activity?)

    fun dcStop()
}
