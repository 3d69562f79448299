package com.gs.android.base.service

/** Told how many customer-service messages are unread. */
interface MessageCountArrivedCallback {
    fun onMessageCountArrived(msgCount: Int)
}
