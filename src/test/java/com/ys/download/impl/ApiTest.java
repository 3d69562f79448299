/*
 * Exercises the download Api singleton under Robolectric against the local GameServer. Each test
 * launches a player activity and installs a callback that records task ends and batch ends as
 * short strings. It then starts a batch and runs the game loop until the expected batch end
 * appears. The "/t/" route counts every request in a shared counter and shapes its answer by the
 * path's suffix, so tests can check retries through request counts and check file contents through
 * the echoed path. Setup waits a second before each test because the Api rejects a call made
 * within one second of the last.
 */
package com.ys.download.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belvaza.downloader.DownloadMultiListener;
import com.belvaza.downloader.YsDownload;
import com.belvaza.downloader.state.State;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.GameServer;
import start.Await;
import start.Play;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Entries read "task <code> <url>" or "all <code> <msg>", so tests compare whole lines and can
     * count repeats with count.
     */
    private final List<String> ends = new CopyOnWriteArrayList<>();
    /**
     * Counts every request the "/t/" route receives in one test, across all paths; for example,
     * one ok.bin try plus four none.bin tries gives 5.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private Play.Game game;
    private Activity player;
    private String root;

    /**
     * Only the two end callbacks record anything and Progress is ignored, so ends holds
     * completions alone, in arrival order.
     */
    private final UnityCallback unity = new UnityCallback() {
        @Override
        public void AllTaskEnd(int code, String msg) {
            ends.add("all " + code + " " + msg);
        }

        @Override
        public void Progress(long currentTotalOffset, int totalCount, int endCount, int failedCount, String speed) {
        }

        @Override
        public void SingleTaskEnd(int code, String url, long spend, String filePath, String msg) {
            ends.add("task " + code + " " + url);
        }
    };

    @Before
    public void launch() throws Exception {
        game = new Play.Game(line -> { });
        player = game.launch();
        root = folder.getRoot().getPath();
        // The singleton carries its fields from test to test, so foreground is restored here
        // before the callback is installed.
        Api.getInstance().isBackground = false;
        Api.getInstance().setUnityCallback(unity);
        // Fails twice then serves "flaky"; "late.bin" comes after 700 ms; "hang.bin" after 5 s.
        GameServer.route("/t/", request -> {
            // The counter is bumped before any check, so failed and delayed requests are counted
            // too.
            int hit = hits.incrementAndGet();
            // The first two hits of the test get a 500. Because hits spans all paths, this only
            // means "fails twice" when flaky.bin is the batch's only file.
            if (request.path.endsWith("flaky.bin") && hit <= 2) {
                return GameServer.Reply.status(500, "busy");
            }
            // hang.bin is held for 5 s, which keeps a task running long enough to be cancelled
            // mid-batch.
            Thread.sleep(request.path.endsWith("late.bin") ? 700 : request.path.endsWith("hang.bin") ? 5000 : 0);
            // Any path other than none.bin gets a 200 whose body is the path's UTF-8 bytes, so a
            // saved file's contents equal its URL path, for example "/t/flaky.bin".
            return request.path.endsWith("none.bin") ? GameServer.Reply.status(404, "none")
                    : new GameServer.Reply(200, "application/octet-stream", request.path.getBytes(StandardCharsets.UTF_8));
        });
        game.settle(1000); // Api refuses a call within 1 s of the last one
    }

    /**
     * Counts exact matches, so a test can prove an end was reported once rather than merely
     * reported.
     */
    private long count(String line) {
        return ends.stream().filter(line::equals).count();
    }

    @Test
    public void downloadsTheListedFilesWithTheServedBytes() throws Exception {
        // The batch must give two task ends and one batch end. The batch end is checked to come
        // last, at index 2, while the two task ends may arrive in either order.
        Api.getInstance().download(player, GameServer.URL + "/files/", root, "examples/download-list.txt");
        Await.until(game, () -> ends.contains("all 0 all task end"));
        assertEquals(3, ends.size());
        assertTrue(ends.containsAll(Arrays.asList("task 0 data/level1.json", "task 0 notes.txt")));
        assertEquals("all 0 all task end", ends.get(2));
        // Compares each served source under examples/files with its copy under root byte for byte,
        // including the nested data/ path.
        for (String name : new String[]{"notes.txt", "data/level1.json"}) {
            assertArrayEquals(Files.readAllBytes(Paths.get("examples/files", name)), Files.readAllBytes(Paths.get(root, name)));
        }
    }

    @Test
    public void aMissingFileEndsOnceAfterThreeRetries() throws Exception {
        // Items are "path,size" strings. ok.bin succeeds with code 0, and none.bin gets a 404 and
        // ends with code 1.
        Api.getInstance().download(player, GameServer.URL + "/t/", root, new String[]{"a/ok.bin,6", "a/none.bin,9"});
        Await.until(game, () -> ends.contains("all 1 1 tasks failed to download"));
        // The extra 300 ms gives any duplicate late end time to show up before the counts are
        // checked.
        game.settle(300);
        assertEquals(1, count("task 0 a/ok.bin"));
        assertEquals(1, count("task 1 a/none.bin"));
        assertEquals(3, ends.size());
        // One request for ok.bin and four for none.bin: a first try plus three retries.
        assertEquals(1 + 4, hits.get());
    }

    @Test
    public void aFailedTryIsRetriedAndTheTaskEndsOnce() throws Exception {
        // Two 500 answers come before the 200. The retries absorb them, so the callback sees
        // exactly one success followed by a successful batch end.
        Api.getInstance().download(player, GameServer.URL + "/t/", root, new String[]{"flaky.bin,14"});
        Await.until(game, () -> ends.contains("all 0 all task end"));
        assertEquals(Arrays.asList("task 0 flaky.bin", "all 0 all task end"), ends);
        assertEquals("/t/flaky.bin", new String(Files.readAllBytes(Paths.get(root, "flaky.bin")), StandardCharsets.UTF_8));
        // Three requests in all: two failures and the success.
        assertEquals(3, hits.get());
    }

    @Test
    public void cancelEndsTheBatchOnce() throws Exception {
        // The server holds hang.bin for 5 s, so ok.bin finishes first and the batch is still
        // running when it is cancelled.
        Api.getInstance().download(player, GameServer.URL + "/t/", root, new String[]{"hang.bin,11", "ok.bin,7"});
        Await.until(game, () -> ends.contains("task 0 ok.bin"));
        // A task's end that read the batch's listener just before the cancel ends nothing more.
        DownloadMultiListener listener = YsDownload.with().callbackDispatcher().getMultiListener();
        Api.getInstance().cancelDownload();
        // The repeated cancel must add no second batch end.
        Api.getInstance().cancelDownload();
        // Dispatches an ERROR batch end through the captured listener. The final assertion shows
        // that it leaves no "late end" line.
        YsDownload.with().callbackDispatcher().dispatch().allTaskEnd(listener, State.ERROR, "late end");
        game.settle(300);
        // Exactly one batch end, with code 1 and the message "cancel".
        assertEquals(Arrays.asList("task 0 ok.bin", "all 1 cancel"), ends);
        assertFalse(YsDownload.with().isDownloading());
    }

    @Test
    public void theListFileGivesItemsFoldersAndTheTotalShownInTheBackground() throws Exception {
        File list = folder.newFile("list.txt");
        // Two "path,size" lines and a trailing blank line. The sizes 12 + 30 give the total of 42
        // checked below, and the first item lands in the nested folder x/y.
        Files.write(list.toPath(), "x/y/first.bin,12\nlate.bin,30\n\n".getBytes(StandardCharsets.UTF_8));
        // Names a list file that does not exist, so the batch ends with code 1 and "txt does not
        // exist".
        Api.getInstance().download(player, GameServer.URL + "/t/", root, root + "/absent.txt");
        Await.until(game, () -> ends.contains("all 1 txt does not exist"));
        // Cleared so that the second batch's lines are checked on their own.
        ends.clear();
        game.settle(1000); // Api's 1 s, and the notification's 800 ms after the last test's stop

        // Pausing before the download makes this batch run as in the background, which starts
        // LiveService.
        Api.getInstance().onPause();
        Api.getInstance().download(player, GameServer.URL + "/t/", root, list.getPath());
        Await.until(game, () -> ends.contains("all 0 all task end"));
        assertTrue(new File(root, "x/y").isDirectory());
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveService.class.getName(), shown.getComponent().getClassName());
        // The total extra is the sum of the listed sizes: 12 + 30 = 42.
        assertEquals(42, shown.getLongExtra("total", 0));
        // Robolectric only records the started intent, so the service is created and started here
        // by hand to post its notification.
        Robolectric.buildService(LiveService.class, shown).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = shadowOf(shadowOf(notifications).getNotification(321)).getContentText().toString();
        // The text ends with "0/2": no items done yet out of the list's two.
        assertTrue(text, text.endsWith("0/2"));
    }
}
