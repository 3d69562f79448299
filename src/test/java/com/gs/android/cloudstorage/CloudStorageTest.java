/*
 * Runs cloud saves end to end against the local GameServer through CloudStorageHelper: the upload,
 * listing, download and deletion of an archive, the gate on which users may use the service, and
 * the archive manager screen. Every SDK call goes through run(), which passes a Result as the
 * callback and waits for either a success Bundle or an error. setUp starts the server, initialises
 * GameModel and the router, points CloudStorageHelper at the server and clears the service's user
 * info so each test starts unregistered. signIn stores a user with a chosen uid and login type.
 */
package com.gs.android.cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static com.gs.android.base.net.NetTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GSGameSdkError;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.CloudStorageService;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.cloudstorage.ArchiveManagerActivity;
import com.gs.cloudstorage.GSCloudStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import com.google.gson.Gson;
import standin.server.GameServer;

/** Cloud saves through CloudStorageHelper: the user's gate, the archive calls and the archive screen. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameModel.init(app, null, "1188", "6101", "7201", "key");
        Router.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The only host the helper is given is the local server.
        CloudStorageHelper.init(activity, "6101", "1.0", "google", Collections.singletonList(GameServer.URL));
        // Clearing the user info first leaves GSCloudStorage unregistered; the first call after
        // sign-in registers it.
        CloudStorageService.INSTANCE.clearUserInfor();
    }

    @Test
    public void anArchiveIsUploadedListedDownloadedAndDeleted() throws Exception {
        signIn("cs-archive", 1);
        File save = new File(app.getFilesDir(), "save.dat");
        byte[] bytes = "level 7, 1200 gold".getBytes(StandardCharsets.UTF_8);
        Files.write(save.toPath(), bytes);
        // Upload takes the file path, a description and a number; the reply carries a new
        // archive_id and the file's size in bytes, and the call leaves GSCloudStorage registered.
        Result uploaded = run(cb -> CloudStorageHelper.uploadArchive(activity, save.getPath(), "castle", 1700000000000L, cb));
        String id = uploaded.data.getString("archive_id");
        assertEquals(bytes.length, uploaded.data.getLong("size"));
        assertTrue(GSCloudStorage.getInstance().isRegistered());

        Result listed = run(cb -> CloudStorageHelper.fetchArchiveInfo(activity, cb));
        assertEquals(1, listed.data.getInt("count"));
        // The archives field is a JSON string, and this check relies on archive_id being followed
        // directly by desc.
        assertTrue(listed.data.getString("archives").contains("\"archive_id\":\"" + id + "\",\"desc\":\"castle\""));

        File back = new File(app.getFilesDir(), "back.dat");
        // The download writes to the given path and reports that path back; its bytes must match
        // the upload exactly.
        Result downloaded = run(cb -> CloudStorageHelper.downloadArchive(activity, id, back.getPath(), cb));
        assertEquals(back.getPath(), downloaded.data.getString("path"));
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));

        run(cb -> CloudStorageHelper.deleteArchive(activity, id, cb));
        assertEquals(0, run(cb -> CloudStorageHelper.fetchArchiveInfo(activity, cb)).data.getInt("count"));
        // Deleting an id that no longer exists fails with code 40401.
        assertEquals(40401, run(cb -> CloudStorageHelper.deleteArchive(activity, id, cb)).error.getCode());
    }

    @Test
    public void theGateRefusesTouristsAndTheSignedOutAndAResetRegistersAgain() throws Exception {
        // A user with login type 3 is refused with code -11001 and the tourist message from the
        // string resources.
        signIn("cs-tourist", 3);
        GSGameSdkError tourist = run(cb -> CloudStorageHelper.fetchArchiveInfo(activity, cb)).error;
        assertEquals(-11001, tourist.getCode());
        assertEquals(string("gs_string_cloud_storage_tourists_prohibited_using_service"), tourist.getMsg());

        UserModel.getInstance().clearUser();
        // With no user stored, the code is the same but the message differs, and the service stays
        // unregistered.
        GSGameSdkError signedOut = run(cb -> CloudStorageHelper.fetchArchiveInfo(activity, cb)).error;
        assertEquals(-11001, signedOut.getCode());
        assertEquals(string("gs_string_cloud_storage_check_network_or_try_log_in_again"), signedOut.getMsg());
        assertFalse(GSCloudStorage.getInstance().isRegistered());

        signIn("cs-gate", 1);
        run(cb -> CloudStorageHelper.fetchArchiveInfo(activity, cb));
        assertTrue(GSCloudStorage.getInstance().isRegistered());
        // clearUserInfor undoes the registration; the next call registers again and succeeds with
        // 0 archives for this uid.
        CloudStorageService.INSTANCE.clearUserInfor();
        assertFalse(GSCloudStorage.getInstance().isRegistered());
        assertEquals(0, run(cb -> CloudStorageHelper.fetchArchiveInfo(activity, cb)).data.getInt("count"));
    }

    @Test
    public void theArchiveScreenUploadsTheLocalSaveAndShowsItAsTheCloudsNewest() throws Exception {
        signIn("cs-screen", 1);
        File save = new File(app.getFilesDir(), "screen.dat");
        Files.write(save.toPath(), new byte[2048]);
        // Opening the manager succeeds at once with an empty Bundle and starts
        // ArchiveManagerActivity, which is built by hand from the recorded intent.
        Result opened = run(cb -> CloudStorageHelper.openArchiveManager(activity, save.getPath(), "tower", 0L, cb));
        assertTrue(opened.data.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ArchiveManagerActivity.class, started).setup().get();
        // The screen loads the remote side asynchronously, and tv_msg2 shows the empty-remote
        // message once that load is done.
        await(() -> text(screen, "tv_msg2").equals(string("cs_archive_empty_remote_archive")));
        // tv_msg1 describes the local save as its description, a newline, then its size: 2048
        // bytes shows as "2 KB".
        assertTrue(text(screen, "tv_msg1").startsWith("tower\n") && text(screen, "tv_msg1").endsWith("2 KB"));
        // tv_positive stays hidden while the cloud holds nothing.
        assertEquals(View.GONE, screen.findViewById(ResourceUtil.getId(app, "tv_positive")).getVisibility());

        // tv_action uploads the local save; afterwards tv_msg2 shows the same description,
        // tv_processing shows the finished text, and tv_positive appears.
        screen.findViewById(ResourceUtil.getId(app, "tv_action")).performClick();
        await(() -> text(screen, "tv_msg2").startsWith("tower\n"));
        assertEquals(string("cs_archive_upload_finished"), text(screen, "tv_processing"));
        assertEquals(View.VISIBLE, screen.findViewById(ResourceUtil.getId(app, "tv_positive")).getVisibility());
    }

    private void signIn(String uid, int loginType) {
        // Only uid, access_key and login_type are set on the stored user.
        UserModel.getInstance().saveUser(new Gson().fromJson("{\"uid\":\"" + uid + "\",\"access_key\":\"ak\",\"login_type\":" + loginType + "}", User.class));
    }

    private String string(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(ResourceUtil.getId(screen, id))).getText().toString();
    }

    interface Call {
        void run(GSGameSdkCallbackListener callback);
    }

    /**
     * Calls the SDK with a fresh Result and waits for a Bundle or an error; a success that
     * delivers a null Bundle would time out.
     */
    static Result run(Call call) throws InterruptedException {
        Result result = new Result();
        call.run(result);
        await(() -> result.data != null || result.error != null);
        return result;
    }


    /**
     * onFailed and onError both fill error, so tests read one field for either kind of failure;
     * the fields are volatile because the tests poll them while callbacks arrive.
     */
    static class Result implements GSGameSdkCallbackListener {
        volatile Bundle data;
        volatile GSGameSdkError error;

        @Override
        public void onSuccess(Bundle result) {
            data = result;
        }

        @Override
        public void onFailed(GSGameSdkError error) {
            this.error = error;
        }

        @Override
        public void onError(GSGameSdkError error) {
            this.error = error;
        }
    }
}
