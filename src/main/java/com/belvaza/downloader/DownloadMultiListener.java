package com.belvaza.downloader;

import com.belvaza.downloader.state.State;

/**
 * Events of one batch of downloads: each task's start, size, progress and end, the batch's
 * progress, and its single end.
 */
public interface DownloadMultiListener {
    void taskStart(String url);

    void infoReady(String url, long length);

    void progress(String url, long current, long total, String speed);

    void taskEnd(String url, State state, String msg, String filePath, String taskId, long spend);

    void allTaskEnd(State state, String msg);

    void multiProgress(long currentTotalOffset, int totalCount, int endCount, int failedCount, String speed);
}
