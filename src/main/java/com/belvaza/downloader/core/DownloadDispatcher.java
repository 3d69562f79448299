/*
 * Runs a batch of download item strings with at most four in flight. enqueue starts the first four
 * on a lazily built thread pool and parks the rest. Each finished DownloadRequest comes back
 * through finish, which frees its slot, may requeue the item for a retry, and pulls waiting items
 * through processCalls. Per-item outcomes counted by multiTaskEndCountIncrease trigger one
 * allTaskEnd on the shared listener once completed plus failed equals the batch size. Network
 * errors, a full disk, cancel and onDestroy end the batch at once by clearing the queues and the
 * listener.
 */
package com.belvaza.downloader.core;

import android.util.Log;

import com.belvaza.downloader.DownloadMultiListener;
import com.belvaza.downloader.DownloadRequest;
import com.belvaza.downloader.DownloadTask;
import com.belvaza.downloader.YsDownload;
import com.belvaza.downloader.state.State;
import com.belvaza.downloader.util.Logger;
import com.belvaza.downloader.util.NetWorkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

public class DownloadDispatcher {

    private String LOG_TAG = "DownloadDispatcher";
    private String ERROR_DISK_FULL = "diskfull";
    private String ERROR_NET = "neterror";
    public static String ERROR_CANCEL = "cancel";

    /**
     * Once set, finish stops retrying ordinary failures, because the batch end has already been
     * reported; clearData resets it for the next batch.
     */
    public boolean netErrorToStopProcess;//网络异常停止回调

    private volatile ExecutorService executorService;

    /**
     * Requests waiting for a free running slot.
     */
    private final Deque<String> readyAsyncRequests = new ArrayDeque<>();

    /**
     * Content strings of requests already handed to the executor; enqueue and processCalls keep
     * its size at or below MAX_RUNNING_COUNT, and finish removes the first equal string.
     */
    private final Deque<String> runningAsyncRequests = new ArrayDeque<>();

    private final int MAX_RUNNING_COUNT = 4;//同时运行的最大请求数
    private final int MAX_RETRY_COUNT = 3;//请求失败的重试次数

    private AtomicInteger listCompletedCount = new AtomicInteger();
    private AtomicInteger listFailedCount = new AtomicInteger();
    public boolean isCancelAll;//是否取消了全部
    /**
     * While above zero, processCalls starts nothing, so a request finishing during a reset or
     * refill cannot pull waiting items into queues that are being cleared.
     */
    private final AtomicInteger skipProceedCallCount = new AtomicInteger();

    private boolean isDownloading;
    public String rootPath;//文件根目录
    public String baseUrl;//所有文件的baseurl
    /**
     * Batch size fixed by enqueue(List, listener); checkMultiTaskEnd compares the counters against
     * it.
     */
    private int multiTaskCount;

    private NetWorkUtils netWorkUtils = new NetWorkUtils();

    public DownloadDispatcher() {

    }

    /**
     * The pool has no core threads, no thread limit and a SynchronousQueue, so each execute hands
     * work to an idle thread or creates one, and idle threads exit after 60 seconds; the running
     * deque, not the pool, limits concurrency.
     */
    synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), new DefaultThreadFactory("download"));
        }
        return executorService;
    }

    public static class DefaultThreadFactory implements ThreadFactory {
        private int threadNum;
        private String name;

        public DefaultThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public synchronized Thread newThread(Runnable r) {
            String threadName = "belvaza" + "-" + name + "-thread-" + threadNum;
            Thread t = new Thread(r, threadName);
            threadNum++;
            return t;
        }
    }

    public void setDownloadConfig(String baseUrl, String rootPath) {
        this.baseUrl = baseUrl;
        this.rootPath = rootPath;
    }

    /**
     * Reports ERROR with ERROR_NET and returns when there is no network; returns silently while a
     * batch is running, until downloadEnd is called. For an empty list multiTaskCount is 0, so
     * checkMultiTaskEnd never reports an end.
     */
    public void enqueue(List<String> downloadItems, DownloadMultiListener listener) {
        if(!netWorkUtils.isNetworkAvailable()){
            if (listener != null) {
                listener.allTaskEnd(State.ERROR, ERROR_NET);
            }
            return;
        }
        if(isDownloading()){
            Logger.d(LOG_TAG, "有任务正在运行，return");
            return;
        }
        YsDownload.with().callbackDispatcher().clearIncreaseTotalBytes();
        isDownloading = true;
        isCancelAll = false;
        // Suppresses processCalls until the counters and queues are reset and the new items are
        // queued.
        skipProceedCallCount.incrementAndGet();
        multiTaskCount = downloadItems.size();
        // Runs after multiTaskCount is set; it resets only the counters, the flag and the queues.
        clearData();
        YsDownload.with().callbackDispatcher().setMultiListener(listener);

        enqueue(downloadItems);
        skipProceedCallCount.decrementAndGet();
    }

    /**
     * Starting slots are counted against what is already running: with an empty running deque and
     * 10 items, 4 start now and 6 wait in order.
     */
    public synchronized void enqueue(List<String> downloadItems) {
        for (String item : downloadItems) {
            if (runningAsyncRequests.size() < MAX_RUNNING_COUNT) {
                runningAsyncRequests.add(item);
                DownloadRequest request = DownloadRequest.obtain();
                request.content = item;
                getExecutorService().execute(request);
            }else {
                //运行队列已满，放入等待队列
                readyAsyncRequests.add(item);
            }
        }
    }

    //任务结束计数，并检查是否全部结束
    public void multiTaskEndCountIncrease(State state){
        // Every state other than COMPLETED, CANCELED included, counts as a failure.
        if(state == State.COMPLETED){
            listCompletedCount.incrementAndGet();
        }else {
            listFailedCount.incrementAndGet();
        }
        checkMultiTaskEnd();
    }

    public int getMultiTaskCount(){
        return multiTaskCount;
    }

    public int getCompletedCount(){
        return listCompletedCount.get();
    }
    public int getFailedCount(){
        return listFailedCount.get();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void downloadEnd() {
        isDownloading = false;
    }

    /**
     * Reports CANCELED to the current listener, then drops the listener so that later per-item
     * counts cannot report a second end.
     */
    public void cancel() {
        skipProceedCallCount.incrementAndGet();
        isCancelAll = true;
        YsDownload.with().callbackDispatcher().dispatch().allTaskEnd(YsDownload.with().callbackDispatcher().getMultiListener(), State.CANCELED, ERROR_CANCEL);
        YsDownload.with().callbackDispatcher().setMultiListener(null);
        clearData();
        skipProceedCallCount.decrementAndGet();
    }

    public boolean isTaskCompleted(DownloadTask item) {
        return false;
    }

    public boolean taskIsInQueue(DownloadTask downloadTask) {
        return false;
    }

    public void onDestroy() {
        skipProceedCallCount.incrementAndGet();
        YsDownload.with().callbackDispatcher().setMultiListener(null);
        clearData();
        skipProceedCallCount.decrementAndGet();
    }

    private synchronized void clearData() {
        listCompletedCount.set(0);
        listFailedCount.set(0);
        netErrorToStopProcess = false;
        readyAsyncRequests.clear();
        runningAsyncRequests.clear();
    }

    /**
     * Every failure branch except a retry runs before the slot is released. The two stop branches
     * return without touching the running deque again because they have already emptied both
     * queues.
     */
    public synchronized void finish(DownloadRequest task) {
        if (null != task.getException()) {
            if (task.getException() instanceof SSLException
                    || task.getException() instanceof UnknownHostException || (task.getException() instanceof ConnectException && !netWorkUtils.isNetworkAvailable())) {
                Logger.e(LOG_TAG, task.txtFile+"       网络异常："+task.getException().getMessage()+",不再继续下载队列");
                // Only the first network failure of a batch reports ERROR; later ones are just
                // recycled.
                if(!netErrorToStopProcess){
                    //网络异常停止回调
                    skipProceedCallCount.incrementAndGet();
                    netErrorToStopProcess = true;
                    Logger.e(LOG_TAG, task.txtFile+"       网络异常：回调结束----------------------");
                    YsDownload.with().callbackDispatcher().dispatch().allTaskEnd(YsDownload.with().callbackDispatcher().getMultiListener(), State.ERROR, ERROR_NET);
                    YsDownload.with().callbackDispatcher().setMultiListener(null);
                    readyAsyncRequests.clear();
                    runningAsyncRequests.clear();
                    skipProceedCallCount.decrementAndGet();
                }
                task.recycle();
                return;
            }else if (task.getException() instanceof IOException && task.getException().getMessage() != null
                    && task.getException().getMessage().contains("No space left")) {
                skipProceedCallCount.incrementAndGet();
                // Setting the network flag here also stops retries of later ordinary failures.
                netErrorToStopProcess = true;
                YsDownload.with().callbackDispatcher().dispatch().allTaskEnd(YsDownload.with().callbackDispatcher().getMultiListener(), State.ERROR, ERROR_DISK_FULL);
                YsDownload.with().callbackDispatcher().setMultiListener(null);
                readyAsyncRequests.clear();
                runningAsyncRequests.clear();
                skipProceedCallCount.decrementAndGet();
                task.recycle();
                return;
            }
            if(netErrorToStopProcess){
                Logger.e(LOG_TAG, "已经回调结束，普通异常不再重试");
                return;
            }
            // Retries up to MAX_RETRY_COUNT times by appending the item to the end of the waiting
            // queue with its retry number.
            if(task.retryCount < MAX_RETRY_COUNT){
                int nextRetryCount = task.retryCount + 1;

                String oldItem = task.content;
                String newItemContent = "";
                // Items with more than three fields are taken to end in ",n" and have those last
                // two characters replaced. For example, "a,b,c" becomes "a,b,c,1", and on the next
                // failure "a,b,c,1" becomes "a,b,c,2".
                if(oldItem.split(",").length>3){
                    newItemContent = oldItem.substring(0, oldItem.length() - 2) + "," + nextRetryCount;
                }else {
                    newItemContent = oldItem + "," + nextRetryCount;
                }
                readyAsyncRequests.addLast(newItemContent);
                Log.e(LOG_TAG, task.txtFile+"        重新添加到等待队列末尾----"+newItemContent);
            }
        }
        // The slot is released by value, so a retried item's old string is removed here while its
        // new string waits in the ready queue.
        runningAsyncRequests.remove(task.content);
        task.recycle();
        processCalls();
    }

    public boolean taskIsNeedRetry(Exception exception, int retryCount) {
        // True only for a non-null exception with fewer than MAX_RETRY_COUNT retries that is
        // neither an SSLException nor an UnknownHostException.
        return exception != null && retryCount < MAX_RETRY_COUNT && !(exception instanceof SSLException) && !(exception instanceof UnknownHostException);
    }

    private void checkMultiTaskEnd(){
        // The sum test covers the other two: for a total of 5, completed 3 and failed 2 gives
        // ERROR with "2 tasks failed to download". A null listener, cleared by cancel or a stop
        // branch, suppresses the report.
        if(multiTaskCount > 0 && (listCompletedCount.get() == multiTaskCount
                || listFailedCount.get() == multiTaskCount //全失败，fail=total
                || listFailedCount.get()+listCompletedCount.get() == multiTaskCount) //未全失败，部分失败+完成=total
                && YsDownload.with().callbackDispatcher().getMultiListener() != null){
            State finalS = State.COMPLETED;
            String finalD = "all task end";
            if(listFailedCount.get()>0){
                finalS = State.ERROR;
                finalD = listFailedCount.get()+" tasks failed to download";
            }
            Logger.d(LOG_TAG, "所有任务结束,回调监听");
            YsDownload.with().callbackDispatcher().dispatch().allTaskEnd(YsDownload.with().callbackDispatcher().getMultiListener(),
                    finalS, finalD);
        }
    }

    private synchronized void processCalls() {
        if(skipProceedCallCount.get()>0 ){
            return;
        }
        if(readyAsyncRequests.isEmpty()){
            return;
        }
        // Moves waiting items in FIFO order until the slot limit is reached; with 3 running and 6
        // waiting, one item starts and the method returns.
        if (runningAsyncRequests.size() < MAX_RUNNING_COUNT) {
            Iterator<String> i = readyAsyncRequests.iterator();
            while (i.hasNext()) {
                String asyncCall = i.next();
                i.remove();
                runningAsyncRequests.add(asyncCall);
                DownloadRequest request = DownloadRequest.obtain();
                request.content = asyncCall;
                getExecutorService().execute(request);
                if (runningAsyncRequests.size() >= MAX_RUNNING_COUNT) {
                    return; // Reached max capacity.
                }
            }
        }
    }
}
