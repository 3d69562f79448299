/*
 * Listener told of each payment result, with onSuccess or onFailure picked by
 * YSMixAnalytics.payCallback from its isSuccess flag.
 */
package com.ys.sdk.callback;

public interface YSMixAnalyticsPayCallback {
    void onFailure(String orderId, String orderNo, String productId, String productName, int prodCount, String channel, String productCurrency, int totalFee);

    void onSuccess(String orderId, String orderNo, String productId, String productName, int prodCount, String channel, String productCurrency, int totalFee);
}
