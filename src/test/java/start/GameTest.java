package start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A test that plays the game as the start does: the stand-in server, UAMain, then Unity's calls. */
public abstract class GameTest {

    protected final List<String> out = new CopyOnWriteArrayList<>();
    protected Play.Game game;
    protected Application app;

    /**
     * Names the plugins (meta-data key, value, ...), then launches the player activity. Robolectric
     * keeps static fields from test to test; those that a new process would start without are
     * cleared first.
     */
    protected void launch(Object... metaData) throws Exception {
        for (String field : new String[]{"com.talrelia.sdk.UAMain.activity", "com.talrelia.sdk.sdks.talrelia.TalreliaManager.yongshiManager",
                "com.ys.sdk.YSMixSDK.instance", "com.ys.sdk.bean.YSMixConfig.config", "com.ys.sdk.utils.NotificationUtils.alarmManager",
                "com.garnolia.bilibili.impl.BiliImpl.impl"}) {
            Field f = Class.forName(field.substring(0, field.lastIndexOf('.'))).getDeclaredField(field.substring(field.lastIndexOf('.') + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        for (int i = 0; i < metaData.length; i += 2) {
            if (metaData[i + 1] instanceof Integer) {
                bundle.putInt((String) metaData[i], (Integer) metaData[i + 1]);
            } else {
                bundle.putString((String) metaData[i], (String) metaData[i + 1]);
            }
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        com.ys.sdk.plugin.YSMixBeforeInit.getInstance().init(); // as the app's start does, with these plugins
        UnityPlayer.listeners.clear();
        game = new Play.Game(out::add);
        game.launch();
    }

    /** A push token that FCM (through Play services) gave this device earlier, kept in FCM's store. */
    public static void fcmToken(String token) throws Exception {
        com.google.firebase.FirebaseApp.clearInstancesForTest(); // as in a new process, Firebase and FCM's store start anew
        java.lang.reflect.Method clear = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clear.setAccessible(true);
        clear.invoke(null);
        Application app = RuntimeEnvironment.getApplication();
        String sender = app.getString(app.getResources().getIdentifier("gcm_defaultSenderId", "string", app.getPackageName()));
        JSONObject kept = new JSONObject().put("token", token).put("appVersion", "1").put("timestamp", System.currentTimeMillis());
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|" + sender + "|*", kept.toString()).commit();
        new java.io.File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile(); // not a restored backup
    }

    /** The user that the game's earlier SDK left on this device, for GameSDK's login to recover. */
    public static void earlierSdkUser(String accessToken, int platform) {
        RuntimeEnvironment.getApplication().getSharedPreferences("foreignsdk_user", 0).edit()
                .putString("userinfo", "{\"access_token\":\"" + accessToken + "\",\"platform\":" + platform + "}").commit();
    }

    /** Runs lines of the start's input; returns what they printed. */
    protected List<String> run(String... lines) throws Exception {
        int from = out.size();
        for (String line : lines) {
            game.run(line);
        }
        return new ArrayList<>(out.subList(from, out.size()));
    }

    /** The payload of the one message of that callbackType among the lines. */
    protected static JSONObject message(List<String> lines, String callbackType) throws Exception {
        JSONObject found = null;
        for (String line : lines) {
            if (line.startsWith("UnitySendMessage ") && line.contains("\"callbackType\":\"" + callbackType + "\"")) {
                if (found != null) {
                    fail("two " + callbackType + " in " + lines);
                }
                found = new JSONObject(line.substring(line.indexOf('{')));
            }
        }
        if (found == null) {
            fail("no " + callbackType + " in " + lines);
        }
        return found;
    }
}
