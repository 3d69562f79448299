package com.belvaza.downloader;

import com.belvaza.downloader.core.CallbackDispatcher;
import com.belvaza.downloader.core.DownloadDispatcher;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The downloader: one batch at a time of "relativePath,size" items, each fetched from
 * baseUrl + relativePath into rootDir/relativePath.
 */
public class YsDownload {
    private static volatile YsDownload instance;

    private final DownloadDispatcher downloadDispatcher = new DownloadDispatcher();
    private final CallbackDispatcher callbackDispatcher = new CallbackDispatcher();
    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /** Speeds as plain bytes per second instead of text such as "1.25 MB/s". */
    private boolean speedDisplayLong;

    public static YsDownload with() {
        if (instance == null) {
            synchronized (YsDownload.class) {
                if (instance == null) {
                    instance = new YsDownload();
                }
            }
        }
        return instance;
    }

    public DownloadDispatcher downloadDispatcher() {
        return downloadDispatcher;
    }

    public CallbackDispatcher callbackDispatcher() {
        return callbackDispatcher;
    }

    public void setSpeedDisplayLong(boolean speedDisplayLong) {
        this.speedDisplayLong = speedDisplayLong;
    }

    public boolean speedDisplayLong() {
        return speedDisplayLong;
    }

    public boolean isDownloading() {
        return downloadDispatcher.isDownloading();
    }

    public void setDownloadConfig(String baseUrl, String rootDir) {
        downloadDispatcher.setDownloadConfig(baseUrl, rootDir);
    }

    /** Holds the dispatcher's lock, which its finish takes too, while the queues are filled. */
    public void enqueue(List<String> items, DownloadMultiListener listener) {
        synchronized (downloadDispatcher) {
            downloadDispatcher.enqueue(items, listener);
        }
    }

    /** Ends the running batch as CANCELED and aborts its transfers. */
    public void cancel() {
        synchronized (downloadDispatcher) {
            if (!downloadDispatcher.isDownloading()) {
                return;
            }
            downloadDispatcher.cancel();
        }
        client.dispatcher().cancelAll();
    }

    public void onDestroy() {
        synchronized (downloadDispatcher) {
            downloadDispatcher.onDestroy();
            downloadDispatcher.downloadEnd();
        }
        client.dispatcher().cancelAll();
    }
}
