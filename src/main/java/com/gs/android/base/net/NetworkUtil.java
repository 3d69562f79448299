package com.gs.android.base.net;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Sends a request of the SDK over its host list, through the configured HTTP client. */
public class NetworkUtil {

    /** POSTs the params to one host. */
    public static void execute(String host, String path, Map<String, String> params, StringCallback callback) {
        execute(Collections.singletonList(host), path, params, true, callback, null);
    }

    public static void execute(List<String> hosts, String path, Map<String, String> params, boolean post, StringCallback callback) {
        execute(hosts, path, params, post, callback, null);
    }

    /** POSTs (else GETs) the params; a host that cannot be reached gives way to the next that answers probePath. */
    public static void execute(List<String> hosts, String path, Map<String, String> params, boolean post, StringCallback callback, String probePath) {
        (post ? HttpClientUtils.doPost(hosts) : HttpClientUtils.doGet(hosts))
                .setRequestPath(path)
                .setParams(params)
                .setProbePath(probePath)
                .execute(callback);
    }
}
