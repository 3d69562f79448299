/*
 * Runs the network probe end to end against local servers: setUp starts GameServer and sets up the
 * game model and the shared HTTP client, then each test either fetches the probe config from that
 * server or writes one straight into CacheManager before starting a run. A run answers through one
 * of two listener styles, captured by Results (a plain host result list) and Records (per-host
 * record beans), whose volatile fields the polling await reads from the test thread. Runs also
 * leave Track events, which the tests search for the per-host entries and the terminal entry of a
 * cancelled run.
 */
package com.calvalio.networkprobe;

import static com.gs.android.base.net.NetTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.base.trackingdata.Track;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.utils.AESUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import standin.server.GameServer;
import standin.server.ProbeServer;

/** The network probe: the config from the server, each protocol's probe, and the run's errors. */
@RunWith(RobolectricTestRunner.class)
public class NetworkProbeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // GameServer must be up before the first test's requestConfig asks it for the probe
        // config.
        GameServer.start();
        GameModel.init(app, null, "1188", "6101", "7201", "a3f1c9e07b5d42e8916c0d2b4e7a5f13");
        // The shared HTTP client is configured here, with the CommonParamsInterceptor, before any
        // test issues a request.
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app)
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
    }

    @Test
    public void aProbeOfTheServedHostsGivesEachResultAndTheDeadPortFailsWithItsPing() throws Exception {
        // requestConfig answers asynchronously, so the next line polls isAvailable until the
        // fetched config has been stored.
        GscNetworkProbeHelper.requestConfig(app, Collections.singletonList(GameServer.URL), "6101", "u1", "device1");
        await(() -> GscNetworkProbeHelper.isAvailable(app));
        Results results = new Results();
        // The run reports on another thread; onComplete filling results.list is the only signal
        // the test waits for.
        GscNetworkProbeHelper.probeNetwork(app, results);
        await(() -> results.list != null);
        Map<String, Boolean> byHost = new ConcurrentHashMap<>();
        for (ProbeHostResult result : results.list) {
            byHost.put(result.getHost(), result.isResult());
        }
        // Six distinct hosts: five reachable endpoints plus the dead TCP port.
        assertEquals(6, byHost.size());
        assertEquals(Boolean.TRUE, byHost.get(GameServer.URL + "/netcheck/ping"));
        assertEquals(Boolean.TRUE, byHost.get("127.0.0.1:" + ProbeServer.TCP));
        assertEquals(Boolean.TRUE, byHost.get("127.0.0.1:" + ProbeServer.UDP));
        assertEquals(Boolean.TRUE, byHost.get("ws://127.0.0.1:" + ProbeServer.WEB_SOCKET + "/"));
        assertEquals(Boolean.TRUE, byHost.get(GameServer.URL + "/netcheck/file.bin"));
        assertEquals(Boolean.FALSE, byHost.get("127.0.0.1:" + ProbeServer.DEAD));
        String dead = null;
        // Every Track event is scanned, and the last one naming the dead port with trigger_type=cp
        // is kept.
        for (String event : Track.getInstance().events()) {
            if (event.contains("path=127.0.0.1:" + ProbeServer.DEAD) && event.contains("trigger_type=cp")) {
                dead = event;
            }
        }
        assertNotNull(dead);
        // A failed connect still pings the host, so the event records ping_result=1 against
        // 127.0.0.1.
        assertTrue(dead, dead.startsWith("custom probe_network tcp tcp 1 ") && dead.contains("ping_result=1") && dead.contains("ping_ip=127.0.0.1"));
    }

    @Test
    public void eachProtocolFailsItsOwnWayAndOnlyTheDownloadGoesWithoutPing() throws Exception {
        // Five entries go into the cache, pointing at a missing path, the dead port or its URLs,
        // plus a protocol 4 entry without a port; the run below yields four records.
        CacheManager.updateConfig(app, "[{protocol:1,host:'" + GameServer.URL + "/netcheck/none'},"
                + "{protocol:3,host:'127.0.0.1',port:" + ProbeServer.DEAD + "},"
                + "{protocol:5,host:'ws://127.0.0.1:" + ProbeServer.DEAD + "/'},"
                + "{protocol:6,host:'http://127.0.0.1:" + ProbeServer.DEAD + "/f.bin'},{protocol:4,host:'127.0.0.1'}]");
        Records records = new Records();
        GscNetworkProbeHelper.probeNetwork(app, 2, records);
        await(() -> records.list != null);
        assertEquals(4, records.list.size());
        for (ProbeRecordBean record : records.list) {
            assertFalse(record.host, record.result);
            // Every record fails, and every one except the download (probeType 6) also carries a
            // successful ping.
            assertEquals(record.host, record.probeType != 6, record.pingResult);
            // The record text follows the same split: "Download Fail" for the download, and
            // "Connect Fail" followed by the ping line for the rest.
            assertTrue(record.toString(), record.toString().contains(record.probeType == 6 ? "Download Fail" : "Connect Fail\nPing: 127.0.0.1 Success!"));
        }
    }

    @Test
    public void withoutConfigOrNetworkTheRunReportsItsError() throws Exception {
        // No config is cached yet, and the error is asserted without any await, so this failure
        // arrives before probeNetwork returns.
        Results none = new Results();
        GscNetworkProbeHelper.probeNetwork(app, none);
        assertEquals("can not get config", none.error);

        // A config whose only host is empty leaves nothing to probe.
        CacheManager.updateConfig(app, "[{protocol:1,host:''}]");
        Records empty = new Records();
        GscNetworkProbeHelper.probeNetwork(app, 3, empty);
        assertEquals("can not get addresses", empty.error);

        CacheManager.updateConfig(app, "[{protocol:1,host:'" + GameServer.URL + "/netcheck/ping'}]");
        // Clearing the active network through the Robolectric shadow makes the run stop with an
        // error, so onComplete is never reached and list stays null.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Records offline = new Records();
        GscNetworkProbeHelper.probeNetwork(app, 3, offline);
        assertEquals("network not available", offline.error);
        assertNull(offline.list);
    }

    @Test
    public void theV1ProbeRunsAgainAfterAConfigWithoutHosts() throws Exception {
        // A run that failed for want of hosts must not block the next one: after a usable config
        // is written, the second V1 run completes and its single ping succeeds.
        CacheManager.updateConfig(app, "[{protocol:1,host:''}]");
        Results empty = new Results();
        GscNetworkProbeHelperV1.probeNetwork(app, empty);
        assertEquals("can not get addresses", empty.error);

        CacheManager.updateConfig(app, "[{protocol:1,host:'" + GameServer.URL + "/netcheck/ping'}]");
        Results ping = new Results();
        GscNetworkProbeHelperV1.probeNetwork(app, ping);
        await(() -> ping.list != null);
        assertTrue(ping.list.get(0).isResult());
    }

    @Test
    public void aCancelStopsTheRunBetweenHostsAndTheCallerHearsNoMore() throws Exception {
        CacheManager.updateConfig(app, "[{protocol:2,host:'127.0.0.1',port:" + ProbeServer.TCP + "},"
                + "{protocol:3,host:'127.0.0.1',port:" + ProbeServer.UDP + "}]");
        // The current event count is taken so that only events logged by this run are searched.
        int before = Track.getInstance().events().size();
        Records records = new Records() {
            @Override
            public void onProbeOneHostFinish(ProbeRecordBean bean) {
                super.onProbeOneHostFinish(bean);
                // cancelAll is called from inside the first per-host callback, so the cancel lands
                // between the TCP and UDP hosts.
                GscNetworkProbeHelper.cancelAll();
            }
        };
        GscNetworkProbeHelper.probeNetwork(app, 3, records);
        // The terminal event marks that the run has noticed the cancel.
        await(() -> String.valueOf(Track.getInstance().events().subList(before, Track.getInstance().events().size()))
                .contains("probe_network probe_terminal"));
        // The sleep gives any late callback time to arrive, so the assertions below can show that
        // none did.
        Thread.sleep(200);
        assertEquals(1, records.finished.size());
        assertNull(records.list);
        assertNull(records.error);
    }

    @Test
    public void theConfigDecryptsWhatTheServerEncrypts() throws Exception {
        String config = "{\"configs\":[{\"protocol\":2,\"host\":\"127.0.0.1\",\"port\":1}]}";
        // Round trip: text encrypted by ProbeServer decrypts back to the same JSON, while input
        // that is not cipher text decrypts to null rather than throwing.
        assertEquals(config, AESUtils.getInstance().decrypt(ProbeServer.encrypt(config)));
        assertNull(AESUtils.getInstance().decrypt("not a cipher text"));
    }


    static class Results implements NetworkProbeListener {
        /**
         * Written on the probe thread and polled from the test thread, hence volatile.
         */
        volatile List<ProbeHostResult> list;
        volatile String error;

        @Override
        public void onComplete(List<ProbeHostResult> list) {
            this.list = list;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }

    static class Records implements OnProbeListener {
        /**
         * Gets each per-host bean in call order; it is read only after the run has ended.
         */
        final List<ProbeRecordBean> finished = new ArrayList<>();
        volatile List<ProbeRecordBean> list;
        volatile String error;

        @Override
        public void onProbeOneHostFinish(ProbeRecordBean bean) {
            finished.add(bean);
        }

        @Override
        public void onComplete(List<ProbeRecordBean> list) {
            this.list = list;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }
}
