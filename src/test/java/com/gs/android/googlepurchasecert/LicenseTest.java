/*
 * Runs the licence check of LicenseService.INSTANCE under Robolectric, once with no public key in
 * the application's meta-data and once with a generated key and Google Play services reported
 * present. Each test asserts three things: what reaches the ILicenseCheckerCallback, what the user
 * is shown (a toast or a dialog), and the latest pay_license tracking event. setUp gives
 * GameModel, Router and ToastUtils the application and builds a fresh Activity that doCheck is
 * handed. Outcome keeps only the last callback it hears, as one string, so assertions compare
 * plain text such as "dontAllow 561".
 */
package com.gs.android.googlepurchasecert;

import static com.gs.android.base.net.NetTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.base.trackingdata.Track;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.service.ILicenseCheckerCallback;
import com.gs.android.base.service.LicenseService;
import com.gs.android.base.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.List;

/** The licence check, through the route the login takes: it stays in force whatever is given. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /**
     * JUnit builds a new test instance per test, so this recorder's said starts as null in each
     * one.
     */
    private final Outcome outcome = new Outcome();

    @Before
    public void setUp() {
        GameModel.init(app, null, "1188", "6101", "7201", "key");
        Router.init(app);
        ToastUtils.init(app).apply();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutAPublicKeyTheCheckStopsAtCodeSeven() {
        assertTrue(LicenseService.INSTANCE.shouldCheckLicense());
        // With no key the callback is asserted right after doCheck returns, with no await, so code
        // 7 is reported before doCheck returns.
        LicenseService.INSTANCE.doCheck(activity, outcome);
        assertEquals("applicationError 7", outcome.said);
        // The toast is checked only after the main looper is idled, so the message has to be
        // posted there rather than shown at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("missing public key", ShadowToast.getTextOfLatestToast());
        // lastEvent returns "" when no pay_license event exists, so this fails as a plain
        // assertion rather than with a NullPointerException.
        assertTrue(lastEvent().contains("code=7"));
    }

    @Test
    @Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void theLicenceServerRefusesAndTheDialogOffersNoRetry() throws Exception {
        // The key has to be in the meta-data before doCheck runs, because the first test shows
        // that without it the check stops at code 7.
        givePublicKey();
        try {
            LicenseService.INSTANCE.doCheck(activity, outcome);
            // The server's refusal arrives on another thread, which is why the test polls until
            // said is set and why said is volatile.
            await(() -> outcome.said != null);
            assertEquals("dontAllow 561", outcome.said);
            // A refusal must leave GameModel without any sign data.
            assertNull(GameModel.getSignData());
            // The dialog is awaited separately because it can appear after the callback has
            // already fired.
            await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(string("gs_string_pay_license_fail"), dialogMessage());
            assertTrue(lastEvent().contains("code=561"));
        } finally {
            // onDestroy sits in finally so the singleton service is shut down even when an
            // assertion above fails.
            LicenseService.INSTANCE.onDestroy();
        }
    }

    /** Google Play services present on the device. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** A public key of the game's, as the application's meta-data gives it. */
    private void givePublicKey() throws Exception {
        // Makes a fresh 1024-bit RSA pair, keeps only its public half, and stores its encoded
        // bytes as single-line Base64 (NO_WRAP) under gs_license_public_key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // The shadow package manager's mutable package info is the same ApplicationInfo the app
        // reads its meta-data from, so writing into metaData changes what the check sees.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putString("gs_license_public_key", Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires the latest dialog to still be showing before its text is read, so a dialog that
        // was already dismissed fails here.
        assertTrue(dialog.isShowing());
        // Both the message view and the expected string are looked up by resource name through
        // ResourceUtil, so the test does not depend on generated ids.
        return ((TextView) dialog.findViewById(ResourceUtil.getId(app, "gs_id_message_dialog_message"))).getText().toString();
    }

    private String string(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    private static String lastEvent() {
        List<String> events = Track.getInstance().events();
        // Walks the tracked events newest first and returns the first one that contains "
        // pay_license "; the surrounding spaces make it match only that word as a separate token.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).contains(" pay_license ")) {
                return events.get(i);
            }
        }
        return "";
    }

    static class Outcome implements ILicenseCheckerCallback {
        /**
         * Written by callbacks on other threads and read by the await loop on the test thread.
         */
        volatile String said;

        @Override
        public void allow(int reason, String signData) {
            said = "allow " + reason;
        }

        @Override
        public void dontAllow(int reason) {
            said = "dontAllow " + reason;
        }

        @Override
        public void applicationError(int errorCode) {
            said = "applicationError " + errorCode;
        }
    }
}
