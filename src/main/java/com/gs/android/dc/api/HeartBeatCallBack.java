/*
 * Logs each heartbeat's reply or failure under the tag "dc"; a failure is not retried here.
 */
package com.gs.android.dc.api;

import com.gs.android.base.utils.LogUtils;

/** Told how each heartbeat went. */
public class HeartBeatCallBack implements APICallback {

    @Override
    public void onSuccess(String result) {
        LogUtils.d("dc", "heartbeat: " + result);
    }

    @Override
    public void onFail(Throwable e) {
        LogUtils.e("dc", "heartbeat failed: " + e);
    }
}
