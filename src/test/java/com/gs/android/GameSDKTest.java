/*
 * Drives the GameSDK singleton as the channel plugin does, then checks the lines its proxy
 * callback adds to out, the Intents it starts, its dialogs and the test servers' records. start
 * from SdkTest must come first in each test. It clears the SDK's init flag and config, initialises
 * again and waits until a server config has arrived. Login routing is read off the next started
 * Intent before any activity is built. The other tests wait on callback lines with until or let
 * the game run with settle, and SdkTest's restoreServer puts payment verification and the server's
 * online state back after each test.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gs.android.accountloginlib.activity.CacheLoginActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKConfig;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.pay.CommonPayData;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.recaptcha.RecaptchaWindType;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.menu.LoginMenuActivity;
import com.gs.android.pay.GpPayType;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.listener.NetworkProbeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import standin.recaptcha.Recaptcha;
import standin.server.AccountServer;

/** The GameSDK's other public calls, as the channel plugin makes them, and the rules of its login routing and pay gates. */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest extends SdkTest {

    /**
     * Makes one login call and returns the first Intent queued on the shadow application. The
     * routing choice can then be checked without running the chosen activity; every caller expects
     * an Intent to be there.
     */
    private Intent loginGoesTo() {
        sdk.login(game.player);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theLicenceCheckRefusesTheLoginWithItsDialog() throws Exception {
        // A fresh RSA key pair supplies the public key that start puts into the meta-data as
        // gs_license_public_key, encoded in Base64 with NO_WRAP so it has no line breaks; the
        // private half is never used.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        start(true, "gs_license_public_key", Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        // The login must be stopped by the licence check, which shows its message dialog; the
        // settle that follows gives the check time to answer.
        login();
        game.settle(500);
        assertEquals(res("gs_string_pay_license_not_install_play_service"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(app, "gs_id_message_dialog_message"))).getText().toString());
        // None of the recorded lines may be a login callback or either login activity, so the
        // refusal ends the login before any routing.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("onLogin") || line.contains("LoginMenuActivity") || line.contains("CacheLoginActivity")));
    }

    @Test
    public void loginGoesToTheCacheLoginOrTheMenuByTheConfigAndTheStoredUsers() throws Exception {
        // With no stored user and the config as the server sends it, the login goes straight to
        // the menu.
        start(false);
        assertEquals(LoginMenuActivity.class.getName(), loginGoesTo().getComponent().getClassName());

        // A stored user with key k7 and login type 5 sends the login to the cache login, which
        // carries that key and type as the access_key and login_type extras; -1 only shows that an
        // extra is missing.
        save("{\"uid\":\"7\",\"access_key\":\"k7\",\"login_type\":5}");
        Intent cache = loginGoesTo();
        assertEquals(CacheLoginActivity.class.getName(), cache.getComponent().getClassName());
        assertEquals("k7", cache.getStringExtra("access_key"));
        assertEquals(5, cache.getIntExtra("login_type", -1));

        // The config is replaced by one built from this JSON alone. cache_login_switch false then
        // sends the login to the menu even though k7 is still stored.
        GameModel.sdkConfig = new Gson().fromJson("{\"cache_login_switch\":false}", SDKConfig.class);
        assertEquals(LoginMenuActivity.class.getName(), loginGoesTo().getComponent().getClassName());

        GameModel.sdkConfig = new Gson().fromJson("{\"cache_login_switch\":true}", SDKConfig.class);
        // With the switch back on and the current user cleared, two older sources remain:
        // earlierSdkUser with key old and type 5, and the foreignsdk_tourist record with token t
        // and uid 9. While both exist, the login routes with old and 5.
        UserModel.getInstance().clearUser();
        earlierSdkUser("old", 5);
        app.getSharedPreferences("foreignsdk_tourist", 0).edit().putString("tourist_userinfo", "{\"access_token\":\"t\",\"uid\":9,\"is_login\":true}").commit();
        cache = loginGoesTo();
        assertEquals("old", cache.getStringExtra("access_key"));
        assertEquals(5, cache.getIntExtra("login_type", -1));

        // Clearing the foreignsdk_user preferences leaves only the tourist record, which routes
        // with its access_token t as the key and login type 3.
        app.getSharedPreferences("foreignsdk_user", 0).edit().clear().commit();
        cache = loginGoesTo();
        assertEquals("t", cache.getStringExtra("access_key"));
        assertEquals(3, cache.getIntExtra("login_type", -1));
        // A repeat login now opens the menu, so the tourist record routes just one login.
        assertEquals(LoginMenuActivity.class.getName(), loginGoesTo().getComponent().getClassName());
    }

    @Test
    public void theSignedInUserIsToldSwitchedAndSignedOut() throws Exception {
        start(false);
        sdk.userInfo();
        // Before any login, userInfo fails with code 10 and the not-logged-in text.
        assertContains(until("onGetUserInfoFailure"), "onGetUserInfoFailure[10, " + res("gs_string_user_not_login_or_login_timeout") + "]");
        User user = touristLogin();
        assertTrue(sdk.isLogin());
        assertEquals(GameModel.getUdid(), sdk.getUDID());
        sdk.userInfo();
        // show prints the Bundle with its keys sorted. A tourist therefore has null avatars,
        // login_type 3 and the username Guest followed by its uid.
        assertContains(until("onGetUserInfoSuccess"), "onGetUserInfoSuccess[{access_token=" + user.getAccessKey() + ",avatar=null,expire_times="
                + user.getExpires() + ",login_type=3,refresh_token=" + user.getRefreshToken() + ",s_avatar=null,uid=" + user.getUid() + ",username=Guest" + user.getUid() + "}]");

        // switchAccount reports onSwitchAccount, clears the current user and opens the menu.
        // Picking tourist again brings back the same uid.
        sdk.switchAccount();
        List<String> lines = until("activity " + LoginMenuActivity.class.getName());
        assertContains(lines, "onSwitchAccount");
        assertNull(UserModel.getInstance().getUser());
        view("gs_layout_id_tourist_login").performClick();
        until("onLoginSuccess");
        assertEquals(user.getUid(), UserModel.getInstance().getUser().getUid());

        // notifyZone sets the role. Logout must then report onLogout, end the login and clear the
        // role name again.
        sdk.notifyZone("Dawn", "r1", "Hero", "s1", "Dawn");
        sdk.logout();
        assertContains(until("onLogout"), "onLogout");
        assertFalse(sdk.isLogin());
        assertNull(GameModel.getRoleName());
    }

    @Test
    public void payWaitsForTheLoginAndTheZone() throws Exception {
        start(false);
        // Before any login every pay entry fails: pay and manageSub with code 4,
        // receiveExchangeProduct with code 3. Only the code is checked, not the text after it.
        sdk.pay("s1", "Dawn", "cp-1", "gem_60", "http://cp.test/notify", "ext", GpPayType.INAPP);
        assertContains(until("onPayFailure"), "onPayFailure[4, ");
        sdk.manageSub(game.player, "month_card");
        assertContains(until("onPayFailure"), "onPayFailure[4, ");
        sdk.receiveExchangeProduct("s1", "Dawn", "cp-2", "gem_60", "", "ext");
        assertContains(until("onReceiveExchangeProductFailure"), "onReceiveExchangeProductFailure[3, ");

        User user = touristLogin();
        // After a tourist login, createRole reaches the account server, which stores role r1 with
        // the role name Hero.
        sdk.createRole("r1", "Hero", "s1", "Dawn");
        game.settle(300);
        assertEquals("Hero", AccountServer.account(user.getAccessKey()).roles.get("r1").get("role_name").getAsString());
        // Creating a role does not count as notifying the zone. Each entry now fails with code 5
        // and the notify-zone-first text, and the CommonPayData form of pay meets the same gate as
        // the GpPayType form.
        String notifyFirst = res("gs_string_notify_zone_before_pay");
        sdk.pay("s1", "Dawn", "cp-1", new CommonPayData("gem_60"), "http://cp.test/notify", "ext");
        assertContains(until("onPayFailure"), "onPayFailure[5, " + notifyFirst + "]");
        sdk.manageSub(game.player, "month_card");
        assertContains(until("onPayFailure"), "onPayFailure[5, " + notifyFirst + "]");
        sdk.receiveExchangeProduct("s1", "Dawn", "cp-2", "gem_60", "", "ext");
        assertContains(until("onReceiveExchangeProductFailure"), "onReceiveExchangeProductFailure[5, " + notifyFirst + "]");
    }

    @Test
    public void reCaptchaAnswersTheTokenOrFails() throws Exception {
        start(false);
        // The anonymous callback writes its answer into this one-slot array, read after each
        // settle.
        String[] answer = new String[1];
        RecaptchaResultCallBack callBack = new RecaptchaResultCallBack() {
            @Override
            public void onSuccess(String token) {
                answer[0] = token;
            }

            @Override
            public void onFail() {
                answer[0] = "failed";
            }
        };
        // A non-empty site key answers the token that Recaptcha.token gives for site and game. An
        // empty key, here in the MAX window, ends in onFail, so the same slot becomes failed.
        sdk.recaptcha("site", RecaptchaWindType.SMALL, callBack);
        game.settle(100);
        assertEquals(Recaptcha.token("site", "game"), answer[0]);
        sdk.recaptcha("", RecaptchaWindType.MAX, callBack);
        game.settle(100);
        assertEquals("failed", answer[0]);
    }

    @Test
    public void nightPushIsSyncedWithTheAcceptedAgreements() throws Exception {
        start(false);
        // The stored statuses say the user and privacy terms were accepted, while the in-memory
        // flags are set to 0. The sync expected below carries 1 for both, not the zeroed flags.
        GameSpUtils.getInstance().putInt("user_agreement_status", 1);
        GameSpUtils.getInstance().putInt("privacy_agreement_status", 1);
        AgreementConstant.ENABLE__USER_AGREEMENT_STATUS = 0;
        AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS = 0;
        // Both states are tried in turn. After each one the getter agrees, and the server's record
        // for this device's UDID holds the night status as 1 or 0 with the third-party status 0,
        // in exactly this field order.
        for (boolean on : new boolean[]{true, false}) {
            sdk.setNightPushEnabled(on);
            game.settle(300);
            assertEquals(on, sdk.getNightPushEnabled());
            JsonObject synced = AccountServer.agreements(GameModel.getUdid());
            assertEquals("{\"night_agreement_status\":" + (on ? 1 : 0) + ",\"user_agreement_status\":1,\"privacy_agreement_status\":1,"
                    + "\"third_agreement_status\":0}", synced.toString());
        }
    }

    @Test
    public void eventsGoToBothTrackers() throws Exception {
        start(false);
        // The log is cleared first, so only the two tracker calls' AdHelper lines are compared, in
        // the order they were made.
        ShadowLog.clear();
        sdk.appsflyerTrackEvent(game.player, "level_up", null);
        sdk.firebaseTrackEvent(game.player, "level_up", null);
        assertEquals(Arrays.asList("appsflyer level_up null", "firebase level_up null"),
                ShadowLog.getLogsForTag("AdHelper").stream().map(log -> log.msg).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void theNetworkIsProbed() throws Exception {
        start(false);
        List<String> probed = new ArrayList<>();
        // The listener records either the count of host results or the error text. The probe
        // passes only if it completes with at least one host result.
        sdk.probeNetwork(game.player, new NetworkProbeListener() {
            @Override
            public void onComplete(List<ProbeHostResult> list) {
                probed.add("complete " + list.size());
            }

            @Override
            public void onError(String error) {
                probed.add("error " + error);
            }
        });
        // Runs the game until the listener has recorded its first answer.
        start.Await.until(game, () -> !probed.isEmpty());
        assertTrue(probed.toString(), probed.get(0).startsWith("complete ") && !probed.get(0).equals("complete 0"));
    }
}
