/*
 * Tests UtilApi, a singleton bound to the launched player activity, on brightness settings, photo
 * saving and the in-game web view. The game's output lines, including UnitySendMessage calls, go
 * into heard along with the web view callback's messages, and the tests wait on or search that
 * list. Lines passed to game.run play the user's part, such as granting a permission or a page
 * posting a message.
 */
package com.ys.util.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.webkit.WebView;

import com.ys.webview.WebViewActivity;
import com.ys.webview.WebViewMsgCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.GameServer;
import start.Await;
import start.Play;

@RunWith(RobolectricTestRunner.class)
public class UtilApiTest {
    /**
     * Thread-safe, because it is shared by the game's output and the web view callback.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Play.Game game;
    private Activity player;
    private UtilApi api;

    @Before
    public void launch() throws Exception {
        game = new Play.Game(heard::add);
        player = game.launch();
        api = UtilApi.getInstance();
        // The singleton persists between tests, so it is bound to each new player activity.
        api.setActivity(player);
    }

    @Test
    public void brightnessIsWrittenOnlyOnceTheUserAllowsIt() throws Exception {
        // The app starts without WRITE_SETTINGS.
        assertFalse(api.hasWriteSettingPermission());
        // Without the permission, nothing is written. Instead, the system write-settings screen is
        // opened with request code 1201.
        api.setBrightness(0.5f);
        ShadowActivity.IntentForResult asked = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(1201, asked.requestCode);
        // The format is "mode,level". It still reads mode 0 and level 0.4 because the request
        // above wrote nothing.
        assertEquals("0,0.4", api.getBrightnessMode());
        // German formatting uses a decimal comma, yet the level still reads "0.4", so the output
        // does not follow the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("0,0.4", api.getBrightnessMode());
        } finally {
            // Restored in finally so that later tests keep US formatting even if the assertion
            // fails.
            Locale.setDefault(Locale.US);
        }

        game.run("grant android.permission.WRITE_SETTINGS");
        api.setBrightness(0.5f);
        // 0.5 of the 0–255 range truncates to 127.
        assertEquals(127, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("0,0.5", api.getBrightnessMode());
        // Switching to mode 1 changes only the first field.
        api.setBrightnessMode(1);
        assertEquals("1,0.5", api.getBrightnessMode());
    }

    @Test
    public void savedPhotosAreReportedToTheGame() throws Exception {
        // A real PNG from the resources. On success, the text after the comma is empty.
        api.savePhotoToAlbum("src/main/res/drawable/ysmix_logo.png");
        Await.until(game, () -> heard.contains("UnitySendMessage GameToSDK savePhotoCallback true,"));
        // A missing file reports false, followed by the path and the open error.
        api.savePhotoToAlbum("/no/such.png");
        Await.until(game, () -> heard.contains("UnitySendMessage GameToSDK savePhotoCallback false,/no/such.png (No such file or directory)"));
    }

    @Test
    public void theWebViewTalksWithTheGame() throws Exception {
        api.setWebViewMsgCallback(new WebViewMsgCallback() {
            @Override
            public void receiveWebViewMsg(String msg) {
                heard.add("msg " + msg);
            }

            @Override
            public void webViewClose() {
                heard.add("closed");
            }
        });
        api.openWebView(GameServer.URL + "/files/bbs.html", true, 7);
        // The request code 7 passed in is checked before settle lets the activity start.
        assertEquals(7, shadowOf(player).peekNextStartedActivityForResult().requestCode);
        game.settle(0);
        Activity page = game.foreground();
        assertTrue(page instanceof WebViewActivity);
        // Passing true requests sensor landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());

        // Plays a page posting a JSON message, which reaches receiveWebViewMsg unchanged.
        game.run("page {\"action\":\"game:share\",\"data\":\"level1\",\"callbackTag\":\"t1\"}");
        assertTrue(heard.contains("msg {\"action\":\"game:share\",\"data\":\"level1\",\"callbackTag\":\"t1\"}"));
        // The reply becomes a call to the JavaScript function onShare, with the data and the
        // callback tag as quoted arguments.
        api.callWebView("onShare", "done", "t1");
        game.settle(0);
        // The web view is looked up by its resource name "myWeb".
        WebView web = page.findViewById(page.getResources().getIdentifier("myWeb", "id", page.getPackageName()));
        assertEquals("javascript:onShare(\"done\",\"t1\")", shadowOf(web).getLastEvaluatedJavascript());
    }
}
