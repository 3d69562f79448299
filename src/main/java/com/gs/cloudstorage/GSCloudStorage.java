/*
 * Each public request builds its form fields with game() or user(), hands the body and an Answer
 * to call(), and returns at once. call() runs on one background thread, posts the body to each
 * host in turn, lets the Answer turn the response into a Bundle, and routes the result through
 * succeed() or fail() to the main looper. register() stores the uid and token that user() adds to
 * every later request, and resetRegisterInfo() clears them. init() must come first: it sets the
 * game fields, the host list and the context that open() starts the archive screen from.
 */
package com.gs.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gs.android.base.net.NetPath;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.utils.TextUtils;
import com.http.lib.utils.HttpUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The game's cloud saves for the signed-in user, on the cloud-storage server (the hosts given to
 * {@link #init}, paths under /cloud-storage). A user registers once with the login's uid and access
 * key and gets a token that every later call carries. Results come back on the main thread:
 * onSuccess with a Bundle, or onFailure(message, the server's numeric code; null when no server
 * answered), then onComplete.
 */
public class GSCloudStorage {
    /**
     * Created eagerly, so getInstance() never returns null and every caller shares one set of game
     * fields, hosts and credentials.
     */
    private static final GSCloudStorage INSTANCE = new GSCloudStorage();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread runs requests strictly one after another in submission order, so a later call
     * waits until the earlier one has read its response.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * These limits apply to each host attempt; a timeout is an IOException, so call() moves on to
     * the next host.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private Context context;
    private String gameId;
    private String gameName;
    private String server;
    private List<String> hosts = Collections.emptyList();
    /**
     * Volatile because register()'s Answer writes uid and token on the worker thread while
     * isRegistered() and user() read them on the caller's thread.
     */
    private volatile String uid;
    private volatile String token;

    public static GSCloudStorage getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String gameId, String gameName, String server, List<String> hostList) {
        // The application context is kept rather than the activity, so the singleton does not hold
        // the activity after it ends.
        this.context = activity.getApplicationContext();
        this.gameId = gameId;
        this.gameName = gameName;
        this.server = server;
        // A null list becomes empty, so call() finds no host and reports "no cloud-storage host"
        // without sending.
        this.hosts = hostList == null ? Collections.<String>emptyList() : hostList;
    }

    public boolean isRegistered() {
        return uid != null && token != null;
    }

    /**
     * Fields from ext are added last, so an ext key such as uid or game_id overrides the value put
     * before it.
     */
    public void register(final String uid, String accessKey, Map<String, String> ext, final ICallback<Bundle> callback) {
        Map<String, Object> params = game();
        params.put("uid", uid);
        params.put("access_key", accessKey);
        if (ext != null) {
            params.putAll(ext);
        }
        call("/register", HttpUtils.generateRequestBody(params, false), callback, new Answer() {
            @Override
            public Bundle read(Response response) throws Exception {
                // A nonzero server code makes data() throw before either field is written, so a
                // refused registration leaves the previous credentials in place.
                JSONObject data = data(response);
                GSCloudStorage.this.uid = uid;
                token = data.getString("token");
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                return bundle;
            }
        });
    }

    /** The user's archives: "archives", a JSON list of {archive_id, desc, time, size, md5}, and "count". */
    public void fetchCloudInfo(ICallback<Bundle> callback) {
        // A missing archives key makes getJSONArray throw JSONException, which call() reports as a
        // failure with a null code; a two-item array gives count 2.
        call("/info", HttpUtils.generateRequestBody(user(), false), callback, new Answer() {
            @Override
            public Bundle read(Response response) throws Exception {
                JSONObject data = data(response);
                Bundle bundle = new Bundle();
                bundle.putString("archives", data.getJSONArray("archives").toString());
                bundle.putInt("count", data.getJSONArray("archives").length());
                return bundle;
            }
        });
    }

    /** Uploads the file with its description, save time and MD5; gives the new archive's id. */
    public void upload(String localFilePath, String desc, long time, ICallback<Bundle> callback) {
        // A null path becomes the empty path, which isFile() rejects, so the failure reaches the
        // callback without any request.
        final File file = new File(localFilePath == null ? "" : localFilePath);
        if (!file.isFile()) {
            fail(callback, "no archive file: " + localFilePath, null);
            return;
        }
        Map<String, Object> params = user();
        params.put("desc", desc == null ? "" : desc);
        params.put("time", String.valueOf(time));
        // The MD5 is computed here on the calling thread, reading the whole file before the
        // request is queued; an unreadable file gives an empty string.
        params.put("md5", md5(file));
        call("/upload", HttpUtils.generateMultipartRequestBody(params, false, file.getPath()), callback, new Answer() {
            @Override
            public Bundle read(Response response) throws Exception {
                JSONObject data = data(response);
                Bundle bundle = new Bundle();
                bundle.putString("archive_id", data.getString("archive_id"));
                bundle.putLong("size", data.getLong("size"));
                bundle.putString("md5", data.getString("md5"));
                return bundle;
            }
        });
    }

    /** Writes the archive's bytes to the local path, replacing what was there only once all arrived. */
    public void download(final String archiveId, final String localFilePath, ICallback<Bundle> callback) {
        Map<String, Object> params = user();
        params.put("archive_id", archiveId);
        call("/download", HttpUtils.generateRequestBody(params, false), callback, new Answer() {
            @Override
            public Bundle read(Response response) throws Exception {
                // A reply not labelled exactly application/octet-stream is read as the JSON
                // envelope, so a nonzero server code throws ServerError and nothing is written to
                // disk.
                if (!"application/octet-stream".equals(response.header("Content-Type"))) {
                    data(response);
                }
                File target = new File(localFilePath);
                // Bytes go to a sibling .part file first and the target is replaced only by the
                // rename after the stream ends, so a broken transfer leaves the old save
                // untouched.
                File part = new File(localFilePath + ".part");
                long size = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // size adds each chunk's count: a 20000-byte archive arrives as 8192 + 8192 +
                    // 3616 and size ends at 20000.
                    for (int n; (n = in.read(buffer)) > 0; size += n) {
                        out.write(buffer, 0, n);
                    }
                }
                // A failed rename is an IOException, which call() handles like a network failure
                // by retrying the download on the next host.
                if (!part.renameTo(target)) {
                    throw new IOException("cannot write " + localFilePath);
                }
                Bundle bundle = new Bundle();
                bundle.putString("archive_id", archiveId);
                bundle.putString("path", localFilePath);
                bundle.putLong("size", size);
                return bundle;
            }
        });
    }

    public void delete(final String archiveId, ICallback<Bundle> callback) {
        Map<String, Object> params = user();
        params.put("archive_id", archiveId);
        call("/delete", HttpUtils.generateRequestBody(params, false), callback, new Answer() {
            @Override
            public Bundle read(Response response) throws Exception {
                data(response);
                Bundle bundle = new Bundle();
                bundle.putString("archive_id", archiveId);
                return bundle;
            }
        });
    }

    /** Drops the registration; a game id or name given replaces the current one. */
    public void resetRegisterInfo(String newGameId, String newGameName, Map<String, String> extendMap) {
        // Clearing both makes isRegistered() false, and later requests send null uid and token
        // until register() succeeds again.
        uid = null;
        token = null;
        if (newGameId != null) {
            gameId = newGameId;
        }
        if (newGameName != null) {
            gameName = newGameName;
        }
    }

    /** Opens the archive screen for the local save at that path. */
    public void open(String localFilePath, String desc, long time) {
        // FLAG_ACTIVITY_NEW_TASK is required because the context is the application context, not
        // an activity.
        Intent intent = new Intent(context, ArchiveManagerActivity.class)
                .putExtra(ArchiveManagerActivity.PATH, localFilePath)
                .putExtra(ArchiveManagerActivity.DESC, desc)
                .putExtra(ArchiveManagerActivity.TIME, time)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * What read() throws decides how call() continues: ServerError ends with the server's code,
     * IOException tries the next host, anything else ends with a null code.
     */
    private interface Answer {
        Bundle read(Response response) throws Exception;
    }

    /** A failure the server reported: its message and code. */
    private static class ServerError extends Exception {
        /**
         * Kept as a string because it goes straight to onFailure's code argument.
         */
        final String code;

        ServerError(String message, String code) {
            super(message);
            this.code = code;
        }
    }

    private Map<String, Object> game() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("game_id", gameId);
        params.put("game_name", gameName);
        params.put("server", server);
        return params;
    }

    /**
     * uid and token are read when the request method is called, not when the worker runs it, so a
     * call queued behind an unfinished register() still sends the old values.
     */
    private Map<String, Object> user() {
        Map<String, Object> params = game();
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }

    /** Posts to the first host that can be reached, in order, on the background thread. */
    private void call(final String path, final RequestBody body, final ICallback<Bundle> callback, final Answer answer) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Kept only when the host list is empty; otherwise each IOException replaces it,
                // and the last one's text is reported.
                String failure = "no cloud-storage host";
                for (String host : hosts) {
                    Request request = new Request.Builder().url(host + NetPath.CLOUD_STORAGE + path).post(body).build();
                    // The response is closed when this block ends, so an Answer must read
                    // everything it needs inside read().
                    try (Response response = client.newCall(request).execute()) {
                        succeed(callback, answer.read(response));
                        return;
                    } catch (ServerError e) {
                        fail(callback, e.getMessage(), e.code);
                        return;
                    } catch (IOException e) {
                        failure = e.toString();
                    } catch (Exception e) {
                        fail(callback, e.toString(), null);
                        return;
                    }
                }
                fail(callback, failure, null);
            }
        });
    }

    /** The data of the server's envelope {code, msg, data}; any code but 0 is a ServerError. */
    private static JSONObject data(Response response) throws Exception {
        JSONObject envelope = new JSONObject(response.body().string());
        // A missing code defaults to -1, so an envelope without one fails with code "-1"; a body
        // that is not JSON throws JSONException instead.
        int code = envelope.optInt("code", -1);
        if (code != 0) {
            throw new ServerError(envelope.optString("msg"), String.valueOf(code));
        }
        JSONObject data = envelope.optJSONObject("data");
        // Missing data gives an empty object, so delete() still succeeds while the other Answers
        // fail on their first required key.
        return data == null ? new JSONObject() : data;
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return TextUtils.byteArrayToHexString(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private void succeed(final ICallback<Bundle> callback, final Bundle bundle) {
        // onComplete runs in the same posted task right after onSuccess, so it always follows the
        // result handling.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(bundle);
                callback.onComplete();
            }
        });
    }

    /**
     * Failures also end with onComplete; code is null for local and network failures.
     */
    private void fail(final ICallback<Bundle> callback, final String message, final String code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message, code);
                callback.onComplete();
            }
        });
    }
}
