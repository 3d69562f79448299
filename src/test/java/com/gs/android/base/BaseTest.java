/*
 * Checks two things the SDK's other modules build on: ResourceUtil's lookup of resource ids by
 * name and type, and UserModel's storage of the signed-in user together with the last login type
 * kept by SimpleDataModel. GameModel is initialised before each test with the same ids and key
 * used elsewhere in the suite.
 */
package com.gs.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.res.Resources;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

/** What every GameSDK module rests on: resources by name, the stored user. */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameModel.init(app, null, "1188", "6101", "7201", "key");
    }

    @Test
    public void resourcesAreFoundByNameInTheAppPackage() {
        // Ids from both the base module's R and the pub module's R resolve through the one
        // application, so names from any merged library module are found.
        assertEquals(com.gs.android.base.R.string.gs_string_cancel_login, ResourceUtil.getStringId(app, "gs_string_cancel_login"));
        assertEquals(com.gs.android.pub.R.layout.gs_activity_login_menu, ResourceUtil.getLayoutId(app, "gs_activity_login_menu"));
        assertNotEquals(0, ResourceUtil.getId(app, "gs_net_error_refresh_btn"));
        assertNotEquals(0, ResourceUtil.getStyleId(app, "gs_style_base_customDialog"));
        assertNotEquals(0, ResourceUtil.getDrawableId(app, "gsc_announcement_cb_selected"));
        // A name that exists only as a string yields 0 when looked up as a layout: the type is
        // part of the lookup, and 0 means not found.
        assertEquals(0, ResourceUtil.getLayoutId(app, "gs_string_cancel_login"));
        // getString returns the value itself, which here equals the app id passed to
        // GameModel.init above.
        assertEquals("6101", ResourceUtil.getString(app, "gsc_string_app_id"));
        // Unlike the id lookups, which return 0 for an unknown name, getString throws
        // Resources.NotFoundException.
        try {
            ResourceUtil.getString(app, "no_such_string");
            throw new AssertionError("no such string was found");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void theSignedInUserIsStoredAndTheLastLoginTypeOutlivesIt() {
        assertNull(UserModel.getInstance().getUser());
        // The user is built from JSON field names such as uname and login_type, which map onto the
        // getters checked below.
        User user = new Gson().fromJson("{\"uid\":\"7\",\"uname\":\"bo\",\"access_key\":\"a\",\"login_type\":5}", User.class);
        UserModel.getInstance().saveUser(user);
        User stored = UserModel.getInstance().getUser();
        assertEquals("7", stored.getUid());
        assertEquals("bo", stored.getuName());
        assertEquals(5, stored.getLoginType());
        // Saving the user also records its login type as a string, which a fresh SimpleDataModel
        // reads back.
        assertEquals("5", new SimpleDataModel(app).getLastLoginType());

        // clearUser removes the user but leaves the last login type in place.
        UserModel.getInstance().clearUser();
        assertNull(UserModel.getInstance().getUser());
        assertEquals("5", new SimpleDataModel(app).getLastLoginType());
    }
}
