/*
 * Push plugin contract, type 3, for registering a message callback, starting and stopping push,
 * managing tags and aliases, and a night-push flag. YSMixISDK repeats these calls, with
 * push-prefixed names for the tag and alias methods.
 */
package com.ys.sdk.baseinterface;

import com.ys.sdk.callback.YSMixPushMessageCallback;

public interface YSMixIPush extends YSMixIPlugin {
    int PLUGIN_TYPE = 3;

    void registerPushMessageCallback(YSMixPushMessageCallback pushMessageCallback);
    // 启动推送
    void startPush();

    // 停止推送
    void stopPush();
    // 设置接收通知
    void addTags(String[] tags);

    // 删除通知
    void removeTags(String[] tags);

    // 设置别名，对应删除别名
    void addAlias(String alias);
    void removeAlias(String alias);
    void setNightPushEnabled(boolean enabled);
    boolean getNightPushEnabled();

}
