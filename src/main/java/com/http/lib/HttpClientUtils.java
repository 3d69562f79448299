/*
 * HostRequest collects a method, a path and form fields, and execute() runs send() on a thread
 * from a cached pool, so separate requests can run at once. send() reads the client and config
 * that setHttpClient() last stored, walks the host list, builds each attempt with build(), and
 * uses answers() to probe a host before moving to it. The outcome reaches the StringCallback
 * through deliverSuccess() or a posted onError. Until setHttpClient() runs, requests use a default
 * OkHttpClient and retry with no probe unless the request sets one.
 */
package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP client of the SDK. A request names a list of hosts: it goes to the first; when a host
 * cannot be reached and the config allows retry, it moves on to the next host that answers the
 * probe path, until one answers. Results come back on the main thread.
 */
public final class HttpClientUtils {
    private static final HttpClientUtils INSTANCE = new HttpClientUtils();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Volatile so worker threads see a client and config stored from another thread; a request
     * already running keeps the pair it read.
     */
    private volatile OkHttpClient client = new OkHttpClient();
    private volatile HttpConfig config;

    private HttpClientUtils() {
    }

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public HttpClientUtils init(Context context) {
        return this;
    }

    public HttpClientUtils config() {
        return this;
    }

    public HttpClientUtils setHttpClient(HttpConfig config) {
        this.client = config.createClient();
        this.config = config;
        return this;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public static HostRequest doPost(List<String> hosts) {
        return new HostRequest(true, hosts);
    }

    public static HostRequest doGet(List<String> hosts) {
        return new HostRequest(false, hosts);
    }

    /** One request over a list of hosts. */
    public static final class HostRequest {
        private final boolean post;
        private final List<String> hosts;
        private final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * Empty by default, so the url is just the host.
         */
        private String path = "";
        private String probePath;

        HostRequest(boolean post, List<String> hosts) {
            this.post = post;
            this.hosts = hosts;
        }

        public HostRequest setRequestPath(String path) {
            this.path = path;
            return this;
        }

        public HostRequest setParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HostRequest setParams(Map<String, String> values) {
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        /** The path that checks a host before the request moves to it; else the config's. */
        public HostRequest setProbePath(String probePath) {
            this.probePath = probePath;
            return this;
        }

        public void execute(final StringCallback callback) {
            INSTANCE.executor.execute(new Runnable() {
                @Override
                public void run() {
                    send(callback);
                }
            });
        }

        private void send(final StringCallback callback) {
            HttpConfig config = INSTANCE.config;
            OkHttpClient client = INSTANCE.client;
            // The request's own probe path wins over the config's; with neither, later hosts are
            // tried without a probe.
            String probe = probePath != null ? probePath : config == null ? null : config.getProbePath();
            boolean retry = config == null || config.isRetry();
            Request request = null;
            // Stays "no host" only when the list is null or empty, because the first host is
            // always attempted and records its own failure.
            HttpException failure = new HttpException(HttpException.NETWORK, "no host");
            for (int i = 0; hosts != null && i < hosts.size(); i++) {
                String host = hosts.get(i);
                // Later hosts are skipped unless retry is on and the probe, if any, succeeds: with
                // hosts [a, b], probe /ping and a timing out, b is tried only if GET b/ping
                // returns a status HttpUtils.httpOk accepts.
                if (i > 0 && (!retry || (probe != null && !answers(client, host + probe)))) {
                    continue;
                }
                // A malformed url records a NETWORK failure and moves on without sending.
                Exception invalid = HttpUtils.checkUrl(host + path);
                if (invalid != null) {
                    failure = new HttpException(HttpException.NETWORK, invalid.getMessage());
                    continue;
                }
                request = build(host);
                try (Response response = client.newCall(request).execute()) {
                    String body = response.body() == null ? "" : response.body().string();
                    HttpUtils.log(request.method() + " " + request.url() + " -> " + response.code());
                    if (HttpUtils.httpOk(response.code())) {
                        deliverSuccess(request, body, callback);
                        return;
                    }
                    failure = new HttpException(response.code(), "HTTP " + response.code() + " " + body);
                    // A host that answered with a non-OK status ends the loop; the error carries
                    // that status and no other host is tried.
                    break;
                } catch (IOException e) {
                    HttpUtils.log(request.url() + " failed: " + e);
                    // Only connection-level failures fall through to the next host.
                    failure = new HttpException(HttpException.NETWORK, e.toString());
                }
            }
            // The last request built, or null when none was, as with an empty host list or only
            // malformed urls.
            final Request failed = request;
            final HttpException error = failure;
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(failed, error);
                }
            });
        }

        private Request build(String host) {
            String url = host + path;
            if (post) {
                return new Request.Builder().url(url).post(HttpUtils.generateRequestBody(params, false)).build();
            }
            return new Request.Builder().url(HttpUtils.appendUrlParams(url, params)).build();
        }

        /**
         * The probe is a plain GET; a malformed url or an IOException counts as no answer.
         */
        private static boolean answers(OkHttpClient client, String url) {
            if (HttpUtils.checkUrl(url) != null) {
                return false;
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                return HttpUtils.httpOk(response.code());
            } catch (IOException e) {
                return false;
            }
        }

        private static void deliverSuccess(final Request request, final String body, final StringCallback callback) {
            // onSuccessAsync runs first on this worker thread, so heavy parsing there happens off
            // the main thread before onSuccess is posted.
            callback.onSuccessAsync(request, body);
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(request, body);
                }
            });
        }
    }
}
