/*
 * Supplies push tokens from Firebase Cloud Messaging to the SDK's push interface. init starts
 * Firebase only when no Firebase app exists yet. getPushToken answers its callback with the token,
 * or with an empty string when the task fails, yields no result, or Firebase was never started.
 */
package com.gs.android.ad;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.android.base.service.IFireBaseService;
import com.gs.android.base.utils.LogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The push module (route /firebase/firebaseService), over Firebase Cloud Messaging: the device's
 * push token, or "" when Firebase is not set up for the game or gives no token.
 */
public class FireBaseServiceImpl implements IFireBaseService {
    private static final String TAG = "FireBaseService";

    @Override
    public void init(Context context) {
        // getApps guards against starting Firebase twice; initializeApp returns null when the app
        // carries no Firebase options.
        if (FirebaseApp.getApps(context).isEmpty() && FirebaseApp.initializeApp(context) == null) {
            LogUtils.d(TAG, "Firebase is not set up for this app");
        }
    }

    @Override
    public void getPushToken(final Function1<? super String, Unit> callbackFunction) {
        // With no callback, no token is fetched.
        if (callbackFunction == null) {
            return;
        }
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        LogUtils.e(TAG, "no push token: " + task.getException());
                    }
                    // Failure and success both reach the callback: a failed task or a null result
                    // still yields an empty string.
                    callbackFunction.invoke(task.isSuccessful() && task.getResult() != null ? task.getResult() : "");
                }
            });
        } catch (IllegalStateException e) {
            // getInstance throws IllegalStateException when no Firebase app was started; the
            // caller still gets an answer, an empty one.
            LogUtils.e(TAG, "no push token: " + e.getMessage());
            callbackFunction.invoke("");
        }
    }
}
