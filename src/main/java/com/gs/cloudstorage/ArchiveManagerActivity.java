/*
 * Takes the local save's path, description and time from the intent, shows them, then fetches the
 * cloud list. The id of the newest cloud save is kept in remoteId, which download and delete
 * depend on. Each action reports its outcome in the processing line through a Step. When the
 * action completes, the Step re-reads the local file and fetches the cloud list again, so the
 * offered buttons follow what now exists.
 */
package com.gs.cloudstorage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.utils.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The archive screen: the local save (upload it) beside the newest cloud save (download it over
 * the local one, or delete it), with the state of the last action.
 */
public class ArchiveManagerActivity extends Activity {
    /**
     * Intent extra keys under which the launcher must pass the local save's path, description and
     * time.
     */
    static final String PATH = "local_file_path";
    static final String DESC = "local_archive_desc";
    static final String TIME = "local_archive_time";
    private String path;
    private String desc;
    private long time;
    /**
     * Null when there is no cloud save or the fetch failed; download and delete then do nothing
     * and their buttons are hidden.
     */
    private String remoteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "cs_layout_archive_manager_activity"));
        path = getIntent().getStringExtra(PATH);
        desc = getIntent().getStringExtra(DESC);
        // A missing time extra becomes 0.
        time = getIntent().getLongExtra(TIME, 0);
        view("tv_action").setOnClickListener(v -> upload());
        view("tv_positive").setOnClickListener(v -> download());
        view("tv_delete").setOnClickListener(v -> delete());
        view("tv_negative").setOnClickListener(v -> finish());
        showLocal();
        refresh();
    }

    private void upload() {
        status("cs_archive_uploading");
        // Reachable only when showLocal found a file, since the upload button is hidden otherwise.
        GSCloudStorage.getInstance().upload(path, desc, time, new Step("cs_archive_upload_finished", "cs_archive_failed_to_upload"));
    }

    private void download() {
        // Guards clicks that come before refresh has answered, or after it found nothing.
        if (remoteId != null) {
            status("cs_archive_downloading");
            GSCloudStorage.getInstance().download(remoteId, path, new Step("cs_archive_download_finished", "cs_archive_failed_to_download"));
        }
    }

    private void delete() {
        if (remoteId != null) {
            // Unlike upload and download, delete shows no in-progress status; only the Step
            // reports its end.
            GSCloudStorage.getInstance().delete(remoteId, new Step("cs_archive_delete_archive", "cs_archive_failed_to_delete"));
        }
    }

    private void showLocal() {
        // A null path is treated as an absent file, so the local side shows as empty and upload is
        // hidden.
        File file = new File(path == null ? "" : path);
        text("tv_msg1", file.isFile() ? summary(desc, time, file.length()) : string("cs_archive_empty_local_archive"));
        show("tv_action", file.isFile());
    }

    private void refresh() {
        GSCloudStorage.getInstance().fetchCloudInfo(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                try {
                    JSONArray archives = new JSONArray(data.getString("archives"));
                    // The last array entry is taken as the newest; with three archives that is
                    // index 2.
                    JSONObject newest = archives.length() == 0 ? null : archives.getJSONObject(archives.length() - 1);
                    remoteId = newest == null ? null : newest.getString("archive_id");
                    text("tv_msg2", newest == null ? string("cs_archive_empty_remote_archive")
                            : summary(newest.optString("desc"), newest.optLong("time"), newest.optLong("size")));
                } catch (Exception e) {
                    remoteId = null;
                    text("tv_msg2", string("cs_archive_fetch_failed"));
                }
                show("tv_positive", remoteId != null);
                show("tv_delete", remoteId != null);
            }

            @Override
            public void onFailure(String result, String msg) {
                remoteId = null;
                // The failure's first argument is appended after the fetch-failed text.
                text("tv_msg2", string("cs_archive_fetch_failed") + ": " + result);
                show("tv_positive", false);
                show("tv_delete", false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds three lines: the description, the saved time, and the size as readable text.
     */
    private String summary(String desc, long time, long size) {
        return desc + "\n" + string("cs_archive_saved_time") + ": " + TextUtils.dateToText(time)
                + "\n" + string("cs_archive_size") + ": " + TextUtils.bytesSizeToText(size);
    }

    private void status(String name) {
        text("tv_processing", string(name));
    }

    private View view(String id) {
        return findViewById(ResourceUtil.getId(this, id));
    }

    /** An action that cannot be taken is not offered. */
    private void show(String id, boolean shown) {
        view(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void text(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private String string(String name) {
        // Resolves the resource name at run time and looks up its text.
        return getString(ResourceUtil.getStringId(this, name));
    }

    /** Tells how an action ended, then shows both saves anew. */
    private class Step implements ICallback<Bundle> {
        private final String done;
        private final String failed;

        /**
         * Both arguments are string resource names, resolved only when shown.
         */
        Step(String done, String failed) {
            this.done = done;
            this.failed = failed;
        }

        @Override
        public void onSuccess(Bundle data) {
            status(done);
        }

        @Override
        public void onFailure(String result, String msg) {
            // The failure's first argument follows the failed text, as in refresh.
            text("tv_processing", string(failed) + ": " + result);
        }

        @Override
        public void onComplete() {
            // Skips the re-read when the screen is already closing, so no views are updated or
            // fetches started for it.
            if (!isFinishing()) {
                showLocal();
                refresh();
            }
        }
    }
}
