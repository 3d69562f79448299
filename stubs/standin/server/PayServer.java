package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the GameSDK's pay server: the role a user notified (notify.zone), the orders made for
 * it (add.order), their verification after the store's purchase (google.ooap.verify,
 * google.pay.verify), the delivery of products redeemed with store codes (google.pay.check) and the
 * history of a user's orders (query.history.order). Users are named by their access key and uid;
 * state is kept in memory.
 */
public final class PayServer {
    /** The role each access key last notified. */
    private static final Map<String, JsonObject> ROLES = new ConcurrentHashMap<>();
    /** Every order by its number. */
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    private static final Set<String> USED_TOKENS = ConcurrentHashMap.newKeySet();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private PayServer() {
    }

    public static void register() {
        GameServer.route("/gapi/client/notify.zone", PayServer::notifyZone);
        GameServer.route("/gapi/client/add.order", PayServer::addOrder);
        GameServer.route("/gapi/client/google.ooap.verify", PayServer::verify);
        GameServer.route("/gapi/client/google.pay.verify", PayServer::verify);
        GameServer.route("/gapi/client/google.pay.check", PayServer::check);
        GameServer.route("/gapi/client/query.history.order", PayServer::history);
    }

    static Reply notifyZone(Request request) {
        Reply refused = GapiServer.check(request, "access_key", "role_id", "role_name");
        if (refused != null) {
            return refused;
        }
        JsonObject role = new JsonObject();
        for (String field : new String[]{"server_name", "role_id", "role_name", "vip_level", "balance"}) {
            role.addProperty(field, request.param(field));
        }
        ROLES.put(request.param("access_key"), role);
        return GapiServer.ok(role);
    }

    /** Makes an unpaid order for the role the user notified. */
    static Reply addOrder(Request request) {
        Reply refused = GapiServer.check(request, "access_key", "uid", "product_id", "cp_server_id", "pay_type");
        if (refused != null) {
            return refused;
        }
        JsonObject role = ROLES.get(request.param("access_key"));
        if (role == null) {
            return GapiServer.error(3005, "notify the zone before paying");
        }
        JsonObject order = order(request, "unpaid");
        order.addProperty("role_id", role.get("role_id").getAsString());
        order.addProperty("role_name", role.get("role_name").getAsString());
        order.addProperty("pay_type", request.param("pay_type"));
        return GapiServer.ok(order);
    }

    /** Marks the user's unpaid order paid by a store purchase of its product, each purchase once. */
    static Reply verify(Request request) {
        Reply refused = GapiServer.check(request, "uid", "order_no", "product_id", "purchase_token");
        if (refused != null) {
            return refused;
        }
        JsonObject order = ORDERS.get(request.param("order_no"));
        if (order == null || !order.get("uid").getAsString().equals(request.param("uid"))) {
            return GapiServer.error(3002, "no such order");
        }
        if (!order.get("product_id").getAsString().equals(request.param("product_id"))) {
            return GapiServer.error(3003, "the purchase is of another product");
        }
        synchronized (order) {
            if (!"unpaid".equals(order.get("status").getAsString()) || !USED_TOKENS.add(request.param("purchase_token"))) {
                return GapiServer.error(3004, "already verified");
            }
            order.addProperty("status", "paid");
            order.addProperty("purchase_token", request.param("purchase_token"));
        }
        return GapiServer.ok(order);
    }

    /** Delivers a product redeemed with a store code as a paid order of the user, each purchase once. */
    static Reply check(Request request) {
        Reply refused = GapiServer.check(request, "uid", "product_id", "purchase_token", "cp_server_id");
        if (refused != null) {
            return refused;
        }
        if (!USED_TOKENS.add(request.param("purchase_token"))) {
            return GapiServer.error(3004, "already delivered");
        }
        JsonObject order = order(request, "paid");
        order.addProperty("purchase_token", request.param("purchase_token"));
        return GapiServer.ok(order);
    }

    /**
     * A page of the user's orders, newest last: of a status (-1 any; 0 unpaid, 1 paid), made between
     * two times in seconds (-1 unbounded), page_size of them (20 when not positive) from the
     * position page_token names (the first page for a token this server did not give).
     */
    static Reply history(Request request) {
        Reply refused = GapiServer.check(request, "uid", "order_status", "start_time", "end_time", "page_size");
        if (refused != null) {
            return refused;
        }
        int status = Integer.parseInt(request.param("order_status"));
        long start = Long.parseLong(request.param("start_time"));
        long end = Long.parseLong(request.param("end_time"));
        int size = Integer.parseInt(request.param("page_size"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : ORDERS.values()) {
            long made = order.get("create_time").getAsLong();
            int paid = "paid".equals(order.get("status").getAsString()) ? 1 : 0;
            if (order.get("uid").getAsString().equals(request.param("uid")) && (status == -1 || status == paid)
                    && (start < 0 || made >= start) && (end < 0 || made <= end)) {
                found.add(order);
            }
        }
        found.sort((a, b) -> Long.compare(number(a), number(b)));
        String token = request.param("page_token");
        int from = token != null && token.matches("page-\\d+") ? Integer.parseInt(token.substring(5)) : 0;
        int to = Math.min(found.size(), from + (size > 0 ? size : 20));
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(found.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pagination_token", to < found.size() ? "page-" + to : "");
        return GapiServer.ok(page);
    }

    private static JsonObject order(Request request, String status) {
        JsonObject order = new JsonObject();
        order.addProperty("order_no", "GS" + (1000000 + NEXT.getAndIncrement()));
        order.addProperty("status", status);
        order.addProperty("create_time", System.currentTimeMillis() / 1000);
        for (String field : new String[]{"uid", "product_id", "product_name", "cp_server_id", "cp_server_name", "out_trade_no",
                "notify_url", "extension"}) {
            order.addProperty(field, request.param(field) == null ? "" : request.param(field));
        }
        ORDERS.put(order.get("order_no").getAsString(), order);
        return order;
    }

    private static long number(JsonObject order) {
        return Long.parseLong(order.get("order_no").getAsString().substring(2));
    }
}
