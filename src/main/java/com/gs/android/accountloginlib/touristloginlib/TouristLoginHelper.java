package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.UserCenterService;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.menu.LoginMenuActivity;

import java.util.Map;

/**
 * A new tourist account for this device: the server makes it, the user is stored, then the login
 * goes on as a tourist's cache login does (user type sync, agreements, welcome). A failure is
 * shown; the login menu stays open for another try, another screen gives way to the menu.
 */
public class TouristLoginHelper {
    private static final int TOURIST = 3;
    private Activity activity;

    public void doTouristLogin(Activity activity) {
        this.activity = activity;
        NetworkUtil.execute(Host.loginHost, NetPath.TOURIST_LOGIN, ParamsBuilder.builder().build(), new SimpleHttpCallback<User>(User.class, activity, true) {
            @Override
            public void onRequestSuccess(User user) {
                Activity from = TouristLoginHelper.this.activity;
                if (from == null || user == null) {
                    return;
                }
                user.setLoginType(TOURIST);
                UserModel.getInstance().saveUser(user);
                TrackDataApi.loginResult("1", false, true, 0, "");
                CollectionApi.login(true, TOURIST, false, 0, "");
                UserCenterService.INSTANCE.syncUserType(user.getAccessKey(), from, true, false);
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                TrackDataApi.loginResult("1", false, false, code, msg);
                CollectionApi.login(false, TOURIST, false, code, msg);
                Activity from = TouristLoginHelper.this.activity;
                if (from != null) {
                    ToastUtils.showToast(msg);
                    if (!(from instanceof LoginMenuActivity)) {
                        from.finish();
                        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    }
                }
            }
        });
    }

    /** The screen that asked is gone: an answer that comes later is dropped. */
    public void onDestroy() {
        activity = null;
    }
}
