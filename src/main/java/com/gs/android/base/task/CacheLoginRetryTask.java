package com.gs.android.base.task;

import android.os.Handler;
import android.os.Looper;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.ErrorCode;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/**
 * The cache login again in the background, after the player went in offline with the stored user:
 * while the server cannot be reached it tries again, every {@link #INTERVAL_MS}, at most
 * {@link #TRIES} times. An answer refreshes the stored user; a refusal ends the session, and the
 * game hears that the account is no longer valid.
 */
public class CacheLoginRetryTask {
    static final long INTERVAL_MS = 10000;
    static final int TRIES = 5;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void start(String accessKey, String captcha, int loginType) {
        schedule(accessKey, captcha, loginType, 1);
    }

    private static void schedule(final String accessKey, final String captcha, final int loginType, final int attempt) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                User stored = UserModel.getInstance().getUser();
                if (stored == null || !accessKey.equals(stored.getAccessKey())) {
                    return; // the player has signed out or in since
                }
                CacheLoginTask.doLogin(accessKey, captcha, new SimpleHttpCallback<User>(User.class, GameModel.getApplicationContext()) {
                    @Override
                    public void onRequestSuccess(User user) {
                        if (user != null) {
                            user.setAccessKey(accessKey);
                            user.setLoginType(loginType);
                            UserModel.getInstance().saveUser(user);
                        }
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                        LogUtils.d("CacheLoginRetryTask", "retry " + attempt + ": " + code + " " + msg);
                        if (code == ErrorCode.ErrorCode1) {
                            if (attempt < TRIES) {
                                schedule(accessKey, captcha, loginType, attempt + 1);
                            }
                        } else {
                            new LogoutTask().logoutLocal();
                            GSCallbackHelper.onAccountInvalid();
                        }
                    }
                });
            }
        }, INTERVAL_MS);
    }
}
