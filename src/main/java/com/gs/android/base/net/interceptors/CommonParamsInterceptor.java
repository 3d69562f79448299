/*
 * An OkHttp interceptor that rebuilds each GET query or form body from one sorted map. The common
 * values go in first, then the request's own parameters replace any with the same name, and any
 * incoming sign is dropped. A fresh sign, computed from the finished map, is appended last.
 * Requests of other kinds pass through unchanged. common fills the map from GameModel and skips
 * null values.
 */
package com.gs.android.base.net.interceptors;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.utils.MD5;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the game's common parameters to every form POST and GET of the SDK, and signs them all:
 * sign is the MD5 of the values in key order, followed by the app key.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // TreeMap keeps keys sorted, so both the values fed to sign and the rebuilt parameters
        // follow key-name order, not arrival order.
        Map<String, String> params = new TreeMap<>();
        // Common values go in first so that a request parameter with the same name replaces them.
        common(params);
        if ("GET".equals(request.method())) {
            HttpUrl url = request.url();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            // An incoming sign is removed so it neither enters the hash nor appears twice.
            params.remove("sign");
            // query(null) clears the old query, and every parameter is re-added from the sorted
            // map, so the URL order matches the signed order.
            HttpUrl.Builder signed = url.newBuilder().query(null);
            for (Map.Entry<String, String> param : params.entrySet()) {
                signed.addQueryParameter(param.getKey(), param.getValue());
            }
            signed.addQueryParameter("sign", sign(params));
            return chain.proceed(request.newBuilder().url(signed.build()).build());
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                // A form field replaces a common value of the same name, and a repeated field name
                // keeps only its last value.
                params.put(form.name(i), form.value(i));
            }
            params.remove("sign");
            FormBody.Builder signed = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                signed.add(param.getKey(), param.getValue());
            }
            signed.add("sign", sign(params));
            // The original method is kept with the new body, so only the body changes.
            return chain.proceed(request.newBuilder().method(request.method(), signed.build()).build());
        }
        // A non-GET request without a form body, such as a JSON body or no body at all, goes out
        // unchanged and unsigned.
        return chain.proceed(request);
    }

    /** The values of the sorted params joined, then signed with the app key. */
    private static String sign(Map<String, String> sorted) {
        StringBuilder values = new StringBuilder();
        // Only the values are joined, with no keys or separators: for app_id=7 and ts=100 the
        // hashed text is "7100" followed by the app key.
        for (String value : sorted.values()) {
            values.append(value);
        }
        return MD5.sign(values.toString(), GameModel.getAppKey());
    }

    private static void common(Map<String, String> params) {
        put(params, "merchant_id", GameModel.getMerchantId());
        put(params, "app_id", GameModel.getAppId());
        put(params, "server_id", GameModel.getServerId());
        put(params, "channel_id", GameModel.getChannelId());
        put(params, "version", GameModel.getAppVer());
        put(params, "sdk_ver", PlatformConstant.getSdkVersion());
        put(params, "udid", GameModel.getUdid());
        // ts is the current Unix time in seconds, so two otherwise identical requests made in
        // different seconds get different signs.
        put(params, "ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private static void put(Map<String, String> params, String key, String value) {
        // A null value leaves the key out entirely, so it adds nothing to the signed string.
        if (value != null) {
            params.put(key, value);
        }
    }
}
