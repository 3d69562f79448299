/*
 * Checks AiHelpService's unread-message polling and FireBaseService's push token after Router.init
 * has set up routing for the application. The polling test drives time with Robolectric's main
 * looper, and the push test sets the FCM token through GameTest before asking for it.
 */
package com.gs.android.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.base.router.launcher.Router;
import com.gs.android.ad.FireBaseServiceImpl;
import com.gs.android.base.net.NetTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.GameTest;

/** The customer-service and push modules, through their facades. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() {
        Router.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unreadMessagesAreCountedAtOnceThenEveryFiveMinutesForTheLastListener() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AiHelpService.INSTANCE.init(game);
        List<String> counts = new ArrayList<>();
        // Starting polling asks for the count once right away, and that request runs when the main
        // looper idles.
        AiHelpService.INSTANCE.startUnreadMessageCountPolling(count -> counts.add("first " + count));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first 0"), counts);
        // Five minutes of looper time yields exactly one more count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(List.of("first 0", "first 0"), counts);

        // A second start replaces the first listener: after that, only the second one receives
        // counts, both the immediate one and the next one five minutes later.
        AiHelpService.INSTANCE.startUnreadMessageCountPolling(count -> counts.add("second " + count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(List.of("first 0", "first 0", "second 0", "second 0"), counts);
    }

    @Test
    public void thePushTokenIsTheOneFcmGaveTheDevice() throws Exception {
        GameTest.fcmToken("fcm-token-1");
        // Checks that the router path resolves to FireBaseServiceImpl before the facade is used.
        assertTrue(Router.getInstance().build("/firebase/firebaseService").navigation() instanceof FireBaseServiceImpl);
        List<String> tokens = new ArrayList<>();
        // The token arrives asynchronously, so it is collected and awaited; the lambda returns
        // null because the callback's type requires a return value.
        FireBaseService.INSTANCE.getPushToken(token -> {
            tokens.add(token);
            return null;
        });
        NetTest.await(() -> !tokens.isEmpty());
        assertEquals(List.of("fcm-token-1"), tokens);
    }
}
