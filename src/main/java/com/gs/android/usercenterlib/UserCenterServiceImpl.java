package com.gs.android.usercenterlib;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.service.IUserCenterService;

import java.util.Map;

/**
 * The user-center module's service (route /userCenter/service). After a tourist's login it syncs
 * the user's type with the server (a tourist may have been bound to an account since), then the
 * login goes on to the agreement step, whatever the server answered.
 */
public class UserCenterServiceImpl implements IUserCenterService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void syncUserType(String accessKey, final Activity activity, final boolean isTourist, final boolean sdcard) {
        new UserDetailTask(activity) {
            @Override
            public void onRequestSuccess(Map detail) {
                User user = UserModel.getInstance().getUser();
                int type = loginType(detail);
                if (user != null && type >= 0 && type != user.getLoginType()) {
                    user.setLoginType(type);
                    UserModel.getInstance().saveUser(user);
                }
                AgreementTask.check(activity, type < 0 ? isTourist : type == 3, sdcard);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                AgreementTask.check(activity, isTourist, sdcard);
            }
        }.query(accessKey);
    }
}
