package com.garnolia.bilibili.impl;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIShare;
import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.callback.YSMixShareCallback;
import com.ys.sdk.callback.YSMixThirdPlatformInfoCallback;

/**
 * A share goes to BiliImpl (Twitter through GameSDK), which answers the callback. Sharing to a
 * named platform and third-platform info return without invoking their callbacks, and
 * isSupportMethod answers false for any method name.
 */
public class BiliShare implements YSMixIShare {

    public BiliShare(Activity activity) {
    }

    @Override
    public void share(YSMixShareParams params, YSMixShareCallback callback) {
        BiliImpl.getInstance().share(params, callback);
    }

    @Override
    public void shareByPlatform(YSMixShareParams params, String platform, YSMixShareCallback callback) {

    }

    @Override
    public void getThirdPlatformInfo(String platform, YSMixThirdPlatformInfoCallback callback) {

    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

}
