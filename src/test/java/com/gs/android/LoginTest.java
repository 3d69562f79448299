/*
 * Checks the login flows against the test account and data servers, with each test starting from a
 * fresh init through setUp. The tests click views in the foreground activity and wait on callback
 * lines in out. closeNotices removes the announcement popup that follows a login, so that the next
 * step finds the right foreground. A tourist's key is kept in a file named after the app id;
 * touristKey and kept let tests compare it with the signed-in user's access key or overwrite it so
 * the next login meets an unknown key.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvalio.announcement.AnnouncementActivity;
import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.menu.LoginMenuActivity;
import com.gs.android.menu.PreLoginContractsActivity;
import com.gs.android.menu.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import start.Await;
import standin.server.AccountServer;
import standin.server.DcServer;

/** GameSDK's terms step and login behind the licence check: the menu, tourist and cache logins with their failures, the user center. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTest {

    @Before
    public void setUp() throws Exception {
        // start(false) runs before every test, so each one begins with a new init and the server
        // config does not verify payments.
        start(false);
    }

    private File touristKey() {
        // The kept tourist key lives at .gs_tourist/ plus the app id, under the app's files
        // directory.
        return new File(app.getFilesDir(), ".gs_tourist/" + GameModel.getAppId());
    }

    private String kept() throws Exception {
        // Reads the whole file in the platform charset; Files.readAllBytes throws if no tourist
        // key has been written yet.
        return new String(Files.readAllBytes(touristKey().toPath()));
    }

    @Test
    public void theMenuShowsTheConfiguredOptionsAndANewTouristLogsIn() throws Exception {
        login();
        until("activity " + LoginMenuActivity.class.getName());
        // With this config only the tourist option is visible, and no option carries the last-used
        // mark yet.
        for (String option : new String[]{"apple", "google", "account", "tourist"}) {
            assertEquals(option.equals("tourist") ? View.VISIBLE : View.GONE, view("gs_layout_id_" + option + "_login").getVisibility());
            assertEquals(View.GONE, view("gs_tv_id_" + option + "_login_mark").getVisibility());
        }
        User user = touristLogin();
        // The kept file must hold exactly the new tourist's access key, and the menu must have
        // closed.
        assertEquals(user.getAccessKey(), kept());
        assertFalse(game.foreground() instanceof LoginMenuActivity);
        // Runs the game until the data server has at least one heartbeat for this app and uid.
        Await.until(game, () -> DcServer.beats(GameModel.getAppId(), user.getUid()) > 0);

        // Only the in-memory user is cleared and the file stays, so the menu comes back with the
        // tourist option marked as the last one used.
        UserModel.getInstance().clearUser();
        login();
        until("activity " + LoginMenuActivity.class.getName());
        assertEquals(View.VISIBLE, view("gs_tv_id_tourist_login_mark").getVisibility());
    }

    @Test
    public void theKeptTouristKeyAndAStoredUserLogInAgain() throws Exception {
        User tourist = touristLogin();
        UserModel.getInstance().clearUser();
        login();
        until("activity " + LoginMenuActivity.class.getName());
        // Picking tourist again goes through the cache login with the kept key and gives back the
        // same uid.
        view("gs_layout_id_tourist_login").performClick();
        assertContains(until("onLoginSuccess"), "activity " + CacheLoginActivity.class.getName());
        closeNotices();
        assertEquals(tourist.getUid(), UserModel.getInstance().getUser().getUid());

        // The user saved by that login is signed in again without the menu: the cache login
        // reports the tourist's own access key.
        login();
        List<String> lines = until("onLoginSuccess");
        assertContains(lines, "activity " + CacheLoginActivity.class.getName());
        assertContains(lines, "onLoginSuccess[{access_token=" + tourist.getAccessKey());
    }

    @Test
    public void lostDataGoesToTheMenuOrMakesANewTourist() throws Exception {
        User tourist = touristLogin();
        // Both the kept key and the stored user's key are overwritten with gone.
        Files.write(touristKey().toPath(), "gone".getBytes());
        save("{\"uid\":\"1\",\"access_key\":\"gone\",\"login_type\":0}");
        login();
        // The failed cache login ends at the menu with the user cleared and no onLogin line at
        // all, neither success nor failure.
        List<String> lines = until("activity " + LoginMenuActivity.class.getName());
        game.settle(300);
        assertNull(UserModel.getInstance().getUser());
        assertFalse(lines.stream().anyMatch(line -> line.startsWith("onLogin")));

        // Picking tourist now makes a new uid, and its key replaces the one in the file.
        view("gs_layout_id_tourist_login").performClick();
        until("onLoginSuccess");
        User fresh = UserModel.getInstance().getUser();
        assertFalse(tourist.getUid().equals(fresh.getUid()));
        assertEquals(fresh.getAccessKey(), kept());
    }

    @Test
    public void anAccountPendingDeletionIsRestoredOrTheLoginCancelled() throws Exception {
        User user = touristLogin();
        // A deletion request on the account makes the cache login show a dialog while
        // CacheLoginActivity stays in front.
        AccountServer.requestDeletion(user.getUid());
        login();
        until("activity " + CacheLoginActivity.class.getName());
        game.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(game.foreground() instanceof CacheLoginActivity);
        // Cancel reports onLoginFailure with code 1 and the cancel text, and the cache login
        // closes.
        dialog.findViewById(ResourceUtil.getId(app, "gs_id_under_delete_cancel")).performClick();
        assertContains(until("onLoginFailure"), "onLoginFailure[1, " + res("gs_string_cancel_login") + "]");
        assertFalse(game.foreground() instanceof CacheLoginActivity);

        login();
        until("activity " + CacheLoginActivity.class.getName());
        game.settle(300);
        // Revoke restores the account: a toast and then success, and the following login has no
        // failure.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(app, "gs_id_under_delete_revoke")).performClick();
        assertContains(until("onLoginSuccess"), "toast " + res("gs_string_revoke_account_success"));
        closeNotices();
        login();
        assertFalse(until("onLoginSuccess").stream().anyMatch(line -> line.startsWith("onLoginFailure")));
    }

    @Test
    public void aReCaptchaTokenLetsTheCacheLoginThrough() throws Exception {
        User user = touristLogin();
        // The server asks for reCAPTCHA on this uid, yet the login succeeds with the same key and
        // no click from the test.
        AccountServer.requireRecaptcha(user.getUid());
        login();
        assertContains(until("onLoginSuccess"), "onLoginSuccess[{access_token=" + user.getAccessKey());
    }

    @Test
    public void aWelcomeScreenMadeAgainReportsTheLoginOnce() throws Exception {
        // Lines are counted from out's size before the welcome screen is built, so only its lines
        // count.
        save("{\"uid\":\"7\",\"uname\":\"bo\",\"access_key\":\"k7\",\"login_type\":3}");
        int from = out.size();
        // recreate destroys the welcome activity and builds it again. Across both instances
        // exactly one onLoginSuccess may be reported.
        Robolectric.buildActivity(WelcomeActivity.class).setup().recreate();
        game.settle(3000);
        assertEquals(1, out.subList(from, out.size()).stream().filter(line -> line.startsWith("onLoginSuccess")).count());
    }

    @Test
    public void offlineTheStoredUserIsWelcomedAndRetriedElseTheLoginFails() throws Exception {
        User user = touristLogin();
        // With the server offline, the stored user still logs in through the welcome screen.
        AccountServer.offline(true);
        login();
        assertContains(until("onLoginSuccess"), "activity " + WelcomeActivity.class.getName());
        closeNotices();

        // Back online with a deletion requested, ten seconds of the main looper let the retry run.
        // It reports onAccountInvalid and clears the user.
        AccountServer.offline(false);
        AccountServer.requestDeletion(user.getUid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until("onAccountInvalid");
        assertNull(UserModel.getInstance().getUser());

        AccountServer.offline(true);
        // Offline again, with only earlierSdkUser given the old key and type 0, the login fails
        // with code 3 and the network-error text.
        earlierSdkUser(user.getAccessKey(), 0);
        login();
        assertContains(until("onLoginFailure"), "onLoginFailure[3, " + res("gs_string_network_error") + "]");
    }

    @Test
    public void theTermsAreAcceptedOnceOrRefused() throws Exception {
        sdk.showGameTerms();
        game.settle(100);
        // Pressing start with no box ticked shows the please-read toast.
        view("gs_id_btn_start").performClick();
        game.settle(100);
        assertEquals(res("gs_string_please_read_and_select_contract"), ShadowToast.getTextOfLatestToast());
        // from is taken before the click so that until searches only the lines that follow it.
        // Agree-all opens the announcements, and once they close, onGameTermsSuccess[true] arrives
        // and all four agreement flags are 1.
        int from = out.size();
        view("gs_id_btn_all_agree").performClick();
        until("activity " + AnnouncementActivity.class.getName());
        closeNotices();
        assertContains(until(from, "onGameTermsSuccess"), "onGameTermsSuccess[true]");
        assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS, AgreementConstant.ENABLE__USER_AGREEMENT_STATUS,
                AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS, AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS));
        from = out.size();
        // Once accepted, showGameTerms opens PreLoginContractsActivity and finishes it at once,
        // reporting onGameTermsIgnore.
        sdk.showGameTerms();
        assertContains(until("activity " + PreLoginContractsActivity.class.getName()), "activity " + PreLoginContractsActivity.class.getName() + " (finished)");
        closeNotices();
        until(from, "onGameTermsIgnore");

        // Clearing gs_game_sp forgets the acceptance, so the terms screen shows again. Closing it
        // reports onGameTermsRefuse with code 1 and the refuse text.
        app.getSharedPreferences("gs_game_sp", 0).edit().clear().commit();
        sdk.showGameTerms();
        game.settle(100);
        view("gs_id_iv_close").performClick();
        assertContains(until("onGameTermsRefuse"), "onGameTermsRefuse[1, " + res("gs_string_refuse_agreement") + "]");
    }

    @Test
    public void theUserCenterShowsTheUserAndTheRole() throws Exception {
        User user = touristLogin();
        // The role shows as Knight (r1, s1) when the last argument is empty; the tourist account
        // type and a registration time are shown too.
        sdk.userCenter("r1", "Knight", "s1", "");
        game.settle(500);
        assertEquals(user.getUid(), ((TextView) view("gs_id_tv_user_center_uid")).getText().toString());
        assertEquals(res("gs_string_account_type_tourist"), ((TextView) view("gs_id_tv_user_center_account_type")).getText().toString());
        assertEquals("Knight (r1, s1)", ((TextView) view("gs_id_tv_user_center_role")).getText().toString());
        assertFalse(((TextView) view("gs_id_tv_user_center_registration_time")).getText().toString().isEmpty());
    }
}
