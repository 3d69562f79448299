/*
 * Contract returning a YSMixAreaServer for an Activity, tagged with type 9.
 */
package com.ys.sdk.baseinterface;

import android.app.Activity;

import com.ys.sdk.bean.YSMixAreaServer;

public interface YSMixIBeforeInit {
    int PLUGIN_TYPE = 9;

    YSMixAreaServer getAreaServer(Activity activity);
}
