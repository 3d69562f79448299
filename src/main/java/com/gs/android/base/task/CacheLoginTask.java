package com.gs.android.base.task;

import android.text.TextUtils;

import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;

/** Signs in again with a stored access key; a reCAPTCHA token goes with it when the server asked for one. */
public class CacheLoginTask {

    public static void doLogin(String accessKey, String captcha, SimpleHttpCallback<User> callback) {
        ParamsBuilder params = ParamsBuilder.builder().newParam("access_key", accessKey);
        if (!TextUtils.isEmpty(captcha)) {
            params.newParam("captcha", captcha);
        }
        NetworkUtil.execute(Host.loginHost, NetPath.cache_LOGIN, params.build(), callback);
    }
}
