/*
 * The report is fire-and-forget: the call returns nothing, and the result only reaches the log. A
 * failed report is not retried, and the caller never learns of it.
 */
package com.gs.android.pay;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.utils.LogUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import okhttp3.Request;

/** Tells the server which zone (server) and role the user plays; orders are made for that role. */
public class NotifyZoneTask {

    public void notifyZone(String serverName, String roleId, String roleName, String vipLevel, String balance, String accessKey) {
        // Every value is sent as the caller passed it; the role's balance and VIP level travel as
        // text.
        NetworkUtil.execute(Host.loginHost, NetPath.NOTIFY_ZONE, ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .newParam("server_name", serverName)
                .newParam("role_id", roleId)
                .newParam("role_name", roleName)
                .newParam("vip_level", vipLevel)
                .newParam("balance", balance)
                .build(), new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {
                // The server's answer is logged raw and not parsed.
                LogUtils.d("NotifyZoneTask", "notify zone: " + response);
            }

            @Override
            public void onError(Request request, HttpException e) {
                // Failure is only logged, so orders may still be attempted for a role the server
                // never heard of.
                LogUtils.e("NotifyZoneTask", "notify zone failed: " + e.getMessage());
            }
        });
    }
}
