/*
 * Singleton bridge that starts batch downloads through YsDownload and passes per-task, progress
 * and completion events to a registered unityCallback. While the app is in the background, it also
 * shows progress through a foreground notification service. A download starts either from an array
 * of items or from a text file of "path,size" lines, which is read on a worker thread. readFile
 * also creates each item's folder and sums the sizes into totalLength. The listener feeds progress
 * into startService, which throttles service starts and stops with shared timestamps, while
 * onPause, onResume and onDestroy set the flags that decide whether the service runs.
 */
package com.ys.download.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvaza.downloader.DownloadMultiListener;
import com.belvaza.downloader.YsDownload;
import com.belvaza.downloader.YsDownloadProvider;
import com.belvaza.downloader.state.State;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Api {

    private String fileRootDir;

    private Context mContext;

    /**
     * Main-looper handler, assigned only inside getInstance; errorToast posts through it, so the
     * instance has to come from getInstance.
     */
    private static Handler handler;

    private static Api api = null;

    private UnityCallback unityCallback;

    private String baseUrl;
    
    public boolean isBackground;
    
    public boolean isDestroy;
    
    public long startTime;
    /**
     * Sum of the sizes read from the list file, reset at each download; startService compares the
     * progress offset against it and sends it as the notification total.
     */
    private long totalLength;

    private StringBuilder stringBuilder = new StringBuilder();
    
    private StringBuilder stringBuilder2 = new StringBuilder();

    /**
     * Creates the shared instance and the main-looper handler together on the first call; later
     * calls return the same instance.
     */
    public static Api getInstance() {
        if (null == api) {
            api = new Api();
            handler = new Handler(Looper.getMainLooper());
        }
        return api;
    }

    public void setSpeedMode(boolean isDisplayLong) {
        log("set speed long mode: " + isDisplayLong);
        YsDownload.with().setSpeedDisplayLong(isDisplayLong);
    }

    /**
     * Downloads the given items, enqueued on the caller's thread. It returns silently if a
     * download is already running, and reports code 1 through AllTaskEnd when called again within
     * 1000 ms or when baseUrl or fileRootDir is empty.
     */
    public void download(Activity context, String baseUrl, String fileRootDir, String[] downloadContents) {
        if(YsDownload.with().isDownloading()) {
            log("正在下载，无需重复请求下载");
            return;
        }
        // Example: previous accepted call at 10000 ms, this one at 10600 ms gives 600 < 1000, so
        // it is rejected; downloadTime stays 10000, so a call at 11000 ms passes.
        if(System.currentTimeMillis() - downloadTime<1000){
            log("1秒内多次请求，return");
            if(unityCallback!=null){
                unityCallback.AllTaskEnd(1, "call too frequency");
            }
            return;
        }
        downloadTime = System.currentTimeMillis();
        this.mContext = context;
        this.baseUrl = baseUrl;
        this.fileRootDir = fileRootDir;
        log("baseUrl=" + baseUrl + "\nfileRootDir=" + fileRootDir + "\ndownloadContents.size=" + downloadContents.length);
        if (!checkMsg()){
            if(unityCallback!=null){
                unityCallback.AllTaskEnd(1, "download config is error");
            }
            return;
        }
        // No sizes are known on this path, so totalLength stays 0; a progress offset of 0 then
        // equals it and startService stops the service instead of starting it.
        totalLength = 0;
        YsDownload.with().setDownloadConfig(baseUrl, fileRootDir);
        List<String> list = Arrays.asList(downloadContents);
        YsDownload.with().enqueue(list, listener);
    }

    /**
     * Time of the last accepted call, shared by both overloads for the one-second throttle; it
     * starts at 0, so the first call passes.
     */
    private long downloadTime;
    /**
     * Same guards as the array overload, but the list comes from the text file at txtPath, read on
     * a new thread so file reading and folder creation run off the caller's thread.
     */
    public void download(Activity context, String baseUrl, String fileRootDir, String txtPath) {
        if(YsDownload.with().isDownloading()) {
            log("正在下载，无需重复请求下载");
            return;
        }
        if(System.currentTimeMillis() - downloadTime<1000){
            log("1秒内多次请求，return");
            if(unityCallback!=null){
                unityCallback.AllTaskEnd(1, "call too frequency");
            }
            return;
        }
        downloadTime = System.currentTimeMillis();
        this.mContext = context;
        this.baseUrl = baseUrl;
        this.fileRootDir = fileRootDir;
        log("baseUrl=" + baseUrl + "\nfileRootDir=" + fileRootDir + "\ntxtPath=" + txtPath+"\n"+mContext);
        new Thread() {
            @Override
            public void run() {
                // Runs on the worker thread, so any error toast reaches the screen through the
                // main handler.
                if (!checkMsg()) {
                    if (unityCallback != null) {
                        unityCallback.AllTaskEnd(1, "download config is error");
                    }
                    return;
                }
                List<String> downloadContents = readFile(txtPath);
                // readFile has already shown a toast and reported AllTaskEnd when it returns null,
                // so this thread just ends.
                if (downloadContents == null) return;

                YsDownload.with().setDownloadConfig(baseUrl, fileRootDir);
                YsDownload.with().enqueue(downloadContents, listener);
            }
        }.start();
    }

    public void cancelDownload() {
        YsDownload.with().cancel();
    }

    /**
     * Checks baseUrl before fileRootDir and shows a toast only for the first empty one.
     */
    private boolean checkMsg() {
        if (TextUtils.isEmpty(baseUrl)) {
            errorToast("baseUrl is empty");
            return false;
        }
        if (TextUtils.isEmpty(fileRootDir)) {
            errorToast("file root directory is empty");
            return false;
        }
        return true;
    }

    public void setUnityCallback(UnityCallback callback) {
        log("setUnityCallback=" + callback);
        this.unityCallback = callback;
    }

    /**
     * Toasts must be shown on the main thread; posting lets worker threads call this, and mContext
     * is read when the post runs.
     */
    private void errorToast(final String msg) {
        log(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One listener shared by both overloads; only taskEnd, allTaskEnd and multiProgress do work.
     */
    private DownloadMultiListener listener = new DownloadMultiListener() {

        @Override
        public void taskStart(String url) {

        }

        @Override
        public void infoReady(String url, long length) {

        }

        @Override
        public void progress(String url, long current, long total, String speed) {

        }

        @Override
        public void taskEnd(String url, State state, String msg, String filePath, String taskId, long spend) {
            // taskId goes into the url parameter of taskEndCallback, so SingleTaskEnd receives the
            // task id in that position.
            taskEndCallback(taskId, spend, filePath, state, msg);
        }

        @Override
        public void allTaskEnd(State state, String msg) {
            log("allTaskEnd: "+state+"      "+msg);
            // COMPLETED maps to 0 and any other state to 1, the same codes the early AllTaskEnd
            // calls use.
            final int code = state == State.COMPLETED ? 0 : 1;
            final boolean complete = state == State.COMPLETED;
            // Resetting the start time keeps the 500 ms guard in stopService from blocking a stop
            // that follows.
            lastStartServiceTime = 0;
            // Delay the final notification update so the service is not refreshed too soon
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A 900 ms wait outlasts the 300 ms refresh gap and the 800 ms stop gap
                        // that startService checks, for gaps timed from before this point.
                        sleep(900);
                        startService(0,"",0,0,true,complete);
                    } catch (InterruptedException e) {
                    }
                }
            }.start();
            if (unityCallback != null) {
                unityCallback.AllTaskEnd(code, msg);
            }
        }

        @Override
        public void multiProgress(long currentTotalOffset, int totalCount, int endCount, int failedCount, String speed) {
            // Failed files count as finished in the notification's done/total figure.
            startService(currentTotalOffset,speed,endCount+failedCount,totalCount,false, false);
            progressCallback(currentTotalOffset,totalCount,endCount, failedCount,speed);
        }
    };

    /**
     * Time of the last service start, used for the 300 ms gap between notification refreshes.
     */
    private long serviceLastRefreshTime;
    /**
     * @param totalCount
     *          文件总数
     * */
    void startService(long currentTotalOffset,String speed,int endCount,int totalCount,boolean isEnd, boolean isComplete) {
        // The service runs only while backgrounded, not destroyed, and the offset differs from
        // totalLength; otherwise it is stopped. Example: offset 4000 of 10000, last refresh 500 ms
        // ago, last stop 1 s ago gives a start with those extras.
        if(isBackground && !isDestroy && currentTotalOffset != totalLength){
            if(System.currentTimeMillis() - serviceLastRefreshTime > 300 && System.currentTimeMillis()-lastStopServiceTime>=800){
                lastStartServiceTime = System.currentTimeMillis();
                serviceLastRefreshTime = System.currentTimeMillis();
                Intent service = new Intent(mContext, LiveService.class);
                service.putExtra("speed",speed);
                service.putExtra("endCount",endCount);
                service.putExtra("totalCount",totalCount);
                service.putExtra("total",totalLength);
                service.putExtra("current",currentTotalOffset);
                service.putExtra("isEnd",isEnd);
                service.putExtra("isComplete",isComplete);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From O onward a service started this way must call startForeground, which
                    // LiveService does in onStartCommand.
                    mContext.startForegroundService(service);
                } else {
                    mContext.startService(service);
                }
            }
        }else{
            stopService();
        }
    }

    void stopService(){
        // A stop within 500 ms of a start is skipped; a stop that goes through sets
        // lastStopServiceTime, which blocks starts for 800 ms in startService.
        if(System.currentTimeMillis()-lastStartServiceTime < 500){
            log("离开启服务太近，return");
            return;
        }
        lastStopServiceTime = System.currentTimeMillis();
        // Uses the provider's context when no download has set mContext yet, as when onDestroy
        // comes before any download.
        if(mContext==null){
            Context context = YsDownloadProvider.context;
            context.stopService(new Intent(context, LiveService.class));
        }else
            mContext.stopService(new Intent(mContext, LiveService.class));
    }

    private long lastStopServiceTime, lastStartServiceTime;

    /**
     * Synchronized on the instance, so this and taskEndCallback never run into unityCallback at
     * the same time.
     */
    private synchronized void progressCallback(long currentTotalOffset, int totalCount,int endCount,int failedCount, String speed) {
        if(unityCallback!=null){
            unityCallback.Progress(currentTotalOffset,totalCount,endCount,failedCount,speed);
        }
    }

    private synchronized void taskEndCallback(String url, long spend, String filePath, State state, String msg) {
        final int code =  state == State.COMPLETED ? 0 : 1;
        if (unityCallback != null) {
            unityCallback.SingleTaskEnd(code, url, spend, filePath, msg);
        }
    }

    /**
     * Reads each non-blank line as "relativePath,size" and keeps the whole line as a queue item.
     * Example: "img/a/b.png, 2048" creates fileRootDir/img/a and adds 2048 to totalLength. It
     * returns null only when the file is missing; after an I/O error it returns the lines read so
     * far.
     */
    List<String> readFile(String path) {
        totalLength = 0;
        List<String> fileList = null;
        File filePath = new File(path);
        log("txt是否存在:"+filePath.exists()+"        "+Thread.currentThread().getName());
        if (!filePath.exists()) {
            errorToast("txt does not exist");
            if(unityCallback!=null){
                unityCallback.AllTaskEnd(1, "txt does not exist");
            }
            return null;
        }
        startTime = System.currentTimeMillis();
        try {
            fileList = new ArrayList<>();
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(path))) {
                String content;
                while ((content = bufferedReader.readLine()) != null) {
                    // A blank line, such as a trailing one, is no item.
                    if (content.trim().isEmpty()) {
                        continue;
                    }
                    fileList.add(content);
                    String[] split = content.split(",");
                    String s = split[0];
                    if(s.contains("/")){
                        int i = s.lastIndexOf('/');
                        String folderPath = fileRootDir+"/"+s.substring(0, i);
                        File folder = new File(folderPath);
                        if(!folder.exists()){
                            folder.mkdirs();
                        }
                    }
                    // A line without a comma adds 0; trim accepts spaces after the comma.
                    long l = split.length > 1 ? Long.parseLong(split[1].trim()) : 0;
                    totalLength += l;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            log(e.getMessage()+"2222222222222");
        } catch (IOException e) {
            e.printStackTrace();
            log(e.getMessage()+"333333333333333333");
        }finally {
            log("总花费时间:"+(System.currentTimeMillis()-startTime)+"   总大小="+totalLength);
        }
        return fileList;
    }

    /**
     * From now on, progress events start the notification service.
     */
    public void onPause() {
        isBackground = true;
        log("onPause onPause onPause");
    }

    /**
     * After this, any progress event only stops the service.
     */
    public void onDestroy() {
        log("onDestroy onDestroy onDestroy");
        isDestroy = true;
        YsDownload.with().onDestroy();
        stopService();
    }

    /**
     * Back in front, the notification service is stopped, subject to the 500 ms guard in
     * stopService.
     */
    public void onResume() {
        log("onResume onResume onResume "+mContext);
        isBackground = false;
        stopService();
    }

    void log(String msg) {
        Log.e("Main", msg);
    }
}
