/*
 * Runs one OkHttp call and turns its outcome into a single callback: onSuccess with the body text,
 * or onFail with the error. A sync executor blocks the caller; an async one enqueues the call. A
 * status outside 2xx counts as a failure. The Builder picks the mode, the callback and the thread
 * the callback runs on.
 */
package com.gs.android.dc.net;

import android.os.Handler;
import android.os.Looper;

import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.domain.model.RuntimeThread;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Sends a request, at once or in the background, and gives its body or its failure to the callback. */
public class NetworkExecutor {
    /**
     * False unless the Builder sets it: execute then blocks until the response arrives.
     */
    private final boolean async;
    /**
     * MAIN posts the result to the main looper; BACKGROUND runs it on the thread that got the
     * answer.
     */
    private final RuntimeThread thread;
    private final APICallback callback;

    private NetworkExecutor(Builder builder) {
        async = builder.async;
        thread = builder.thread;
        callback = builder.callback;
    }

    /**
     * In sync mode this must not run on the main thread, because call.execute() blocks there.
     */
    public void execute(OkHttpClient client, Request request) {
        Call call = client.newCall(request);
        if (async) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure to connect or send gives no response to close, so it goes straight
                    // to the callback.
                    deliver(null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    answer(response);
                }
            });
            return;
        }
        try {
            // The caller's thread receives the response, so in BACKGROUND mode the callback also
            // runs on it.
            answer(call.execute());
        } catch (IOException e) {
            deliver(null, e);
        }
    }

    private void answer(Response response) {
        // Try-with-resources closes the response on every path, including after reading the body.
        try (Response r = response) {
            // A 404, for example, reaches the callback as IOException("HTTP 404") instead of a
            // body.
            if (!r.isSuccessful()) {
                deliver(null, new IOException("HTTP " + r.code()));
            } else {
                // A response without a body succeeds with an empty string, so onSuccess never
                // receives null from here.
                deliver(r.body() == null ? "" : r.body().string(), null);
            }
        } catch (IOException e) {
            deliver(null, e);
        }
    }

    private void deliver(final String body, final Throwable error) {
        // With no callback the outcome is dropped, as the heartbeat can be.
        if (callback == null) {
            return;
        }
        Runnable result = new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFail(error);
                }
            }
        };
        // MAIN builds a Handler on the main looper, so the callback may touch views; it runs
        // later, not before deliver returns.
        if (thread == RuntimeThread.MAIN) {
            new Handler(Looper.getMainLooper()).post(result);
        } else {
            result.run();
        }
    }

    public static class Builder {
        private boolean async;
        /**
         * By default the callback runs on whichever thread completed the call.
         */
        private RuntimeThread thread = RuntimeThread.BACKGROUND;
        private APICallback callback;

        public Builder async(boolean async) {
            this.async = async;
            return this;
        }

        /**
         * Thread and callback are set together; a null callback makes deliver do nothing.
         */
        public Builder callback(RuntimeThread thread, APICallback callback) {
            this.thread = thread;
            this.callback = callback;
            return this;
        }

        public NetworkExecutor build() {
            return new NetworkExecutor(this);
        }
    }
}
