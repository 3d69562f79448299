/*
 * Sends one activation request with no parameters of its own. It reads the answer's data as a
 * plain map and only logs a failure.
 */
package com.gs.android.base.task;

import android.content.Context;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/** Activates the device with the SDK's server at start; its first activation is tracked. */
public class ActivateTask {

    public void activate(Context context) {
        // The empty parameter map still goes through NetworkUtil.execute, and the callback parses
        // the answer as a raw Map.
        NetworkUtil.execute(Host.baseHost, NetPath.ACTIVATE, ParamsBuilder.builder().build(), new SimpleHttpCallback<Map>(Map.class, context) {
            @Override
            public void onRequestSuccess(Map data) {
                // Only a JSON boolean true counts: Gson maps it to Boolean.TRUE, while a string
                // "true" or a number 1 would not match and sends no event.
                if (data != null && Boolean.TRUE.equals(data.get("first_activation"))) {
                    TrackDataApi.clickEvent("activate", "first_activation");
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // Failures are only logged; nothing here retries the activation.
                LogUtils.e("ActivateTask", "not activated: " + code + " " + msg);
            }
        });
    }
}
