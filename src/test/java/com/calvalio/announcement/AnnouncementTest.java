/*
 * End-to-end Robolectric tests that drive the SDK through GameTest's text commands. run calls a
 * method or performs a swipe, click, navigate or wait, and the printed lines record started
 * activities, game callbacks, permission requests and answers to the H5 page. Before each test the
 * game is launched, the SDK initialised with its player, the announcement user cleared and
 * GSCallbackHelper initialised. Tests then cover the popup's pages, how often notices return, the
 * post-login limit, the notification permission cap, fragment recreation and the JS bridge
 * handlers.
 */
package com.calvalio.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.base.trackingdata.Track;
import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.view.AnnouncementImageFragment;
import com.calvalio.announcement.view.AnnouncementTextFragment;
import com.calvalio.announcement.view.AnnouncementWebFragment;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import standin.server.GameServer;
import start.GameSdkBase;
import start.GameTest;

/** The announcements as the terms step and login call them: AnnouncementService, the popup, its H5 page. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest extends GameTest {
    /**
     * Command lines that call getAnnouncementData with these arguments. Closing the TERMS_IGNORED
     * popup reports onGameTermsIgnore, while TERMS with nothing left to show reports
     * onGameTermsSuccess[true].
     */
    static final String TERMS = "com.gs.android.base.service.AnnouncementService.getAnnouncementData 1 true";
    static final String TERMS_IGNORED = "com.gs.android.base.service.AnnouncementService.getAnnouncementData 2 false";

    @Before
    public void setUp() throws Exception {
        launch();
        GameSdkBase.init(game.player);
        AnnouncementModelData.Companion.getInstance().setUserInfo(null);
        run("com.gs.android.base.GSCallbackHelper.init");
    }

    /** Runs the line, then waits until a line that starts with the prefix is printed; returns what was. */
    private List<String> runUntil(String line, String prefix) throws Exception {
        // Only lines printed after this call are searched and returned.
        int from = out.size();
        game.run(line);
        // Settles up to 100 times at 100 ms, about ten seconds. On timeout it returns what it has
        // and leaves the failing to the caller's assertion.
        for (int i = 0; i < 100 && out.subList(from, out.size()).stream().noneMatch(l -> l.startsWith(prefix)); i++) {
            game.settle(100);
        }
        return new ArrayList<>(out.subList(from, out.size()));
    }

    private AnnouncementActivity popup(String line) throws Exception {
        // Fails unless some new activity line names AnnouncementActivity.
        assertTrue(runUntil(line, "activity ").contains("activity " + AnnouncementActivity.class.getName()));
        return (AnnouncementActivity) game.foreground();
    }

    private static <T extends View> T view(Activity activity, String id) {
        // Resolves the id by its resource name through ResourceUtil.
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    private static Object page(AnnouncementActivity popup, int position) {
        ViewPager pager = view(popup, "vp_gs_announcement");
        // Builds the tag FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>; a page not yet created gives null.
        return popup.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    private static long count(List<String> lines, String line) {
        return lines.stream().filter(line::equals).count();
    }

    @Test
    public void theTermsStepShowsATextAnImageAndAnH5NoticePageByPage() throws Exception {
        AnnouncementActivity popup = popup(TERMS);
        ViewPager pager = view(popup, "vp_gs_announcement");
        // The terms notices come as three pages in order: text, image, then H5.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(page(popup, 0) instanceof AnnouncementTextFragment);
        assertEquals("Welcome to Talrelia", ((TextView) view(popup, "gsc_announcement_text_title")).getText().toString());

        run("swipe vp_gs_announcement");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(popup, 1) instanceof AnnouncementImageFragment);
        ImageView image = view(popup, "iv_gs_announcement_image");
        // A width of 640 shows the bitmap from GameServer was actually decoded, not just
        // requested.
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        run("swipe vp_gs_announcement");
        assertTrue(page(popup, 2) instanceof AnnouncementWebFragment);
        WebView web = view(popup, "web_gsc_web_view");
        String url = shadowOf(web).getLastLoadedUrl();
        // The page gets the game's and the user's params.
        assertTrue(url, url.contains("/page.html?") && url.contains("app_id=6101") && url.contains("access_key=") && url.contains("uid="));

        // With swiping off, a swipe stays on the page.
        popup.setViewPagerStatus(false);
        run("swipe vp_gs_announcement");
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void closingCallsTheTermsCallbackOnceAndDontShowAgainHidesTheNoticesNextTime() throws Exception {
        popup(TERMS_IGNORED);
        // Don't-show-again first, then close; the terms callback must come exactly once.
        List<String> lines = run("click tv_gs_announcement_no_more_show", "click iv_gs_announcement_close");
        assertEquals(1, count(lines, "callback GSCallback.onGameTermsIgnore()"));

        // Nothing left to show: the callback comes at once, as the type says.
        lines = runUntil(TERMS, "callback ");
        assertTrue(lines.contains("callback GSCallback.onGameTermsSuccess[true]"));
        assertFalse(lines.contains("activity " + AnnouncementActivity.class.getName()));
    }

    @Test
    public void aOnceADayNoticeShowsOnceADayAndATwiceADayOneTwice() throws Exception {
        popup(TERMS);
        // Swipes to the last page before closing, so all three pages are reached this time.
        run("swipe vp_gs_announcement", "swipe vp_gs_announcement", "click iv_gs_announcement_close");

        AnnouncementActivity again = popup(TERMS);
        ViewPager pager = view(again, "vp_gs_announcement");
        // The second time one notice is gone and the H5 page moves up to index 1; the third time
        // only one remains.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(page(again, 1) instanceof AnnouncementWebFragment);
        run("swipe vp_gs_announcement", "click iv_gs_announcement_close");

        assertEquals(1, ((ViewPager) view(popup(TERMS), "vp_gs_announcement")).getAdapter().getCount());
    }

    @Test
    public void afterLoginTheUsersNoticesShowUpToTheLimitWithNoTermsCallback() throws Exception {
        User user = new Gson().fromJson("{\"uid\":\"42\",\"access_key\":\"k42\"}", User.class);
        // With a user set, the service asks for the user's notices, which the limit cuts to one
        // page here.
        AnnouncementService.INSTANCE.setUserInfo(user);
        AnnouncementActivity popup = popup("com.gs.android.base.service.AnnouncementService.getAnnouncementData");
        assertEquals(1, ((ViewPager) view(popup, "vp_gs_announcement")).getAdapter().getCount());
        assertEquals("Thanks for joining", ((TextView) view(popup, "gsc_announcement_text_title")).getText().toString());
        List<String> lines = run("click iv_gs_announcement_close");
        // Closing this popup reports nothing to the game, unlike the terms popups.
        assertFalse(String.join("\n", lines).contains("callback "));
        // The first-time notice is seen: next time the limit lets the next one through.
        assertTrue(page(popup("com.gs.android.base.service.AnnouncementService.getAnnouncementData"), 0) instanceof AnnouncementImageFragment);
    }

    @Test
    public void thePushPermissionIsRequestedAtMostThreeTimes() throws Exception {
        for (String id : new String[]{"n101", "n102", "n103"}) {
            // Hides notices n101 to n103 so each run reaches its callback without waiting on a
            // popup.
            AnnouncementShowRecord.setNoMoreShow(AnnouncementShowRecord.getSharedPreference(app), id, true);
        }
        int asked = 0;
        for (int i = 0; i < 4; i++) {
            List<String> lines = runUntil(TERMS_IGNORED, "callback ");
            // The extra 300 ms lets a permission request that follows the callback show up in the
            // lines.
            lines.addAll(run("wait 300"));
            asked += count(lines, "permission request [android.permission.POST_NOTIFICATIONS]");
        }
        // Four runs, three requests: the stored count keeps the fourth from asking.
        assertEquals(3, asked);
        assertEquals(3, GameSpUtils.getInstance().getInt(PushPermissionActivity.KEY_POST_PERMISSION_COUNT, 0));
    }

    @Test
    public void aTextPageMadeAgainWhileItsImageLoadsComesBackAndNothingThrows() throws Exception {
        // A text notice holding an img tag that points at GameServer, so building the page starts
        // an image load.
        AnnouncementResModel.AnnouncementDetailData notice = new Gson().fromJson("{\"template_src\":{\"text\":\"<img src='"
                + GameServer.URL + "/sdk/overseas/notice/files/icon.png'/>\"}}", AnnouncementResModel.AnnouncementDetailData.class);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AnnouncementTextFragment("r", notice)).commitNow();
        // Recreating the activity destroys and rebuilds the fragment while that load is still
        // pending.
        screen.recreate();
        // Gives the load about a second of real time, idling the main looper so anything it posts
        // runs.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fragment manager restored an AnnouncementTextFragment, and any exception from the
        // late load would have failed the test.
        assertTrue(screen.get().getSupportFragmentManager().getFragments().get(0) instanceof AnnouncementTextFragment);
    }

    @Test
    public void theH5PagesHandlersAnswerThePage() throws Exception {
        // A saved user so the userInfo handler has a uid to return.
        UserModel.getInstance().saveUser(new Gson().fromJson("{\"uid\":\"42\",\"uname\":\"bo\",\"access_key\":\"k42\"}", User.class));
        AnnouncementActivity popup = popup(TERMS);
        // Two swipes reach the H5 page at index 2.
        run("swipe vp_gs_announcement", "swipe vp_gs_announcement");
        String told = "page told window.GSJSBridge && GSJSBridge.onCallBack(";
        // Each answer calls GSJSBridge.onCallBack with the request's callbackId and a JSON string.
        // The Java text escapes it twice, once for JavaScript and once for Java.
        assertEquals(told + "\"1\", \"{\\\"status\\\":\\\"0\\\",\\\"msg\\\":\\\"success\\\"}\")",
                run("navigate gsjsbridge://kvWrite?data={\"key\":\"coins\",\"value\":\"7\"}&callbackId=1").get(0));
        // kvRead returns the value kvWrite stored under the same key.
        assertEquals(told + "\"2\", \"{\\\"key\\\":\\\"coins\\\",\\\"value\\\":\\\"7\\\"}\")",
                run("navigate gsjsbridge://kvRead?data={\"key\":\"coins\"}&callbackId=2").get(0));
        assertTrue(run("navigate gsjsbridge://gameInfo?callbackId=3").get(0).contains("\\\"app_id\\\":\\\"6101\\\""));
        assertTrue(run("navigate gsjsbridge://deviceInfo?callbackId=4").get(0).contains("\\\"udid\\\""));
        assertTrue(run("navigate gsjsbridge://userInfo?callbackId=5").get(0).contains("\\\"uid\\\":\\\"42\\\""));

        int events = Track.getInstance().events().size();
        // reportEvent turns the data into a custom Track event of page, event, model, level and
        // the extra map.
        assertTrue(run("navigate gsjsbridge://reportEvent?data={\"page_name\":\"p\",\"event_id\":\"e\",\"model_name\":\"m\",\"log_level\":\"3\",\"extra\":{\"a\":\"b\"}}&callbackId=6")
                .get(0).contains("report event success"));
        assertEquals("custom p e m 3 {a=b}", Track.getInstance().events().get(events));

        List<String> lines = run("navigate gsjsbridge://nativeScheme?data=\"/permission/PushPermissionActivity\"&callbackId=7");
        // The scheme opens PushPermissionActivity, which is already finished, and the success
        // answer is the last line printed.
        assertTrue(lines.contains("activity " + PushPermissionActivity.class.getName() + " (finished)"));
        assertTrue(lines.get(lines.size() - 1).contains("scheme jump success"));
        // An unknown path and an unknown handler each get a failure answer rather than no answer.
        assertTrue(run("navigate gsjsbridge://nativeScheme?data=/no/such/page&callbackId=8").get(0).contains("scheme jump fail"));
        assertTrue(run("navigate gsjsbridge://noSuchHandler?data=x&callbackId=9").get(0).contains("no handler noSuchHandler"));

        // A page on another host that the user goes on to gets no answer.
        String page = ((WebView) view(popup, "web_gsc_web_view")).getUrl();
        // The bridge stops answering once the view has left the popup's host; navigating back
        // restores the page for the steps below.
        run("navigate https://other.example/");
        assertFalse(String.join("\n", run("navigate gsjsbridge://userInfo?callbackId=x")).contains("page told"));
        run("navigate " + page);

        // Confirm closes the container, and with it the popup.
        lines = run("navigate gsjsbridge://confirm?callbackId=10");
        assertEquals(1, count(lines, "callback GSCallback.onGameTermsSuccess[true]"));
        // So does cancel, on the page of the next popup.
        popup(TERMS);
        run("swipe vp_gs_announcement");
        assertEquals(1, count(run("navigate gsjsbridge://cancel?callbackId=11"), "callback GSCallback.onGameTermsSuccess[true]"));
    }
}
