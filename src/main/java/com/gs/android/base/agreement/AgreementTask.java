package com.gs.android.base.agreement;

import android.app.Activity;

import com.base.router.launcher.Router;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.AgreementConstant;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

/**
 * The step after a login: a tourist's key is kept where a reinstall keeps it, then the login
 * screens close and the welcome reports the login.
 */
public class AgreementTask {
    public static final String NIGHT = "night_agreement_status";
    public static final String USER = "user_agreement_status";
    public static final String PRIVACY = "privacy_agreement_status";
    public static final String THIRD = "third_agreement_status";

    /** sdcard: the tourist's key came from (so is already in) the kept file. */
    public static void check(Activity activity, boolean isTourist, boolean sdcard) {
        User user = UserModel.getInstance().getUser();
        if (isTourist && !sdcard && user != null) {
            new TouristUtils().cacheTouristAccessKey(activity, GameModel.getAppId(), user.getAccessKey());
        }
        if (activity instanceof BaseTouristCacheLoginActivity) {
            ((BaseTouristCacheLoginActivity) activity).finishAll();
        } else {
            activity.finish();
        }
        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
    }

    /** The statuses last accepted on this device (0 when never), into AgreementConstant. */
    public static void loadStatuses() {
        GameSpUtils sp = GameSpUtils.getInstance();
        AgreementConstant.ENABLE__NIGHT_AGREEMENT_STATUS = sp.getInt(NIGHT, 0);
        AgreementConstant.ENABLE__USER_AGREEMENT_STATUS = sp.getInt(USER, 0);
        AgreementConstant.ENABLE__PRIVACY_AGREEMENT_STATUS = sp.getInt(PRIVACY, 0);
        AgreementConstant.ENABLE__THIRD_AGREEMENT_STATUS = sp.getInt(THIRD, 0);
    }

    /** The player's answer in the terms step, kept and taken up. */
    public static void saveStatuses(int night, int user, int privacy, int third) {
        GameSpUtils sp = GameSpUtils.getInstance();
        sp.putInt(NIGHT, night);
        sp.putInt(USER, user);
        sp.putInt(PRIVACY, privacy);
        sp.putInt(THIRD, third);
        loadStatuses();
    }
}
