/*
 * Wraps a single OkHttp client for asynchronous GET and POST calls. Callers use the static
 * methods, which lazily create the one instance and its client. Every request is enqueued on
 * OkHttp's threads, and the result is posted to the main thread through a Handler. ResultListener
 * methods therefore run on the UI thread and may touch views. A network error or non-2xx status
 * goes to onFailure; a 2xx response passes its body text to onSuccess.
 */
package com.ys.gm.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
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

public class HttpClient {
    /**
     * These codes are sent to listeners for transport failures. For HTTP errors, the status code
     * is sent instead.
     */
    public static final String NETWORK_ERROR_CODE = "-1009";
    public static final String NO_CONNECT_CODE = "-1009";
    public static final int TIMEOUT_SECONDS = 10;
    public static final String TIMEOUT_CODE = "-1009";
    /**
     * Static, but assigned only in the constructor, so it exists once getInstance has run. Every
     * request method reaches it through getInstance.
     */
    private static OkHttpClient client;
    private static volatile HttpClient instance;
    final String clientTag = "okhttp";
    private Handler mainHandler;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The 10-second limit applies separately to connecting, reading and writing.
        client = builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    private static String appendParams(String url, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(first ? url.contains("?") ? "&" : "?" : "&").append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
            first = false;
        }
        return sb.toString();
    }

    private Request buildJsonRequest(String url, String json) {
        // The map serialised by Gson is sent as the POST body with a UTF-8 JSON content type.
        return new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
    }

    /**
     * Runs the listener on the main looper. Any exception thrown by onSuccess, including a parse
     * error in the caller, is caught here and printed, so it does not crash the app.
     */
    private void deliverSuccess(final String response, final ResultListener resultListener) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    try {
                        resultListener.onSuccess(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Exceptions thrown by the listener are silently swallowed, so a failing onFailure handler
     * leaves no trace.
     */
    private void deliverFailure(final String code, final String message, final IOException exception, final ResultListener resultListener, boolean withRetry) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    try {
                        resultListener.onFailure(code, message, exception);
                    } catch (Exception unused) {
                    }
                }
            }
        });
    }

    /**
     * A null map sends an empty form, and null values are sent as empty strings.
     */
    private void doPostForm(String url, Map<String, String> map, final ResultListener resultListener) {
        if (map == null) {
            map = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                if (exception instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure(NETWORK_ERROR_CODE, NETWORK_ERROR_CODE, exception, resultListener, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    response.networkResponse().request().headers();
                    // body().string() reads the whole body and releases it, so the response does
                    // not need a separate close on this path.
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                // Error responses are closed before reporting, so the connection is released. The
                // HTTP status becomes the code, for example "404", while the message stays the
                // network error code.
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), NETWORK_ERROR_CODE, new IOException("" + response), resultListener, false);
            }
        });
    }

    /**
     * Sends a plain GET with no parameters and reports through the same main-thread delivery.
     */
    private void doGet(String url, final ResultListener resultListener) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                if (exception instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure(NETWORK_ERROR_CODE, NETWORK_ERROR_CODE, exception, resultListener, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), NETWORK_ERROR_CODE, new IOException("" + response), resultListener, false);
            }
        });
    }

    /**
     * Posts the map as a JSON object, for example {"key":"v"}.
     */
    private void doPostJson(String url, Map<String, String> map, final ResultListener resultListener) {
        client.newCall(buildJsonRequest(url, new Gson().toJson(map))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                if (exception instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure(NETWORK_ERROR_CODE, NETWORK_ERROR_CODE, exception, resultListener, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), NETWORK_ERROR_CODE, new IOException("" + response), resultListener, false);
            }
        });
    }

    /**
     * Sends the URL with no extra query parameters.
     */
    public static void getWithRetry(String url, ResultListener resultListener) {
        getInstance().execute(url, null, resultListener, true);
    }

    /**
     * A null map sends the URL as given, and otherwise the entries are appended as query
     * parameters.
     */
    public static void getWithParams(String url, Map<String, String> map, ResultListener resultListener) {
        getInstance().execute(url, map, resultListener, false);
    }

    public static void get(String url, ResultListener resultListener) {
        getInstance().doGet(url, resultListener);
    }

    public static void postForm(String url, Map<String, String> map, ResultListener resultListener) {
        getInstance().doPostForm(url, map, resultListener);
    }

    public static void postJson(String url, Map<String, String> map, ResultListener resultListener) {
        getInstance().doPostJson(url, map, resultListener);
    }

    /**
     * Builds the query with appendParams and enqueues a GET. A failure and a non-2xx status are
     * both reported through deliverFailure, and the two differ only in their code.
     */
    public void execute(String url, Map<String, String> map, final ResultListener resultListener, final boolean withRetry) {
        if (map == null) {
            map = new HashMap<>();
        }
        client.newCall(new Request.Builder().url(appendParams(url, map)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                if (exception instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure(NETWORK_ERROR_CODE, NETWORK_ERROR_CODE, exception, resultListener, withRetry);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), NETWORK_ERROR_CODE, new IOException("" + response), resultListener, withRetry);
            }
        });
    }

    /**
     * Callback for HttpClient requests, run on the main thread. onSuccess may throw, because
     * deliverSuccess catches the exception.
     */
    public interface ResultListener {
        void onFailure(String code, String message, IOException exception);

        void onNoConnect(String code, String message, String detail);

        void onSuccess(String response) throws Exception;
    }
}
