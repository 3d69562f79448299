/*
 * A screen-less activity that makes the notification-permission request on creation and then
 * finishes at once. It is reached by route from the announcement service and shares the attempt
 * counter key with AnnouncementActivity. The counter caps the requests at three.
 */
package com.calvalio.announcement;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;

public class PushPermissionActivity extends Activity {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    public static final String KEY_POST_PERMISSION_COUNT = "key_post_permission_count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPushPermissions();
        finish();
    }

    /**
     * 获取推送权限
     */
    private void requestPushPermissions() {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }

        if (!LocalConfigManager.getInstance().isAutoRequestNotifyPermission()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "start request push permission");
            int count = GameSpUtils.getInstance().getInt(KEY_POST_PERMISSION_COUNT, 0);
            // The counter goes up before each request, so at most three requests are ever made, at
            // stored counts 0, 1 and 2.
            if (count < 3) {
                LogUtils.d(TAG, "start request push permission，count is " + count);
                GameSpUtils.getInstance().putInt(KEY_POST_PERMISSION_COUNT, count + 1);
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1);
            }
        } else {
            LogUtils.d(TAG, "hava had  push permission");
        }
    }
}
