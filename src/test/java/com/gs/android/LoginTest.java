package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfigTask;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.interceptors.CommonParamsInterceptor;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.menu.LoginMenuActivity;
import com.gs.android.menu.PreLoginContractsActivity;
import com.gs.android.usercenterlib.UserCenterActivity;
import com.http.lib.HttpClientUtils;
import com.http.lib.config.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Interceptor;
import start.Await;
import start.GameTest;
import standin.server.AccountServer;

/** The GameSDK's login: the menu, tourist and cache logins with their failures, the terms step, the user center. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {

    @Before
    public void setUp() throws Exception {
        launch();
        Activity activity = game.player;
        Router.init(activity.getApplication());
        Host.init(app);
        GameModel.init(app, activity, res("merchant_id"), res("app_id"), res("server_id"), res("app_key"));
        ToastUtils.init(app).apply();
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(), new Class<?>[]{GSCallback.class},
                (proxy, method, args) -> {
                    game.event(method.getName() + (args == null ? "" : Arrays.stream(args).map(LoginTest::show).collect(Collectors.toList())));
                    return null;
                }));
        HttpClientUtils.getInstance().init(app).config().setHttpClient(new HttpConfig.Builder(app).setProbePath("/gapi/client/config")
                .setInterceptors(new Interceptor[]{new CommonParamsInterceptor()}).build());
        new SDKConfigTask().doGetConfig(app);
        GlobalCallbackManager.getInstance().registerCallback("login", bundle -> game.event("login event " + show(bundle)));
        Await.until(game, () -> GameModel.sdkConfig != null);
    }

    @After
    public void tearDown() {
        AccountServer.offline(false);
    }

    private String res(String name) {
        return ResourceUtil.getString(app, name);
    }

    private static String show(Object value) {
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            return bundle.keySet().stream().sorted().map(k -> k + "=" + bundle.get(k)).collect(Collectors.joining(",", "{", "}"));
        }
        return String.valueOf(value);
    }

    private List<String> until(String prefix) throws Exception {
        int from = out.size();
        Await.until(game, () -> out.subList(from, out.size()).stream().anyMatch(line -> line.startsWith(prefix)));
        game.settle(100);
        return out.subList(from, out.size());
    }

    private void open(String path) throws Exception {
        Router.getInstance().build(path).navigation();
        game.settle(100);
    }

    private void cacheLogin(String accessKey, int loginType, boolean sdcard) {
        Router.getInstance().build("/emailLogin/CacheLoginActivity").withString("access_key", accessKey)
                .withInt("login_type", loginType).withBoolean("sdcard", sdcard).navigation();
    }

    private View view(String id) {
        return game.foreground().findViewById(ResourceUtil.getId(app, id));
    }

    private File touristKey() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".gs_tourist/" + GameModel.getAppId());
    }

    /** A new tourist through the menu; the welcome reports the login. */
    private User touristLogin() throws Exception {
        open("/loginMenu/LoginMenuActivity");
        view("gs_layout_id_tourist_login").performClick();
        List<String> lines = until("onLoginSuccess");
        User user = UserModel.getInstance().getUser();
        assertTrue(lines.toString(), lines.contains("onLoginSuccess[{access_token=" + user.getAccessKey() + ",login_type=3,uid=" + user.getUid()
                + ",username=Guest" + user.getUid() + "}]"));
        assertTrue(lines.contains("login event {mid=" + user.getUid() + ",uid=" + user.getUid() + "}"));
        assertTrue(lines.contains("activity com.gs.android.menu.WelcomeActivity"));
        return user;
    }

    @Test
    public void theMenuShowsTheConfiguredOptionsAndANewTouristLogsIn() throws Exception {
        open("/loginMenu/LoginMenuActivity");
        for (String option : new String[]{"apple", "google", "account", "tourist"}) {
            assertEquals(View.VISIBLE, view("gs_layout_id_" + option + "_login").getVisibility());
            assertEquals(View.GONE, view("gs_tv_id_" + option + "_login_mark").getVisibility());
        }
        User user = touristLogin();
        assertEquals(3, user.getLoginType());
        assertEquals(user.getAccessKey(), new String(java.nio.file.Files.readAllBytes(touristKey().toPath())));
        assertFalse(game.foreground() instanceof LoginMenuActivity);

        open("/loginMenu/LoginMenuActivity");
        assertEquals(View.VISIBLE, view("gs_tv_id_tourist_login_mark").getVisibility());
    }

    @Test
    public void theKeptTouristKeyAndAStoredUserLogInAgain() throws Exception {
        User tourist = touristLogin();
        new LogoutTask().logoutLocal();
        open("/loginMenu/LoginMenuActivity");
        view("gs_layout_id_tourist_login").performClick();
        List<String> lines = until("onLoginSuccess");
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("activity " + CacheLoginActivity.class.getName())));
        assertEquals(tourist.getUid(), UserModel.getInstance().getUser().getUid());

        cacheLogin(tourist.getAccessKey(), 3, false);
        assertTrue(until("onLoginSuccess").stream().anyMatch(line -> line.contains("uid=" + tourist.getUid())));
    }

    @Test
    public void lostDataGoesToTheMenuOrMakesANewTourist() throws Exception {
        User tourist = touristLogin();
        cacheLogin("gone", 0, false);
        List<String> lines = until("activity " + LoginMenuActivity.class.getName());
        assertNull(UserModel.getInstance().getUser());
        assertFalse(lines.stream().anyMatch(line -> line.startsWith("onLogin")));

        cacheLogin("gone", 3, true);
        until("onLoginSuccess");
        User fresh = UserModel.getInstance().getUser();
        assertFalse(tourist.getUid().equals(fresh.getUid()));
        assertEquals(fresh.getAccessKey(), new String(java.nio.file.Files.readAllBytes(touristKey().toPath())));
    }

    @Test
    public void anAccountPendingDeletionIsRestoredOrTheLoginCancelled() throws Exception {
        User user = touristLogin();
        AccountServer.requestDeletion(user.getUid());
        cacheLogin(user.getAccessKey(), 3, false);
        game.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(game.foreground() instanceof CacheLoginActivity);
        dialog.findViewById(ResourceUtil.getId(app, "gs_id_under_delete_cancel")).performClick();
        List<String> lines = until("onLoginFailure");
        assertTrue(lines.contains("onLoginFailure[1, " + res("gs_string_cancel_login") + "]"));
        game.settle(100);
        assertFalse(game.foreground() instanceof CacheLoginActivity);

        cacheLogin(user.getAccessKey(), 3, false);
        game.settle(500);
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(app, "gs_id_under_delete_revoke")).performClick();
        lines = until("onLoginSuccess");
        assertTrue(lines.contains("toast " + res("gs_string_revoke_account_success")));
        cacheLogin(user.getAccessKey(), 3, false);
        assertFalse(until("onLoginSuccess").stream().anyMatch(line -> line.startsWith("onLoginFailure")));
    }

    @Test
    public void aReCaptchaTokenLetsTheCacheLoginThrough() throws Exception {
        User user = touristLogin();
        AccountServer.requireRecaptcha(user.getUid());
        cacheLogin(user.getAccessKey(), 3, false);
        assertTrue(until("onLoginSuccess").stream().anyMatch(line -> line.contains("uid=" + user.getUid())));
    }

    @Test
    public void offlineTheStoredUserIsWelcomedAndRetriedElseTheLoginFails() throws Exception {
        User user = touristLogin();
        AccountServer.offline(true);
        cacheLogin(user.getAccessKey(), 3, false);
        List<String> lines = until("onLoginSuccess");
        assertTrue(lines.contains("activity com.gs.android.menu.WelcomeActivity"));

        AccountServer.offline(false);
        AccountServer.requestDeletion(user.getUid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        until("onAccountInvalid");
        assertNull(UserModel.getInstance().getUser());

        AccountServer.offline(true);
        cacheLogin(user.getAccessKey(), 3, false);
        assertTrue(until("onLoginFailure").contains("onLoginFailure[3, " + res("gs_string_network_error") + "]"));
    }

    @Test
    public void closingTheMenuCancelsTheLoginAndSignsOut() throws Exception {
        touristLogin();
        open("/loginMenu/LoginMenuActivity");
        view("gs_id_iv_close").performClick();
        assertTrue(until("onLoginFailure").contains("onLoginFailure[1, " + res("gs_string_cancel_login") + "]"));
        assertNull(UserModel.getInstance().getUser());
    }

    @Test
    public void theTermsAreAcceptedOnceOrRefused() throws Exception {
        open("/loginMenu/PreLoginContractsActivity");
        view("gs_id_btn_start").performClick();
        game.settle(100);
        assertEquals(res("gs_string_please_read_and_select_contract"), ShadowToast.getTextOfLatestToast());
        view("gs_id_btn_all_agree").performClick();
        game.settle(100);
        assertFalse(game.foreground() instanceof PreLoginContractsActivity);
        assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS, AgreementConstant.ENABLE__USER_AGREEMENT_STATUS,
                AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS, AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS));
        open("/loginMenu/PreLoginContractsActivity");
        assertTrue(out.get(out.size() - 1).endsWith("PreLoginContractsActivity (finished)"));

        app.getSharedPreferences("gs_game_sp", 0).edit().clear().commit();
        open("/loginMenu/PreLoginContractsActivity");
        view("gs_id_iv_close").performClick();
        assertTrue(until("onGameTermsRefuse").contains("onGameTermsRefuse[1, " + res("gs_string_refuse_agreement") + "]"));
    }

    @Test
    public void theUserCenterShowsTheUserAndTheRole() throws Exception {
        User user = touristLogin();
        UserCenterActivity.mRoleId = "r1";
        UserCenterActivity.mRoleName = "Knight";
        UserCenterActivity.mCpServerId = "s1";
        Router.getInstance().build("/userCenter/UserCenterActivity").withBoolean("isTourist", true).navigation();
        game.settle(500);
        assertEquals(user.getUid(), ((TextView) view("gs_id_tv_user_center_uid")).getText().toString());
        assertEquals(res("gs_string_account_type_tourist"), ((TextView) view("gs_id_tv_user_center_account_type")).getText().toString());
        assertEquals("Knight (r1, s1)", ((TextView) view("gs_id_tv_user_center_role")).getText().toString());
        assertNotNull(((TextView) view("gs_id_tv_user_center_registration_time")).getText());
        assertFalse(((TextView) view("gs_id_tv_user_center_registration_time")).getText().toString().isEmpty());
    }
}
