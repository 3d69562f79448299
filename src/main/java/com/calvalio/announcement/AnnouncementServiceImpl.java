/*
 * Fetches announcements through AnnouncementPresenter, keeps those the stored show records still
 * allow up to the server's show_limit_num, and routes to AnnouncementActivity with the filtered
 * model. When the call fails or nothing remains to show, it fires AnnouncementService's contracts
 * callback itself and may route to PushPermissionActivity. When the activity is shown, the
 * callback comes from that activity's finish instead. The permission route is taken only when no
 * user id is stored, matching the isLogin flag the activity receives.
 */
package com.calvalio.announcement;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.base.router.launcher.Router;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.model.User;
import com.gs.android.base.mvp.ICallback;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.service.IAnnouncementService;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;
import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.model.AnnouncementShowRecordClean;
import com.calvalio.announcement.presenter.AnnouncementPresenter;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementServiceImpl implements IAnnouncementService {
    private static final String TAG = "AnnouncementServiceImpl";

    @Override
    public void init(Context context) {

    }

    @Override
    public void setUserInfo(User user) {
        // Stores the user whose id later decides whether the login flow is in effect.
        AnnouncementModelData.Companion.getInstance().setUserInfo(user);
    }

    @Override
    public void getAnnouncementData() {
        AnnouncementPresenter presenter = new AnnouncementPresenter();

        presenter.getAnnouncementData(new ICallback<AnnouncementResModel>() {
            @Override
            public void onSuccess(AnnouncementResModel data) {
                announcementShowLogic(data);
                AnnouncementDataTracker.trackData("api","1",data,"api_success");
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.i(TAG, "announcement api failure");
                // No model exists on failure, so the event is tracked with null and the message
                // appended to the label.
                AnnouncementDataTracker.trackData("api","0",null,"api_fail,"+msg);
                AnnouncementService.INSTANCE.handlingContractsCallback();
                //获取失败也尝试获取推送权限。
                requestPushPermissions();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取推送权限
     */
    private void requestPushPermissions() {
        // A non-empty user id means a logged-in user, for whom no permission request is made.
        if (!TextUtils.isEmpty(AnnouncementModelData.Companion.getInstance().getUserId())) {
            LogUtils.d(TAG, "login announcement do not need request push permission");
            return;
        }

        if (Build.VERSION.SDK_INT < 33) {
            return;
        }

        if (!LocalConfigManager.getInstance().isAutoRequestNotifyPermission()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(SDKLoader.applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "start request push permission");
            int count = GameSpUtils.getInstance().getInt(PushPermissionActivity.KEY_POST_PERMISSION_COUNT, 0);
            // This path only reads the counter; PushPermissionActivity re-checks it and does the
            // increment when it makes the request.
            if (count < 3) {
                LogUtils.d(TAG, "start request push permission，count is " + count);
                Router.getInstance().build("/permission/PushPermissionActivity").navigation();
            }
        } else {
            LogUtils.d(TAG, "hava had  push permission");
        }
    }

    private void announcementShowLogic(AnnouncementResModel model) {
        // Each empty case ends the flow here, so the contracts callback must be fired directly.
        if (model == null || model.data == null || model.data.notices == null || model.data.notices.size() == 0) {
            Log.i(TAG, "announcement api model is null");
            AnnouncementService.INSTANCE.handlingContractsCallback();
            requestPushPermissions();
            return;
        }

        List<AnnouncementResModel.AnnouncementDetailData> showList = new ArrayList<>();

        SharedPreferences sp = AnnouncementShowRecord.getSharedPreference(GameModel.getApplicationContext());
        //筛选插屏
        for (int i = 0; i < model.data.notices.size(); i++) {
            if (AnnouncementShowRecord.needShow(sp, model.data.notices.get(i).notice_id, model.data.notices.get(i).show_rule)) {
                showList.add(model.data.notices.get(i));
                // Stops once the limit is reached; with a limit of 2 and notices A shown, B
                // hidden, C shown, D shown, the list is A and C, B gets localShow false and D is
                // left untouched. A limit of zero or less still lets one notice in, since the
                // check follows the add.
                if (showList.size() >= model.data.show_limit_num) {
                    break;
                }
            } else {
                model.data.notices.get(i).localShow = false;
            }
        }

        AnnouncementDataTracker.trackData("db","1",model,"db_query_success");

        if (showList.size() == 0) {
            AnnouncementDataTracker.trackData("screening_notice","0",null,"screening_notice_empty");
            AnnouncementService.INSTANCE.handlingContractsCallback();
            Log.i(TAG, "announcement empty");
            requestPushPermissions();
            return;
        }

        // Replaces the server list on the same model, so the activity receives only the filtered
        // notices.
        model.data.notices = showList;
        AnnouncementDataTracker.trackData("screening_notice","1",model,"screening_notice_success");

        Bundle bundle = new Bundle();
        bundle.putSerializable("announcementBundle", model);
        bundle.putBoolean("isLogin", !TextUtils.isEmpty(AnnouncementModelData.Companion.getInstance().getUserId()));

        //通过路由
        Router.getInstance().build("/announcement/AnnouncementActivity")
                .withBundle("announcementData", bundle)
                .navigation();
        // Pruning old show records runs on its own thread after navigation, and only when
        // shouldCleanAnnouncementRecord says it is due.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AnnouncementShowRecordClean.shouldCleanAnnouncementRecord(GameModel.getApplicationContext())) {
                    AnnouncementShowRecordClean.cleanOutOfDateData(GameModel.getApplicationContext());
                }
            }
        }, "CleanAnnouncementRecordThread").start();

        AnnouncementDataTracker.trackData("update_notice","1",model,"notice_view_update_to_db");
    }
}
