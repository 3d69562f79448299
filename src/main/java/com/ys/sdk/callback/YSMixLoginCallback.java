package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixLoginInfo;

/**
 * The aggregate login's result for the game.
 */
public interface YSMixLoginCallback {
    void loginSuccessed(YSMixLoginInfo loginInfo);
    void loginFailed(String message);
}
