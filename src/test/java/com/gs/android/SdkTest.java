package com.gs.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.calvalio.announcement.AnnouncementActivity;
import com.google.gson.Gson;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.common.GameSDKImpl;
import com.gs.android.dc.DataCollect;
import com.gs.android.menu.LoginMenuActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import start.Await;
import start.GameTest;
import standin.server.AccountServer;
import standin.server.GapiServer;

/**
 * A test of the GameSDK as the channel plugin uses it: the player activity, then GameSDK.init with
 * the game's settings and a callback that prints each call, as "method[args]".
 */
public abstract class SdkTest extends GameTest {
    protected final GameSDK sdk = GameSDK.getInstance();

    /** Launches with that application meta-data; the server's config verifies payments or not. */
    protected void start(boolean verifyPayments, Object... metaData) throws Exception {
        launchAsShipped(verifyPayments, metaData);
        sdk.init(game.player, res("merchant_id"), res("app_id"), res("server_id"), res("app_key"),
                (GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(), new Class<?>[]{GSCallback.class}, (proxy, method, args) ->
                        method.getDeclaringClass() == Object.class ? (method.getName().equals("equals") ? proxy == args[0] : 0) : event(method.getName()
                                + (args == null ? "" : Arrays.stream(args).map(SdkTest::show).collect(Collectors.toList())))));
        Await.until(game, () -> GameModel.sdkConfig != null);
    }

    /** A new process: the player launched with the manifest's meta-data and these; the server's config verifies payments or not. */
    protected void launchAsShipped(boolean verifyPayments, Object... metaData) throws Exception {
        Field init = GameSDKImpl.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(GameSDKImpl.getInstance(), false);
        GameModel.sdkConfig = null;
        newHeartbeat();
        Bundle manifest = app().getPackageManager().getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA).metaData;
        launch(metaData);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putAll(manifest);
        com.ys.sdk.plugin.YSMixBeforeInit.getInstance().init();
        GapiServer.verifyPayments(verifyPayments);
    }

    /** The heartbeat's state, new in a new process. */
    public static void newHeartbeat() throws Exception {
        for (String field : new String[]{"params", "beating"}) {
            Field f = DataCollect.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(DataCollect.getInstance(), field.equals("beating") ? false : null);
        }
    }

    @After
    public void restoreServer() {
        GapiServer.verifyPayments(true);
        AccountServer.offline(false);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Object event(String line) {
        game.event(line);
        return null;
    }

    protected String res(String name) {
        return ResourceUtil.getString(app, name);
    }

    /** Stores the user that the JSON gives as the signed-in one. */
    protected static void save(String json) {
        UserModel.getInstance().saveUser(new Gson().fromJson(json, User.class));
    }

    /** A bundle as its sorted keys and values; a bean as its JSON. */
    protected static String show(Object value) {
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            return bundle.keySet().stream().sorted().map(k -> k + "=" + bundle.get(k)).collect(Collectors.joining(",", "{", "}"));
        }
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean ? String.valueOf(value) : new Gson().toJson(value);
    }

    /** Lets the game run until a line starts with the prefix; the lines printed meanwhile. */
    protected List<String> until(String prefix) throws Exception {
        return until(out.size(), prefix);
    }

    protected List<String> until(int from, String prefix) throws Exception {
        Await.until(game, () -> out.subList(from, out.size()).stream().anyMatch(line -> line.startsWith(prefix)));
        game.settle(100);
        return out.subList(from, out.size());
    }

    protected View view(String id) {
        return game.foreground().findViewById(ResourceUtil.getId(app, id));
    }

    protected void login() {
        sdk.login(game.player);
    }

    /** Closes the announcements' popup (a login shows the ones for signed-in players). */
    protected void closeNotices() throws Exception {
        game.settle(300);
        while (game.foreground() instanceof AnnouncementActivity) {
            view("iv_gs_announcement_close").performClick();
            game.settle(300);
        }
    }

    /** A new tourist through the login menu; the welcome reports the login. */
    protected User touristLogin() throws Exception {
        login();
        until("activity " + LoginMenuActivity.class.getName());
        view("gs_layout_id_tourist_login").performClick();
        List<String> lines = until("onLoginSuccess");
        closeNotices();
        User user = UserModel.getInstance().getUser();
        assertContains(lines, "onLoginSuccess[{access_token=" + user.getAccessKey() + ",login_type=3,uid=" + user.getUid()
                + ",username=Guest" + user.getUid() + "}]");
        return user;
    }

    protected static void assertContains(List<String> lines, String start) {
        if (lines.stream().noneMatch(line -> line.startsWith(start))) {
            throw new AssertionError("no " + start + " in " + lines);
        }
    }
}
