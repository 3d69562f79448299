/*
 * Keeps the current user's uid and access key in one lazily created instance shared across the
 * process. Callers set them through setUserInfo, and userId and accessKey then read them back.
 */
package com.calvalio.announcement.model

import com.gs.android.base.model.User

class AnnouncementModelData private constructor() {
    var accessKey = ""
        private set
    private var uid = ""
    /**
     * A null user clears both fields, so no earlier user's credentials stay readable.
     */
    fun setUserInfo(user: User?) {
        if (user != null) {
            uid = user.uid
            accessKey = user.accessKey
        } else {
            uid = ""
            accessKey = ""
        }
    }

    val userId: String
        get() = uid

    companion object {
        @Volatile
        private var instance: AnnouncementModelData? = null

        /**
         * The volatile field and the second null check inside the lock ensure racing threads
         * create just one instance.
         */
        fun getInstance(): AnnouncementModelData {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AnnouncementModelData()
                    }
                }
            }
            return instance!!
        }
    }
}
