/*
 * Subclasses supply the success and failure callbacks. query() posts the access key to the login
 * host and passes the task itself as the callback, so the answer is parsed as a Map and routed to
 * those overrides.
 */
package com.gs.android.usercenterlib;

import android.content.Context;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;

/** The signed-in user's detail as the login server keeps it (uid, name, login type, registration time). */
abstract class UserDetailTask extends SimpleHttpCallback<Map> {

    UserDetailTask(Context context) {
        super(Map.class, context);
    }

    void query(String accessKey) {
        NetworkUtil.execute(Host.loginHost, NetPath.USER_DETAIL, ParamsBuilder.builder().newParam("access_key", accessKey).build(), this);
    }

    static int loginType(Map detail) {
        Object type = detail == null ? null : detail.get("login_type");
        // An absent, null or non-numeric login_type, or a null detail, gives -1; callers read a
        // negative value as unknown.
        return type instanceof Number ? ((Number) type).intValue() : -1;
    }
}
