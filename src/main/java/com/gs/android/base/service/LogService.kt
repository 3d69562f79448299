/*
 * Reports an event as a page-view through Track, passing an empty string in the slot between
 * eventId and level.
 */
package com.gs.android.base.service

import com.base.trackingdata.Track

object LogService {

    fun logData(eventId: String?, pageName: String?, level: String?, extension: Map<String,String>?) {
        Track.getInstance().reportPageViewEvent(true, pageName, eventId, "", level, extension)
    }

}
