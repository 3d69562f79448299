package com.belvaza.downloader.core;

import com.belvaza.downloader.DownloadMultiListener;
import com.belvaza.downloader.YsDownload;
import com.belvaza.downloader.state.State;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the batch's listener and byte count, and hands events to the listener on the thread that
 * has them. A batch ends once: its end detaches the listener, and later ends find none.
 */
public class CallbackDispatcher {
    private final AtomicReference<DownloadMultiListener> multiListener = new AtomicReference<>();
    private final AtomicLong increaseTotalBytes = new AtomicLong();
    private volatile long batchStart;
    private final Dispatch dispatch = new Dispatch();

    public void setMultiListener(DownloadMultiListener listener) {
        multiListener.set(listener);
    }

    public DownloadMultiListener getMultiListener() {
        return multiListener.get();
    }

    public void clearIncreaseTotalBytes() {
        increaseTotalBytes.set(0);
        batchStart = System.currentTimeMillis();
    }

    /** Counts bytes a task got (negative when a failed try's bytes are taken back). */
    public void increaseTotalBytes(long bytes) {
        increaseTotalBytes.addAndGet(bytes);
    }

    public Dispatch dispatch() {
        return dispatch;
    }

    /** bytes in ms as a speed: "1536" (bytes per second) in the long display, else "1.50 KB/s". */
    public static String speed(long bytes, long ms) {
        long perSecond = bytes * 1000 / Math.max(ms, 1);
        if (YsDownload.with().speedDisplayLong()) {
            return String.valueOf(perSecond);
        }
        if (perSecond < 1024) {
            return perSecond + " B/s";
        }
        return perSecond < 1024 * 1024 ? String.format(Locale.US, "%.2f KB/s", perSecond / 1024f)
                : String.format(Locale.US, "%.2f MB/s", perSecond / (1024f * 1024f));
    }

    public class Dispatch {
        public void taskStart(DownloadMultiListener listener, String url) {
            if (listener != null) {
                listener.taskStart(url);
            }
        }

        public void infoReady(DownloadMultiListener listener, String url, long length) {
            if (listener != null) {
                listener.infoReady(url, length);
            }
        }

        /** One task's progress, then the batch's. */
        public void progress(DownloadMultiListener listener, String url, long current, long total, String speed) {
            if (listener != null) {
                listener.progress(url, current, total, speed);
                multiProgress(listener);
            }
        }

        public void taskEnd(DownloadMultiListener listener, String url, State state, String msg, String filePath, String taskId, long spend) {
            if (listener != null) {
                listener.taskEnd(url, state, msg, filePath, taskId, spend);
            }
        }

        /**
         * Ends the batch: reports its last progress and its end to the listener, unless the batch
         * has already ended, its listener detached.
         */
        public void allTaskEnd(DownloadMultiListener listener, State state, String msg) {
            if (listener == null || !multiListener.compareAndSet(listener, null)) {
                return;
            }
            YsDownload.with().downloadDispatcher().downloadEnd();
            multiProgress(listener);
            listener.allTaskEnd(state, msg);
        }

        private synchronized void multiProgress(DownloadMultiListener listener) {
            DownloadDispatcher dispatcher = YsDownload.with().downloadDispatcher();
            long bytes = increaseTotalBytes.get();
            listener.multiProgress(bytes, dispatcher.getMultiTaskCount(), dispatcher.getCompletedCount(),
                    dispatcher.getFailedCount(), speed(bytes, System.currentTimeMillis() - batchStart));
        }
    }
}
