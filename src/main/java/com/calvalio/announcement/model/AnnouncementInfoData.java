/*
 * Fetches the announcement list from the announcement hosts and hands the raw JSON text to an
 * ICallback. The request parameters depend on whether the instance was built for the logged-in or
 * logged-out state. On a network error or a non-object response, the callback gets a message and
 * error code, and onComplete follows in every case where a callback is present.
 */
package com.calvalio.announcement.model;

import com.gs.android.base.mvp.ICallback;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.CommonUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 获取公告信息
 */
public class AnnouncementInfoData {

    //是否为登录状态:true-登录后, false-登录前
    private final boolean isLogin;

    /**
     * The login flag is fixed for the object's lifetime, so the before-login and after-login lists
     * need separate instances.
     */
    public AnnouncementInfoData(boolean isLogin) {
        this.isLogin = isLogin;
    }


    /**
     * callback may be null; the request is still sent, but its result is then dropped.
     */
    public void execute(final ICallback<String> callback) {
        HashMap<String, String> params = new HashMap<String, String>(){
            {
                // Chooses which set of notices the server returns: "LOGIN_AFTER" when logged in,
                // otherwise "LOGIN_BEFORE".
                put("display_timing", isLogin?"LOGIN_AFTER":"LOGIN_BEFORE" );
                // Before login, an empty access key is sent rather than leaving the parameter out.
                put("access_key",isLogin?AnnouncementModelData.Companion.getInstance().getAccessKey():"");
            }
        };

        // The host list from getUrls is passed together with the fixed notice-list path.
        NetworkUtil.execute(getUrls(), "/sdk/overseas/notice/list", params, false, new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {
                super.onSuccess(request, response);
                // The superclass handler still runs before this null check, so its side effects
                // happen even without a callback.
                if (callback == null) {
                    return;
                }
                // Only a body that parses as a JSON object counts as success; an array or plain
                // text becomes an E_JSON_RESOLVE_ERROR failure.
                if (CommonUtils.checkIsJSONObject(response)) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure("json resole error", AnnouncementErrorCode.E_JSON_RESOLVE_ERROR);
                }
                // onComplete always comes after exactly one of onSuccess or onFailure.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                // The message and code come straight from the HttpException, not from
                // AnnouncementErrorCode.
                callback.onFailure(e.getMessage(), e.getErrorCode());
                callback.onComplete();
            }
        });
    }


    /**
     * Returns the shared Host.announcementHost list itself, which execute uses as its target
     * hosts.
     */
    public List<String> getUrls() {
        return Host.announcementHost;
    }

}
