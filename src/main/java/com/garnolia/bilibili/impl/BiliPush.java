package com.garnolia.bilibili.impl;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIPush;
import com.ys.sdk.callback.YSMixPushMessageCallback;

/**
 * Push adapter. Only the night-push and alias calls reach BiliImpl; tags, start, stop and
 * message-callback registration do nothing.
 */
public class BiliPush implements YSMixIPush {
    public BiliPush(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    /**
     * 监听是否有推送消息的接口
     *
     * @param callback 是否有推送消息的接口
     */
    @Override
    public void registerPushMessageCallback(YSMixPushMessageCallback callback) {
        // 无需实现
    }

    /**
     * 获取当前是否开启夜间推送
     *
     * @return 是否开启夜间推送
     */
    @Override
    public boolean getNightPushEnabled() {
        return BiliImpl.getInstance().getNightPushEnabled();
    }

    /**
     * 设置夜间是否推送
     *
     * @param nightPushEnabled 是否开启夜间推送
     */
    @Override
    public void setNightPushEnabled(boolean nightPushEnabled) {
        BiliImpl.getInstance().setNightPushEnabled(nightPushEnabled);
    }

    /**
     * 给用户打标签
     *
     * @param tags 用户标签
     */
    @Override
    public void addTags(String[] tags) {
        // 无需实现
    }

    /**
     * 删除用户标签
     *
     * @param tags 用户标签
     */
    @Override
    public void removeTags(String[] tags) {
        // 无需实现
    }

    /**
     * 绑定用户的唯一推送别名
     *
     * @param alias 用户唯一id
     */
    @Override
    public void addAlias(String alias) {
        // Returns before the alias is bound, because binding waits for the messaging token.
        BiliImpl.getInstance().addAlias(alias);
    }

    /**
     * 解除绑定用户唯一推送别名
     *
     * @param alias 用户唯一id
     */
    @Override
    public void removeAlias(String alias) {
        // Unbinds immediately; no token is fetched.
        BiliImpl.getInstance().removeAlias(alias);
    }

    /**
     * 启动推送接口
     */
    @Override
    public void startPush() {
        // 无需实现

    }

    /**
     * 停止推送接口
     */
    @Override
    public void stopPush() {
        // 无需实现
    }
}
