/*
 * Helpers for building OkHttp requests: they add headers, append query strings, turn parameter
 * maps into form or multipart bodies, check URLs and success codes, log in debug mode and post
 * work through the client's delivery. Every method is static and keeps no state; map values become
 * text through String.valueOf, so a null value is sent as "null".
 */
package com.http.lib.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;
import com.http.lib.constant.HttpConstants;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {

    /**
     * 方法作用：对请求头添加header
     */
    public static Request.Builder appendHeaders(Request.Builder builder, Map<String, String> headers) {
        // A null or empty map returns the builder untouched, so any headers it already had are
        // kept.
        if (headers == null || headers.isEmpty()) return builder;
        Headers.Builder headerBuilder = new Headers.Builder();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            if (TextUtils.isEmpty(value)) continue;
            headerBuilder.add(key, value);
        }
        // Request.Builder.headers replaces every header already on the builder, so headers set
        // earlier are dropped; entries with null or empty values were skipped above.
        builder.headers(headerBuilder.build());
        return builder;
    }

    /**
     * 方法作用：网址后拼接参数
     */
    public static String appendUrlParams(String url, Map<String, Object> params) {
        try {
            if (params == null || params.isEmpty()) return url;
            StringBuilder sb = new StringBuilder(url);
            // A "?" after the first character means a query already exists, so "&" joins the new
            // pairs; with no "?" one is added. Example: "a?x=1" with {k:"a b"} becomes
            // "a?x=1&k=a+b&", and the trailing "&" is then removed.
            if (url.indexOf("?") > 0 && !url.endsWith("&")) {
                sb.append("&");
            } else if (!url.contains("?")) sb.append("?");
            for (String key : params.keySet()) {
                String value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
                sb.append(key).append("=").append(value).append("&");
            }
            // The map is non-empty here, so the loop appended at least one pair and the last
            // character is always the extra "&".
            sb.deleteCharAt(sb.length() - 1);
            // The url is reassigned only after the whole string is built, so any exception returns
            // the input unchanged.
            url = sb.toString();
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * With no file paths this falls back to a form body; encoded only affects that fallback,
     * because multipart parts are added as plain text.
     */
    public static RequestBody generateMultipartRequestBody(Map<String, Object> params, boolean encoded, String... file) {
        if (file == null || file.length == 0) {
            return generateRequestBody(params, encoded);
        }
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                requestBody.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }
        for (int i = 0; i < file.length; i++) {
            File f = new File(file[i]);
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            // Each file adds a part named "file" carrying its file name and another named "size"
            // with its byte length, so several files repeat both names.
            requestBody.addFormDataPart("file", f.getName(), body);
            requestBody.addFormDataPart("size", String.valueOf(f.length()));
        }
        return requestBody.build();
    }

    /**
     * 方法作用：将Map生成请求体
     */
    public static RequestBody generateRequestBody(Map<String, Object> params, boolean encoded) {
        FormBody.Builder requestBody = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = String.valueOf(params.get(key));
                // Keys are added as given, while values are Uri-encoded unless the caller says
                // they already are.
                if (!encoded) value = Uri.encode(value);
                requestBody.addEncoded(key, value);
            }
        }
        return requestBody.build();
    }

    /**
     * Returns the problem as an exception instead of throwing it; null means the URL parsed.
     */
    public static Exception checkUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return new NullPointerException("url == null");
        }
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return new IllegalArgumentException("unexpected url: " + url);
        }
        return null;
    }

    public static boolean httpOk(int code) {
        return code >= 200 && code < 300//2xx表示成功
                && code != 204 && code != 205;//204、205代表没有新的内容
    }

    /**
     * 方法作用：输出日志
     */
    public static void log(String msg) {
        log(HttpConstants.TAG, msg);
    }

    /**
     * 方法作用：输出日志
     */
    public static void log(String tag, String msg) {
        // Writes at error level, and only when HttpConfig.isDebugModel is set and the message is
        // non-empty.
        if (HttpConfig.isDebugModel && !TextUtils.isEmpty(msg))
            Log.e(tag, msg);
    }

    /**
     * 方法作用：ui线程操作
     */
    public static void runOnUiThread(Runnable task) {
        HttpClientUtils.getInstance().getDelivery().post(task);
    }

}
