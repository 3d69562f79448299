package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the mix SDK's server (the paths YSMixRequestUtils calls under YS_MIX_SDK_URL, here
 * {@code /mix/}). Every request must carry a known appId, timestamp, nonce and channelId, the
 * signature of its fields and the clientInfoSign header; paths under auth/ need a token that a
 * login gave. Answers are the {errorCode, errorMsg, data} envelope, computed from the request and
 * from what earlier requests left in memory.
 */
public final class MixServer {

    static final String BASE = "/mix/";
    /** The apps this server knows (appId to secret), as the shipped settings name them. */
    static final Map<String, String> APP_SECRETS = Map.of("1001", "5f2c8e41a9d07b36c1e4f08a2d9b7c53");
    static final String SIGN_SECRET = "ys_mix_sdk_sign";
    static final List<String> FLAGGED_WORDS = List.of("cheat", "hack", "scam");

    /** When on, an account must bind an invite code before its login completes. */
    private static volatile boolean requireInvite;

    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Set<String> INVITED = ConcurrentHashMap.newKeySet();
    private static final Set<String> INVITE_CODES = ConcurrentHashMap.newKeySet();
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();
    private static final AtomicLong SEQUENCE = new AtomicLong(1000);
    private static final long STARTED = System.currentTimeMillis();

    private MixServer() {
    }

    /** Registers the mix paths; GameServer.start calls it. */
    public static void register() {
        INVITE_CODES.addAll(List.of("TALRELIA-A1", "TALRELIA-B2", "TALRELIA-C3"));
        pass("pass/user/login", MixServer::login, "channelId", "channelLoginRespInfo");
        pass("pass/user/logout", r -> {
            TOKENS.remove(r.header("token"));
            return ok(null);
        });
        auth("auth/game/invitecode/bind", r -> {
            if (!INVITE_CODES.remove(r.param("inviteCodeVal"))) {
                return error(51301, "invalid or used invite code");
            }
            INVITED.add(TOKENS.get(r.header("token")));
            return ok(null);
        }, "inviteCodeVal");
        pass("pass/third/security/checkText", MixServer::checkText, "text");
        pass("pass/game/activate/log/add", r -> log("activate", r));
        pass("pass/game/channelext/getAgeTip", r -> ok("Rated 12+ for channel " + r.param("channelId")));
        pass("pass/game/agreementupdate/getLatest", r -> {
            JsonObject agreement = new JsonObject();
            agreement.addProperty("version", "1");
            agreement.addProperty("updateTime", STARTED);
            return ok(agreement);
        });
        auth("auth/game/agreement/log/add", r -> log("agreement", r), "log");
        pass("pass/game/notice/getCurrent", MixServer::notice, "platformType");
        pass("pass/game/updateversion/getLatest", MixServer::update, "platformType");
        auth("auth/order/submit", MixServer::order, "outOrderNo", "prodId", "totalFee", "currency");
        pass("pass/sys/time", r -> ok(System.currentTimeMillis()));
        pass("pass/sys/health", r -> ok("UP"));
        auth("auth/pay/", MixServer::pay);
        auth("auth/push/user/bind", r -> log("pushBind", r), "pushRegisterToken", "gameRoleId");
        auth("auth/push/user/unbind", r -> log("pushUnbind", r), "gameRoleId");
        auth("auth/media/account/bind", r -> log("mediaBind", r), "mediaType");
        pass("pass/game/client/log/add", r -> log("event", r), "key");
        auth("auth/game/data/upload", r -> log("gameData", r), "sceneType");
    }

    /** Turns the invite requirement (a closed test) on or off for this run. */
    public static void requireInvite(boolean on) {
        requireInvite = on;
    }

    /** What the server stored from the logs, events and uploads it was sent, oldest first. */
    public static List<Map<String, String>> events() {
        return new ArrayList<>(EVENTS);
    }

    private static Reply login(Request r) {
        JsonElement info = JsonParser.parseString(r.param("channelLoginRespInfo"));
        JsonObject channel = info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
        String channelUserId = string(channel, "channelUserId");
        if (string(channel, "channelToken").isEmpty() || channelUserId.isEmpty()) {
            return error(51007, "channel login info lacks channelToken or channelUserId");
        }
        String key = r.param("channelId") + ":" + channelUserId;
        boolean registered = !USERS.containsKey(key);
        JsonObject user = USERS.computeIfAbsent(key, k -> {
            JsonObject u = new JsonObject();
            long id = SEQUENCE.incrementAndGet();
            u.addProperty("id", String.valueOf(id));
            u.addProperty("nickName", "Player" + id);
            u.addProperty("headUrl", "");
            u.addProperty("channelUserId", channelUserId);
            u.addProperty("channelId", Integer.parseInt(r.param("channelId")));
            u.addProperty("appid", r.param("appId"));
            u.addProperty("createDate", System.currentTimeMillis());
            return u;
        });
        JsonObject data = user.deepCopy();
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, data.get("id").getAsString());
        data.addProperty("token", token);
        data.addProperty("registerFlag", registered);
        data.addProperty("enableLogin", true);
        data.addProperty("enablePay", true);
        data.addProperty("enableNewRole", true);
        data.addProperty("inviteLimit", requireInvite && !INVITED.contains(data.get("id").getAsString()));
        return ok(data);
    }

    private static Reply checkText(Request r) {
        String text = r.param("text");
        String masked = text;
        List<String> found = new ArrayList<>();
        for (String word : FLAGGED_WORDS) {
            if (text.toLowerCase().contains(word)) {
                found.add(word);
                masked = masked.replaceAll("(?i)" + word, "*".repeat(word.length()));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", found.isEmpty() ? "0" : "2");
        data.addProperty("respInfo", masked);
        data.addProperty("extraData", String.join(",", found));
        return ok(data);
    }

    private static Reply notice(Request r) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 1);
        notice.addProperty("gameId", Long.parseLong(r.param("appId")));
        notice.addProperty("createDate", STARTED);
        notice.addProperty("modifyDate", STARTED);
        notice.addProperty("title", "Notice for channel " + r.param("channelId"));
        notice.addProperty("content", "<p>Welcome to Talrelia on " + r.param("platformType") + ".</p>");
        notice.addProperty("startDate", STARTED - 3600_000L);
        notice.addProperty("endDate", STARTED + 86400_000L);
        notice.addProperty("popType", "beforeLogin");
        notice.addProperty("linkOpenMode", "inner");
        notice.addProperty("gameVersion", "");
        notice.addProperty("judgeType", "all");
        return ok(notice);
    }

    /** One newer version of each kind than the app's own (from its clientInfo header). */
    private static Reply update(Request r) {
        String clientInfo = r.header("clientInfo");
        int at = clientInfo.indexOf("appVersion=android-") + "appVersion=android-".length();
        int versionCode = Integer.parseInt(clientInfo.substring(at, clientInfo.indexOf('-', at)));
        JsonArray list = new JsonArray();
        String[][] kinds = {{"install", "true"}, {"noInstall", "false"}};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject detail = new JsonObject();
            detail.addProperty("type", kinds[i][0]);
            detail.addProperty("platformType", r.param("platformType"));
            detail.addProperty("version", String.valueOf(versionCode + 1));
            detail.addProperty("versionName", "1." + (versionCode + 1) + "." + i);
            detail.addProperty("matchedAppVersion", String.valueOf(versionCode));
            detail.addProperty("forceUpdate", Boolean.parseBoolean(kinds[i][1]));
            detail.addProperty("description", kinds[i][0] + " update to " + (versionCode + 1));
            detail.addProperty("downloadUrl", GameServer.URL + BASE + "download/" + kinds[i][0] + "-" + (versionCode + 1) + ".apk");
            detail.addProperty("extraData", "");
            detail.addProperty("disDate", String.valueOf(STARTED));
            list.add(detail);
        }
        return ok(list);
    }

    private static Reply order(Request r) {
        String orderNo = "YS" + SEQUENCE.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("orderSign", GapiServer.md5(orderNo + r.param("prodId") + r.param("totalFee") + SIGN_SECRET));
        JsonObject payReqInfo = new JsonObject();
        payReqInfo.addProperty("payNotifyUrl", GameServer.URL + BASE + "auth/pay/" + r.param("channelId") + "/notify");
        order.add("payReqInfo", payReqInfo);
        ORDERS.put(orderNo, order);
        return ok(order);
    }

    /** auth/pay/{channelId}/sign signs the fields; .../notify confirms a known order. */
    private static Reply pay(Request r) {
        if (r.path.endsWith("/sign")) {
            return ok(GapiServer.md5(signText(r.params) + "key=" + SIGN_SECRET));
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", ORDERS.containsKey(String.valueOf(r.param("orderNo"))));
        return ok(result);
    }

    private static Reply log(String kind, Request r) {
        Map<String, String> entry = new TreeMap<>(r.params);
        for (String common : new String[]{"appId", "timestamp", "nonce", "sign"}) {
            entry.remove(common);
        }
        entry.put("kind", kind);
        EVENTS.add(entry);
        return ok(null);
    }

    private static void pass(String path, GameServer.Handler handler, String... required) {
        GameServer.route(BASE + path, r -> checked(r, false, handler, required));
    }

    private static void auth(String path, GameServer.Handler handler, String... required) {
        GameServer.route(BASE + path, r -> checked(r, true, handler, required));
    }

    private static Reply checked(Request r, boolean needsToken, GameServer.Handler handler, String[] required) throws Exception {
        String secret = APP_SECRETS.get(String.valueOf(r.param("appId")));
        String clientInfo = r.header("clientInfo");
        if (secret == null || clientInfo == null || !GapiServer.md5(clientInfo + r.param("appId") + secret).equals(r.header("clientInfoSign"))) {
            return error(50013, "unknown app or client");
        }
        for (String field : new String[]{"timestamp", "nonce", "channelId", "sign"}) {
            if (isEmpty(r.param(field))) {
                return error(50001, "missing " + field);
            }
        }
        if (!GapiServer.md5(signText(r.params) + "key=" + SIGN_SECRET).equals(r.param("sign"))) {
            return error(50014, "wrong signature");
        }
        if (needsToken && !TOKENS.containsKey(String.valueOf(r.header("token")))) {
            return error(50011, "login expired, please log in again");
        }
        for (String field : required) {
            if (isEmpty(r.param(field))) {
                return error(50001, "missing " + field);
            }
        }
        return handler.handle(r);
    }

    /** The fields that are signed, sorted, as "k=v&". */
    private static String signText(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> {
            if (!k.equals("sign") && !isEmpty(v)) {
                text.append(k).append('=').append(v).append('&');
            }
        });
        return text.toString();
    }

    private static Reply ok(Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 0);
        body.addProperty("errorMsg", "success");
        body.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data
                : data instanceof String ? new JsonPrimitive((String) data) : new JsonPrimitive((Number) data));
        return Reply.json(body);
    }

    private static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("errorMsg", message);
        return Reply.json(body);
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
