/*
 * logout sends the server sign-out and then clears local state without waiting for the answer.
 * logoutLocal is the clearing step on its own, which the background cache-login retry calls after
 * the server refuses the session.
 */
package com.gs.android.base.task;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.AiHelpService;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.CloudStorageService;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

/** Signs the user out: tells the server (when one is signed in), then forgets the user here. */
public class LogoutTask {

    public void logout() {
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // The access key is put into the request before logoutLocal clears the user, so the
            // server still learns which session ends.
            NetworkUtil.execute(Host.loginHost, NetPath.LOG_OUT, ParamsBuilder.builder().newParam("access_key", user.getAccessKey()).build(),
                    new SimpleHttpCallback<Object>(Object.class, GameModel.getApplicationContext()) {
                        @Override
                        public void onRequestSuccess(Object data) {
                        }

                        @Override
                        public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                            // A failed server logout is only logged; by then the user is already
                            // cleared locally.
                            LogUtils.d("LogoutTask", "server logout failed: " + code + " " + msg);
                        }
                    });
        }
        // Runs after execute returns rather than in the callback, so the local sign-out does not
        // depend on the server's answer.
        logoutLocal();
    }

    /** Forgets the user and what the modules keep of it (cloud storage registration, help desk user, announcements). */
    public void logoutLocal() {
        UserModel.getInstance().clearUser();
        CloudStorageService.INSTANCE.clearUserInfor();
        AiHelpService.INSTANCE.resetUserInfo();
        AnnouncementService.INSTANCE.setUserInfo(null);
    }
}
