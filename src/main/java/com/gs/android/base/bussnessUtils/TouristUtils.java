package com.gs.android.base.bussnessUtils;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The tourist's access key, kept in the app's own files, where no other app reads it: one file a
 * game. It is read on a worker thread.
 */
public class TouristUtils {

    public interface TouristRecoverListener {
        /** The kept key, or null when there is none (or it cannot be read). */
        void onRecoverFinish(String accessKey);
    }

    public void getCachedTouristAccessKey(Activity activity, final String appId, final TouristRecoverListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String accessKey = null;
                File file = file(activity, appId);
                if (file.isFile()) {
                    try {
                        accessKey = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
                    } catch (IOException e) {
                        LogUtils.e("TouristUtils", "tourist key not read: " + e);
                    }
                }
                listener.onRecoverFinish(accessKey == null || accessKey.isEmpty() ? null : accessKey);
            }
        }, "gs-tourist-key").start();
    }

    public void cacheTouristAccessKey(Context context, String appId, String accessKey) {
        File file = file(context, appId);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(accessKey.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("TouristUtils", "tourist key not kept: " + e);
        }
    }

    public void deleteCachedTouristAccessKey(Context context, String appId) {
        file(context, appId).delete();
    }

    private static File file(Context context, String appId) {
        return new File(context.getFilesDir(), ".gs_tourist/" + appId);
    }
}
