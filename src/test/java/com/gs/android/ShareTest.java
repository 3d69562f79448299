/*
 * Drives ShareHelper's Facebook and Twitter share paths under Robolectric and checks what reaches
 * the game through GSCalls, whose next() is read as the next callback in the form "name
 * [arguments]". Before each test, setUp initialises GameModel, grants INTERNET, builds a plain
 * Activity to act as the game, registers it with ShareHelper, and initialises ToastUtils so toasts
 * can be read from ShadowToast. Robolectric records started activities without launching them. The
 * Facebook test therefore takes each recorded intent, builds the next activity from it by hand,
 * and passes the result back to the host activity itself.
 */
package com.gs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.base.commonlib.toast.ToastUtils;
import com.base.facebook.FaceBookShareActivity;
import com.facebook.FacebookActivity;
import com.gs.android.base.config.GameModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Facebook and Twitter share, as the game's share calls reach them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity game;
    private GSCalls calls;

    @Before
    public void setUp() {
        // The merchant, app and server ids and the key passed here are the same ones the other
        // test classes in this suite use.
        GameModel.init(app, null, "1188", "6101", "7201", "key");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // A bare Activity plays the game's screen; setup() takes it through create, start and
        // resume so it can start activities and request permissions.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        calls = new GSCalls();
        ShareHelper.init(game, app);
        ToastUtils.init(app).apply();
    }

    @Test
    public void aFacebookShareTheUserClosesAnswersCancel() throws Exception {
        ShareHelper.facebookShare(game, "https://example.test/event");
        // The share does not open Facebook directly: it starts FaceBookShareActivity, and that
        // intent is taken from the application's queue of started activities.
        Intent host = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceBookShareActivity.class.getName(), host.getComponent().getClassName());
        // Building the host from the recorded intent replays the launch; the host then starts
        // Facebook's activity for a result, which is read next.
        Activity share = Robolectric.buildActivity(FaceBookShareActivity.class, host).setup().get();
        ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, dialog.intent).setup().get();
        // Idling the main looper runs the posted work so the dialog is showing before it is
        // cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the latest dialog acts as the user closing it, and FacebookActivity finishes
        // with a result.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(facebook.isFinishing());
        // The result set by FacebookActivity is handed back by hand to the host, and that is what
        // produces the game callback.
        shadowOf(share).receiveResult(dialog.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // The first argument is 0 here and 1 in the Twitter shares; a cancel is reported with 1,
        // where a Twitter failure uses 2.
        assertEquals("onShareFailure [0, 1, Share cancel]", calls.next());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aTwitterShareFailsWithoutTheTwitterAppAndGoesToItsComposerWithIt() throws Exception {
        ShareHelper.twitterShare(game, "Come and play");
        // No installed activity answers a text/plain ACTION_SEND, so the share fails at once and
        // starts nothing.
        assertEquals("onShareFailure [1, 2, Share failed]", calls.next());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registering an activity in the com.twitter.android package with a default-category
        // text/plain SEND filter makes the Twitter app look installed to package queries.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(composer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(composer, send);
        ShareHelper.twitterShare(game, "Come and play");
        assertEquals("onShareSuccess [1, Share success]", calls.next());
        // The started intent is read from the game activity; it is pinned to the Twitter package
        // and carries the text as EXTRA_TEXT.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals("com.twitter.android", started.getPackage());
        assertEquals("Come and play", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTwitterImageShareAsksToReadImagesFirstAndADenialShowsTheGuide() throws Exception {
        // An image share first requests READ_MEDIA_IMAGES with request code 10086, and no callback
        // reaches the game while that answer is pending.
        ShareHelper.twitterShareImage(game, "Look", Uri.parse("file:///sdcard/shot.png"));
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(10086, request.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        assertTrue(calls.calls.isEmpty());

        // The denial is passed back through shareRequestPermissionsResult with the same request
        // code and permission array.
        ShareHelper.shareRequestPermissionsResult(game, 10086, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The main looper is idled so any posted toast work runs before the toast text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permission guide tip", ShadowToast.getTextOfLatestToast());
    }
}
