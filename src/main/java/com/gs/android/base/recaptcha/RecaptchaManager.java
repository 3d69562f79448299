package com.gs.android.base.recaptcha;

import android.os.Handler;
import android.os.Looper;

import com.gs.android.base.utils.LogUtils;

import java.util.Map;

import standin.recaptcha.Recaptcha;

/** Runs a reCAPTCHA challenge and answers its token on the main thread. */
public class RecaptchaManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A challenge the game asks for: the site key, and the window it is shown in. */
    public static void recaptcha(String siteKey, RecaptchaWindType type, RecaptchaResultCallBack callBack) {
        challenge(siteKey, "game", callBack);
    }

    /** A challenge the server asks for: its answer's data names the site key and the action. */
    public static void recaptcha(Map<String, Object> serverData, RecaptchaResultCallBack callBack) {
        challenge((String) serverData.get("site_key"), (String) serverData.get("action"), callBack);
    }

    private static void challenge(String siteKey, String action, final RecaptchaResultCallBack callBack) {
        Recaptcha.challenge(siteKey, action, new Recaptcha.Callback() {
            @Override
            public void onSuccess(final String token) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(token);
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                LogUtils.e("RecaptchaManager", "challenge failed: " + reason);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFail();
                    }
                });
            }
        });
    }
}
