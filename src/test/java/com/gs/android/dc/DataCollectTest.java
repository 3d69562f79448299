/*
 * Checks the data-collection heartbeat against the local GameServer, reading the number of beats
 * for each app id and uid through DcServer. Before each test, setUp starts the server, configures
 * the shared HTTP client with the same probe path, retry and common parameters as NetTest,
 * initialises the router and calls SdkTest.newHeartbeat. Timers are driven by idling Robolectric's
 * main looper, while the requests themselves are awaited in real time.
 */
package com.gs.android.dc;

import static com.gs.android.base.net.NetTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.base.router.launcher.Router;
import com.gs.android.SdkTest;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.service.DcService;
import com.gs.android.dc.api.API;
import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.api.APPContext;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.DataUpModel;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import standin.server.DcServer;
import standin.server.GameServer;

/** Data collection: the heartbeat from login while the app is online, over the server's hosts. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameModel.init(app, null, "1188", "6101", "7201", "a3f1c9e07b5d42e8916c0d2b4e7a5f13");
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app)
                .setProbePath("/gapi/client/config").setRetry(true)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
        Router.init(app);
        SdkTest.newHeartbeat();
    }

    @Test
    public void theHeartbeatBeatsFromLoginWhileOnlineAndStopsOffline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataParamsModel params = new DataParamsModel();
        params.setMerchant_id("1188");
        params.setApp_id("6101");
        params.setServer_id("7201");
        params.setUid("dc-user");
        // dCInit with a uid sends the first beat at once.
        DataCollect.getInstance().dCInit(activity, params);
        await(() -> DcServer.beats("6101", "dc-user") == 1);
        // Sixty seconds of looper time triggers exactly one more beat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> DcServer.beats("6101", "dc-user") == 2);

        // After dcStop, three minutes of looper time plus a short real-time pause bring no new
        // beat; the pause gives any request already in flight time to arrive.
        DcService.INSTANCE.dcStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        Thread.sleep(300);
        assertEquals(2, DcServer.beats("6101", "dc-user"));

        // DcService.init restarts the heartbeat with an immediate beat.
        DcService.INSTANCE.init(activity);
        await(() -> DcServer.beats("6101", "dc-user") == 3);
        // appDestroy also stops the beats, so the count stays at 3.
        DataCollect.getInstance().appDestroy(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        Thread.sleep(300);
        assertEquals(3, DcServer.beats("6101", "dc-user"));
    }

    @Test
    public void aHeartbeatMovesOnToTheNextHostThatAnswers() throws Exception {
        // The configured host list starts with a dead loopback port; the beat still arrives once,
        // so heartBeat moves on to the next host.
        APPContext.getInstance().configureConfigData(new JSONObject()
                .put("hosts", new org.json.JSONArray().put("http://127.0.0.1:1").put(GameServer.URL)));
        DataUpModel beat = new DataUpModel();
        beat.setApp_id("6101");
        beat.setUid("failover-user");
        beat.setAction_name("heartbeat");
        API.getInstance().heartBeat(beat);
        await(() -> DcServer.beats("6101", "failover-user") == 1);
    }

    @Test
    public void aRefusedConfigFallsBackToTheCache() throws Exception {
        APPContext.getInstance().configureConfigData(new JSONObject().put("hosts", new org.json.JSONArray().put(GameServer.URL)));
        // The model has an app id but no uid; the test expects the config request to be refused
        // and, with nothing cached yet, onFail to be called.
        DataUpModel noUser = new DataUpModel();
        noUser.setApp_id("6101");
        List<String> answers = new CopyOnWriteArrayList<>();
        API.getInstance().getConfig(app, noUser, new APICallback() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFail(Throwable e) {
                answers.add("nothing cached");
            }
        });
        await(() -> !answers.isEmpty());
        assertEquals("nothing cached", answers.get(0));
    }
}
