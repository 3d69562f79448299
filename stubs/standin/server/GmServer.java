package standin.server;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GM servers (com.ys.gm): the gateway that names the GM server for a client
 * version, and gift-key redemption. Each known key redeems once per run; the answers use the GM
 * envelope {errorCode, errorMsg, data}.
 */
public final class GmServer {

    /** The gift keys the stand-in knows. */
    static final Set<String> KEYS = Set.of("WELCOME2024", "TALRELIA100", "GMGIFT777");

    private static final Set<String> SPENT = ConcurrentHashMap.newKeySet();

    private GmServer() {
    }

    public static void register() {
        GameServer.route("/gm/gateway", GmServer::gateway);
        GameServer.route("/gm/operation/gift/getGiftByKey", GmServer::gift);
    }

    private static GameServer.Reply gateway(GameServer.Request request) {
        String version = request.param("version");
        if (version == null || version.isEmpty()) {
            return answer(40001, "version is required", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", version);
        data.addProperty("gmUrl", GameServer.URL + "/gm/");
        return answer(0, "success", data.toString());
    }

    private static GameServer.Reply gift(GameServer.Request request) throws Exception {
        String uidSign = request.param("uidSign");
        String key = request.param("key");
        String sign = request.param("sign");
        if (uidSign == null || uidSign.isEmpty() || key == null || key.isEmpty() || sign == null) {
            return answer(40001, "uidSign and key are required", null);
        }
        if (!GapiServer.md5(uidSign + key).equals(sign)) {
            return answer(40002, "sign error", null);
        }
        if (!KEYS.contains(key)) {
            return answer(40003, "unknown gift key", null);
        }
        if (!SPENT.add(key)) {
            return answer(40004, "gift key already used", null);
        }
        return answer(0, "success", null);
    }

    private static GameServer.Reply answer(int code, String msg, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", code);
        json.addProperty("errorMsg", msg);
        json.addProperty("data", data);
        return GameServer.Reply.json(json);
    }
}
