/*
 * Sends the SDK's HTTP calls through one shared OkHttp client that has 10-second connect, read and
 * write timeouts and the header interceptor, and delivers every result on the main thread. Signed
 * GET and form POST calls add app id, timestamp, nonce, channel id and a signature to the
 * parameters; JSON POST and plain GET send exactly what they are given. Signed calls whose URL
 * contains the Discord API host get the body back raw. Other bodies are parsed for an errorCode
 * that can trigger re-login instead of success. Failures report the error, or a localized message
 * when the device has no network, and DNS or timeout errors can start a health check.
 */
package com.ys.sdk.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ys.sdk.YSMixApplication;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {

    public static final int TIMEOUT_SECONDS = 10;
    private static volatile HttpClient instance;
    /**
     * Static but built in the private constructor, so it exists only after getInstance has run;
     * every static entry point calls getInstance first.
     */
    private static OkHttpClient httpClient;
    /**
     * Main-thread handler; every callback method runs through it, so callers may touch views.
     */
    private Handler mainHandler;

    private HttpClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new AuthHeaderInterceptor())
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking on the volatile field builds the client once, even if several threads
     * call at the same time.
     */
    private static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Appends params URL-encoded (a null value as empty, as sign() skips it), in the map's
     * iteration order: "?" before the first one if
     * the URL has none, "&" otherwise. For example, "a/b" with {x=1, y=2} gives "a/b?x=1&y=2", and
     * "a?z=0" gives "a?z=0&x=1&y=2".
     */
    private static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst) {
                // 第一个参数
                if (!url.contains("?")) { // 如果原始 URL 中没有查询参数
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                isFirst = false; // 已经添加了第一个参数
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }

    private Request buildJsonRequest(String url, String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * On the main thread, the body must be a JSON object with an integer errorCode. The value
     * 50011 calls the plugin's reLoginCallBack and skips onSuccess; any other value goes to
     * onSuccess. A body that is not such JSON, or an exception thrown by onSuccess, is printed and
     * swallowed, and the callback gets nothing.
     */
    private void postResponse(final String responseBody, final HttpCallback callback) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int errorCode = jsonObject.getInt("errorCode");
                        if (errorCode == 50011) {
                            YSMixSDK.getInstance().getPluginCallBack().reLoginCallBack();
                        } else {
                            callback.onSuccess(responseBody);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Network state is read on the calling thread, before posting. With a network, onError gets
     * the message and the exception; without one, onFailure4 gets the localized network message
     * twice. An unknown host or timeout starts a health check, but calls made with fromHealthCheck
     * true never start one.
     */
    private void postFailure(final String errorMsg, final IOException e, final HttpCallback callback, final boolean fromHealthCheck) {
        final boolean networkAvailable = NetworkUtils.isNetworkAvailable(YSMixApplication.getContext());
        if (!fromHealthCheck && (e instanceof UnknownHostException || e instanceof SocketTimeoutException)) {
            YSMixRequestUtils.healthCheck();
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    try {
                        if (networkAvailable) {
                            callback.onError(errorMsg, e);
                        } else {
                            callback.onFailure4(networkErrorMessage(), networkErrorMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The four common parameters are put into the caller's map, which is changed in place; a null
     * map is replaced by a new one. Null values are sent as empty fields, and the signature over
     * the map is added last as its own form field rather than put into the map.
     */
    private void postForm(String url, Map<String, String> params, HttpCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appId", YSMixConfig.getInstance().appId);
        params.put("timestamp", YSMixFunctions.getTimeStamp());
        params.put("nonce", YSMixFunctions.getRandomString());
        params.put("channelId", YSMixFunctions.getChannelId());
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        formBuilder.add(Md5Utils.SIGN_PARAM, Md5Utils.sign(params, Md5Utils.SIGN_SECRET));
        FormBody formBody = formBuilder.build();
        final Request request = new Request.Builder().url(url).post(formBody).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                boolean issocket = e instanceof SocketTimeoutException;
                postFailure(networkErrorMessage(), e, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    // Checks the original URL, since the form parameters travel in the body, not
                    // the URL.
                    if (url.contains(DiscordUtils.DISCORD_API_HOST)) {
                        postRawResponse(responseStr, callback);
                    } else {
                        postResponse(responseStr, callback);
                    }
                } else {
                    response.close();
                    // Non-2xx: the body is closed unread and the response's text form becomes the
                    // IOException message, while the callback still gets the generic network
                    // message.
                    postFailure(networkErrorMessage(), new IOException("" + response), callback, false);
                }
            }
        });
    }

    private String networkErrorMessage() {
        return YSMixFunctions.getResString("ysmix_net_error");
    }

    /**
     * Unlike postResponse, skips errorCode parsing and the re-login check.
     */
    private void postRawResponse(final String rawResponse, final HttpCallback callback) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onSuccess(rawResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The map is serialized as-is by Gson, with no common parameters or signature added, and the
     * response is always errorCode-checked.
     */
    private void postJson(String url, Map<String, String> map, HttpCallback callback) {
        String stringToSign2 = new Gson().toJson(map);
        final Request request = buildJsonRequest(url, stringToSign2);
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                boolean issocket = e instanceof SocketTimeoutException;
                postFailure(networkErrorMessage(), e, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    postResponse(responseStr, callback);
                } else {
                    response.close();
                    postFailure(networkErrorMessage(), new IOException("" + response), callback, false);
                }
            }
        });
    }

    /**
     * Unsigned GET of the URL as given; the response is errorCode-checked like postJson.
     */
    private void getPlain(String url, HttpCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                boolean issocket = e instanceof SocketTimeoutException;
                postFailure(networkErrorMessage(), e, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    String responseStr = response.body().string();
                    postResponse(responseStr, callback);
                    return;
                }
                if (response != null) {
                    response.close();
                }
                postFailure(networkErrorMessage(), new IOException("" + response), callback, false);
            }
        });
    }

    public static void sendSigned(String url, Map<String, String> params, HttpCallback callback) {
        HttpClient.getInstance().sendRequest(url, params, callback, false);
    }

    /**
     * Same signing as sendSigned with no caller parameters, but failures never start a health
     * check.
     */
    public static void getWithRetry(String url, HttpCallback callback) {
        getInstance().sendRequest(url, (Map<String, String>) null, callback, true);
    }

    public static void postFormAsync(String url, Map<String, String> params, HttpCallback callback) {
        getInstance().postForm(url, params, callback);
    }

    public static void getPlainAsync(String url, HttpCallback callback) {
        getInstance().getPlain(url, callback);
    }

    public static void postJsonAsync(String url, Map<String, String> map, HttpCallback callback) {
        getInstance().postJson(url, map, callback);
    }

    /**
     * onSuccess may throw; any exception it throws is caught and printed by the posting code.
     */
    public interface HttpCallback {

        void onSuccess(String response) throws Exception;

        void onError(String errorMsg, IOException exception);

        void onFailure4(String s, String message);
    }

    /**
     * Unlike postForm, the signature is put into the map before buildUrl, so it travels as a query
     * parameter and the caller's map also gains it. sign runs over the map before that key is
     * added. The Discord host check uses the final URL including the query string.
     */
    public void sendRequest(final String url, Map<String, String> params, final HttpCallback callback, final boolean fromHealthCheck) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("appId", YSMixConfig.getInstance().appId);
        params.put("timestamp", YSMixFunctions.getTimeStamp());
        params.put("nonce", YSMixFunctions.getRandomString());
        params.put("channelId", YSMixFunctions.getChannelId());
        params.put(Md5Utils.SIGN_PARAM, Md5Utils.sign(params, Md5Utils.SIGN_SECRET));
        final String requestUrl = buildUrl(url, params);
        final Request request = new Request.Builder().url(requestUrl).build();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                boolean issocket = e instanceof SocketTimeoutException;
                postFailure(networkErrorMessage(), e, callback, fromHealthCheck);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    if (requestUrl.contains(DiscordUtils.DISCORD_API_HOST)) {
                        postRawResponse(responseStr, callback);
                    } else {
                        postResponse(responseStr, callback);
                    }
                } else {
                    response.close();
                    postFailure(networkErrorMessage(), new IOException("" + response), callback, fromHealthCheck);
                }
            }
        });
    }
}
