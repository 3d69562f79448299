package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the announcement server. /sdk/overseas/notice/list answers the notices that the data
 * file notice/notices.json (beside this file) holds for the display_timing sent: LOGIN_BEFORE, or
 * LOGIN_AFTER with the user's access_key; the request is signed as the GameSDK's are. The answer is
 * {code, message, request_id, data}. /sdk/overseas/notice/files/NAME serves the images and the H5
 * page that the notices name ({server} in the file stands for this server, as the request reached it).
 */
public final class NoticeServer {
    static final Path FILES = Paths.get("stubs/standin/server/notice");
    private static final AtomicLong REQUESTS = new AtomicLong();

    private NoticeServer() {
    }

    public static void register() {
        GameServer.route("/sdk/overseas/notice/list", NoticeServer::list);
        GameServer.route("/sdk/overseas/notice/files/", NoticeServer::file);
    }

    static Reply list(Request request) throws IOException {
        Reply refused = GapiServer.check(request);
        if (refused != null) {
            JsonObject why = JsonParser.parseString(new String(refused.body, StandardCharsets.UTF_8)).getAsJsonObject();
            return error(why.get("code").getAsInt(), why.get("msg").getAsString());
        }
        String timing = request.param("display_timing");
        String server = "http://" + request.header("Host");
        JsonObject all = JsonParser.parseString(Files.readString(FILES.resolve("notices.json")).replace("{server}", server)).getAsJsonObject();
        JsonElement data = timing == null ? null : all.get(timing);
        if (data == null) {
            return error(-400, "display_timing missing or unknown");
        }
        String accessKey = request.param("access_key");
        if ("LOGIN_AFTER".equals(timing) && (accessKey == null || accessKey.isEmpty())) {
            return error(-101, "not logged in");
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("message", "success");
        envelope.addProperty("request_id", timing + "-" + REQUESTS.incrementAndGet());
        envelope.add("data", data);
        return Reply.json(envelope);
    }

    static Reply file(Request request) throws IOException {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        Path file = FILES.resolve(name);
        if (name.isEmpty() || name.startsWith(".") || !Files.isRegularFile(file)) {
            return Reply.status(404, "no such file: " + name);
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file));
    }

    static Reply error(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return Reply.json(envelope);
    }
}
