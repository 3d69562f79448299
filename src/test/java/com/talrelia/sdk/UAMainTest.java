/*
 * Sends Unity's calls into UAMain and checks what comes back: config loading, plugin creation,
 * GetData answers, messages to the game, analytics, notifications, web-view results and logins.
 * GameTest's launch takes meta-data pairs that name plugin classes or the channel id. Its run
 * takes script lines (Unity calls, waits, clicks, text entry, page navigation) and returns what
 * the game printed. message picks out the callback of a given type as JSON. TestPlugins.calls
 * records what the test plugins were asked to do, while MixServer holds server-side state such as
 * submitted events and whether an invite is required.
 */
package com.talrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ys.sdk.TestPlugins;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIActivityCallback;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.utils.SdkPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.GameServer;
import standin.server.MixServer;
import start.GameTest;

/** Unity's calls into UAMain, through TalreliaManager and the mix SDK to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UAMainTest extends GameTest {

    /**
     * Picks env "1" and area "Kr"; the first two tests show that only that pairing loads a server
     * block.
     */
    private static final String INIT = "Init {\"channel\":1,\"initEnv\":\"1\",\"areaServer\":\"Kr\"}";

    @Before
    public void clearCalls() {
        // TestPlugins.calls is static, so it is cleared before each test to hold only that test's
        // plugin calls.
        TestPlugins.calls.clear();
    }

    @Test
    public void initLoadsTheAreaBlockOfTheEnvAndCreatesThePlugins() throws Exception {
        // The user plugin's class and channel id 8 come from meta-data given at launch.
        launch("YSMIX_USER_IMP", TestPlugins.User.class.getName(), "YSMIX_CHANNEL_ID", 8);
        List<String> lines = run(INIT, "GetChannelMasterId");
        YSMixConfig config = YSMixConfig.getInstance();
        assertEquals(GameServer.URL + "/mix/", config.baseUrl);
        // The standby list starts with the base URL and then holds one more address.
        assertEquals(Arrays.asList(GameServer.URL + "/mix/", "http://localhost:18680/mix/"), Arrays.asList(config.standbyUrl));
        assertEquals("1001", config.appId);
        assertEquals(8, config.channelId);
        assertEquals(Arrays.asList("user created with UAMain"), TestPlugins.calls);
        // GetChannelMasterId's direct answer is the channel id from meta-data, printed as "=> 8".
        assertTrue(lines.contains("=> 8"));
        // Success is the channel's to report; this plugin reports none.
        assertFalse(String.join("\n", lines).contains("Inited"));
    }

    @Test
    public void aMissingAreaBlockOrEnvLoadsNoServer() throws Exception {
        launch();
        // Env 1 has no Jp block and there is no env 2, so in both cases baseUrl stays null.
        run("Init {\"channel\":1,\"initEnv\":\"1\",\"areaServer\":\"Jp\"}");
        assertNull(YSMixConfig.getInstance().baseUrl);
        run("Init {\"channel\":1,\"initEnv\":\"2\",\"areaServer\":\"Kr\"}");
        assertNull(YSMixConfig.getInstance().baseUrl);
    }

    @Test
    public void getDataAnswersFreeSpaceAndWithoutPluginsNoServersOrPresets() throws Exception {
        launch();
        List<String> lines = answers(run(INIT, "GetData {\"dataType\":\"FreeSpace\"}", "GetData {\"dataType\":\"GetServerList\"}",
                "GetData {\"dataType\":\"GetAnalyticsPresetProperties\"}"));
        // FreeSpace answers with a positive integer that has no leading zero.
        assertTrue(lines.get(0), lines.get(0).matches("=> [1-9][0-9]*"));
        // With no plugins the server list answer is empty, and the analytics presets answer holds
        // only code 0.
        assertEquals(Arrays.asList("=> ", "=> {\"code\":0}"), lines.subList(1, 3));
    }

    @Test
    public void getDataAsksTheBeforeInitAndFirstAnalyticsPlugin() throws Exception {
        launch("YSMIX_BEFORE_INIT_IMP", TestPlugins.BeforeInit.class.getName(),
                "YSMIX_ANALYTICS_IMP", TestPlugins.Analytics.class.getName() + ", " + TestPlugins.OtherAnalytics.class.getName());
        // GetServerList is sent before INIT and is still answered from the before-init plugin,
        // which shows that plugin is created at launch.
        List<String> lines = answers(run("GetData {\"dataType\":\"GetServerList\"}", INIT, "GetData {\"dataType\":\"GetAnalyticsPresetProperties\"}"));
        assertEquals("=> {\"currentServer\":\"Kr\",\"serverList\":[\"Kr\",\"Jp\"]}", lines.get(0));
        // Only the first listed analytics plugin supplies the distinctId; OtherAnalytics is not
        // consulted.
        assertEquals("=> {\"code\":0,\"distinctId\":\"Analytics\"}", lines.get(1));
    }

    @Test
    public void deviceInfoGoesToThePreCallback() throws Exception {
        launch();
        List<String> lines = run(INIT, "SendMessage {\"messageType\":\"GetDeviceInfo\"}");
        JSONObject info = message(lines, "DeviceInfoGet");
        // Messages to the game go through UnitySendMessage to GameToSDK's OnGameSdkPreCallback.
        assertTrue(lines.get(0).startsWith("UnitySendMessage GameToSDK OnGameSdkPreCallback "));
        assertEquals(0, info.getInt("code"));
        assertEquals("robolectric", info.getString("brand"));
        assertEquals("100", info.getString("subId"));
    }

    @Test
    public void updateInfoGivesTheNewerVersionOfEachKind() throws Exception {
        launch();
        // The wait lets the server's update answer arrive. info1 holds the non-install kind and
        // info2 the install kind; only the install kind, at version 2, forces an update.
        JSONObject update = message(run(INIT, "SendMessage {\"messageType\":\"GetUpdateInfo\"}", "wait 500"), "UpdateInfoGet");
        JSONObject noInstall = new JSONObject(update.getString("info1"));
        JSONObject install = new JSONObject(update.getString("info2"));
        assertEquals("2", install.getString("version"));
        assertTrue(install.getBoolean("forceUpdate"));
        assertFalse(noInstall.getBoolean("forceUpdate"));
        assertTrue(install.getString("downloadUrl").endsWith("/install-2.apk"));
    }

    @Test
    public void theBulletinOpensBeforeLoginAndAnswersOnceConfirmed() throws Exception {
        launch();
        List<String> lines = run(INIT, "SendMessage {\"messageType\":\"GetBulletin\"}");
        assertTrue(lines.toString(), lines.contains("activity com.ys.sdk.ui.YSMixActivity"));
        // No GetBulletin callback is sent while the bulletin is merely open; it comes only after
        // the confirm button is clicked.
        assertFalse(String.join("\n", lines).contains("GetBulletin"));
        assertEquals(0, message(run("click btnConfirm"), "GetBulletin").getInt("code"));
    }

    @Test
    public void ageTipComesFromTheServerForTheChannel() throws Exception {
        launch();
        JSONObject tip = message(run(INIT, "SendMessage {\"messageType\":\"GetAgeTip\"}"), "GetAgeTipCallback");
        assertEquals("Rated 12+ for channel 8", tip.getString("tip"));
    }

    @Test
    public void checkTextFlagsWordsPassesCleanTextAndEmptyTextLocally() throws Exception {
        launch();
        run(INIT);
        // A flagged word is replaced by asterisks of the same length ("Scam" becomes "****") and
        // the result has code 2; text with no flagged word comes back unchanged with code 0.
        JSONObject flagged = message(run("SendMessage {\"messageType\":\"CheckText\",\"text\":\"a Scam & more\"}"), "CheckTextResult");
        assertEquals(2, flagged.getInt("code"));
        assertEquals("a **** & more", flagged.getString("respInfo"));
        JSONObject clean = message(run("SendMessage {\"messageType\":\"CheckText\",\"text\":\"1+1 #fun\"}"), "CheckTextResult");
        assertEquals(0, clean.getInt("code"));
        assertEquals("1+1 #fun", clean.getString("respInfo"));
        JSONObject empty = message(run("SendMessage {\"messageType\":\"CheckText\",\"text\":\"\"}"), "CheckTextResult");
        // Empty text gets only code and callbackType, with no respInfo at all.
        assertEquals("{\"code\":0,\"callbackType\":\"CheckTextResult\"}", empty.toString());
    }

    @Test
    public void eventsGoToTheServerAndEachAnalyticsPluginByType() throws Exception {
        launch("YSMIX_ANALYTICS_IMP", TestPlugins.Analytics.class.getName() + "," + TestPlugins.OtherAnalytics.class.getName());
        run(INIT, "SendMessage {\"messageType\":\"SubmitEvent\",\"eventId\":\"Fire_stage_clear\",\"stage\":4}",
                "SendMessage {\"messageType\":\"SetPublicAttribute\",\"eventId\":\"x\",\"vip\":\"2\"}", "UpUserEvent {\"eventType\":\"Begin\"}");
        // Every analytics plugin, in listed order, receives each call: SubmitEvent as type 2 with
        // its fields, SetPublicAttribute's fields other than messageType and eventId, and
        // UpUserEvent Begin as type 0 EVENT_GAME_BEGIN with null properties.
        assertEquals(Arrays.asList("Analytics event 2 Fire_stage_clear {stage=4}", "OtherAnalytics event 2 Fire_stage_clear {stage=4}",
                "Analytics public {vip=2}", "OtherAnalytics public {vip=2}",
                "Analytics event 0 EVENT_GAME_BEGIN null", "OtherAnalytics event 0 EVENT_GAME_BEGIN null"), TestPlugins.calls);
        List<String> keys = new ArrayList<>();
        MixServer.events().forEach(e -> keys.add(e.get("key") + " " + e.get("value")));
        // The server receives the submitted event as key plus a JSON value, but the Begin event is
        // never sent to it.
        assertTrue(keys.toString(), keys.contains("Fire_stage_clear {\"stage\":4}"));
        assertFalse(keys.toString().contains("EVENT_GAME_BEGIN"));
    }

    @Test
    public void aScheduledNotificationShowsWhenDueUnlessCancelledAndResumeClearsIt() throws Exception {
        launch();
        // The second push with msgId 7 replaces the first, so "full" is shown; msgId 8 is
        // cancelled before it is due; the 2000 ms wait passes the 1500 ms delay.
        List<String> lines = run(INIT,
                "SendMessage {\"messageType\":\"PushNotification\",\"msgId\":7,\"title\":\"Stamina\",\"content\":\"half\",\"time\":1500}",
                "SendMessage {\"messageType\":\"PushNotification\",\"msgId\":7,\"title\":\"Stamina\",\"content\":\"full\",\"time\":1500}",
                "SendMessage {\"messageType\":\"PushNotification\",\"msgId\":8,\"title\":\"Event\",\"content\":\"starts\",\"time\":1500}",
                "SendMessage {\"messageType\":\"CancelNotification\",\"msgId\":8}", "wait 2000");
        assertTrue(lines.toString(), lines.contains("notification 7 Stamina: full"));
        assertFalse(lines.toString(), lines.toString().contains("notification 8"));
        // LifeCycle status 2 removes the notification that was shown.
        assertTrue(run("LifeCycle {\"status\":2}").contains("notification 7 removed"));
    }

    @Test
    public void withoutAStorePluginMarketCommentsIsNotSupported() throws Exception {
        launch();
        // Without a store plugin, MarketComments answers MarketCommentsNoSupport with code 0.
        assertEquals(0, message(run(INIT, "SendMessage {\"messageType\":\"MarketComments\"}"), "MarketCommentsNoSupport").getInt("code"));
    }

    @Test
    public void withoutADownloadPluginTheApkLinkIsOpenedByTheSystem() throws Exception {
        launch();
        run(INIT);
        // SendMessage is called directly, so the ACTION_VIEW intent for the APK URL is the next
        // activity the app starts.
        UAMain.SendMessage("{\"messageType\":\"DownLoadApk\",\"url\":\"" + GameServer.URL + "/mix/download/install-2.apk\"}");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(GameServer.URL + "/mix/download/install-2.apk", view.getDataString());
    }

    @Test
    public void lifeCycleAndActivityResultsReachTheRegisteredCallbacks() throws Exception {
        launch();
        run(INIT);
        List<String> calls = new ArrayList<>();
        // The proxy records each callback's method name; for onActivityResult it also records the
        // request code, the result code and the intent's "code" extra.
        YSMixSDK.getInstance().setActivityCallback((YSMixIActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YSMixIActivityCallback.class}, (p, m, a) -> {
                    calls.add(m.getName() + (m.getName().equals("onActivityResult") ? " " + a[0] + " " + a[1] + " " + ((Intent) a[2]).getStringExtra("code") : ""));
                    return null;
                }));
        // LifeCycle status 3 reaches onPause and status 6 reaches onRestart.
        run("LifeCycle {\"status\":3}", "LifeCycle {\"status\":6}");
        assertEquals(Arrays.asList("onPause", "onRestart"), calls);
        // The OAuth page's redirect ends the web view with its code, for request 444.
        calls.clear();
        // Navigating to a redirect whose query carries code=abc123 finishes the web view with
        // result 156, hands the code to UAMain, and then passes it on to the registered callback.
        List<String> lines = run("com.ys.sdk.ui.WebViewActivity.startWebView " + GameServer.URL + "/mix/oauth 0",
                "navigate https://www.oauth-return.example/cb?state=x&code=abc123&lang=en");
        assertTrue(lines.toString(), lines.contains("result 156 {code=abc123} for com.talrelia.sdk.UAMain"));
        assertTrue(calls.toString(), calls.contains("onActivityResult 444 156 abc123"));
    }

    @Test
    public void loginIsRefusedBeforeInitAndWithoutAUserPlugin() throws Exception {
        // Login before INIT gets no answer, and the user plugin is never called.
        launch("YSMIX_USER_IMP", TestPlugins.User.class.getName());
        List<String> answers = new ArrayList<>();
        YSMixSDK.getInstance().login(new com.ys.sdk.callback.YSMixLoginCallback() {
            @Override public void loginSuccessed(com.ys.sdk.bean.YSMixLoginInfo info) { answers.add("success"); }
            @Override public void loginFailed(String message) { answers.add(message); }
        });
        run("wait 300");
        assertTrue(answers.isEmpty());
        assertTrue(TestPlugins.calls.isEmpty());

        // After relaunching with no user plugin, Login only shows a toast and sends no Login
        // callback to the game.
        launch();
        List<String> lines = run(INIT, "Login {}");
        assertTrue(lines.toString(), lines.contains("toast 插件未检测到return"));
        assertFalse(lines.toString(), lines.toString().contains("Login"));

        // A channel with no manager: the calls are dropped and the game goes on.
        lines = run("Init {\"channel\":2}", "wait 1000", "Login {}", "wait 1000", "Logout", "wait 1000", "Exit");
        // Success here just means no output line reports that something threw.
        assertFalse(lines.toString(), lines.toString().contains("threw"));
    }

    /**
     * Keeps only the "=> " lines, which are the direct return values of Unity calls, in order.
     */
    private static List<String> answers(List<String> lines) {
        List<String> answers = new ArrayList<>();
        lines.stream().filter(l -> l.startsWith("=> ")).forEach(answers::add);
        return answers;
    }

    @Test
    public void anInviteLimitedLoginFinishesOnceTheActivationDialogBindsACode() throws Exception {
        launch("YSMIX_USER_IMP", TestPlugins.User.class.getName());
        // The invite requirement is server state that outlives the test, hence the reset in
        // finally.
        TestPlugins.User.channelUserId = "u-invited";
        MixServer.requireInvite(true);
        try {
            List<String> lines = run(INIT, "Login {}");
            assertTrue(lines.toString(), lines.contains("activity com.ys.sdk.ui.YSMixActivity"));
            // A rejected code shows the server's toast and leaves the dialog open for another try.
            assertTrue(run("text etActivationCode NOT-A-CODE", "click btnConfirm").contains("toast invalid or used invite code"));
            // A valid code completes the pending login, and the Login callback carries the
            // channel, app ids, register flag and the token now stored in SdkPrefs.
            JSONObject login = message(run("text etActivationCode TALRELIA-B2", "click btnConfirm"), "Login");
            assertEquals(8, login.getInt("channelId"));
            assertEquals("1001", login.getString("appId"));
            assertEquals("udid-7", login.getString("channelUdid"));
            assertEquals("3", login.getString("channelLoginType"));
            assertEquals("6101", login.getString("b_sdk_appid"));
            assertEquals(1, login.getInt("isRegisterFlag"));
            assertEquals(login.getString("token"), SdkPrefs.getToken());
        } finally {
            MixServer.requireInvite(false);
        }
    }

    @Test
    public void anExpiredTokenAsksTheGameToLogInAgain() throws Exception {
        launch();
        run(INIT);
        // With the stored token replaced, uploading EnterGame is refused and the SDK sends ReLogin
        // with code 0.
        SdkPrefs.setToken("expired");
        JSONObject relogin = message(run("UpUserInfo {\"dataType\":\"EnterGame\",\"roleId\":\"r1\",\"serverId\":\"s1\"}", "wait 500"), "ReLogin");
        assertEquals(0, relogin.getInt("code"));
    }

    @Test
    public void theActivationDialogReopensWithItsLoginParamsAfterANewIntent() throws Exception {
        launch("YSMIX_USER_IMP", TestPlugins.User.class.getName());
        TestPlugins.User.channelUserId = "u-reopened";
        MixServer.requireInvite(true);
        try {
            run(INIT, "Login {}");
            // The player leaves the dialog by the system's back: the activation stays pending.
            game.foreground().finish();
            run("wait 300");
            assertSame(game.player, game.foreground());
            // onNewIntent is reached through reflection. With an activation still pending it
            // reopens the dialog, which keeps the earlier login's parameters, as the channelUdid
            // shows.
            Method onNewIntent = UAMain.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(game.player, new Intent());
            assertTrue(run("wait 300").contains("activity com.ys.sdk.ui.YSMixActivity"));
            JSONObject login = message(run("text etActivationCode TALRELIA-C3", "click btnConfirm"), "Login");
            assertEquals("udid-7", login.getString("channelUdid"));
        } finally {
            MixServer.requireInvite(false);
        }
    }
}
