/*
 * Shows local notifications, either at once or later through an exact alarm. A later alarm goes to
 * YSMixAlarmReceiver with the title, content and id in its extras. All notifications are built on
 * one shared builder, posted on the channel that createChannel registers, and open the app's
 * launcher activity when tapped. The system managers are cached in static fields and fetched from
 * the application context on first use. On Android O and later, createChannel has to run before a
 * notification shows on that channel.
 */
package com.ys.sdk.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ys.sdk.YSMixApplication;

import java.util.List;

/**
 * 通知栏工具类
 */
public class NotificationUtils {

    public static final String EXTRA_TITLE = "ysmix_title";
    public static final String EXTRA_CONTENT = "ysmix_content";
    public static final String EXTRA_CONTENT_ID = "ysmix_content_id";

    /**
     * Cached system manager, either fetched lazily from the application context or replaced by
     * each call to createChannel.
     */
    private static NotificationManager notificationManager = null;

    /**
     * Shared by every notification, so each property set on it stays on for later notifications
     * until something overwrites it.
     */
    private static NotificationCompat.Builder notificationBuilder = null;
    /**
     * Must match the id of the channel that createChannel registers, or notifications on Android O
     * and later have no channel to post to.
     */
    private static String CHANNEL_ID = "ysmix_notification";
    /**
     * Replaced on each showNotification call and then set on the shared builder.
     */
    private static PendingIntent contentIntent;
    /**
     * Resolved once, when the builder is created.
     */
    private static int smallIconResId;
    /**
     * Set by canScheduleAlarms, which scheduleNotification calls before it uses this field.
     */
    private static AlarmManager alarmManager;

    /**
     * Creates the shared builder on the first call only; later calls return it unchanged and
     * ignore their context. The time set here is replaced by each call to showNotification.
     */
    private static NotificationCompat.Builder getBuilder(Context context) {
        if (notificationBuilder == null) {
            // getIdentifier returns 0 when the package has no drawable named push_small, and in
            // that case the app's own icon is used instead.
            smallIconResId = context.getResources().getIdentifier("push_small", "drawable", context.getPackageName());
            if (smallIconResId == 0) {
                smallIconResId = context.getApplicationInfo().icon;
            }
            //设置通用属性
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    //优先级
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    //设置通知显示的时间
                    .setWhen(System.currentTimeMillis())
                    //当用户单击面板就可以让通知将自动取消
                    .setAutoCancel(true)
                    //设置显示通知的图标
                    .setSmallIcon(smallIconResId);
        }

        return notificationBuilder;
    }

    /**
     * 取消所有通知
     */
    public static void cancelAll2() {
        // The manager is fetched again inside the check, so the second call returns the cached
        // instance.
        if (getNotificationManager() != null) {
            getNotificationManager().cancelAll();
        }
    }

    /**
     * 取消指定的定时推送
     */
    public static void cancelAlarm(int notificationId){
        // Matching a scheduled alarm depends only on the target component and the request code,
        // because PendingIntent matching ignores extras. So this bare intent with the same
        // notificationId cancels the alarm that scheduleNotification set.
        Intent intent1 = new Intent(YSMixApplication.getContext(), YSMixAlarmReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(YSMixApplication.getContext(), notificationId, intent1, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) YSMixApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pIntent);
    }

    /**
     * A delay of zero or less shows the notification at once. Otherwise the alarm fires at a
     * wall-clock time; for example, a delay of 60000 fires one minute after now. The request code
     * is notificationId, so scheduling the same id again replaces that alarm and its texts.
     */
    public static void scheduleNotification(int notificationId, String title, String content, long delayMillis) {
        // Immediate notifications skip the exact-alarm permission check altogether.
        if (delayMillis <= 0) {
            showNotification(YSMixApplication.getContext(), title, content, notificationId);
            return;
        }
        // On Android S and later, without exact-alarm permission, the method returns quietly and
        // schedules nothing.
        if (!canScheduleAlarms()) {
            return;
        }
        Intent intent1 = new Intent(YSMixApplication.getContext(), YSMixAlarmReceiver.class);
        intent1.putExtra(EXTRA_TITLE, title);
        intent1.putExtra(EXTRA_CONTENT, content);
        intent1.putExtra(EXTRA_CONTENT_ID, notificationId);
        // FLAG_UPDATE_CURRENT writes the new title and content into an existing pending intent
        // with the same id, so the receiver reads the latest texts.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(YSMixApplication.getContext(), notificationId,
                intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // This is wall-clock time, which suits the RTC_WAKEUP alarms below. If the device clock is
        // changed, the firing moment moves with it.
        long triggerTime = System.currentTimeMillis() + delayMillis;
        // Picks the most exact alarm call each API level offers. From M onward, the alarm also
        // fires while the device is in idle (Doze) mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //休眠时也会提醒
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and 22 the alarm is set as an alarm clock, and the same pending intent
            // serves as its show intent.
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent);
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    /**
     * Builds a tap intent that relaunches the app's launcher activity, then posts the notification
     * under noticeId. Posting again with the same id replaces the notification already shown.
     */
    public static void showNotification(Context context, String title, String content, int noticeId) {
        Intent clickIntent = new Intent(Intent.ACTION_MAIN);
        clickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        clickIntent.setClass(context, getLauncherActivity(context));
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Each id gets its own request code, so tap intents for different ids don't overwrite one
        // another.
        contentIntent = PendingIntent.getActivity(context, noticeId, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = getBuilder(context)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setContentText(content);

        // An empty title clears whatever title an earlier call set on the shared builder.
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(null);
        }
        // The builder is shared, so the content text, time and tap intent all come from this call.
        Notification notification = builder.build();
        getNotificationManager().notify(noticeId, notification);
    }

    /**
     * Asks the package manager for the activities in this package that handle MAIN/LAUNCHER, takes
     * the first one, and loads its class by its full name.
     */
    private static Class<?> getLauncherActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN); // 查询Action为Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER);// 查询类别为Intent.CATEGORY_LAUNCHER
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfos =
                context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resolveinfo = resolveInfos.iterator().next();
        if (resolveinfo != null) {
            // 启动页的类名
            String packageName = resolveinfo.activityInfo.name;
            try {
                // If the class can't be loaded, the error is logged and the method returns null.
                return Class.forName(packageName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e("YSMixNotificationUtils", "查找启动页异常：" + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 是否支持定时提醒
     */
    private static boolean canScheduleAlarms() {
        // Fills the shared field that scheduleNotification later uses for its alarm calls.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) YSMixApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        }
        boolean canScheduleAlarms = true;
        // The exact-alarm permission check exists only from Android S onward. On older versions
        // the method always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            canScheduleAlarms = alarmManager.canScheduleExactAlarms();
        }
        if (!canScheduleAlarms) {
            Log.e("YSMixSDK", "permixssion: SCHEDULE_EXACT_ALARM unauthorized");
        }
        return canScheduleAlarms;
    }

    private static NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) YSMixApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    /**
     * 创建通知渠道
     */
    public static void createChannel(Context context) {
        // Replaces the cached manager with one from the given context.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only on Android O and later, so on older versions the method
        // just caches the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    "ysmix_notification", NotificationManager.IMPORTANCE_DEFAULT);
            //禁止通知栏的提示音
            notificationChannel.setSound(null, null);
            // Registering an id that already exists does not reset the channel's sound or
            // importance.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
