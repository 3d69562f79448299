/*
 * Implements the YSMix pay interface by forwarding each call with its arguments to the BiliImpl
 * singleton, which keeps the callback and later reports GameSDK's result to it; isSupportMethod
 * always returns false.
 */
package com.garnolia.bilibili.impl;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIPay;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixPayCallback;
import com.ys.sdk.callback.YSMixProductListQueryCallback;

import java.util.List;

public class BiliPay implements YSMixIPay {
  public BiliPay(Activity activity) {

  }

  @Override
  public void pay(YSMixPayParams params, YSMixPayCallback callback) {
    // BiliImpl holds one pay callback, so each new pay replaces the previous caller.
    BiliImpl.getInstance().pay(params, callback);
  }

  @Override
  public void queryProductsDetails(List<String> productsId, YSMixProductListQueryCallback callback) {
    BiliImpl.getInstance().queryProductsDetails(productsId, callback);
  }

  @Override
  public void queryExchangeProducts(YSMixCallback2 callback) {
    BiliImpl.getInstance().queryExchangeProducts(callback);
  }

  @Override
  public void receiveExchangeProduct(String orderInfo, String productID, String productName, String serverID, String serverName, String replenishCallBackExt, YSMixCallback2 callback) {
    BiliImpl.getInstance().receiveExchangeProduct(orderInfo,productID, productName,serverID, serverName,replenishCallBackExt, callback);
  }

  @Override
  public boolean isSupportMethod(String s) {
    return false;
  }
}
