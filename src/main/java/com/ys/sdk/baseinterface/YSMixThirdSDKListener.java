package com.ys.sdk.baseinterface;

import android.app.Activity;

import com.ys.sdk.bean.YSMixLoginInfo;

/**
 * A third-party SDK that starts after the mix SDK's init and login.
 */
public interface YSMixThirdSDKListener {
    void afterMixSDKInit(Activity activity);
    void afterMixSDKLogin(YSMixLoginInfo loginInfo);
}
