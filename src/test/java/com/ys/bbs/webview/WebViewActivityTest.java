/*
 * Opens WebViewActivity over the launched game on a page served by GameServer, and records in
 * heard what WebViewListenerUtils' callback reports: page messages, plus "closed" when the view
 * shuts. The tests cover closing by the close button, the page bridge (webview:close shuts the
 * view and any other action is passed on unchanged), and the file chooser's camera path through a
 * FileProvider URI.
 */
package com.ys.bbs.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.GameServer;
import start.Play;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * A thread-safe list, since the callback may fire off the test thread.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Play.Game game;
    private Activity page;

    @Before
    public void open() throws Exception {
        game = new Play.Game(line -> { });
        Activity player = game.launch();
        WebViewListenerUtils.getInstance().setMsgCallback(new WebViewMsgCallback() {
            @Override
            public void receiveWebViewMsg(String msg) {
                heard.add(msg);
            }

            @Override
            public void webViewClose() {
                heard.add("closed");
            }
        });
        // true makes the close button visible, which the first test checks.
        WebViewActivity.startWebViewActivity(player, GameServer.URL + "/files/bbs.html", true);
        // settle(0) lets the start complete, so the foreground activity is the web page.
        game.settle(0);
        page = game.foreground();
    }

    private View view(String id) {
        // Views are looked up by resource name in the page's own package.
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
    }

    @Test
    public void opensThePageAndClosesWithItsButton() throws Exception {
        assertTrue(page instanceof WebViewActivity);
        assertEquals(GameServer.URL + "/files/bbs.html", shadowOf((WebView) view("myWeb")).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view("imgClose").getVisibility());
        game.run("click imgClose");
        assertTrue(page.isDestroyed());
        assertEquals(List.of("closed"), heard);
    }

    @Test
    public void theBridgeClosesOnWebviewCloseAndPassesAnythingElse() throws Exception {
        // A "page" line sends this JSON from the page through the bridge; the bbs:like action
        // leaves the view open and arrives unchanged.
        game.run("page {\"action\":\"bbs:like\",\"data\":\"42\",\"callbackTag\":\"c9\"}");
        assertFalse(page.isFinishing());
        game.run("page {\"action\":\"webview:close\",\"data\":\"\",\"callbackTag\":\"\"}");
        assertTrue(page.isDestroyed());
        assertEquals(List.of("{\"action\":\"bbs:like\",\"data\":\"42\",\"callbackTag\":\"c9\"}", "closed"), heard);
    }

    @Test
    public void theCameraWritesThroughToolsProvider() throws Exception {
        WebView web = (WebView) view("myWeb");
        List<Uri[]> chosen = new CopyOnWriteArrayList<>();
        // Opening the chooser shows the choose layout, and the results go into chosen through the
        // callback passed in.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::add, null);
        assertEquals(View.VISIBLE, view("layChoose").getVisibility());
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider keeps each authority's roots for the process; each test has other folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With camera permission already granted, tapping the camera option starts image capture
        // for a result straight away.
        view("tvCamera").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.talrelia.game.bbsprovider", photo.getAuthority());
        // RESULT_OK with no data intent makes the chooser receive the output URI it created
        // itself.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, chosen.get(0));
    }
}
