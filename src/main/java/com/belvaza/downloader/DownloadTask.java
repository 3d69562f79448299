/*
 * Streams the body of one HTTP GET into a local file on the calling thread, creating the parent
 * folders first. Each chunk's size is added to the batch's shared byte count, so the batch
 * progress grows as bytes arrive. Events go through the callback dispatcher's Dispatch, which
 * drops them when the listener is null. An IO or runtime failure takes back what this try added
 * and then rethrows, so a retried item is not counted twice.
 */
package com.belvaza.downloader;

import com.belvaza.downloader.core.CallbackDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file's transfer: GET url into file, reporting its start, length and progress (at most every
 * 200 ms) to the batch's listener.
 */
public class DownloadTask {
    /**
     * In milliseconds. Because reported starts at 0, the first chunk is always reported.
     */
    private static final long PROGRESS_INTERVAL = 200;

    final String url;
    final File file;

    public DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /** Downloads the file; a failed try's bytes are taken back from the batch's count. */
    void execute(DownloadMultiListener listener) throws IOException {
        CallbackDispatcher callback = YsDownload.with().callbackDispatcher();
        callback.dispatch().taskStart(listener, url);
        long start = System.currentTimeMillis();
        long current = 0;
        // try-with-resources closes the response on every path, including the throw for a non-2xx
        // code.
        try (Response response = YsDownload.with().client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            ResponseBody body = response.body();
            // OkHttp gives -1 when the server sends no length, and that value is passed on
            // unchanged as the total.
            long total = body.contentLength();
            callback.dispatch().infoReady(listener, url, total);
            File folder = file.getParentFile();
            // The throw happens only when the folder is missing and mkdirs fails to create it.
            if (folder != null && !folder.exists() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            long reported = 0;
            // FileOutputStream truncates the file, so a partial file from an earlier failed try is
            // overwritten.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    callback.increaseTotalBytes(n);
                    long now = System.currentTimeMillis();
                    // Example: with chunks 50 ms apart after a report, the next report comes on
                    // the fourth chunk, at 200 ms.
                    if (now - reported >= PROGRESS_INTERVAL) {
                        reported = now;
                        // The speed is the task's average since its start, not the rate since the
                        // last report: 1048576 bytes in 2000 ms gives 524288 B/s, shown as "512.00
                        // KB/s".
                        callback.dispatch().progress(listener, url, current, total,
                                CallbackDispatcher.speed(current, now - start));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // current holds only this try's bytes, so subtracting it undoes exactly this try's
            // increaseTotalBytes calls; it is 0 when the HTTP status check threw.
            callback.increaseTotalBytes(-current);
            throw e;
        }
    }
}
