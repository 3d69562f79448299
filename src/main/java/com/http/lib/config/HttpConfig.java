/*
 * Builder collects settings through chained setters, and build() wraps it in an HttpConfig that
 * HttpClientUtils.setHttpClient() reads. createClient() turns the settings into an OkHttpClient,
 * while getProbePath() and isRetry() steer how a request walks its host list. build() also sets
 * the static debug flag, so the last config built decides it for the whole process.
 */
package com.http.lib.config;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * How the HTTP client is made: timeouts (seconds), cookies, interceptors, the event listener, and
 * whether a request moves on to the next host of its list when one cannot be reached, checking
 * that host first with a GET of the probe path.
 */
public class HttpConfig {
    /** Logs of the library are printed only in debug mode. */
    public static boolean isDebugModel = false;

    /**
     * The builder is held by reference, so setters called on it after build() change what this
     * config reports and what later createClient() calls produce.
     */
    private final Builder builder;

    private HttpConfig(Builder builder) {
        this.builder = builder;
    }

    public String getProbePath() {
        return builder.probePath;
    }

    public boolean isRetry() {
        return builder.retry;
    }

    /**
     * A new client is built on each call; retry also switches on OkHttp's own retry after a
     * connection failure.
     */
    public OkHttpClient createClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(builder.retry);
        // Options left null keep OkHttp's defaults.
        if (builder.cookieStore != null) {
            client.cookieJar(builder.cookieStore);
        }
        if (builder.factory != null) {
            client.eventListenerFactory(builder.factory);
        }
        if (builder.interceptors != null) {
            // Interceptors are added in array order, so the first one sees each request first.
            for (Interceptor interceptor : builder.interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        return client.build();
    }

    public static class Builder {
        private String probePath;
        private CookieJar cookieStore;
        /**
         * Each timeout defaults to 10 seconds; retry defaults to on.
         */
        private int connectTimeout = 10;
        private int readTimeout = 10;
        private int writeTimeout = 10;
        private boolean debug;
        private boolean retry = true;
        private EventListener.Factory factory;
        private Interceptor[] interceptors;

        public Builder(Context context) {
        }

        public Builder setProbePath(String probePath) {
            this.probePath = probePath;
            return this;
        }

        public Builder setCookieStore(CookieJar cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder setFactory(EventListener.Factory factory) {
            this.factory = factory;
            return this;
        }

        public Builder setInterceptors(Interceptor[] interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public HttpConfig build() {
            isDebugModel = debug;
            return new HttpConfig(this);
        }
    }
}
