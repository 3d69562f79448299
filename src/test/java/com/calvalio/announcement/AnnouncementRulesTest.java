/*
 * Robolectric tests of the rules beneath the popup: needShow and storeAnnouncementShowLog on
 * per-notice date|count records, the cleanup of old records once the store grows large, the show
 * limit and how the presenter reports a bad notice list. Each test starts GameServer, initialises
 * the SDK with a fresh activity and clears the user, so record keys carry no uid. After each test,
 * NoticeServer.register puts back any notice routes the test replaced. Asynchronous results are
 * polled with await.
 */
package com.calvalio.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.base.trackingdata.Track;
import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.model.AnnouncementShowRecordClean;
import com.calvalio.announcement.presenter.AnnouncementPresenter;
import com.gs.android.GSCalls;
import com.gs.android.base.model.User;
import com.gs.android.base.mvp.ICallback;
import com.gs.android.base.service.AnnouncementService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import standin.server.GameServer;
import standin.server.NoticeServer;
import start.GameSdkBase;

/** The rules the announcements rest on: the show records, their cleanup, the show limit, the list's errors. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementRulesTest {
    /**
     * Notice list path; serve and the error test route it to their own replies.
     */
    private static final String LIST = "/sdk/overseas/notice/list";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The show-record store, from the same getSharedPreference call the announcement code uses, so
     * writes here are what needShow and the cleanup read.
     */
    private SharedPreferences records;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        GameSdkBase.init(Robolectric.buildActivity(Activity.class).setup().get());
        // With no user the record key is show_record- plus the notice id, e.g. show_record-n1;
        // once uid 42 is set the key becomes show_record-42n1.
        AnnouncementModelData.Companion.getInstance().setUserInfo(null);
        records = AnnouncementShowRecord.getSharedPreference(app);
    }

    @After
    public void restoreTheServer() {
        NoticeServer.register();
    }

    /**
     * Builds year-month-day without zero padding; Calendar months start at 0, hence the +1.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    private boolean shows(String record, int rule) {
        // Clearing first drops any flag or record left by an earlier step, so only this one record
        // for notice n1 decides.
        records.edit().clear().putString("show_record-n1", record).commit();
        return AnnouncementShowRecord.needShow(records, "n1", rule);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean finished = false;
        // Checks first, then advances the main looper 20 ms and sleeps 20 ms so background threads
        // can post back; 250 rounds give about five seconds.
        for (int i = 0; i < 250 && !(finished = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(finished);
    }

    @Test
    public void eachShowRuleCountsTodaysShowsAndForgetsEarlierDays() {
        String today = AnnouncementShowRecord.getCalendar();
        // EVERY_TIME shows even after nine shows today.
        assertTrue(shows(today + "|9", AnnouncementShowRecord.EVERY_TIME));
        assertTrue(shows("", AnnouncementShowRecord.FIRST_TIME));
        // FIRST_TIME hides once any record exists, even a 40-day-old one, while an empty record
        // counts as never shown.
        assertFalse(shows(daysAgo(40) + "|1", AnnouncementShowRecord.FIRST_TIME));
        assertTrue(shows(today + "|1", AnnouncementShowRecord.TWO_TIMES_PER_DAY));
        assertFalse(shows(today + "|2", AnnouncementShowRecord.TWO_TIMES_PER_DAY));
        // Only today's count matters: two shows yesterday still leave TWO_TIMES_PER_DAY room
        // today.
        assertTrue(shows(daysAgo(1) + "|2", AnnouncementShowRecord.TWO_TIMES_PER_DAY));
        assertFalse(shows(today + "|1", AnnouncementShowRecord.ONE_TIMES_PER_DAY));
        assertTrue(shows(daysAgo(1) + "|1", AnnouncementShowRecord.ONE_TIMES_PER_DAY));
        // A record without a date counts as no shows today.
        assertTrue(shows("no date", AnnouncementShowRecord.ONE_TIMES_PER_DAY));
        // A rule value outside the named constants, here 9, still shows.
        assertTrue(shows(today + "|5", 9));
        // The no-more-show flag overrides the rules, even EVERY_TIME.
        AnnouncementShowRecord.setNoMoreShow(records, "n1", true);
        assertFalse(AnnouncementShowRecord.needShow(records, "n1", AnnouncementShowRecord.EVERY_TIME));

        // Records are the user's: another user has seen nothing.
        AnnouncementModelData.Companion.getInstance().setUserInfo(new Gson().fromJson("{\"uid\":\"42\",\"access_key\":\"k\"}", User.class));
        assertTrue(AnnouncementShowRecord.needShow(records, "n1", AnnouncementShowRecord.FIRST_TIME));

        // A show counts up today, starts again on a new day, and leaves a record it can't read.
        records.edit().clear().commit();
        AnnouncementShowRecord.storeAnnouncementShowLog(records, "n1");
        AnnouncementShowRecord.storeAnnouncementShowLog(records, "n1");
        assertEquals(today + "|2", records.getString("show_record-42n1", null));
        records.edit().putString("show_record-42n1", daysAgo(1) + "|7").commit();
        AnnouncementShowRecord.storeAnnouncementShowLog(records, "n1");
        assertEquals(today + "|1", records.getString("show_record-42n1", null));
        records.edit().putString("show_record-42n1", "no date").commit();
        AnnouncementShowRecord.storeAnnouncementShowLog(records, "n1");
        // The unreadable record is left unchanged, though needShow treats the same text as no
        // shows.
        assertEquals("no date", records.getString("show_record-42n1", null));
    }

    @Test
    public void aLargeRecordFileLosesTheRecordsOf30DaysAgoAndTheirFlags() {
        SharedPreferences.Editor editor = records.edit()
                .putString("show_record-old", daysAgo(30) + "|1").putBoolean("no_more_show-old", true)
                .putString("show_record-recent", daysAgo(29) + "|1").putString("show_record-odd", "no date|1");
        editor.commit();
        // Four entries are below the cleanup threshold; the 1500 added next take the store over
        // it.
        assertFalse(AnnouncementShowRecordClean.shouldCleanAnnouncementRecord(app));
        for (int i = 0; i < 1500; i++) {
            editor.putString("show_record-fresh" + i, AnnouncementShowRecord.getCalendar() + "|1");
        }
        editor.commit();
        assertTrue(AnnouncementShowRecordClean.shouldCleanAnnouncementRecord(app));

        // The asserts below put the cutoff between 29 and 30 days, and they show that an undated
        // record is kept.
        AnnouncementShowRecordClean.cleanOutOfDateData(app);
        assertFalse(records.contains("show_record-old"));
        assertFalse(records.contains("no_more_show-old"));
        assertTrue(records.contains("show_record-recent"));
        assertTrue(records.contains("show_record-odd"));
        assertTrue(records.contains("show_record-fresh0"));
    }

    /** The list the stand-in server answers: the notices n0, n1 ..., shown every time, with the limit. */
    private static void serve(int notices, int limit) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < notices; i++) {
            // Entries are comma-joined with no leading comma, and each has id n plus its index,
            // show_rule 1 and a text template; e.g. notices 2 gives n0 and n1.
            list.append(i == 0 ? "" : ",").append("{\"notice_id\":\"n").append(i).append("\",\"show_rule\":1,\"template_src\":{\"text\":\"t\"}}");
        }
        // code 0 is the success answer; show_limit_num is the cap the popup applies.
        String body = "{\"code\":0,\"request_id\":\"r\",\"data\":{\"show_limit_num\":" + limit + ",\"notices\":[" + list + "]}}";
        GameServer.route(LIST, request -> GameServer.Reply.json(body));
    }

    private int shownOf(int notices, int limit) throws InterruptedException {
        serve(notices, limit);
        // The popup's start intent carries the notices it will show, so their number is the count
        // shown.
        AnnouncementService.INSTANCE.getAnnouncementData(null, AnnouncementService.IGNORE, false);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        AnnouncementResModel model = (AnnouncementResModel) started[0].getBundleExtra("announcementData").getSerializable("announcementBundle");
        return model.data.notices.size();
    }

    @Test
    public void thePopupShowsAtMostTheLimitAndAtLeastOne() throws Exception {
        // Three notices with limits 2, 5 and 0 give 2, 3 and 1: the count is the limit, cut to the
        // list size, but never below one.
        assertEquals(2, shownOf(3, 2));
        assertEquals(3, shownOf(3, 5));
        assertEquals(1, shownOf(3, 0));
    }

    /** What the presenter reports of the list: its failure message and code, or null on success. */
    private String listFailure() throws InterruptedException {
        String[] result = new String[1];
        // Each outcome fills the one slot: ok on success, else the code and then the message, e.g.
        // -101 not logged in.
        new AnnouncementPresenter().getAnnouncementData(new ICallback<AnnouncementResModel>() {
            @Override
            public void onSuccess(AnnouncementResModel data) {
                result[0] = "ok";
            }

            @Override
            public void onFailure(String msg, int code) {
                result[0] = code + " " + msg;
            }

            @Override
            public void onComplete() {
            }
        });
        await(() -> result[0] != null);
        return "ok".equals(result[0]) ? null : result[0];
    }

    @Test
    public void aListThatIsNotJsonOrHasAnErrorCodeFailsWithItsCode() throws Exception {
        assertNull(listFailure());
        // After login the server needs the user's access key.
        AnnouncementModelData.Companion.getInstance().setUserInfo(new Gson().fromJson("{\"uid\":\"42\",\"access_key\":\"\"}", User.class));
        assertEquals("-101 not logged in", listFailure());
        // A code sent as the string "7" is still reported as code 7 with the server's message.
        GameServer.route(LIST, request -> GameServer.Reply.json("{\"code\":\"7\",\"message\":\"closed\"}"));
        assertEquals("7 closed", listFailure());
        // A JSON array where an object is expected fails with -10001; this route stays active for
        // the steps below.
        GameServer.route(LIST, request -> GameServer.Reply.json("[]"));
        assertEquals("-10001 json resole error", listFailure());

        // The terms step does not wait on a failed list; the notification permission is still asked for.
        GSCalls told = new GSCalls();
        AnnouncementModelData.Companion.getInstance().setUserInfo(null);
        int events = Track.getInstance().events().size();
        AnnouncementService.INSTANCE.getAnnouncementData(null, AnnouncementService.IGNORE, false);
        await(() -> !told.calls.isEmpty());
        assertEquals(Arrays.asList("onGameTermsIgnore []"), told.calls);
        assertTrue(Track.getInstance().events().get(events).contains("api_fail,json resole error"));
        assertEquals(PushPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
