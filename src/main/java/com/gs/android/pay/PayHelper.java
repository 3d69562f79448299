package com.gs.android.pay;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.ErrorCode;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.service.GooglePayService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Pays for a product: the server makes the order for the user's role (add.order), then the store's
 * pay module (GooglePayService.start) buys the order kept in {@link #getPayingOrder()} and has the
 * server verify the purchase. The arguments come in the order the channel plugin passes them
 * through GameSDK: its server id and name, its order id, the product, its notify url, its extension.
 */
public class PayHelper {
    private static JSONObject payingOrder;

    /** The order being paid: the fields sent to add.order, with the server's order_no. */
    public static synchronized JSONObject getPayingOrder() {
        return payingOrder;
    }

    public void pay(String uid, String uName, String cpServerId, String cpServerName, String cpOrderId, CommonPayData payData,
                    String notifyUrl, String extension, GpPayType payType) {
        final Context context = GameModel.getApplicationContext();
        final String productId = payData.getProductId();
        final Map<String, String> params = ParamsBuilder.builder()
                .newParam("access_key", UserModel.getInstance().getUser().getAccessKey())
                .newParam("uid", uid)
                .newParam("uname", uName)
                .newParam("cp_server_id", cpServerId)
                .newParam("cp_server_name", cpServerName)
                .newParam("out_trade_no", cpOrderId)
                .newParam("product_id", productId)
                .newParam("product_name", payData.getProductName())
                .newParam("pay_amount", String.valueOf(payData.getPayAmount()))
                .newParam("role_name", GameModel.getRoleName())
                .newParam("notify_url", notifyUrl)
                .newParam("extension", extension)
                .newParam("pay_type", payType == GpPayType.SUBS ? "subs" : "inapp")
                .build();
        NetworkUtil.execute(Host.payHost, NetPath.ADD_ORDER, params, new SimpleHttpCallback<String>(String.class, context) {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    JSONObject order = new JSONObject(params);
                    order.put("order_no", new JSONObject(data).getString("order_no"));
                    synchronized (PayHelper.class) {
                        payingOrder = order;
                    }
                } catch (JSONException | NullPointerException e) {
                    onRequestFailed(ErrorCode.ErrorCode3001, String.valueOf(e), null);
                    return;
                }
                GooglePayService.INSTANCE.start(context);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                CollectionApi.gPay(productId, cpServerId, "", "", code, msg, ErrorCode.ErrorCodeNegative9999, "");
                GSCallbackHelper.onPayFailed(code, msg);
            }
        });
    }

    /** Opens the store's management of the user's subscription to the product. */
    public void manageSub(Activity activity, String productId) {
        GooglePayService.INSTANCE.managerSub(activity, productId);
    }
}
