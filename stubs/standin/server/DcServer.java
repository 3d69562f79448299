package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the data-collection server (also under the /heartbeat prefix that one platform
 * uses): the config (the server's hosts and the heartbeat interval), the heartbeat, which it
 * counts per user, and the host check. Requests must be the game's, signed, and name the user.
 */
public final class DcServer {
    /** Seconds between heartbeats. */
    static final int INTERVAL = 60;
    private static final Map<String, Integer> BEATS = new ConcurrentHashMap<>();

    private DcServer() {
    }

    public static void register() {
        for (String prefix : new String[]{"", "/heartbeat"}) {
            GameServer.route(prefix + "/app/time/conf", request -> answer(request, "config"));
            GameServer.route(prefix + "/app/global/time/heartbeat", request -> answer(request, "heartbeat"));
            GameServer.route(prefix + "/app/verify.channel", request -> Reply.status(200, "ok"));
        }
    }

    /** The heartbeats a user of the game has sent. */
    public static int beats(String appId, String uid) {
        return BEATS.getOrDefault(appId + "/" + uid, 0);
    }

    private static Reply answer(Request request, String action) {
        Reply refused = GapiServer.check(request);
        if (refused != null) {
            return refused;
        }
        String uid = request.param("uid");
        if (uid == null || uid.isEmpty() || !action.equals(request.param("action_name"))) {
            return GapiServer.error(-2, "uid and action_name " + action + " needed");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.addProperty("server_time", System.currentTimeMillis() / 1000);
        if (action.equals("config")) {
            JsonArray hosts = new JsonArray();
            hosts.add("http://" + request.header("Host"));
            answer.add("hosts", hosts);
            answer.addProperty("heartbeat_interval", INTERVAL);
        } else {
            answer.addProperty("beats", BEATS.merge(request.param("app_id") + "/" + uid, 1, Integer::sum));
        }
        return Reply.json(answer);
    }
}
