/*
 * Exercises the SDK's HTTP layer against the local GameServer. It checks the common parameters and
 * signature added by CommonParamsInterceptor, failover across a list of hosts by means of a probe
 * path, SimpleHttpCallback's reading of the server's JSON envelope, and SDKConfigTask's fetch and
 * later fallback. setUp starts the server, adds a /test/echo route that answers with the request's
 * parameters as JSON, initialises GameModel and Host, and then configures the shared
 * HttpClientUtils. Each test relies on that setup. The static await helper is also used by other
 * test classes in the suite.
 */
package com.gs.android.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfigTask;
import com.gs.android.base.model.User;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.MD5;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.Request;
import standin.server.GameServer;

/** The SDK's requests: signing, host failover, the server's envelope, the SDK config. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * App key shared by setUp and the signature check below.
     */
    static final String KEY = "a3f1c9e07b5d42e8916c0d2b4e7a5f13";
    /**
     * Loopback port 1, used as a host whose connections the tests expect to fail.
     */
    static final String DEAD = "http://127.0.0.1:1";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameServer.route("/test/echo", request -> GameServer.Reply.json(new Gson().toJson(request.params)));
        GameModel.init(app, null, "1188", "6101", "7201", KEY);
        Host.init(app);
        configure(true);
    }

    /**
     * Rebuilds the shared client. retry decides whether a request moves past a failing host, and
     * every request passes through CommonParamsInterceptor. The failover test shows that a host is
     * used only once it answers the probe path.
     */
    private void configure(boolean retry) {
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app)
                .setProbePath("/gapi/client/config").setRetry(retry)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
    }

    @Test
    public void everyRequestCarriesTheCommonParamsSignedWithTheAppKey() throws Exception {
        // Both POST and GET are checked, since the parameters travel in the body for one and in
        // the URL for the other.
        for (boolean post : new boolean[]{true, false}) {
            Echo echo = new Echo();
            NetworkUtil.execute(Collections.singletonList(GameServer.URL), "/test/echo",
                    ParamsBuilder.builder().newParam("access_key", "k 1+2&").build(), post, echo);
            await(() -> echo.body != null);
            // A TreeMap orders the echoed parameters by key, which is the order the signature is
            // checked in.
            Map<String, String> sent = new TreeMap<>(new Gson().fromJson(echo.body, Map.class));
            assertEquals("k 1+2&", sent.get("access_key"));
            assertEquals("1188", sent.get("merchant_id"));
            assertEquals("6101", sent.get("app_id"));
            assertEquals("7201", sent.get("server_id"));
            assertEquals(GameModel.getUdid(), sent.get("udid"));
            String sign = sent.remove("sign");
            // The sign is MD5.sign over every other value joined with no separator in key order
            // (access_key, app_id, merchant_id, server_id, udid and any others sent), using the
            // app key.
            assertEquals(MD5.sign(String.join("", sent.values()), KEY), sign);
        }
        // After re-initialising with a different key, requests are signed with a key the server
        // refuses, and the config request fails with code -3.
        GameModel.init(app, null, "1188", "6101", "7201", "another key");
        Recorder<Object> refused = new Recorder<>(Object.class);
        NetworkUtil.execute(Host.baseHost, NetPath.CONFIG, ParamsBuilder.builder().build(), refused);
        await(() -> refused.code != null);
        assertEquals(-3, (int) refused.code);
    }

    @Test
    public void aRequestMovesOnToTheNextHostThatAnswersTheProbe() throws Exception {
        Echo echo = new Echo();
        // Three hosts: the first cannot connect, the second is the live server under a prefix
        // where the probe does not answer, and only the third passes the probe, so the request
        // lands there.
        HttpClientUtils.doPost(Arrays.asList(DEAD, GameServer.URL + "/no-probe", GameServer.URL))
                .setRequestPath("/test/echo").setParams("a", "1").execute(echo);
        await(() -> echo.body != null || echo.error != null);
        assertNull(echo.error);
        assertTrue(echo.body.contains("\"a\":\"1\""));

        // With retry off, the client does not go past the first host, so the dead host surfaces as
        // HttpException.NETWORK.
        configure(false);
        Echo once = new Echo();
        HttpClientUtils.doPost(Arrays.asList(DEAD, GameServer.URL)).setRequestPath("/test/echo").execute(once);
        await(() -> once.body != null || once.error != null);
        assertNull(once.body);
        assertEquals(HttpException.NETWORK, once.error.getErrorCode());
    }

    @Test
    public void theEnvelopeGivesTheDataOrTheServersCodeOrCodeOneWithoutAnAnswer() throws Exception {
        Recorder<User> user = new Recorder<>(User.class);
        // onSuccess is called directly with a raw body: code 0 sends data, parsed as User, to
        // onRequestSuccess.
        user.onSuccess(null, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"42\",\"uname\":\"ann\",\"access_key\":\"ak\","
                + "\"login_type\":3,\"expires\":99,\"refresh_token\":\"rt\",\"face\":\"f\",\"s_face\":\"sf\"}}");
        assertEquals("42", user.data.getUid());
        assertEquals("ann", user.data.getuName());
        assertEquals("ak", user.data.getAccessKey());
        assertEquals(3, user.data.getLoginType());
        assertEquals(99, user.data.getExpires());
        assertEquals("sf", user.data.getsFace());

        // A non-zero code goes to onRequestFailed with that code, the text from the message field,
        // and data as a map.
        user.onSuccess(null, "{\"code\":800011,\"message\":\"pending deletion\",\"data\":{\"uid\":\"42\",\"access_key\":\"old\"}}");
        assertEquals(800011, (int) user.code);
        assertEquals("pending deletion", user.msg);
        assertEquals("old", user.failData.get("access_key"));

        // A body that is not JSON is reported as code 1.
        user.onSuccess(null, "<html>busy</html>");
        assertEquals(1, (int) user.code);

        Recorder<User> offline = new Recorder<>(User.class);
        // A connection failure with no answer at all also gives code 1, the message "Network
        // error" and a null data map.
        NetworkUtil.execute(DEAD, NetPath.cache_LOGIN, ParamsBuilder.builder().build(), offline);
        await(() -> offline.code != null);
        assertEquals(1, (int) offline.code);
        assertEquals("Network error", offline.msg);
        assertNull(offline.failData);
    }

    @Test
    public void theSdkConfigIsFetchedAndKeptForALaterRun() throws Exception {
        // Clearing sdkConfig makes the await below wait for this fetch rather than pass on a value
        // left from earlier.
        GameModel.sdkConfig = null;
        new SDKConfigTask().doGetConfig(app);
        await(() -> GameModel.sdkConfig != null);
        assertTrue(GameModel.sdkConfig.getConfigEnablePaymentVerification());
        assertTrue(GameModel.sdkConfig.getConfigCacheLoginSwitch());
        assertTrue(GameModel.sdkConfig.getConfigTouristLoginSwitch());
        assertFalse(GameModel.sdkConfig.getConfigLoginSwitch());

        GameModel.sdkConfig = null;
        // With the base host dead, sdkConfig is already set when doGetConfig returns, and it
        // repeats the values fetched above, so no await is needed.
        Host.baseHost = DEAD;
        new SDKConfigTask().doGetConfig(app);
        assertNotNull(GameModel.sdkConfig);
        assertTrue(GameModel.sdkConfig.getConfigCacheLoginSwitch());
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds and idles Robolectric's main looper on
     * each pass so callbacks posted to the main thread run; the assertion fails the test on
     * timeout.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records only the raw body or the error; the fields are volatile because the tests poll them
     * while the callback may run on another thread.
     */
    static class Echo extends StringCallback {
        volatile String body;
        volatile HttpException error;

        @Override
        public void onSuccess(Request request, String response) {
            body = response;
        }

        @Override
        public void onError(Request request, HttpException e) {
            error = e;
        }
    }

    /**
     * Kept as an inner class so it can hand the test's Application to SimpleHttpCallback. code
     * stays null until a failure is reported, which is what the awaits check.
     */
    class Recorder<T> extends SimpleHttpCallback<T> {
        T data;
        Integer code;
        String msg;
        Map<String, Object> failData;

        Recorder(Class<T> type) {
            super(type, app);
        }

        @Override
        public void onRequestSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onRequestFailed(int code, String msg, Map<String, Object> data) {
            this.code = code;
            this.msg = msg;
            this.failData = data;
        }
    }
}
