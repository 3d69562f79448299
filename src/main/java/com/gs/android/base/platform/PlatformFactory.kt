/*
 * Turns a build flavor name into a newly created IPlatform, testing names in order and returning
 * at the first match; an unmatched name falls back to Global9626. Nothing is cached, so each call
 * yields a separate instance.
 */
package com.gs.android.base.platform

class PlatformFactory {

    fun getPlatForm(): IPlatform {
        // build flavor of this package
        val platformName = "global_9626"
        // platformName is fixed to "global_9626", so this first test matches and the later tests
        // are reached only if that value is edited.
        if (platformName == "global_9626") {
            return Global9626()
        }
        if (platformName == "global_8877") {
            return Global8877()
        }
        if (platformName == "global_9626_onestore") {
            return Global9626OneStore()
        }
        if (platformName == "global_8877_onestore") {
            return Global8877OneStore()
        }
        if (platformName == "global_9966") {
            return Global9966()
        }
        if (platformName == "global_9966_onestore") {
            return Global9966OneStore()
        }
        if (platformName == "global_9626_official") {
            return Global9626Official()
        }
        if (platformName == "global_8877_official") {
            return Global8877Official()
        }
        if (platformName == "global_8877_huawei") {
            return Global8877Huawei()
        }
        if (platformName == "global_8877_mycard") {
            return Global8877MyCard()
        }
        if (platformName == "global_0914") {
            return Global0914()
        }
        // 这里默认返回 global 9626
        return Global9626()
    }


}
