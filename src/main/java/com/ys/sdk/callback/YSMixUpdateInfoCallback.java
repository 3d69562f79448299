package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixUpdateInfoDetail;

/**
 * The latest update of each kind; either may be null.
 */
public interface YSMixUpdateInfoCallback {
    void onSuccess(YSMixUpdateInfoDetail noInstall, YSMixUpdateInfoDetail install);
    void onFailed(String message);
}
