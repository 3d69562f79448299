package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.recaptcha.Recaptcha;
import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the GameSDK's login server, its account paths under /gapi/client/: tourist login,
 * cache login (with its answers for lost data, pending deletion and reCAPTCHA), restore, logout,
 * the user's detail, roles and the agreement statuses. It keeps its accounts in memory; every
 * request is checked as {@link GapiServer#check} does.
 */
public final class AccountServer {
    /** The reCAPTCHA site key and action that a cache login of a flagged account asks for. */
    public static final String SITE_KEY = "standin-site-key";
    public static final String ACTION = "cache_login";
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> AGREEMENTS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(10001);
    private static volatile boolean offline;

    /** One account: tourists get a fresh uid and an access key made from the device and the uid. */
    public static final class Account {
        public final String uid;
        public final String uname;
        public final String accessKey;
        public final int loginType;
        public final long created = System.currentTimeMillis() / 1000;
        public final Map<String, JsonObject> roles = new ConcurrentHashMap<>();
        volatile boolean deleting;
        volatile boolean recaptcha;

        Account(String uid, String uname, String accessKey, int loginType) {
            this.uid = uid;
            this.uname = uname;
            this.accessKey = accessKey;
            this.loginType = loginType;
        }

        JsonObject user() {
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("uname", uname);
            user.addProperty("access_key", accessKey);
            user.addProperty("login_type", loginType);
            user.addProperty("expires", System.currentTimeMillis() / 1000 + 30 * 24 * 3600);
            user.addProperty("refresh_token", GapiServer.md5(accessKey + "/refresh"));
            return user;
        }
    }

    private AccountServer() {
    }

    static void register() {
        GameServer.route("/gapi/client/tourist.login", AccountServer::touristLogin);
        GameServer.route("/gapi/client/cache.login", AccountServer::cacheLogin);
        GameServer.route("/gapi/client/restore.account", AccountServer::restore);
        GameServer.route("/gapi/client/logout", request -> known(request, account -> GapiServer.ok(new JsonObject())));
        GameServer.route("/gapi/client/query.user.detail", AccountServer::detail);
        GameServer.route("/gapi/client/create.role", AccountServer::createRole);
        GameServer.route("/gapi/client/sync_agreement_status", AccountServer::syncAgreements);
    }

    /** The account of that access key, or null. */
    public static Account account(String accessKey) {
        return accessKey == null ? null : ACCOUNTS.get(accessKey);
    }

    /** The agreement statuses last synced from that device, or null. */
    public static JsonObject agreements(String udid) {
        return AGREEMENTS.get(udid);
    }

    /** An account of the game's earlier SDK, which the server still knows by its access key. */
    public static String earlierAccount(String accessKey, int loginType) {
        String uid = String.valueOf(NEXT_UID.getAndIncrement());
        ACCOUNTS.put(accessKey, new Account(uid, "Player" + uid, accessKey, loginType));
        return "account " + uid + " of the earlier SDK";
    }

    /** The player asked for the account's deletion (on the web): its cache login now answers 800011. */
    public static String requestDeletion(String uid) {
        return flag(uid, true, false);
    }

    /** The account looks risky: its next cache login asks for a reCAPTCHA token. */
    public static String requireRecaptcha(String uid) {
        return flag(uid, false, true);
    }

    /** While offline the cache login path answers 503, as an unreachable server would. */
    public static String offline(boolean on) {
        offline = on;
        return on ? "cache login unreachable" : "cache login reachable";
    }

    private static String flag(String uid, boolean deleting, boolean recaptcha) {
        for (Account account : ACCOUNTS.values()) {
            if (account.uid.equals(uid)) {
                account.deleting |= deleting;
                account.recaptcha |= recaptcha;
                return "account " + uid + (deleting ? " pending deletion" : " needs reCAPTCHA");
            }
        }
        return "no account " + uid;
    }

    static Reply touristLogin(Request request) {
        Reply refused = GapiServer.check(request, "udid");
        if (refused != null) {
            return refused;
        }
        String udid = request.param("udid");
        String uid = String.valueOf(NEXT_UID.getAndIncrement());
        Account account = new Account(uid, "Guest" + uid, GapiServer.md5(request.param("app_id") + "/" + udid + "/" + uid), 3);
        ACCOUNTS.put(account.accessKey, account);
        return GapiServer.ok(account.user());
    }

    static Reply cacheLogin(Request request) {
        if (offline) {
            return Reply.status(503, "unreachable");
        }
        return known(request, account -> {
            if (account.deleting) {
                return error(800011, "account pending deletion", account);
            }
            if (account.recaptcha && !Recaptcha.token(SITE_KEY, ACTION).equals(request.param("captcha"))) {
                JsonObject data = new JsonObject();
                data.addProperty("site_key", SITE_KEY);
                data.addProperty("action", ACTION);
                return error(200007, "reCAPTCHA required", data);
            }
            account.recaptcha = false; // passed: trusted again
            return GapiServer.ok(account.user());
        });
    }

    static Reply restore(Request request) {
        return known(request, account -> {
            if (!account.uid.equals(request.param("uid")) || !account.deleting) {
                return GapiServer.error(-2, "nothing to restore");
            }
            account.deleting = false;
            return GapiServer.ok(account.user());
        });
    }

    static Reply detail(Request request) {
        return known(request, account -> {
            JsonObject data = account.user();
            data.addProperty("reg_time", account.created);
            return GapiServer.ok(data);
        });
    }

    static Reply createRole(Request request) {
        return known(request, account -> {
            String roleId = request.param("role_id");
            if (roleId == null || roleId.isEmpty() || request.param("role_name") == null) {
                return GapiServer.error(-400, "role missing");
            }
            JsonObject role = new JsonObject();
            role.addProperty("uid", account.uid);
            role.addProperty("role_id", roleId);
            role.addProperty("role_name", request.param("role_name"));
            role.addProperty("cp_server_id", request.param("cp_server_id"));
            role.addProperty("server_name", request.param("server_name"));
            role.addProperty("created", account.roles.putIfAbsent(roleId, role) == null);
            return GapiServer.ok(role);
        });
    }

    static Reply syncAgreements(Request request) {
        Reply refused = GapiServer.check(request);
        if (refused != null) {
            return refused;
        }
        JsonObject statuses;
        try {
            statuses = JsonParser.parseString(String.valueOf(request.param("agreement_data"))).getAsJsonObject();
            for (String name : new String[]{"night", "user", "privacy", "third"}) {
                statuses.get(name + "_agreement_status").getAsInt();
            }
            Long.parseLong(request.param("ts"));
        } catch (RuntimeException e) {
            return GapiServer.error(-400, "agreement_data or ts missing");
        }
        AGREEMENTS.put(request.param("udid"), statuses);
        return GapiServer.ok(statuses);
    }

    private interface Action {
        Reply run(Account account);
    }

    /** Checks the request, then runs the action for the account of its access key; -101 when it has none. */
    private static Reply known(Request request, Action action) {
        Reply refused = GapiServer.check(request, "access_key");
        if (refused != null) {
            return refused;
        }
        Account account = ACCOUNTS.get(request.param("access_key"));
        return account == null ? GapiServer.error(-101, "account data lost") : action.run(account);
    }

    private static Reply error(int code, String msg, Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("access_key", account.accessKey);
        return error(code, msg, data);
    }

    private static Reply error(int code, String msg, JsonObject data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        return Reply.json(envelope);
    }
}
