/*
 * Runs purchases, product details, redeemed products and paged order history through PayHelper,
 * GooglePayService, GoogleExchangeHelper and PayHistoryTask against GameServer. Before each test,
 * setUp starts the server, points GameModel, Host, Router and the HTTP client (with
 * CommonParamsInterceptor) at it, and saves a user whose uid is new each time, so one user's
 * orders never show up in another test's history. GSCalls turns each callback the SDK makes to the
 * game into one line such as "onPayFailure [6001, User pay cancel]", and next() hands these back
 * in order. PaidBilling.install makes purchases come back paid, and tearDown uninstalls it after
 * every test.
 */
package com.gs.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.base.router.launcher.Router;
import com.gs.android.GSCalls;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetTest;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.service.GooglePayService;
import com.gs.android.pay.payHistory.HistoryOrderListener;
import com.gs.android.pay.payHistory.PayHistoryTask;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;
import okhttp3.Interceptor;
import standin.billing.Billing;
import standin.billing.PaidBilling;
import standin.server.GameServer;

/** Pay, product details, redeemed products and order history, through PayHelper and the Google pay module. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Static, so it keeps counting across tests in the JVM; together with nanoTime it keeps each
     * test's uid distinct.
     */
    private static int users;
    private final Application app = RuntimeEnvironment.getApplication();
    private GSCalls calls;
    private String uid;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameModel.init(app, null, "1188", "6101", "7201", "a3f1c9e07b5d42e8916c0d2b4e7a5f13");
        Host.init(app);
        Router.init(app);
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
        // Produces a uid of the form "pay-<nanoTime>-<n>", for example "pay-5120934-3" for the
        // third test run.
        uid = "pay-" + System.nanoTime() + "-" + ++users;
        // The user's access_key is "key-" + uid, and notifyZone later sends that same value.
        UserModel.getInstance().saveUser(new Gson().fromJson("{\"uid\":\"" + uid + "\",\"uname\":\"ann\",\"access_key\":\"key-" + uid
                + "\",\"login_type\":0}", User.class));
        calls = new GSCalls();
    }

    @After
    public void tearDown() {
        // Without this, a test that installed the paid store would make purchases succeed in later
        // tests that expect them to be left unpaid.
        PaidBilling.uninstall();
    }

    private void notifyZone() throws InterruptedException {
        // Clearing the log first makes the await below wait for this notify's log line rather than
        // one left by an earlier test.
        ShadowLog.clear();
        new NotifyZoneTask().notifyZone("Dawn", "r1", "Hero", "3", "100", "key-" + uid);
        // Any log entry under the NotifyZoneTask tag counts as the task having finished.
        NetTest.await(() -> !ShadowLog.getLogsForTag("NotifyZoneTask").isEmpty());
        // The role name is also set locally; orders made afterwards carry role_name "Hero".
        GameModel.setRoleName("Hero");
    }

    private void pay(String productId, String orderId) {
        new PayHelper().pay(uid, "ann", "S1", "Dawn", orderId, new CommonPayData(productId), "http://cp.test/notify", "ext-" + orderId,
                GpPayType.INAPP);
    }

    private String[] history(int status, int pageSize, String pageToken) throws InterruptedException {
        // page[0] holds the data, or "failed <code>", and page[1] holds the pagination token; an
        // array is used so the anonymous listener can write into it.
        String[] page = new String[2];
        // In these tests status -1 lists orders of every status and status 1 lists only paid ones;
        // pageToken "" asks for the first page.
        new PayHistoryTask().execute(status, -1, -1, pageSize, pageToken, new HistoryOrderListener() {
            @Override
            public void onSuccess(String data, String paginationToken) {
                page[0] = data;
                page[1] = paginationToken;
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // Filling page[0] on failure ends the await, and parsing the result as a JSONArray
                // then fails visibly instead of hanging.
                page[0] = "failed " + errorCode;
            }
        });
        NetTest.await(() -> page[0] != null);
        return page;
    }

    @Test
    public void anUnpaidPurchaseFailsThePayAndLeavesItsOrderUnpaid() throws Exception {
        notifyZone();
        pay("gem_60", "cp-1");
        // With no paid store installed the purchase ends as a user cancel (6001), but the server
        // has already recorded the order as unpaid.
        assertEquals("onPayFailure [6001, User pay cancel]", calls.next());
        JSONArray orders = new JSONArray(history(-1, 10, "")[0]);
        assertEquals(1, orders.length());
        assertEquals("gem_60", orders.getJSONObject(0).getString("product_id"));
        assertEquals("cp-1", orders.getJSONObject(0).getString("out_trade_no"));
        assertEquals("Hero", orders.getJSONObject(0).getString("role_name"));
        assertEquals("unpaid", orders.getJSONObject(0).getString("status"));
    }

    @Test
    public void theServerMakesNoOrderBeforeTheZoneIsNotified() throws Exception {
        pay("gem_60", "cp-1");
        // Paying before notifyZone is refused with 3005, and no order is created at all.
        assertEquals("onPayFailure [3005, notify the zone before paying]", calls.next());
        assertEquals("[]", history(-1, 10, "")[0]);
    }

    @Test
    public void aPaidPurchaseIsVerifiedAndTheGameGetsItsOrder() throws Exception {
        PaidBilling.install();
        notifyZone();
        pay("gem_330", "cp-2");
        String success = calls.next();
        // The success line is "onPaySuccess [<order json>, ext-cp-2]"; the JSON is cut out between
        // that prefix and the last occurrence of the suffix.
        assertTrue(success, success.startsWith("onPaySuccess [{") && success.endsWith(", ext-cp-2]"));
        JSONObject order = new JSONObject(success.substring("onPaySuccess [".length(), success.lastIndexOf(", ext-cp-2]")));
        assertEquals("paid", order.getString("status"));
        assertEquals("gem_330", order.getString("product_id"));
        // The verified order's purchase_token is "token-" followed by its own order_no.
        assertEquals("token-" + order.getString("order_no"), order.getString("purchase_token"));
        assertEquals(1, new JSONArray(history(1, 10, "")[0]).length());
    }

    @Test
    public void historyComesInPagesOfTheStatusAsked() throws Exception {
        notifyZone();
        for (String orderId : new String[]{"a", "b", "c"}) {
            pay("gem_60", orderId);
            // Each pay's failure callback is drained so later next() calls do not pick up a stale
            // line.
            calls.next();
        }
        // Three orders with a page size of 2: the first page holds a and b plus a token, the
        // second holds only c with an empty token marking the end, and status 1 finds none because
        // none was paid.
        String[] first = history(-1, 2, "");
        assertEquals(2, new JSONArray(first[0]).length());
        assertEquals("a", new JSONArray(first[0]).getJSONObject(0).getString("out_trade_no"));
        String[] second = history(-1, 2, first[1]);
        assertEquals(1, new JSONArray(second[0]).length());
        assertEquals("c", new JSONArray(second[0]).getJSONObject(0).getString("out_trade_no"));
        assertEquals("", second[1]);
        assertEquals("[]", history(1, 2, "")[0]);
    }

    @Test
    public void productDetailsComeFromTheCatalogForTheKindAsked() throws Exception {
        // Asking for gem_60, month_card and an unknown id with false returns only gem_60's
        // catalogue entry; the same id asked with true fails with 6010.
        GooglePayService.INSTANCE.queryProductSkuDetails(app, new ArrayList<>(Arrays.asList("gem_60", "month_card", "none")), false);
        assertEquals("queryProductSkuDetailsSuccess [[{\"productId\":\"gem_60\",\"name\":\"60 gems\",\"description\":\"A pouch of 60 gems\","
                + "\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$0.99\"}]]", calls.next());
        GooglePayService.INSTANCE.queryProductSkuDetails(app, new ArrayList<>(Arrays.asList("gem_60")), true);
        assertEquals("queryProductSkuDetailsFail [6010, Google pay service error]", calls.next());
    }

    @Test
    public void aRedeemedProductIsListedAndHandedOutOnce() throws Exception {
        // With no store installed there are no redeemable purchases, which gives 6005.
        new GoogleExchangeHelper().queryExchangeProducts(app);
        assertEquals("onQueryExchangeProductsFailure [6005, No redeem orders]", calls.next());

        PaidBilling store = PaidBilling.install();
        // Of the two owned purchases, only the one whose third argument is null is listed as
        // redeemable; the one carrying "GS1" is left out.
        store.owned.add(new Billing.Purchase("gem_330", "code-" + uid, null));
        store.owned.add(new Billing.Purchase("gem_60", "bought-" + uid, "GS1"));
        new GoogleExchangeHelper().queryExchangeProducts(app);
        assertEquals("onQueryExchangeProductsSuccess [[\"gem_330\"]]", calls.next());
        new GoogleExchangeHelper().receiveExchangeProduct(app, "S1", "Dawn", "cp-3", "gem_330", "http://cp.test/notify", "ext");
        String received = calls.next();
        assertTrue(received, received.startsWith("onReceiveExchangeProductSuccess [{") && received.endsWith(", gem_330, ]"));
        // A second claim on the same product fails with 6006, so a redeemed product is handed out
        // only once.
        new GoogleExchangeHelper().receiveExchangeProduct(app, "S1", "Dawn", "cp-4", "gem_330", "http://cp.test/notify", "ext");
        assertEquals("onReceiveExchangeProductFailure [6006, Receive product failed]", calls.next());
    }

    @Test
    public void managingASubscriptionWithoutTheStoreFails() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Without an installed store, opening subscription management fails to launch and reports
        // 6002.
        new PayHelper().manageSub(game, "month_card");
        assertEquals("onPayFailure [6002, Launch google pay failed]", calls.next());
    }
}
