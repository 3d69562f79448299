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
    public static final String NETWORK_ERROR_CODE = "-1009";
    public static final String NO_CONNECT_CODE = "-1009";
    public static final int TIMEOUT_SECONDS = 10;
    public static final String TIMEOUT_CODE = "-1009";
    private static OkHttpClient client;
    private static volatile HttpClient instance;
    final String clientTag = "okhttp";
    private Handler mainHandler;

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        client = builder.connectTimeout(10L, timeUnit).readTimeout(10L, timeUnit).writeTimeout(10L, timeUnit).build();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    private static String appendParams(String str, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(str);
        boolean z = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(z ? str.contains("?") ? "&" : "?" : "&").append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
            z = false;
        }
        return sb.toString();
    }

    private Request buildJsonRequest(String str, String str2) {
        return new Request.Builder().url(str).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str2)).build();
    }

    private void deliverSuccess(final String str, final ResultListener resultListener) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResultListener resultListener2 = resultListener;
                if (resultListener2 != null) {
                    try {
                        resultListener2.onSuccess(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void deliverFailure(final String str, final String str2, final IOException iOException, final ResultListener resultListener, boolean z) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResultListener resultListener2 = resultListener;
                if (resultListener2 != null) {
                    try {
                        resultListener2.onFailure(str, str2, iOException);
                    } catch (Exception unused) {
                    }
                }
            }
        });
    }

    private void doPostForm(String str, Map<String, String> map, final ResultListener resultListener) {
        if (map == null) {
            map = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        client.newCall(new Request.Builder().url(str).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                if (iOException instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure("-1009", "-1009", iOException, resultListener, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    response.networkResponse().request().headers();
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), "-1009", new IOException("" + response), resultListener, false);
            }
        });
    }

    private void doGet(String str, final ResultListener resultListener) {
        client.newCall(new Request.Builder().url(str).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                if (iOException instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure("-1009", "-1009", iOException, resultListener, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), "-1009", new IOException("" + response), resultListener, false);
            }
        });
    }

    private void doPostJson(String str, Map<String, String> map, final ResultListener resultListener) {
        client.newCall(buildJsonRequest(str, new Gson().toJson(map))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                if (iOException instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure("-1009", "-1009", iOException, resultListener, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), "-1009", new IOException("" + response), resultListener, false);
            }
        });
    }

    public static void getWithRetry(String str, ResultListener resultListener) {
        getInstance().execute(str, null, resultListener, true);
    }

    public static void getWithParams(String str, Map<String, String> map, ResultListener resultListener) {
        getInstance().execute(str, map, resultListener, false);
    }

    public static void get(String str, ResultListener resultListener) {
        getInstance().doGet(str, resultListener);
    }

    public static void postForm(String str, Map<String, String> map, ResultListener resultListener) {
        getInstance().doPostForm(str, map, resultListener);
    }

    public static void postJson(String str, Map<String, String> map, ResultListener resultListener) {
        getInstance().doPostJson(str, map, resultListener);
    }

    public void execute(String str, Map<String, String> map, final ResultListener resultListener, final boolean z) {
        if (map == null) {
            map = new HashMap<>();
        }
        client.newCall(new Request.Builder().url(appendParams(str, map)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                if (iOException instanceof SocketTimeoutException) {
                }
                HttpClient.this.deliverFailure("-1009", "-1009", iOException, resultListener, z);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    HttpClient.this.deliverSuccess(response.body().string(), resultListener);
                    return;
                }
                response.close();
                HttpClient.this.deliverFailure("" + response.code(), "-1009", new IOException("" + response), resultListener, z);
            }
        });
    }

    public interface ResultListener {
        void onFailure(String str, String str2, IOException iOException);

        void onNoConnect(String str, String str2, String str3);

        void onSuccess(String str) throws Exception;
    }
}
