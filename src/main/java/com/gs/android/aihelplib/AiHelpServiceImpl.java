/*
 * Adapts the SDK's customer-service interface to AIHelp. init(Activity) reads the app key, domain
 * and app id from string resources, and the FAQ call sends the player's details first. Unread
 * counts come from a Runnable on the main looper that posts itself again after each count.
 * Starting polling removes any earlier poll, so at most one chain runs.
 */
package com.gs.android.aihelplib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gs.android.base.service.IAiHelpService;
import com.gs.android.base.service.MessageCountArrivedCallback;
import com.gs.android.base.utils.ResourceUtil;

import standin.aihelp.AIHelp;

/**
 * The customer-service module (route /aiHelp/aiHelpService), over AIHelp: its FAQ for the player,
 * the player's details, and the count of unread answers, told at once and then every
 * {@link #POLL_INTERVAL_MS} until polling is started again.
 */
public class AiHelpServiceImpl implements IAiHelpService {
    /**
     * 5 × 60 × 1000 = 300,000 ms, five minutes between counts.
     */
    static final long POLL_INTERVAL_MS = 5 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The scheduled poll, or null; only startUnreadMessageCountPolling changes it, under the
     * object's lock.
     */
    private Runnable poll;

    /**
     * Nothing is set up from a bare Context; AIHelp starts in init(Activity).
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Activity activity) {
        AIHelp.init(activity, ResourceUtil.getString(activity, "aihelp_app_key"), ResourceUtil.getString(activity, "aihelp_domain"),
                ResourceUtil.getString(activity, "aihelp_app_id"));
    }

    @Override
    public void showAllFAQSections(Activity activity, String userId, String userName, String serverId, String customData) {
        // The details go first, so the FAQ opens for this player.
        AIHelp.updateUserInfo(userId, userName, serverId, customData);
        AIHelp.showAllFAQSections(activity);
    }

    @Override
    public void updateUserInfo(String roleId, String roleName, String cpServerid, String customData, String userTag, String token) {
        // Only the role id, role name, server id and custom data are passed on to AIHelp.
        AIHelp.updateUserInfo(roleId, roleName, cpServerid, customData);
    }

    @Override
    public synchronized void startUnreadMessageCountPolling(final MessageCountArrivedCallback callback) {
        if (poll != null) {
            // Removing the earlier Runnable first keeps a second start from leaving two polls
            // running; a null callback then just stops polling.
            handler.removeCallbacks(poll);
            poll = null;
        }
        if (callback == null) {
            return;
        }
        poll = new Runnable() {
            @Override
            public void run() {
                // On the main thread, the count is read and told, then the same Runnable is posted
                // again five minutes on, until it is removed.
                callback.onMessageCountArrived(AIHelp.unreadMessageCount());
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        };
        // Posted rather than run directly, so the first count arrives on the main thread after
        // this call returns.
        handler.post(poll);
    }

    @Override
    public void resetUserInfo() {
        AIHelp.resetUserInfo();
    }
}
