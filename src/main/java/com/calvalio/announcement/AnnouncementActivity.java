/*
 * Shows the announcements passed in the launch intent as swipeable pages with a dot indicator, and
 * lets the user close them or tick a "no more show" box that is saved per notice_id in shared
 * preferences. Every call to finish, including the early exits in onCreate when the bundle or
 * model is missing, fires AnnouncementService's contracts callback so the caller can carry on. For
 * announcements not flagged as login ones, a notification-permission request is posted after
 * setup. It is limited to three attempts by a counter key shared with PushPermissionActivity.
 */
package com.calvalio.announcement;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.view.ParentRequestInterface;
import com.calvalio.announcement.view.indicator.CircleIndicator;
import com.calvalio.announcement.view.viewpager.AnnouncementPagerAdapter;
import com.calvalio.announcement.view.viewpager.AnnouncementViewPager;

import java.util.List;

public class AnnouncementActivity extends FragmentActivity implements View.OnClickListener, ParentRequestInterface {
    private static final String TAG = "AnnouncementActivity";

    private AnnouncementViewPager viewPager;
    private CircleIndicator indicator;
    private ImageView close;
    private TextView noMoreShow;
    private RelativeLayout announcementLayout;
    private SharedPreferences sp;
    private AnnouncementPagerAdapter pagerAdapter;
    /**
     * The notices already filtered by the caller; their notice_id values are what the "no more
     * show" toggle writes.
     */
    private List<AnnouncementResModel.AnnouncementDetailData> showDataList;
    /**
     * Checkbox state kept in memory; because the activity handles configuration changes itself, it
     * survives a rebuild of the views and is reapplied there.
     */
    private boolean noMoreShowSelect;
    private AnnouncementResModel showModel;
    /**
     * Defaults to true, so a bundle without the key never triggers a permission request.
     */
    private boolean isLogin = true;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Zero animations make the announcement screens appear and disappear without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // Runs after super.finish on every finish path, so the caller is notified whether the user
        // closed the screen or onCreate bailed out.
        AnnouncementService.INSTANCE.handlingContractsCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("announcementData");
        if (bundle != null) {
            showModel = (AnnouncementResModel) bundle.getSerializable("announcementBundle");
            isLogin = bundle.getBoolean("isLogin", true);
        } else {
            finish();
            return;
        }

        // A bundle can be present yet hold no serializable model; finishing here keeps initView
        // from dereferencing a null model.
        if(showModel == null){
            finish();
            return;
        }

        showDataList = showModel.data.notices;

        initView();

        // Posting to the main looper defers the check until onCreate has returned and the views
        // are set up.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isLogin) {
                    LogUtils.d(TAG, "login announcement do not need request push permission");
                } else {
                    requestPushPermissions();
                }

            }
        });
    }

    /**
     * Also called again on configuration change, so it must rebuild everything from the existing
     * fields: it reinflates the layout, rebinds listeners and creates a fresh adapter over the
     * same list.
     */
    private void initView() {
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_announcement"));
        announcementLayout = findViewById(ResourceUtil.getId(this, "rl_gsc_announcement_container"));
        viewPager = findViewById(ResourceUtil.getId(this, "vp_gs_announcement"));
        indicator = findViewById(ResourceUtil.getId(this, "indicator_gs_view"));
        close = findViewById(ResourceUtil.getId(this, "iv_gs_announcement_close"));
        noMoreShow = findViewById(ResourceUtil.getId(this, "tv_gs_announcement_no_more_show"));
        close.setOnClickListener(this);
        noMoreShow.setOnClickListener(this);
        // The container is clickable too, and a tap on it closes the screen like the close button.
        announcementLayout.setOnClickListener(this);

        sp = AnnouncementShowRecord.getSharedPreference(getApplicationContext());
        pagerAdapter = new AnnouncementPagerAdapter(getApplicationContext(), getSupportFragmentManager(), showDataList, showModel.request_id);
        announcementLayout.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtils.d(TAG, "on configuration changed");

        // The new views start with the layout's default checkbox drawable, so the selected
        // drawable is set again when the box was ticked.
        initView();
        if (noMoreShowSelect) {
            Drawable drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this, "gsc_announcement_cb_selected"));
            // Compound drawables need explicit bounds or they are not drawn; the drawable's own
            // minimum size is used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            noMoreShow.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 获取推送权限
     */
    private void requestPushPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }

        if (!LocalConfigManager.getInstance().isAutoRequestNotifyPermission()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(SDKLoader.applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d(TAG, "start request push permission");
            int count = GameSpUtils.getInstance().getInt(PushPermissionActivity.KEY_POST_PERMISSION_COUNT, 0);
            // The counter is increased before requesting, so counts 0, 1 and 2 each lead to one
            // request and from 3 onward none is made.
            if (count < 3) {
                LogUtils.d(TAG, "start request push permission，count is " + count);
                GameSpUtils.getInstance().putInt(PushPermissionActivity.KEY_POST_PERMISSION_COUNT, count + 1);
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        1);
            }
        } else {
            LogUtils.d(TAG, "hava had  push permission");
        }
    }

    @Override
    public void setViewPagerStatus(Boolean b) {
        // Lets a caller reached through ParentRequestInterface turn swiping on the pager on or
        // off.
        viewPager.setPagingEnabled(b);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        // The tracking label records whether the box was ticked at the moment of closing.
        if (v.getId() == close.getId()) {
            if(noMoreShowSelect){
                AnnouncementDataTracker.trackData("close_click","1",showModel,"close_check_selected");
            }else{
                AnnouncementDataTracker.trackData("close_click","1",showModel,"close_check_unselect");
            }
            finish();
        } else if (v.getId() == noMoreShow.getId()) {
            Drawable drawable;
            // The toggle writes the flag for every shown notice right away, not at close, so
            // unticking clears the flags it just set; for example three notices get three writes
            // of true, then three of false.
            if (!noMoreShowSelect) {
                noMoreShowSelect = true;
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this, "gsc_announcement_cb_selected"));
                if (showDataList != null && showDataList.size() != 0) {
                    for (int i = 0; i < showDataList.size(); i++) {
                        AnnouncementShowRecord.setNoMoreShow(sp, showDataList.get(i).notice_id, true);
                    }
                }
                // The second argument is "1" when the box becomes ticked and "0" when it is
                // cleared.
                AnnouncementDataTracker.trackData("display_click","1",showModel,"nolongerdisplay_selected");
            } else {
                noMoreShowSelect = false;
                drawable = getResources().getDrawable(ResourceUtil.getDrawableId(this, "gsc_announcement_cb_unselected"));
                if (showDataList != null && showDataList.size() != 0) {
                    for (int i = 0; i < showDataList.size(); i++) {
                        AnnouncementShowRecord.setNoMoreShow(sp, showDataList.get(i).notice_id, false);
                    }
                }
                AnnouncementDataTracker.trackData("display_click","0",showModel,"nolongerdisplay_unselect");
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            noMoreShow.setCompoundDrawables(drawable, null, null, null);
        } else if (v.getId() == announcementLayout.getId()) {
            finish();
        }
    }
}
