/*
 * Checks how HttpClient's requests end under the game's normal start. Each test runs Init through
 * GameTest, sends a request, then waits with a "wait" input line before reading results. The
 * recording callback turns the three outcomes into "success", "error" and "offline" lines, so a
 * test sees both which callback fired and how often. Routes added to the GameServer shape the
 * answers, while a closed loopback port and an unresolvable host act as failing servers.
 */
package com.ys.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.callback.YSMixCallback2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.GameServer;
import start.GameTest;

/** How the mix SDK's requests end: the envelope, HTTP errors, no network, and the standby server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends GameTest {

    /**
     * Each line is prefixed with its outcome. A test compares the whole list to prove no extra
     * callback fired.
     */
    private final List<String> results = new ArrayList<>();

    private final HttpClient.HttpCallback callback = new HttpClient.HttpCallback() {
        @Override public void onSuccess(String response) { results.add("success " + response); }
        @Override public void onError(String errorMsg, IOException exception) { results.add("error " + errorMsg); }
        @Override public void onFailure4(String s, String message) { results.add("offline " + s + " " + message); }
    };

    /**
     * Every test starts from a plain launch with no plugin meta-data, followed by Init for channel
     * 1, env "1" and area "Kr".
     */
    private void init() throws Exception {
        launch();
        run("Init {\"channel\":1,\"initEnv\":\"1\",\"areaServer\":\"Kr\"}");
    }

    @Test
    public void aNon2xxAnswerIsAnErrorWithTheNetworkText() throws Exception {
        init();
        // An unknown path gives a non-2xx answer, which ends in a single onError with "Net error".
        HttpClient.sendSigned(GameServer.URL + "/mix/no/such/path", null, callback);
        run("wait 500");
        assertEquals(Arrays.asList("error Net error"), results);
    }

    @Test
    public void aBodyWithoutErrorCodeReachesNoCallback() throws Exception {
        init();
        // The body is valid JSON but has no errorCode field.
        GameServer.route("/test/no-error-code", r -> GameServer.Reply.json("{\"data\":\"x\"}"));
        HttpClient.postFormAsync(GameServer.URL + "/test/no-error-code", null, callback);
        // The health check answers with errorCode 0, so a single result proves that the first
        // request reached no callback at all.
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/sys/health", null, callback);
        run("wait 500");
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("success {\"errorCode\":0"));
    }

    @Test
    public void aLoginRequestCarriesTheMiddleSixteenCharactersOfTheAndroidIdsMd5() throws Exception {
        init();
        // The Android ID is set after Init and before the request, and the login header is built
        // from it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        List<String> clientInfos = new CopyOnWriteArrayList<>(); // written on the server's thread
        GameServer.route("/test/pass/user/login", r -> {
            clientInfos.add(r.header("clientInfo"));
            return GameServer.Reply.json("{\"errorCode\":0}");
        });
        HttpClient.sendSigned(GameServer.URL + "/test/pass/user/login", null, callback);
        run("wait 500");
        // The expected suffix is a dash plus characters 8 through 23 of the ID's MD5, which is 16
        // characters.
        assertTrue(clientInfos.toString(), clientInfos.get(0).endsWith("-" + Md5Utils.md5("a1b2c3d4e5f60718").substring(8, 24)));
    }

    @Test
    public void offlineAFailedRequestIsReportedAsNoConnection() throws Exception {
        init();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // Nothing listens on loopback port 1, so the connection fails. While offline, that failure
        // goes to onFailure4 with "Net error" in both fields.
        HttpClient.sendSigned("http://127.0.0.1:1/mix/pass/sys/time", null, callback);
        run("wait 500");
        assertEquals(Arrays.asList("offline Net error Net error"), results);
    }

    @Test
    public void anUnknownHostMovesTheRequestsToTheFirstStandbyThatAnswers() throws Exception {
        init();
        YSMixConfig config = YSMixConfig.getInstance();
        // Three standbys: a host under the reserved ".invalid" name that cannot resolve, a refused
        // loopback port, and the GameServer's mix root.
        config.standbyUrl = new String[]{"http://mix.invalid/mix/", "http://127.0.0.1:1/mix/", GameServer.URL + "/mix/"};
        // Starting on the first standby makes the first request meet an unknown host.
        config.baseUrl = config.standbyUrl[0];
        YSMixCallback2<Long> time = new YSMixCallback2<Long>() {
            @Override public void onSuccess(Long data) { results.add("time"); }
            @Override public void onFailure(String message) { results.add("failed " + message); }
        };
        // This first call fails with "Net error". During the wait, baseUrl moves past the refused
        // port to the third standby.
        YSMixRequestUtils.getServerTime(time);
        run("wait 1000");
        assertEquals(GameServer.URL + "/mix/", config.baseUrl);
        // The second call goes to the new base and succeeds, giving "time".
        YSMixRequestUtils.getServerTime(time);
        run("wait 500");
        assertEquals(Arrays.asList("failed Net error", "time"), results);
    }
}
