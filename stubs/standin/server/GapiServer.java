package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the GameSDK's servers, the /gapi/client/* paths: each request must name the known
 * game (app_id with its merchant_id and server_id) and carry the sign made with the game's key over
 * its other fields; the answer is the SDK's envelope {code, msg, data}.
 */
public final class GapiServer {
    /** The game the shipped settings name: merchant id, server id and key of app 6101. */
    static final Map<String, String[]> GAMES = Map.of("6101", new String[]{"1188", "7201", "a3f1c9e07b5d42e8916c0d2b4e7a5f13"});
    private static final Set<String> ACTIVATED = ConcurrentHashMap.newKeySet();
    private static volatile boolean verifyPayments = true;

    private GapiServer() {
    }

    public static void register() {
        GameServer.route("/gapi/client/config", GapiServer::config);
        GameServer.route("/gapi/client/activate", GapiServer::activate);
        AccountServer.register();
    }

    /**
     * For one run: whether the config turns payment verification (and so the licence check at
     * login) on. A try of what lies behind the check turns it off, and says so.
     */
    public static String verifyPayments(boolean on) {
        verifyPayments = on;
        return on ? "payment verification on: login meets the licence check"
                : "payment verification off for this run: the try begins behind the licence check";
    }

    /**
     * The SDK's switches for the game: only the logins whose screens the project holds (tourist and
     * cache login; the account, Google and Apple logins are hidden), payment verified (unless a try
     * turned it off).
     */
    static Reply config(Request request) {
        Reply refused = check(request);
        if (refused != null) {
            return refused;
        }
        JsonObject data = new JsonObject();
        data.addProperty("enable_payment_verification", verifyPayments);
        data.addProperty("cache_login_switch", true);
        data.addProperty("enable_apple_login", false);
        data.addProperty("enable_google_login", false);
        data.addProperty("login_switch", false);
        data.addProperty("tourist_login_switch", true);
        data.addProperty("crules", "");
        data.addProperty("crules_version", 0);
        return ok(data);
    }

    /** Marks the device as activated; tells whether this was its first activation. */
    static Reply activate(Request request) {
        Reply refused = check(request, "udid");
        if (refused != null) {
            return refused;
        }
        String udid = request.param("udid");
        JsonObject data = new JsonObject();
        data.addProperty("udid", udid);
        data.addProperty("first_activation", ACTIVATED.add(request.param("app_id") + "/" + udid));
        return ok(data);
    }

    /**
     * Null when the request names the known game, is signed with its key and has each required
     * field, else the error answer.
     */
    public static Reply check(Request request, String... required) {
        String[] game = GAMES.get(String.valueOf(request.param("app_id")));
        if (game == null || !game[0].equals(request.param("merchant_id")) || !game[1].equals(request.param("server_id"))) {
            return error(-1, "unknown game");
        }
        Map<String, String> sorted = new TreeMap<>(request.params);
        String sign = sorted.remove("sign");
        StringBuilder values = new StringBuilder();
        for (String value : sorted.values()) {
            values.append(value);
        }
        if (!md5(values + game[2]).equals(sign)) {
            return error(-3, "sign error");
        }
        for (String field : required) {
            String value = request.param(field);
            if (value == null || value.isEmpty()) {
                return error(-400, field + " missing");
            }
        }
        return null;
    }

    public static Reply ok(JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "ok");
        envelope.add("data", data);
        return Reply.json(envelope);
    }

    public static Reply error(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return Reply.json(envelope);
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
