package com.ys.download.impl;

/**
 * What the game hears of a download batch (Unity implements it by this name).
 */
public interface UnityCallback {
    /** code 0 when every file arrived, else 1. */
    void AllTaskEnd(int code, String msg);

    void Progress(long currentTotalOffset, int totalCount, int endCount, int failedCount, String speed);

    /** code 0 when the file arrived, else 1; url carries the item's task id. */
    void SingleTaskEnd(int code, String url, long spend, String filePath, String msg);
}
