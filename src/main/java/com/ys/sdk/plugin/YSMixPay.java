/*
 * Runs payments through the type 2 plugin from PluginManager after a server-side order step. pay
 * checks the plugin, the stored login token and the global enablePay flag in that order, then asks
 * YSMixRequestUtils for an order. The response fills the order number, signature and optional pay
 * request info into the same YSMixPayParams before the plugin is called with it. Failures reach
 * the caller's callback and, for order failure, the YSMixAnalytics listeners.
 */
package com.ys.sdk.plugin;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.ys.sdk.YSMixApplication;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIPay;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixOrderInfoCallback;
import com.ys.sdk.callback.YSMixPayCallback;
import com.ys.sdk.callback.YSMixProductListQueryCallback;
import com.ys.sdk.PluginManager;
import com.ys.sdk.utils.YSMixFunctions;
import com.ys.sdk.utils.YSMixRequestUtils;
import com.ys.sdk.utils.SdkPrefs;
import com.ys.sdk.utils.LogUtils2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YSMixPay {
    private static YSMixPay instance;
    private YSMixIPay payPlugin;

    private YSMixPay() {
    }

    public static YSMixPay getInstance() {
        if (instance == null) {
            instance = new YSMixPay();
        }
        return instance;
    }

    public void init() {
        this.payPlugin = (YSMixIPay) PluginManager.getInstance().getPlugin(2);
    }

    public boolean isSupport(String function) {
        return this.payPlugin != null && this.payPlugin.isSupportMethod(function);
    }

    public void pay(final YSMixPayParams data, final YSMixPayCallback callBack) {
        // With no plugin the caller gets only a toast and a log line; callBack is never called.
        if (this.payPlugin == null) {
            LogUtils2.logTagged("YSMixPay", "插件未检测到return");
            Toast.makeText(YSMixApplication.getContext(), "插件未检测到return", Toast.LENGTH_SHORT).show();
        } else {
            // An empty token asks the game to log in again through the plugin callback and stops;
            // callBack is not told.
            if (TextUtils.isEmpty(SdkPrefs.getToken())) {
                YSMixSDK.getInstance().getPluginCallBack().reLoginCallBack();
                return;
            }

            if (!YSMixRequestUtils.enablePay) {
                Resources resources = YSMixApplication.getContext().getResources();
                // The tip text comes from a string resource looked up by name at call time.
                callBack.payError(resources.getString(YSMixFunctions.getResourceId(resources, "string", "ysmix_unable_pay_tips")));
                return;
            }

            YSMixRequestUtils.getOrderId(data, new YSMixOrderInfoCallback() {
                @Override
                public void getOrderInfoSuccess(JSONObject response) throws JSONException {
                    // orderSign is optional and defaults to "", but orderNo is required: if it is
                    // missing, getString throws JSONException out of this method and the plugin is
                    // never called.
                    String orderSign = "";
                    if (response.has("orderSign")) {
                        orderSign = response.getString("orderSign");
                    }
                    data.setOrderID(response.getString("orderNo"));
                    data.setOrderSign(orderSign);
                    //如果返回中带有支付数据，就设置到支付参数里
                    if (response.has("payReqInfo")) {
                        // payReqInfo is attached only when the response has it; otherwise data
                        // keeps whatever it held before.
                        JSONObject payReqInfo = response.getJSONObject("payReqInfo");
                        data.setMixPayReqInfo(payReqInfo);
                    }
                    // payPlugin is read from the field when the response arrives, not when pay was
                    // called.
                    payPlugin.pay(data, callBack);
                }

                @Override
                public void getOrderInfoFailed(String message) {
                    callBack.payError(message);
                    // Analytics gets a failure with an empty order number, "¥" as currency and
                    // whatever order ID data already held, since this path sets none.
                    YSMixAnalytics.getInstance().payCallback(false, data.getOrderID(), "", data.getProductId(), data.getProductName(), data.getProdCount(), YSMixFunctions.getChannelValue(), "¥", data.getTotalFee());
                }
            });
        }
    }

    /**
     * Without a plugin this method and queryExchangeProducts only log, and their callbacks are
     * never called.
     */
    public void receiveExchangeProduct(String orderId, String productId, String userId, String callBackInfo, String orderSign, String extraInfo, YSMixCallback2 callback) {
        if (this.payPlugin == null) {
            LogUtils2.logTagged("YSMixPay", "no plugin, return");
        } else {
            this.payPlugin.receiveExchangeProduct(orderId, productId, userId, callBackInfo, orderSign, extraInfo, callback);
        }
    }

    public void queryExchangeProducts(YSMixCallback2 callback) {
        if (this.payPlugin == null) {
            LogUtils2.logTagged("YSMixPay", "no plugin, return");
        } else {
            this.payPlugin.queryExchangeProducts(callback);
        }
    }

    /**
     * As with the exchange methods, a missing plugin means the callback is never called; here a
     * toast is shown as well.
     */
    public void queryProductsDetails(List<String> productIdList, YSMixProductListQueryCallback callback) {
        if (this.payPlugin == null) {
            LogUtils2.logTagged("YSMixPay", "no plugin, return");
            Toast.makeText(YSMixApplication.getContext(), "no plugin, return", Toast.LENGTH_SHORT).show();
        } else {
            this.payPlugin.queryProductsDetails(productIdList, callback);
        }
    }
}
