/*
 * Keeps cloud archives in memory, keyed by "game_id/uid": register stores a fresh random UUID
 * token for that pair, replacing any earlier one, and archives() returns the user's synchronized
 * list, creating it on first use, only when the request's token matches. Upload reads its fields
 * from a multipart/form-data body and stores the file only when its length and MD5 match the size
 * and md5 fields, giving ids A1, A2 and so on. Info, download and delete read their fields from
 * the query or form instead. Everything is lost when the process ends.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the cloud-storage server (/cloud-storage/*): a user registers with the login's uid
 * and access key and gets a token; with it, the user's archives are uploaded (the file must match
 * its size and MD5), listed, downloaded and deleted. Everything is kept in memory.
 */
public final class CloudServer {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, List<Archive>> ARCHIVES = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    private CloudServer() {
    }

    private static final class Archive {
        String id;
        String desc;
        long time;
        String md5;
        byte[] bytes;
    }

    public static void register() {
        GameServer.route("/cloud-storage/register", CloudServer::register);
        GameServer.route("/cloud-storage/info", CloudServer::info);
        GameServer.route("/cloud-storage/upload", CloudServer::upload);
        GameServer.route("/cloud-storage/download", CloudServer::download);
        GameServer.route("/cloud-storage/delete", CloudServer::delete);
    }

    static Reply register(Request request) {
        String uid = request.param("uid");
        String accessKey = request.param("access_key");
        if (empty(request.param("game_id")) || empty(uid) || empty(accessKey)) {
            return GapiServer.error(40001, "game_id, uid and access_key needed");
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(request.param("game_id") + "/" + uid, token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return GapiServer.ok(data);
    }

    static Reply info(Request request) {
        List<Archive> archives = archives(request.params);
        if (archives == null) {
            return GapiServer.error(40101, "not registered");
        }
        JsonArray list = new JsonArray();
        synchronized (archives) {
            for (Archive archive : archives) {
                JsonObject item = new JsonObject();
                item.addProperty("archive_id", archive.id);
                item.addProperty("desc", archive.desc);
                item.addProperty("time", archive.time);
                item.addProperty("size", archive.bytes.length);
                item.addProperty("md5", archive.md5);
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("archives", list);
        return GapiServer.ok(data);
    }

    static Reply upload(Request request) throws Exception {
        Map<String, byte[]> parts = multipart(request);
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        List<Archive> archives = archives(fields);
        if (archives == null) {
            return GapiServer.error(40101, "not registered");
        }
        byte[] file = parts.get("file");
        String md5 = file == null ? null : GapiServer.md5(file);
        if (file == null || !String.valueOf(file.length).equals(fields.get("size")) || !md5.equalsIgnoreCase(fields.get("md5"))) {
            return GapiServer.error(40002, "archive damaged: size or md5 does not match");
        }
        Archive archive = new Archive();
        archive.id = "A" + IDS.incrementAndGet();
        archive.desc = fields.getOrDefault("desc", "");
        archive.time = Long.parseLong(fields.getOrDefault("time", "0"));
        archive.md5 = md5;
        archive.bytes = file;
        archives.add(archive);
        JsonObject data = new JsonObject();
        data.addProperty("archive_id", archive.id);
        data.addProperty("size", file.length);
        data.addProperty("md5", archive.md5);
        return GapiServer.ok(data);
    }

    static Reply download(Request request) {
        List<Archive> archives = archives(request.params);
        if (archives == null) {
            return GapiServer.error(40101, "not registered");
        }
        Archive archive = find(archives, request.param("archive_id"));
        return archive == null ? GapiServer.error(40401, "no such archive") : new Reply(200, "application/octet-stream", archive.bytes);
    }

    static Reply delete(Request request) {
        List<Archive> archives = archives(request.params);
        if (archives == null) {
            return GapiServer.error(40101, "not registered");
        }
        Archive archive = find(archives, request.param("archive_id"));
        if (archive == null) {
            return GapiServer.error(40401, "no such archive");
        }
        archives.remove(archive);
        JsonObject data = new JsonObject();
        data.addProperty("archive_id", archive.id);
        return GapiServer.ok(data);
    }

    /** The archives of the user the fields name, if its token is right; else null. */
    private static List<Archive> archives(Map<String, String> fields) {
        String user = fields.get("game_id") + "/" + fields.get("uid");
        String token = TOKENS.get(user);
        if (token == null || !token.equals(fields.get("token"))) {
            return null;
        }
        return ARCHIVES.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static Archive find(List<Archive> archives, String id) {
        synchronized (archives) {
            for (Archive archive : archives) {
                if (archive.id.equals(id)) {
                    return archive;
                }
            }
        }
        return null;
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(request.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersAt = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersAt);
            int contentAt = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersAt);
            if (next < 0 || contentAt < 0 || contentAt > next) {
                break;
            }
            String headers = new String(body, headersAt, contentAt - headersAt, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                byte[] content = new byte[next - 2 - (contentAt + 4)];
                System.arraycopy(body, contentAt + 4, content, 0, content.length);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
