/*
 * Plugin-level events; YSMixPay calls reLoginCallBack when no login token is stored.
 */
package com.ys.sdk.callback;

public interface YSMixPluginCallback {
    void reLoginCallBack();

    void exitGame();

    void receiveCustomerServiceUnreadMsg(int count);

    void changeAreaServer();
}
