package com.belvaza.downloader;

import com.belvaza.downloader.core.CallbackDispatcher;
import com.belvaza.downloader.core.DownloadDispatcher;
import com.belvaza.downloader.state.State;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * One queued item, "relativePath,size" with a retry count appended on retries, run on the
 * dispatcher's pool. A task reports its end once: on success, or when it fails and will not be
 * retried. When the batch has already ended (canceled, stopped, torn down), it ends quietly.
 */
public class DownloadRequest implements Runnable {
    private static final Deque<DownloadRequest> POOL = new ArrayDeque<>();

    public String content;
    /** The item's relative path, also its task id. */
    public String txtFile;
    public int retryCount;
    private Exception exception;

    public static DownloadRequest obtain() {
        synchronized (POOL) {
            DownloadRequest request = POOL.poll();
            return request != null ? request : new DownloadRequest();
        }
    }

    public void recycle() {
        content = null;
        txtFile = null;
        retryCount = 0;
        exception = null;
        synchronized (POOL) {
            POOL.push(this);
        }
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public void run() {
        DownloadDispatcher dispatcher = YsDownload.with().downloadDispatcher();
        CallbackDispatcher callback = YsDownload.with().callbackDispatcher();
        DownloadMultiListener listener = callback.getMultiListener();
        String[] fields = content.split(",");
        txtFile = fields[0];
        retryCount = fields.length > 2 ? Integer.parseInt(fields[fields.length - 1]) : 0;
        DownloadTask task = new DownloadTask(dispatcher.baseUrl + txtFile, new File(dispatcher.rootPath, txtFile));
        long start = System.currentTimeMillis();
        State state = State.COMPLETED;
        String msg = "success";
        try {
            task.execute(listener);
        } catch (Exception e) {
            exception = e;
            state = State.ERROR;
            msg = String.valueOf(e.getMessage());
        }
        if (dispatcher.isCancelAll || listener == null || callback.getMultiListener() != listener) {
            exception = null;
        } else if (!dispatcher.taskIsNeedRetry(exception, retryCount)) {
            callback.dispatch().taskEnd(listener, task.url, state, msg, task.file.getPath(), txtFile,
                    System.currentTimeMillis() - start);
            dispatcher.multiTaskEndCountIncrease(state);
        }
        dispatcher.finish(this);
    }
}
