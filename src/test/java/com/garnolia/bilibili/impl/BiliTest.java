/*
 * Drives the shipped game stack through SdkTest's run, which takes game commands such as "Init
 * {...}" or "Login {}" and actions such as "click <view id>" or "wait <ms>". It returns the
 * resulting output lines: UnitySendMessage answers, opened activities, toasts and "=>" return
 * values, from which message picks a callback payload. Most tests build on init, which launches
 * and accepts the terms, or touristLogsIn, which adds a tourist login. They then check the
 * callbackType answers the game receives, the events recorded by MixServer, AccountServer and
 * DcServer, and the plugins each mix facade holds. PaidBilling, installed by the pay test, is
 * removed after every test.
 */
package com.garnolia.bilibili.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.calvalio.webcontainer.CommonWebView;
import com.gs.android.SdkTest;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.menu.PreLoginContractsActivity;
import com.gs.android.usercenterlib.UserCenterActivity;
import com.gs.android.weblib.AgreementFullActivity;
import com.gs.android.weblib.QuestionnaireActivity;
import com.talrelia.sdk.UAMain;
import com.tencent.bugly.crashreport.CrashReport;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixUserPluginCallback;
import com.ys.sdk.plugin.YSMixAnalytics;
import com.ys.sdk.plugin.YSMixBeforeInit;
import com.ys.sdk.plugin.YSMixCustomerService;
import com.ys.sdk.plugin.YSMixPay;
import com.ys.sdk.plugin.YSMixPush;
import com.ys.sdk.plugin.YSMixShare;
import com.ys.sdk.plugin.YSMixUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.billing.PaidBilling;
import standin.server.AccountServer;
import standin.server.DcServer;
import standin.server.MixServer;
import start.Await;

/** The Unity game's calls through UAMain, the mix SDK and the channel's plugins to GameSDK, as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class BiliTest extends SdkTest {
    /**
     * The Init command sent by every test that starts the SDK.
     */
    private static final String INIT = "Init {\"channel\":1,\"initEnv\":\"1\",\"areaServer\":\"Kr\"}";
    /**
     * Role fields spliced into the UpUserInfo commands; roleId r1 and serverId s1 are the values
     * later tests look for.
     */
    private static final String ROLE = "\"roleId\":\"r1\",\"roleName\":\"Knight\",\"level\":\"1\",\"serverId\":\"s1\",\"serverName\":\"Kr-1\","
            + "\"vipLv\":\"0\",\"money\":10,\"createTime\":1700000000,\"chapter\":\"1\",\"combatValue\":5";
    /**
     * A pay order for product gem_60, which the successful pay answer must mention.
     */
    private static final String PAY = "Pay {\"orderId\":\"g-1\",\"productId\":\"gem_60\",\"productName\":\"60 gems\",\"productDes\":\"gems\","
            + "\"price\":99,\"count\":1,\"currentNum\":0,\"gameServerId\":\"s1\",\"gameServerCode\":\"s1\",\"gameServerName\":\"Kr-1\","
            + "\"gameRoleId\":\"r1\",\"gameRoleLevel\":1,\"gameRoleName\":\"Knight\",\"currency\":\"USD\",\"orderSign\":\"\",\"extraData\":\"x\"}";

    @After
    public void unpaid() {
        // Without this, a store installed by one test would stay paid for the next.
        PaidBilling.uninstall();
    }

    /** The game starts, inits and the player accepts the terms. */
    private void init(boolean verifyPayments) throws Exception {
        // With true, a later login meets the licence check and is refused, so tests that need a
        // logged-in player pass false.
        launchAsShipped(verifyPayments);
        run(INIT, "click gs_id_btn_all_agree");
        closeNotices();
    }

    /** Behind the licence check: init, then a tourist logs in; the Login payload. */
    private JSONObject touristLogsIn() throws Exception {
        init(false);
        // Only lines after this mark are searched, so an answer from an earlier step cannot
        // satisfy the wait.
        int from = out.size();
        run("Login {}", "click gs_layout_id_tourist_login");
        // The Login answer comes asynchronously, after the tourist button is clicked.
        await(from, "Login");
        closeNotices();
        return message(out.subList(from, out.size()), "Login");
    }

    private List<String> await(int from, String callbackType) throws Exception {
        // Polls until some line after from carries the given callbackType, then returns a copy of
        // those lines, so later output cannot change the returned list.
        Await.until(game, () -> out.subList(from, out.size()).stream().anyMatch(line -> line.contains("\"callbackType\":\"" + callbackType + "\"")));
        return new ArrayList<>(out.subList(from, out.size()));
    }

    private static Object plugin(Object facade, String field) throws Exception {
        // The plugins are private fields of each facade, read by reflection to see which
        // implementation the manifest put there.
        Field f = facade.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(facade);
    }

    /** A callback that records each call as "method [first argument]". */
    @SuppressWarnings("unchecked")
    private static <T> T record(Class<T> type, List<String> calls) {
        // Object methods are answered without recording: toString gives the interface's simple
        // name, equals compares identity and the rest return 0. Every other call adds "name
        // firstArg", or "name " when it has no arguments, and returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("toString") ? type.getSimpleName() : method.getName().equals("equals") ? proxy == args[0] : 0;
            }
            calls.add(method.getName() + " " + (args == null ? "" : args[0]));
            return null;
        });
    }

    @Test
    public void theManifestNamesTheChannelsPluginsAndTheAreasAnswerBeforeInit() throws Exception {
        launchAsShipped(true);
        // The server list is answered even before Init, with Kr as both the current area and the
        // only one.
        assertTrue(run("GetData {\"dataType\":\"GetServerList\"}").contains("=> {\"currentServer\":\"Kr\",\"serverList\":[\"Kr\"]}"));
        assertTrue(plugin(YSMixBeforeInit.getInstance(), "initPlugin") instanceof BiliBeforeInit);
        // After Init the channel master id is 8, the same value that appears as channelId in the
        // Login payload.
        assertTrue(run(INIT, "GetChannelMasterId").contains("=> 8"));
        assertTrue(plugin(YSMixUser.getInstance(), "userPlugin") instanceof BiliUser);
        assertTrue(plugin(YSMixPay.getInstance(), "payPlugin") instanceof BiliPay);
        assertTrue(plugin(YSMixPush.getInstance(), "pushPlugin") instanceof BiliPush);
        assertTrue(plugin(YSMixShare.getInstance(), "sharePlugin") instanceof BiliShare);
        assertTrue(plugin(YSMixCustomerService.getInstance(), "customerServicePlugin") instanceof BiliCustomerService);
        List<?> analytics = (List<?>) plugin(YSMixAnalytics.getInstance(), "analyticsPlugins");
        assertTrue(analytics.size() == 1 && analytics.get(0) instanceof BiliAnalytics);
    }

    @Test
    public void initAnswersInitedOnceTheTermsAreAcceptedAndExitWhenRefused() throws Exception {
        launchAsShipped(true);
        // Before the terms are accepted, Init opens the contracts page and answers the unread
        // message count, but not Inited.
        List<String> lines = run(INIT);
        assertTrue(lines.contains("activity " + PreLoginContractsActivity.class.getName()));
        assertEquals(0, message(lines, "CustomerServiceUnreadMsg").getInt("num"));
        assertFalse(lines.toString().contains("Inited"));
        lines = run("click gs_id_iv_close");
        // Closing the terms page answers Exit, and two such lines appear.
        assertEquals(2, lines.stream().filter(line -> line.endsWith("{\"code\":0,\"callbackType\":\"Exit\"}")).count());

        run(INIT, "click gs_id_btn_all_agree");
        closeNotices();
        assertTrue(out.contains("UnitySendMessage GameToSDK OnGameSdkPreCallback {\"code\":0,\"callbackType\":\"Inited\"}"));
    }

    @Test
    public void aLoginMeetsTheLicenceCheckAndIsRefusedWithNoAnswerTillTheNextInit() throws Exception {
        init(true);
        // The wait gives the licence check time to finish before the lines are collected.
        List<String> lines = run("Login {}", "wait 600");
        assertTrue(lines.contains("toast missing public key"));
        assertFalse(lines.toString().contains("callbackType\":\"Login"));
        // A second login after the same init shows no new toast; only after another Init does the
        // next login show the toast again.
        int toasts = ShadowToast.shownToastCount();
        run("Login {}", "wait 600");
        assertEquals(toasts, ShadowToast.shownToastCount());
        run(INIT, "wait 600", "Login {}");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("missing public key", ShadowToast.getTextOfLatestToast());

        // Nothing behind the login answers.
        assertEquals(1, message(run("SendMessage {\"messageType\":\"GetChannelLoginInfo\"}"), "ChannelLoginInfoGet").getInt("code"));
        assertTrue(run("GoUserCenter").contains("toast " + res("ysmix_bili_usercenter_error")));
    }

    @Test
    public void aTouristLoginBehindTheCheckAnswersLoginWithTheMixToken() throws Exception {
        JSONObject login = touristLogsIn();
        User user = UserModel.getInstance().getUser();
        // The payload maps the GameSDK user: channelUserId is the uid, and the mix token is 32
        // characters long.
        assertEquals(user.getUid(), login.getString("channelUserId"));
        assertEquals("3", login.getString("channelLoginType"));
        assertEquals(8, login.getInt("channelId"));
        assertEquals(res("app_id"), login.getString("b_sdk_appid"));
        assertEquals(1, login.getInt("isRegisterFlag"));
        assertEquals("Player" + login.getString("id"), login.getString("name"));
        assertEquals(32, login.getString("token").length());

        // GetChannelLoginInfo hands back the user's access key as channelToken.
        JSONObject info = message(run("SendMessage {\"messageType\":\"GetChannelLoginInfo\"}"), "ChannelLoginInfoGet");
        assertEquals(user.getAccessKey(), info.getString("channelToken"));
        assertEquals(user.getUid(), info.getString("channelUserId"));
    }

    @Test
    public void closingTheLoginMenuAnswersLoginFailedAndTheNextLoginOpensItAgain() throws Exception {
        init(false);
        int from = out.size();
        run("Login {}", "click gs_id_iv_close");
        // Closing the login menu answers LoginFailed with code 0 and the cancel-login text, and
        // the next Login opens the menu again.
        JSONObject failed = message(await(from, "LoginFailed"), "LoginFailed");
        assertEquals(0, failed.getInt("code"));
        assertEquals(res("gs_string_cancel_login"), failed.getString("message"));
        assertTrue(run("Login {}").contains("activity com.gs.android.menu.LoginMenuActivity"));
    }

    @Test
    public void upUserInfoSendsEachKindToTheMixServerAndNewRolesAndEntriesToGameSdk() throws Exception {
        touristLogsIn();
        // Events before this count come from the login, so only later ones are searched.
        int sent = MixServer.events().size();
        run("UpUserInfo {\"dataType\":\"CreateRole\"," + ROLE + "}", "UpUserInfo {\"dataType\":\"EnterGame\"," + ROLE + "}",
                "UpUserInfo {\"dataType\":\"LevelUp\"," + ROLE + "}");
        List<String> scenes = new ArrayList<>();
        // Only gameData events for r1 are kept; their sceneType order follows the command order,
        // with CreateRole giving createRole, EnterGame giving login and LevelUp giving
        // roleUpgrade.
        for (Map<String, String> event : MixServer.events().subList(sent, MixServer.events().size())) {
            if ("gameData".equals(event.get("kind")) && "r1".equals(event.get("gameRoleId"))) {
                scenes.add(event.get("sceneType"));
            }
        }
        assertEquals(Arrays.asList("createRole", "login", "roleUpgrade"), scenes);
        // The new role also reaches the account server under the user's access key, and
        // GameModel's role name.
        AccountServer.Account account = AccountServer.account(UserModel.getInstance().getUser().getAccessKey());
        assertEquals("Knight", account.roles.get("r1").get("role_name").getAsString());
        assertEquals("Knight", GameModel.getRoleName());
    }

    @Test
    public void payAnswersPayFailedWhileTheStoreIsUnpaidAndPayResultOncePaid() throws Exception {
        touristLogsIn();
        run("UpUserInfo {\"dataType\":\"EnterGame\"," + ROLE + "}");
        int from = out.size();
        // With the store not yet paid, the purchase ends in payFailed with "User pay cancel".
        run(PAY);
        JSONObject failed = message(await(from, "payFailed"), "payFailed");
        assertEquals(0, failed.getInt("code"));
        assertEquals("User pay cancel", failed.getString("errorMsg"));

        PaidBilling.install();
        from = out.size();
        // The wait lets the previous pay flow settle before the second order is sent.
        run("wait 600", PAY);
        JSONObject paid = message(await(from, "payResult"), "payResult");
        assertTrue(paid.getString("data"), paid.getString("data").contains("gem_60"));
    }

    @Test
    public void theUserCenterAndCustomerServiceOpenForTheRole() throws Exception {
        touristLogsIn();
        // UpdateData sets the role, which the user center then keeps as mRoleId.
        run("UpUserInfo {\"dataType\":\"UpdateData\"," + ROLE + "}");
        assertTrue(run("GoUserCenter").contains("activity " + UserCenterActivity.class.getName()));
        assertEquals("r1", UserCenterActivity.mRoleId);
        run("click iv_gs_title_close", "SendMessage {\"messageType\":\"StartCustomerService\"}");
        // Customer service asks for FAQ sections for the current role, which shows only in the
        // log.
        assertTrue(ShadowLog.getLogsForTag("AIHelp").stream().anyMatch(log -> log.msg.startsWith("FAQ sections asked for r1")));
    }

    @Test
    public void anAliasBindsThePushTokenAtTheMixServerAndIsUnbound() throws Exception {
        // The push token must exist before login so that the bind can carry it.
        fcmToken("fcm-token-7");
        touristLogsIn();
        int sent = MixServer.events().size();
        run("SendMessage {\"messageType\":\"SetPushNotificationActive\",\"isActive\":true}",
                "SendMessage {\"messageType\":\"SetPushNotificationAlias\",\"alias\":\"r1\"}", "wait 500",
                "SendMessage {\"messageType\":\"RemovePushNotificationAlias\",\"alias\":\"r1\"}");
        List<String> push = new ArrayList<>();
        for (Map<String, String> event : MixServer.events().subList(sent, MixServer.events().size())) {
            if (event.get("kind").startsWith("push")) {
                push.add(event.get("kind") + " " + event.get("gameRoleId") + " " + event.get("pushRegisterToken"));
            }
        }
        // The bind carries the token, and the unbind sends the role without one.
        assertEquals(Arrays.asList("pushBind r1 fcm-token-7", "pushUnbind r1 null"), push);
    }

    @Test
    public void aShareGoesToTwitterWhichFailsWithoutItsApp() throws Exception {
        touristLogsIn();
        // With the share app missing, the answer is code 1 with message "error", for platform "1".
        JSONObject share = message(run("SendMessage {\"messageType\":\"Share\",\"title\":\"t\",\"content\":\"Come and play\"}"), "shareCallback");
        assertEquals(1, share.getInt("code"));
        assertEquals("1", share.getString("platform"));
        assertEquals("error", share.getString("message"));
    }

    @Test
    public void platformDataAnswersNothingAndTheAgreementOpensItsPage() throws Exception {
        touristLogsIn();
        List<String> lines = run("SendMessage {\"messageType\":\"GetPlatformData\",\"platform\":1}", "SendMessage {\"messageType\":\"ShowAgreement\",\"type\":1}");
        // Neither command sends anything back to the game.
        assertFalse(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("UnitySendMessage")));
        // The agreement URL is built from the contract host and app id, with type=3 and
        // cp_server_area=1.
        assertEquals(Host.loginContractHost + "/userAgreement.html?game_id=" + GameModel.getAppId() + "&type=3&cp_server_area=1", page(AgreementFullActivity.class));
    }

    @Test
    public void theSurveyOpensTheQuestionnaireOfTheRole() throws Exception {
        touristLogsIn();
        run("SendMessage {\"messageType\":\"ShowSurvey\",\"activityId\":\"a1\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"url\":\"u\"}");
        // The page loads the default questionnaire URL plus role and server ids; the url "u" sent
        // in the message is not the one loaded.
        assertEquals(res("gs_string_default_questionnaire_url") + "?role_id=r1&cp_server_id=s1", page(QuestionnaireActivity.class));
    }

    /** The URL that the foreground page of that activity loaded. */
    private String page(Class<?> activity) {
        // The assertion checks that the expected activity is in front before its web view is read.
        assertEquals(activity, game.foreground().getClass());
        return shadowOf(((CommonWebView) view("gs_layout_id_web_view")).getWebView()).getLastLoadedUrl();
    }

    @Test
    public void theGameInTheBackGoesOfflineAndBackOnline() throws Exception {
        touristLogsIn();
        String uid = UserModel.getInstance().getUser().getUid();
        // After LifeCycle status 3, no beat arrives within a second; after status 2, the count is
        // awaited to rise by exactly one.
        int beats = DcServer.beats(GameModel.getAppId(), uid);
        run("LifeCycle {\"status\":3}", "wait 1000");
        assertEquals(beats, DcServer.beats(GameModel.getAppId(), uid));
        run("LifeCycle {\"status\":2}");
        Await.until(game, () -> DcServer.beats(GameModel.getAppId(), uid) == beats + 1);
    }

    @Test
    public void logoutAnswersReLoginAndExitAsksTheGameToConfirm() throws Exception {
        touristLogsIn();
        // Logout answers ReLogin with code 0, and a later Exit asks the game to confirm the quit
        // through ShowQuitConfirm.
        assertEquals(0, message(run("Logout"), "ReLogin").getInt("code"));
        assertEquals(0, message(run("wait 500", "Exit"), "ShowQuitConfirm").getInt("code"));
    }

    @Test
    public void biliKeepsTheLatestRequestOfEachKindAndDropsAnswersNobodyAskedFor() throws Exception {
        touristLogsIn();
        BiliImpl bili = BiliImpl.getInstance();
        // Pay results that arrive with no pending pay request are dropped without error.
        bili.onPaySuccess("{}", "");
        bili.onPayFailure(1, "late");
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        bili.login(record(YSMixUserPluginCallback.class, first));
        // The second login replaces the first callback, so only the second hears loginSuccess,
        // built from the bundle's access_token and uid.
        bili.login(record(YSMixUserPluginCallback.class, second));
        Bundle user = new Bundle();
        user.putString("uid", "7");
        user.putString("access_token", "k7");
        user.putInt("login_type", 5);
        bili.onLoginSuccess(user);
        assertEquals(Arrays.asList(), first);
        assertEquals(Arrays.asList("loginSuccess {\"channelToken\":\"k7\",\"channelUserId\":\"7\"}"), second);

        // A logout the game asked for answers its callback once; one GameSDK makes alone asks the game to log in again.
        List<String> logout = new ArrayList<>();
        int from = out.size();
        bili.logout(record(YSMixNormalCallback.class, logout));
        // settle gives the logout time to post its answer before the output is checked.
        game.settle(300);
        assertEquals(Arrays.asList("onSuccess "), logout);
        assertFalse(out.subList(from, out.size()).toString().contains("ReLogin"));
        // Calling onLogout directly, with no logout request pending, produces ReLogin and leaves
        // the recorded logout callback untouched.
        assertEquals(0, message(run("com.garnolia.bilibili.impl.BiliImpl.onLogout"), "ReLogin").getInt("code"));
        assertEquals(Arrays.asList("onSuccess "), logout);
    }

    @Test
    public void anFcmMessageShowsItsNotificationWhichOpensTheGame() throws Exception {
        launchAsShipped(true);
        // The push message shows notification 0 as "title: body".
        assertTrue(run("fcm {\"title\":\"Stamina\",\"body\":\"Your stamina is full\"}").contains("notification 0 Stamina: Your stamina is full"));
        Notification shown = app.getSystemService(NotificationManager.class).getActiveNotifications()[0].getNotification();
        // The notification's content intent targets UAMain, so tapping it opens the game.
        assertEquals(UAMain.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void initBuglyStartsTheCrashReporterInTheApp() throws Exception {
        launchAsShipped(true);
        List<String> lines = run("SendMessage {\"messageType\":\"InitBugly\"}");
        // InitBugly starts the crash reporter with the app id from the app's resources and sends
        // no message back to the game.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertFalse(lines.toString().contains("UnitySendMessage"));
    }
}
