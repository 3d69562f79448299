/*
 * Global8877 subclass answering true to both the 8877 and 9966 checks, with empty APM ids.
 */
package com.gs.android.base.platform

open class Global9966 : Global8877() {

   override fun is9966PlatForm(): Boolean {
        return true
    }

    override fun getApmLogAppId(): String = ""

    override fun getApmLogTopicId(): String = ""

    override fun getApmProductId(): String {
        return "22"
    }
}
