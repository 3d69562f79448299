/*
 * Keeps one bulletin and its callback in a lazily created singleton, and uses the bulletin's time
 * window and pop type to decide between showing it in a fragment and passing it straight to the
 * callback. handleBulletin stores both first. showAfterLogin reuses the stored bulletin and keeps
 * a dismiss listener, which fires at once when nothing is shown or later through dismiss(). The
 * callback and the listener are each cleared once fired.
 */
package com.ys.sdk.utils;

import android.app.Activity;

import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.YSMixBulletinDetail;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.ui.BulletinFragment;

public class BulletinManager {

    private static BulletinManager instance;
    private YSMixBulletinDetail bulletin;
    private YSMixCallback2 callback;
    private DismissListener discordUtils;

    private BulletinManager() {
    }

    /**
     * Start and end are compared with System.currentTimeMillis(), both ends inclusive, and the pop
     * type must equal "afterLogin" exactly.
     */
    private boolean isAfterLoginPopupActive() {
        long currentTimeMillis = System.currentTimeMillis();
        return bulletin != null && currentTimeMillis >= bulletin.getStartDate() && currentTimeMillis <= bulletin.getEndDate() && bulletin.getPopType().equals("afterLogin");
    }

    private boolean isBeforeLoginPopupActive() {
        long currentTimeMillis = System.currentTimeMillis();
        return bulletin != null && currentTimeMillis >= bulletin.getStartDate() && currentTimeMillis <= bulletin.getEndDate() && bulletin.getPopType().equals("beforeLogin");
    }

    public static BulletinManager getInstance() {
        if (instance == null) {
            instance = new BulletinManager();
        }
        return instance;
    }

    public void showAfterLogin(Activity activity, DismissListener listener) {
        discordUtils = listener;
        if (bulletin != null && isAfterLoginPopupActive()) {
            BulletinFragment.showBulletin(activity, bulletin);
        } else {
            discordUtils.onDismiss();
            discordUtils = null;
        }
    }

    public void deliverBulletin(YSMixBulletinDetail bulletin) {
        if (callback != null) {
            callback.onSuccess(bulletin);
            callback = null;
        }
    }

    /**
     * On an active before-login popup the fragment is shown, and the callback stays stored until
     * deliverBulletin runs.
     */
    public void handleBulletin(YSMixBulletinDetail bulletin, YSMixCallback2 callback) {
        this.bulletin = bulletin;
        this.callback = callback;
        if (bulletin != null) {
            if (isBeforeLoginPopupActive()) {
                BulletinFragment.showBulletin(YSMixSDK.getInstance().context, bulletin);
            } else {
                deliverBulletin(bulletin);
            }
        } else {
            callback.onFailure("");
            this.callback = null;
        }
    }

    public void clear() {
        bulletin = null;
        callback = null;
    }

    /**
     * Does nothing unless showAfterLogin left a listener waiting. Dropping the bulletin then makes
     * later showAfterLogin calls fire their listener at once, until handleBulletin stores another.
     */
    public void dismiss() {
        if (discordUtils != null) {
            discordUtils.onDismiss();
            discordUtils = null;
            bulletin = null;
        }
    }

    public interface DismissListener {

        void onDismiss();
    }
}
