/*
 * Contract that AnnouncementService resolves by route to pass user info and request announcement
 * data.
 */
package com.gs.android.base.service

import com.base.router.facade.template.IProvider
import com.gs.android.base.model.User

interface IAnnouncementService : IProvider {
    fun setUserInfo(user: User?)
    fun getAnnouncementData()
}
