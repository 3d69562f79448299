/*
 * Runs posted tasks one at a time, in the order posted, on one shared background thread.
 */
package com.gs.android.dc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The module's background thread. */
public class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();
    /**
     * A single thread, so tasks never overlap and a long task delays every later one.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    public void postWorker(Runnable runnable) {
        worker.execute(runnable);
    }
}
