/*
 * Short-lived started service that brings the app's flagged player activity to the front when the
 * app's process is not in the foreground, then stops itself. The target activity is found at run
 * time by scanning the package's activities for the "unityplayer.UnityActivity" meta-data flag.
 * Foreground state comes from the running process list.
 */
package com.ys.download.impl;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class LiveClickService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log("onStartCommand");
        // Without an intent there is nothing to handle, so the service stops at once.
        if (intent == null) {
            log("intent 为空");
            stopSelf();
            return START_NOT_STICKY;
        }

        if (!isAppForeground(this)) {
            log("不在前台，进行跳转");
            Intent inner = new Intent(this, getUnityPlayer());
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
            // SINGLE_TOP reuses a running instance instead of stacking a new one.
            inner.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(inner);
        }
        // Stops in both branches, and START_NOT_STICKY keeps the system from recreating it after
        // it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    void log(String msg){
        Log.e(LiveClickService.class.getSimpleName(),msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy onDestroy onDestroy");
    }

    /**
     * True only when a running process named after the package reports IMPORTANCE_FOREGROUND; a
     * null context, manager or process list counts as not foreground.
     */
    public final boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
                if (processList != null) {

                    for (ActivityManager.RunningAppProcessInfo process : processList) {
                        log(process.processName+"                            "+context.getPackageName()+"    "+process.importance);
                        if (TextUtils.equals(process.processName, context.getPackageName())
                                && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns the class of the first activity whose meta-data holds true under
     * "unityplayer.UnityActivity", or null when none matches or the class fails to load; a missing
     * key reads as false.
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
}
