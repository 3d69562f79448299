/*
 * Extends Global8877OneStore with is9966PlatForm true, empty APM app and topic ids, and product id
 * "22".
 */
package com.gs.android.base.platform

class Global9966OneStore: Global8877OneStore() {

    override fun is9966PlatForm(): Boolean {
        return true
    }

    override fun getApmLogAppId(): String = ""

    override fun getApmLogTopicId(): String = ""

    override fun getApmProductId(): String {
        return "22"
    }
}
