/*
 * Posts a notification when the broadcast arrives, taking the title, text and numeric id from the
 * intent extras and passing them to NotificationUtils.showNotification.
 */
package com.ys.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class YSMixAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("ysmix_title");
        String message = intent.getStringExtra("ysmix_content");
        // When the id extra is absent, the id defaults to 1.
        int id = intent.getIntExtra("ysmix_content_id",1);
        Log.d("YSMixAlarmReceiver", "onReceive: "+id +"   "+message);
        NotificationUtils.showNotification(context,title,message,id);
    }
}
