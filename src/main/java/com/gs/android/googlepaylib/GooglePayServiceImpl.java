/*
 * Handles Google Play payments over the billing library's Billing. start buys the order PayHelper
 * holds, has the pay host verify the purchase, and consumes it only once the server accepts it.
 * queryExchangeProducts and receiveExchangeProduct work on owned in-app purchases that carry no
 * order number, which the server turns into orders. queryProductSkuDetails maps store products to
 * SkuDetailsEntity, and managerSub opens the store's subscription page. Purchase, receive and
 * subscription-page outcomes go to CollectionApi, and results reach the game through
 * GSCallbackHelper.
 */
package com.gs.android.googlepaylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.ErrorCode;
import com.gs.android.base.model.SkuDetailsEntity;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IPayService;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.pay.PayHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import standin.billing.Billing;

/**
 * The Google Play pay module (route /pay/googlePayService), over the store's billing: buys the
 * order PayHelper made and has the server verify the purchase; details products; hands out the
 * products redeemed with store codes; opens the store's subscription management.
 */
public class GooglePayServiceImpl implements IPayService {
    /**
     * The application context set by init; text and the HTTP callbacks use it, so init must come
     * before any other call.
     */
    private Context context;

    @Override
    public void init(Context context) {
        // Keeping the application context, not an activity, avoids holding a screen past its life.
        this.context = context.getApplicationContext();
    }

    @Override
    public void start(Context context) {
        // With no order being paid, start returns without calling the game back.
        final JSONObject order = PayHelper.getPayingOrder();
        if (order == null) {
            return;
        }
        final String productId = order.optString("product_id");
        final String cpServerId = order.optString("cp_server_id");
        final String orderNo = order.optString("order_no");
        // The purchase is started with the caller's context, while strings and the HTTP callback
        // use the stored one.
        Billing.get().purchase(context, productId, order.optString("pay_type"), orderNo, new Billing.PurchaseListener() {
            @Override
            public void onPurchase(int code, String message, final Billing.Purchase purchase) {
                // A USER_CANCELED code gives 6001 with the cancel text; any other code except OK
                // gives 6000 with the service-error text.
                if (code != Billing.OK) {
                    boolean cancelled = code == Billing.USER_CANCELED;
                    int status = cancelled ? ErrorCode.ErrorCode6001 : ErrorCode.ErrorCode6000;
                    String msg = text(cancelled ? "gs_string_user_pay_cancel" : "gs_string_google_pay_service_error");
                    CollectionApi.gPay(productId, cpServerId, orderNo, "", status, msg, code, message);
                    GSCallbackHelper.onPayFailed(status, msg);
                    return;
                }
                // The platform's isOfficialPay flag picks which verify path the purchase goes to.
                String path = GameModel.getCurrentPlatform().isOfficialPay() ? NetPath.GOOGLE_PAY_VERIFY : NetPath.GOOGLE_OOAP_PAY_VERIFY;
                // A null sign data is sent as an empty string so the parameter is always present.
                NetworkUtil.execute(Host.payHost, path, purchaseParams(purchase)
                        .newParam("order_no", orderNo)
                        .newParam("sign_data", GameModel.getSignData() == null ? "" : GameModel.getSignData())
                        .build(), new SimpleHttpCallback<String>(String.class, GooglePayServiceImpl.this.context) {
                    @Override
                    public void onRequestSuccess(String data) {
                        // Consumed only after the server has verified it, so a failed verify
                        // leaves the purchase owned for a later try.
                        Billing.get().consume(purchase);
                        CollectionApi.gPay(productId, cpServerId, orderNo, purchase.purchaseToken, 0, "", Billing.OK, "");
                        GSCallbackHelper.onPaySuccess(data, order.optString("extension"));
                    }

                    @Override
                    public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                        CollectionApi.gPay(productId, cpServerId, orderNo, purchase.purchaseToken, code, msg, Billing.OK, "");
                        // Whatever code the server returned goes to CollectionApi; the game always
                        // gets 6003.
                        GSCallbackHelper.onPayFailed(ErrorCode.ErrorCode6003, text("gs_string_pay_failed"));
                    }
                });
            }
        });
    }

    /** The products redeemed with a code (owned, bought for no order of the game) wait to be received. */
    @Override
    public void queryExchangeProducts(Context context) {
        // A purchase with a null orderNo was not made for one of the game's orders, so it counts
        // as redeemed.
        List<String> productIds = new ArrayList<>();
        for (Billing.Purchase purchase : Billing.get().owned(context, "inapp")) {
            if (purchase.orderNo == null) {
                productIds.add(purchase.productId);
            }
        }
        // None found is reported as failure 6005, not as an empty success.
        if (productIds.isEmpty()) {
            GSCallbackHelper.onQueryExchangeProductsFail(ErrorCode.ErrorCode6005, text("gs_string_no_redeem_orders"));
        } else {
            GSCallbackHelper.onQueryExchangeProductsSuccess(productIds);
        }
    }

    /** The server checks the redeemed purchase and makes a delivered order of it for the role; then it is used up. */
    @Override
    public void receiveExchangeProduct(Context context, final String cpServerId, String cpServerName, String outTradeNo, final String productId,
                                       String notifyUrl, String extensionInfo) {
        // If several redeemed purchases share the product id, the loop keeps the last one.
        Billing.Purchase redeemed = null;
        for (Billing.Purchase purchase : Billing.get().owned(context, "inapp")) {
            if (purchase.orderNo == null && purchase.productId.equals(productId)) {
                redeemed = purchase;
            }
        }
        // No matching purchase fails at once with an empty token and code 6006.
        if (redeemed == null) {
            receiveFailed(productId, cpServerId, "", ErrorCode.ErrorCode6006, text("gs_string_no_redeem_orders"));
            return;
        }
        final Billing.Purchase purchase = redeemed;
        // The server is given the role's server, the caller's trade number, notify URL and
        // extension, to make an order of the purchase.
        NetworkUtil.execute(Host.payHost, NetPath.GOOGLE_PAY_CHECK, purchaseParams(purchase)
                .newParam("cp_server_id", cpServerId)
                .newParam("cp_server_name", cpServerName)
                .newParam("out_trade_no", outTradeNo)
                .newParam("notify_url", notifyUrl)
                .newParam("extension", extensionInfo)
                .build(), new SimpleHttpCallback<String>(String.class, this.context) {
            @Override
            public void onRequestSuccess(String data) {
                // Consumed before the reply is parsed, so a reply that does not parse still uses
                // up the purchase.
                Billing.get().consume(purchase);
                String orderNo = "";
                String productName = "";
                // A null or non-JSON reply leaves order number and product name empty; the game is
                // still told of success.
                try {
                    JSONObject order = new JSONObject(data);
                    orderNo = order.optString("order_no");
                    productName = order.optString("product_name");
                } catch (JSONException | NullPointerException e) {
                    // the order's fields stay empty
                }
                // Logged with the server's order number and a zero status, beside the OK billing
                // code.
                CollectionApi.receive(productId, cpServerId, orderNo, purchase.purchaseToken, 0, "", Billing.OK, "");
                GSCallbackHelper.onReceiveExchangeProductSuccess(data, productId, productName);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                receiveFailed(productId, cpServerId, purchase.purchaseToken, code, msg);
            }
        });
    }

    /** The store's page for the user's subscription to the product. */
    @Override
    public void managerSub(Activity activity, String productId) {
        // The product id is URL-encoded, and the app's own package is added so the page shows this
        // app's subscription.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                + Uri.encode(productId) + "&package=" + activity.getPackageName()));
        // When no installed app can open the link, the game gets 6002 through onPayFailed and
        // nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            String msg = text("gs_string_launch_google_pay_failed");
            CollectionApi.gManageSub(productId, ErrorCode.ErrorCode6002, msg, ErrorCode.ErrorCodeNegative9999, "");
            GSCallbackHelper.onPayFailed(ErrorCode.ErrorCode6002, msg);
            return;
        }
        // The open is logged before startActivity, so the log does not show whether the page came
        // up.
        CollectionApi.gManageSub(productId, 0, "", Billing.OK, "");
        activity.startActivity(intent);
    }

    @Override
    public void queryProductSkuDetails(Context context, ArrayList<String> productIdList, boolean isSubs) {
        ArrayList<SkuDetailsEntity> details = new ArrayList<>();
        try {
            // Subscriptions are asked for with "subs", one-time products with "inapp".
            for (JSONObject product : Billing.get().products(context, productIdList, isSubs ? "subs" : "inapp")) {
                details.add(new Gson().fromJson(product.toString(), SkuDetailsEntity.class));
            }
        } catch (Exception e) {
            // Any error from the store or from Gson is reported as 6000; an empty but error-free
            // result is told apart as 6010.
            GSCallbackHelper.queryProductSkuDetailsFail(ErrorCode.ErrorCode6000, text("gs_string_google_pay_service_error"));
            return;
        }
        if (details.isEmpty()) {
            GSCallbackHelper.queryProductSkuDetailsFail(ErrorCode.ErrorCode6010, text("gs_string_google_pay_service_error"));
        } else {
            GSCallbackHelper.queryProductSkuDetailsSuccess(details);
        }
    }

    /**
     * With no user signed in, access_key and uid are sent empty instead of failing.
     */
    private static ParamsBuilder purchaseParams(Billing.Purchase purchase) {
        User user = UserModel.getInstance().getUser();
        return ParamsBuilder.builder()
                .newParam("access_key", user == null ? "" : user.getAccessKey())
                .newParam("uid", user == null ? "" : user.getUid())
                .newParam("product_id", purchase.productId)
                .newParam("purchase_token", purchase.purchaseToken);
    }

    /**
     * Whatever code the server or lookup gave goes to CollectionApi; the game always gets 6006.
     */
    private void receiveFailed(String productId, String cpServerId, String purchaseToken, int code, String msg) {
        CollectionApi.receive(productId, cpServerId, "", purchaseToken, code, msg, ErrorCode.ErrorCodeNegative9999, "");
        GSCallbackHelper.onReceiveExchangeProductFail(ErrorCode.ErrorCode6006, text("gs_string_receive_product_failed"));
    }

    /**
     * Reads through the context init stored, so calling before init passes a null context.
     */
    private String text(String name) {
        return ResourceUtil.getString(context, name);
    }
}
