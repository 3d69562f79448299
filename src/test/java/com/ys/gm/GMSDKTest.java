/*
 * Checks the GM SDK's gateway lookup and gift-key redemption against the GameServer's "/gm/"
 * routes. Every callback outcome is collected as a line in heard, and the tests wait on the number
 * of lines. A route under "/gm-down/" always answers 503, and a URL on a just-closed local port
 * refuses connections. Together these let the tests check that the SDK moves along a list of base
 * URLs until one answers.
 */
package com.ys.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ys.gm.callback.GMCallback;
import com.ys.gm.utils.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.GameServer;
import start.Await;
import start.Play;

@RunWith(RobolectricTestRunner.class)
public class GMSDKTest {
    /**
     * Lines read "<name> ok <data>" or "<name> <code> <msg>", where the name tells which call
     * answered, since calls run concurrently.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Play.Game game;
    private Activity player;

    @Before
    public void launch() throws Exception {
        game = new Play.Game(line -> { });
        player = game.launch();
        // A server that is reachable but always failing.
        GameServer.route("/gm-down/", request -> GameServer.Reply.status(503, "down"));
    }

    private GMCallback<String> heard(String name) {
        return new GMCallback<String>() {
            @Override
            public void onSuccess(String data) {
                heard.add(name + " ok " + data);
            }

            @Override
            public void onFailure(String code, String msg) {
                heard.add(name + " " + code + " " + msg);
            }
        };
    }

    /**
     * Binds an ephemeral port and returns its URL. The socket closes on leaving the try block, so
     * connections to that port are then normally refused.
     */
    private static String deadUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void gatewayAndGiftKeys() throws Exception {
        GMSDK.getInstance().init(player, "1", "Kr");
        GMSDK.getInstance().getGateWay(GameServer.URL + "/gm/gateway", "2.1", heard("gateway"));
        GMSDK.getInstance().getGift("u-7", "TALRELIA100", heard("good"));
        // The gateway request and the first gift request run concurrently, so both are awaited
        // before the same key is redeemed again.
        Await.until(game, () -> heard.size() == 2);
        // Redeeming the same key a second time must fail with 40004.
        GMSDK.getInstance().getGift("u-7", "TALRELIA100", heard("spent"));
        Await.until(game, () -> heard.size() == 3);
        // An empty key gives 40001 and an unknown key gives 40003. Both calls are in flight
        // together, hence the wait for five lines.
        GMSDK.getInstance().getGift("u-7", "", heard("empty"));
        GMSDK.getInstance().getGift("u-7", "NOSUCHKEY", heard("unknown"));
        Await.until(game, () -> heard.size() == 5);
        // The gateway answer echoes the requested version and gives the GM URL under the
        // GameServer.
        assertTrue(heard.contains("gateway ok {\"version\":\"2.1\",\"gmUrl\":\"" + GameServer.URL + "/gm/\"}"));
        // A successful redemption carries empty data.
        assertTrue(heard.contains("good ok "));
        assertTrue(heard.contains("spent 40004 gift key already used"));
        assertTrue(heard.contains("empty 40001 uidSign and key are required"));
        assertTrue(heard.contains("unknown 40003 unknown gift key"));
    }

    @Test
    public void eachUrlIsTriedUntilOneAnswers() throws Exception {
        String dead = deadUrl();
        // The gateway URLs are one comma-separated string in the order dead, failing, working, so
        // only the third can answer.
        GMSDK.getInstance().getGateWay(dead + "gateway," + GameServer.URL + "/gm-down/gateway," + GameServer.URL + "/gm/gateway", "3", heard("gateway"));
        // Gift requests take their base URLs from ConfigManager, set directly here in the same
        // order.
        ConfigManager.getInstance().urls = new String[]{dead, GameServer.URL + "/gm-down/", GameServer.URL + "/gm/"};
        GMSDK.getInstance().getGift("u-8", "GMGIFT777", heard("gift"));
        Await.until(game, () -> heard.size() == 2);
        GMSDK.getInstance().getGateWay(dead + "gateway," + GameServer.URL + "/gm-down/gateway", "3", heard("none"));
        Await.until(game, () -> heard.size() == 3);
        assertTrue(heard.contains("gift ok "));
        // The gateway and gift calls run concurrently, so the successful gateway line may be first
        // or second.
        assertTrue(heard.get(0).startsWith("gateway ok ") || heard.get(1).startsWith("gateway ok "));
        // With only the dead and the 503 URLs, the failure reports code 503 with the message
        // "-1009".
        assertEquals("none 503 -1009", heard.get(2));
    }
}
