/*
 * Builder.apply stores one look in static fields; each showToast then posts to the main looper, so
 * it can be called from any thread, and with queueing off it cancels the toast shown before.
 */
package com.base.commonlib.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the maker's toast helper: {@link #init} sets the look once (background colour,
 * gravity, whether toasts queue), then each {@code showToast} shows a toast on the main thread.
 */
public final class ToastUtils {
    private static Context appContext;
    private static Integer bgColor;
    private static Integer gravity;
    private static boolean allowQueue = true;
    private static Toast last;

    private ToastUtils() {
    }

    public static Builder init(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** Shows the text with the context given to {@link #init}; before it, nothing is shown. */
    public static void showToast(String text) {
        if (appContext != null) {
            showToast(appContext, text, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!allowQueue && last != null) {
                    last.cancel();
                }
                Toast toast = Toast.makeText(context, text, duration);
                if (bgColor != null) {
                    TextView view = new TextView(context);
                    view.setText(text);
                    view.setBackgroundColor(bgColor);
                    view.setTextColor(Color.luminance(bgColor) > 0.5f ? Color.BLACK : Color.WHITE);
                    int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                    view.setPadding(pad, pad / 2, pad, pad / 2);
                    toast.setView(view);
                }
                if (gravity != null) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
                last = toast;
            }
        });
    }

    public static final class Builder {
        private final Context context;
        private Integer bgColor;
        private Integer gravity;
        private boolean allowQueue = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAllowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            appContext = context;
            ToastUtils.bgColor = bgColor;
            ToastUtils.gravity = gravity;
            ToastUtils.allowQueue = allowQueue;
        }
    }
}
