/*
 * Each public method builds a flat string map and hands it to report. Most maps start from
 * result's three keys (result, code, msg) and add their own fields; payLicenseLog starts from an
 * empty map. report sends every event the same way: the collection category, the gs_collection tag
 * and "3", with only the event name and map changing.
 */
package com.gs.android.base.collection;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

/** Reports the outcome of the SDK's business calls (login, pay, orders, licence) through Track. */
public class CollectionApi {

    public static void login(boolean success, int loginType, boolean isCache, int code, String msg) {
        Map<String, String> data = result(success, code, msg);
        data.put("login_type", String.valueOf(loginType));
        // is_cache is "1" for a cached login and "0" otherwise.
        data.put("is_cache", isCache ? "1" : "0");
        report("login", data);
    }

    /**
     * gPay and receive report the same fields and differ only in the event name.
     */
    public static void gPay(String productId, String cpServerId, String orderNo, String purchaseToken, int code, String msg, int billingCode, String billingMsg) {
        report("google_pay", order(productId, cpServerId, orderNo, purchaseToken, code, msg, billingCode, billingMsg));
    }

    /**
     * Managing a subscription has no order, so the server id, order number and token are sent as
     * empty strings rather than null.
     */
    public static void gManageSub(String productId, int code, String msg, int billingCode, String billingMsg) {
        report("google_manage_sub", order(productId, "", "", "", code, msg, billingCode, billingMsg));
    }

    public static void receive(String productId, String cpServerId, String orderNo, String purchaseToken, int code, String msg, int billingCode, String billingMsg) {
        report("receive_exchange_product", order(productId, cpServerId, orderNo, purchaseToken, code, msg, billingCode, billingMsg));
    }

    /**
     * Times and page size become decimal strings. pageToken goes in as given, so a null token
     * becomes a null map value.
     */
    public static void queryOrders(boolean success, int code, String msg, long startTime, long endTime, int pageSize, String pageToken) {
        Map<String, String> data = result(success, code, msg);
        data.put("start_time", String.valueOf(startTime));
        data.put("end_time", String.valueOf(endTime));
        data.put("page_size", String.valueOf(pageSize));
        data.put("page_token", pageToken);
        report("query_history_orders", data);
    }

    public static void payLicense(boolean allowed, int code, String msg) {
        report("pay_license", result(allowed, code, msg));
    }

    public static void payLicenseLog(String log) {
        Map<String, String> data = new HashMap<>();
        data.put("log", log);
        report("pay_license_log", data);
    }

    private static Map<String, String> order(String productId, String cpServerId, String orderNo, String purchaseToken, int code, String msg, int billingCode, String billingMsg) {
        // Success comes from code alone: code 0 gives result "1" and any other code gives "0",
        // whatever billingCode holds. For example, code 0 with billingCode 7 reports result 1 and
        // billing_code 7.
        Map<String, String> data = result(code == 0, code, msg);
        data.put("product_id", productId);
        data.put("cp_server_id", cpServerId);
        data.put("order_no", orderNo);
        data.put("purchase_token", purchaseToken);
        data.put("billing_code", String.valueOf(billingCode));
        data.put("billing_msg", billingMsg);
        return data;
    }

    private static Map<String, String> result(boolean success, int code, String msg) {
        Map<String, String> data = new HashMap<>();
        data.put("result", success ? "1" : "0");
        data.put("code", String.valueOf(code));
        data.put("msg", msg);
        return data;
    }

    private static void report(String event, Map<String, String> data) {
        Track.getInstance().reportCustomEvent(true, "collection", event, "gs_collection", "3", data);
    }
}
