/*
 * Receives Firebase Cloud Messaging events: each incoming message that carries a notification
 * payload with a body is turned into a local notification that opens the app's main activity. The
 * activity class is looked up by name from a string resource. New registration tokens are logged
 * and handed to sendRegistrationToServer.
 */
package com.garnolia.bilibili.impl;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        log("From: " + remoteMessage.getFrom());

        // Messages without a notification payload, such as data-only messages, produce no
        // notification.
        if (remoteMessage.getNotification() != null) {
            log("Message Notification Body: " + remoteMessage.getNotification().getBody());
            String title = remoteMessage.getNotification().getBody();
            String content = null;
            // A notification needs a body; when it has one, the body goes in as messageBody and
            // the payload's title as messageTitle, since the local variables hold them the other
            // way round.
            if (remoteMessage.getNotification().getBody() != null) {
                content = remoteMessage.getNotification().getTitle();
                sendNotification(title, content);
            }

        }
    }

    @Override
    public void onNewToken(String token) {
        log("Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void scheduleJob() {

    }

    private void handleNow() {
        log("Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    private void sendNotification(String messageBody, String messageTitle) {
        Class mainClass = null;
        // The activity to open is configured through the "ysmix_main_class" string resource
        int ysmix_main_class_id = getResources().getIdentifier("ysmix_main_class", "string", getPackageName());
        String ysmix_main_class_message = getResources().getString(ysmix_main_class_id);
        try {
            mainClass = Class.forName(ysmix_main_class_message);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, mainClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = 0;
        // Request code 0 and the same intent each time, so every notification shares one
        // PendingIntent, and FLAG_IMMUTABLE keeps the receiver from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = "fcm_default_channel";


        // A null or empty title falls back to a fixed text, so the notification always shows a
        // title.
        if (TextUtils.isEmpty(messageTitle)) {
            messageTitle = "FCM Message";
        }
        int icon = getApplicationInfo().icon;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(icon)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android O on, a notification is shown only through a channel; creating a channel
        // whose id already exists leaves the existing one in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new message replace the previous notification rather than
        // stack.
        notificationManager.notify(0, notificationBuilder.build());
    }


    void log(String message) {
        Log.d(TAG, message);
    }


}
