/*
 * Foreground service that shows one progress notification for a batch download and updates it on
 * each start command. onCreate picks the small icon, creates the channel and a reusable builder.
 * Each onStartCommand reads progress extras or end flags, builds the notification from that
 * builder and posts it under id 321 through startForeground. Tapping it opens the activity flagged
 * by the "unityplayer.UnityActivity" meta-data, and onDestroy cancels it.
 */
package com.ys.download.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class LiveService extends Service {
    
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    int smallIcon;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The icon must be resolved first, because initChannel hands smallIcon to the builder.
        getIcon();
        initChannel();
    }

    /**
     * Defaults to the app icon. If the manifest meta-data YS_DOWNLOAD_ICON names a drawable in
     * this package, that drawable is used; getIdentifier returns 0 when it is not found, which
     * keeps the default.
     */
    void getIcon(){
        ApplicationInfo applicationInfo = getApplicationInfo();
        smallIcon = applicationInfo.icon;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if(applicationInfo!=null){
                if(applicationInfo.metaData!=null){
                    String name = "YS_DOWNLOAD_ICON";
                    if(applicationInfo.metaData.containsKey(name)){
                        String icon = applicationInfo.metaData.getString(name);
                        int i = getBaseContext().getResources().getIdentifier(icon, "drawable", getPackageName());
                        if(i!=0){
                            smallIcon = i;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private long totalLength,currentTotalOffset;
    private String content;
    private PendingIntent openIntent;
    String defaultTitle = "下载中";
    private final String channelId = "download";
    void initChannel() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from O onward; the sound is cleared so frequent progress updates stay
            // silent at default importance.
            NotificationChannel channel = new NotificationChannel(channelId, "download", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        int stringId = getResources().getIdentifier("belvaza_download_title", "string", getPackageName());
        defaultTitle = getResources().getString(stringId);
        // The builder is made once; later commands change only its title, text and progress on the
        // same object.
        if(builder==null) {
            Intent inner = new Intent(Intent.ACTION_MAIN);
            inner.addCategory(Intent.CATEGORY_LAUNCHER);
            inner.setClass(this, getUnityPlayer());
            inner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The pending intent is immutable, which Android 12 and later require to be declared
            // explicitly.
            openIntent = PendingIntent.getActivity(this, 0, inner, PendingIntent.FLAG_IMMUTABLE);
            builder = new NotificationCompat.Builder(this,channelId)
                    .setContentTitle(defaultTitle)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(openIntent)
                    .setSmallIcon(smallIcon);
        }
    }

    private boolean isEnd,isComplete;
    private int endCount,totalCount;
    int pbProgress;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These extra keys match the ones Api.startService puts in the intent.
        isEnd = intent.getBooleanExtra("isEnd", false);
        isComplete = intent.getBooleanExtra("isComplete", false);
        Notification noti;
        if(isEnd){
            // Success shows a full bar and clears the text; the failure branch leaves the last
            // progress bar as it was.
            if(isComplete){
                int stringId = getResources().getIdentifier("belvaza_download_complete", "string", getPackageName());
                String complete = getResources().getString(stringId);
                noti  = builder
                        .setContentTitle(complete)
                        .setContentText("")
                        .setProgress(100, 100, false)
                        .build();
            }else {
                int stringId = getResources().getIdentifier("belvaza_download_failure", "string", getPackageName());
                String complete = getResources().getString(stringId);
                noti  = builder
                        .setContentTitle(complete)
                        .setContentText("")
                        .build();
            }
        }else{
            totalCount = intent.getIntExtra("totalCount", 0);
            currentTotalOffset = intent.getLongExtra("current", 0);
            totalLength = intent.getLongExtra("total", 0);
            // A missing endCount keeps the previous value, while the other missing extras fall
            // back to 0.
            endCount = intent.getIntExtra("endCount", endCount);
            content= intent.getStringExtra("speed")+"        "+endCount+"/"+totalCount;
            // Example: current 2500 of total 10000 gives 0.25 and so 25 percent.
            pbProgress = (int)((currentTotalOffset/(float)totalLength)*100);
            noti  = builder
                    .setContentText(content)
                    .setProgress(100, pbProgress, false)
                    .build();
        }
        // A service started with startForegroundService must call startForeground; reusing id 321
        // replaces the one notification on each update.
        startForeground(321, noti);
        manager.notify(321, noti);
        return START_NOT_STICKY;
    }

    /**
     * Same meta-data lookup as in LiveClickService; the result is the tap target of the
     * notification.
     */
    Class<?> getUnityPlayer() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo info : packageInfo.activities) {
                    ActivityInfo subInfo = pm.getActivityInfo(new ComponentName(getPackageName(), info.name), PackageManager.GET_META_DATA);
                    if (subInfo.metaData != null) {
                        if (subInfo.metaData.getBoolean("unityplayer.UnityActivity")) {
                            try {
                                return Class.forName(subInfo.name);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        log(subInfo.name+"3333");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        // Removes the notification under the same id 321 when the service ends.
        if(manager!=null)
            manager.cancel(321);
    }

    void log(String msg){
        Log.e("LiveService",msg);
    }
}
