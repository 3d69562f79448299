package com.gs.android.pay;

import android.content.Context;

import com.gs.android.base.service.GooglePayService;

/**
 * Products the user redeemed with a store code: which are waiting, and handing one out to the role.
 * The arguments of receiveExchangeProduct go on in the order they come (server id, server name,
 * order id, product, notify url, extension).
 */
public class GoogleExchangeHelper {

    public void queryExchangeProducts(Context context) {
        GooglePayService.INSTANCE.queryExchangeProducts(context);
    }

    public void receiveExchangeProduct(Context context, String cpServerId, String cpServerName, String outTradeNo, String productId,
                                       String notifyUrl, String extensionInfo) {
        GooglePayService.INSTANCE.receiveExchangeProduct(context, cpServerId, cpServerName, outTradeNo, productId, notifyUrl, extensionInfo);
    }
}
