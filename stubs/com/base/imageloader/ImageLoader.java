package com.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Stand-in for the maker's image loader: fetches an image URL over OkHttp and decodes it, either
 * at once on the caller's thread ({@link Request#get}) or in the background into a view.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService worker = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static ImageLoader getInstance(Context context) {
        return INSTANCE;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public final class Request {
        private final String url;
        private int errorHolder;

        Request(String url) {
            this.url = url;
        }

        public Request errorHolder(int resId) {
            errorHolder = resId;
            return this;
        }

        /** Blocks until the image is fetched and decoded. */
        public Bitmap get() throws IOException {
            try (Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap == null) {
                    throw new IOException("no image at " + url + " (HTTP " + response.code() + ")");
                }
                return bitmap;
            }
        }

        /** Loads in the background, then sets the image (or the error holder) and tells the callback. */
        public void into(final ImageView view, final Callback callback) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Exception error = null;
                    try {
                        bitmap = get();
                    } catch (Exception e) {
                        error = e;
                    }
                    final Bitmap loaded = bitmap;
                    final Exception failure = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loaded != null) {
                                view.setImageBitmap(loaded);
                                if (callback != null) {
                                    callback.onSuccess(loaded);
                                }
                                return;
                            }
                            if (errorHolder != 0) {
                                view.setImageResource(errorHolder);
                            }
                            if (callback != null) {
                                callback.onError(failure);
                            }
                        }
                    });
                }
            });
        }
    }
}
