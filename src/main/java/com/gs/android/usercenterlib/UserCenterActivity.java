/*
 * Fills the uid, account type and role at once from local state. It then asks the server for the
 * user's detail; when that answers, the account type is replaced and the registration time is
 * filled in. The role fields are public statics, shared by every instance and kept between
 * openings until they are set again.
 */
package com.gs.android.usercenterlib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The user center (route /userCenter/UserCenterActivity): the signed-in user's uid, account type
 * and registration time, and the role the game set before opening it.
 */
public class UserCenterActivity extends Activity {
    /**
     * Static, so these keep the last values set even after the screen closes.
     */
    public static String mRoleId;
    public static String mRoleName;
    public static String mCpServerId;
    public static String mCustomData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center"));
        findViewById(ResourceUtil.getId(this, "iv_gs_title_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        text("gs_id_tv_user_center_uid", user.getUid());
        // The isTourist extra forces type 3 for the first display; the server's answer overwrites
        // it later.
        text("gs_id_tv_user_center_account_type", accountType(getIntent().getBooleanExtra("isTourist", false) ? 3 : user.getLoginType()));
        // With no role name only the id shows; with one it reads, for example, "Knight (r42, s1)".
        text("gs_id_tv_user_center_role", TextUtils.isEmpty(mRoleName) ? mRoleId : mRoleName + " (" + mRoleId + ", " + mCpServerId + ")");
        new UserDetailTask(this) {
            @Override
            public void onRequestSuccess(Map detail) {
                // A detail without a numeric login_type gives -1, which accountType shows as "-1".
                text("gs_id_tv_user_center_account_type", accountType(loginType(detail)));
                Object registered = detail == null ? null : detail.get("reg_time");
                if (registered instanceof Number) {
                    text("gs_id_tv_user_center_registration_time",
                            DateFormat.getDateTimeInstance().format(new Date(((Number) registered).longValue() * 1000)));
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // On failure, the registration-time field shows the error message instead.
                text("gs_id_tv_user_center_registration_time", msg);
            }
        }.query(user.getAccessKey());
    }

    private String accountType(int loginType) {
        // The index is the login type. Null slots (2 and 4) and out-of-range types fall back to
        // the number as text, so 6 gives gs_string_account_type_email and 2 gives "2".
        String[] names = {"platform", "google", null, "tourist", null, "apple", "email"};
        String name = loginType >= 0 && loginType < names.length ? names[loginType] : null;
        return name == null ? String.valueOf(loginType) : ResourceUtil.getString(this, "gs_string_account_type_" + name);
    }

    private void text(String id, String value) {
        ((TextView) findViewById(ResourceUtil.getId(this, id))).setText(value);
    }
}
