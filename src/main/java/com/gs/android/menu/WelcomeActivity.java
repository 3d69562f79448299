package com.gs.android.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;

/**
 * The last step of every login (route /loginMenu/WelcomeActivity): welcomes the signed-in user for
 * a moment, then reports the login: to the game, to the modules that wait for it (the "login"
 * event: data collection) and to the announcements, which fetch the ones for signed-in players.
 */
public class WelcomeActivity extends Activity {
    static final long SHOW_MS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportLogin();
            finish();
        }
    };
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_welcome"));
        user = UserModel.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }
        ((TextView) findViewById(ResourceUtil.getId(this, "tv_gs_wel_name"))).setText(user.getuName());
        handler.postDelayed(report, SHOW_MS);
    }

    /**
     * Leaving early still reports the login, once. An instance that is only made again (a
     * configuration change) leaves the report to the new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(report);
        if (isFinishing()) {
            reportLogin();
        }
    }

    private void reportLogin() {
        if (user == null) {
            return;
        }
        Bundle login = new Bundle();
        login.putString("uid", user.getUid());
        login.putString("username", user.getuName());
        login.putString("access_token", user.getAccessKey());
        login.putInt("login_type", user.getLoginType());
        GSCallbackHelper.onLoginSuccess(login);

        Bundle event = new Bundle();
        event.putString("uid", user.getUid());
        event.putString("mid", user.getUid());
        GlobalCallbackManager.getInstance().notifyCallback("login", event);

        AnnouncementService.INSTANCE.setUserInfo(user);
        AnnouncementService.INSTANCE.getAnnouncementData();
        user = null;
    }
}
