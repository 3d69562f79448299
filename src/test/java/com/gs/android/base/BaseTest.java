package com.gs.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.facade.template.IProvider;
import com.base.router.launcher.Router;
import com.calvalio.announcement.PushPermissionActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.platform.IPlatform;
import com.gs.android.base.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Properties;

import copy.google.json.JSON;

/** What every GameSDK module rests on: the router, resources by name, the stored user, the platform. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameModel.init(app, null, "1188", "6101", "7201", "key");
    }

    @Test
    public void routesStartAnActivityWithItsExtrasMakeAProviderOnceAndLoseTheUnknown() throws Exception {
        Router.init(app);
        assertNull(Router.getInstance().build("/permission/PushPermissionActivity")
                .withString("url", "u").withInt("login_type", 3).withBoolean("sdcard", true).navigation());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u", started.getStringExtra("url"));
        assertEquals(3, started.getIntExtra("login_type", -1));
        assertTrue(started.getBooleanExtra("sdcard", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Field table = Router.class.getDeclaredField("routes");
        table.setAccessible(true);
        ((Properties) table.get(Router.getInstance())).setProperty("/test/provider", CountingProvider.class.getName());
        Object first = Router.getInstance().build("/test/provider").navigation();
        assertSame(first, Router.getInstance().build("/test/provider").navigation());
        assertEquals(1, CountingProvider.made);
        assertSame(app, ((CountingProvider) first).context);

        final String[] lost = new String[1];
        assertNull(Router.getInstance().build("/no/such/page").navigation(app, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                lost[0] = "arrived";
            }

            @Override
            public void onLost(Postcard postcard) {
                lost[0] = postcard.getPath();
            }
        }));
        assertEquals("/no/such/page", lost[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resourcesAreFoundByNameInTheAppPackage() {
        assertEquals(com.gs.android.base.R.string.gs_string_cancel_login, ResourceUtil.getStringId(app, "gs_string_cancel_login"));
        assertEquals(com.gs.android.pub.R.layout.gs_activity_login_menu, ResourceUtil.getLayoutId(app, "gs_activity_login_menu"));
        assertNotEquals(0, ResourceUtil.getId(app, "gs_net_error_refresh_btn"));
        assertNotEquals(0, ResourceUtil.getStyleId(app, "gs_style_base_customDialog"));
        assertNotEquals(0, ResourceUtil.getDrawableId(app, "gsc_announcement_cb_selected"));
        assertEquals(0, ResourceUtil.getLayoutId(app, "gs_string_cancel_login"));
        assertEquals("6101", ResourceUtil.getString(app, "gsc_string_app_id"));
        try {
            ResourceUtil.getString(app, "no_such_string");
            throw new AssertionError("no such string was found");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void theSignedInUserIsStoredAndTheLastLoginTypeOutlivesIt() {
        assertNull(UserModel.getInstance().getUser());
        User user = new JSON().fromJson("{\"uid\":\"7\",\"uname\":\"bo\",\"access_key\":\"a\",\"login_type\":5}", User.class);
        UserModel.getInstance().saveUser(user);
        User stored = UserModel.getInstance().getUser();
        assertEquals("7", stored.getUid());
        assertEquals("bo", stored.getuName());
        assertEquals(5, stored.getLoginType());
        assertEquals("5", new SimpleDataModel(app).getLastLoginType());

        UserModel.getInstance().clearUser();
        assertNull(UserModel.getInstance().getUser());
        assertEquals("5", new SimpleDataModel(app).getLastLoginType());
    }

    @Test
    public void theBuildIsThe9626GooglePlatform() {
        IPlatform platform = GameModel.getCurrentPlatform();
        assertSame(platform, GameModel.getCurrentPlatform());
        assertTrue(platform.is9626PlatForm());
        assertFalse(platform.is8877PlatForm());
        assertFalse(platform.is9966PlatForm());
        assertFalse(platform.is0914PlatForm());
        assertTrue(platform.isGooglePay());
        assertFalse(platform.isOfficialPay());
        assertEquals("google", GameModel.getChannelId());
        assertEquals(NetPath.URL_GB_MAIL_SEND, platform.getMailSendUrl());
        assertEquals("Please input email", platform.getLoginTip(app));
        assertEquals("6101", platform.getApmLogAppId());
        assertEquals("20", platform.getApmProductId());
    }

    public static class CountingProvider implements IProvider {
        static int made;
        Context context;

        public CountingProvider() {
            made++;
        }

        @Override
        public void init(Context context) {
            this.context = context;
        }
    }
}
