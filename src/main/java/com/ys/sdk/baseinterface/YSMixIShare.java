/*
 * Share plugin contract, type 4, for sharing, sharing to a named platform, and querying
 * third-platform info by a type string, each answered through a callback.
 */
package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixShareParams;
import com.ys.sdk.callback.YSMixShareCallback;
import com.ys.sdk.callback.YSMixThirdPlatformInfoCallback;

public interface YSMixIShare extends YSMixIPlugin {
    int   PLUGIN_TYPE     = 4;


    void share(YSMixShareParams shareParams, YSMixShareCallback callback);
    void shareByPlatform(YSMixShareParams shareParams, String name, YSMixShareCallback callback);

    void getThirdPlatformInfo(String type, YSMixThirdPlatformInfoCallback callback);
}
