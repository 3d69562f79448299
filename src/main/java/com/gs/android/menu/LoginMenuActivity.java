/*
 * Shows the login-method menu. The SDK config decides which of the Apple, Google, email account
 * and tourist entries are visible, and the method used last is marked. Each entry is a public
 * handler that takes a View and shares one firstClicked timestamp, so a tap within 1000 ms of any
 * earlier accepted tap is ignored. Accepted taps record an account type with TrackDataApi and
 * route to the matching login activity. Tourist login first looks for a cached access key and
 * otherwise starts a fresh tourist login on the UI thread. Closing, pressing back or a passive
 * kill reports a cancelled login to GSCallbackHelper.
 */
package com.gs.android.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

public class LoginMenuActivity extends BaseTouristCacheLoginActivity {
    /**
     * Time of the last accepted tap in milliseconds; 0 means there has been none. It is shared by
     * all four login handlers, so a Google tap at t=500 blocks an Apple tap at t=1400 (gap 900)
     * but not one at t=1501 (gap 1001).
     */
    private long firstClicked;
    private View gsLayoutIdAppleLogin;

    /**
     * Created only when tourist login falls back to a fresh login, and kept so that onDestroy can
     * release it.
     */
    private TouristLoginHelper touristLoginHelper;

    private View gsLayoutIdGoogleLogin;

    private View gsLayoutIdAccountLogin;

    private View gsLayoutIdTouristLogin;

    private TextView gsTvIdAppleLoginMark;

    private TextView gsTvIdGoogleLoginMark;

    private TextView gsTvIdAccountLoginMark;

    private TextView gsTvIdTouristLoginMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_login_menu"));
        initView();
        initEvent();
        SimpleDataModel simpleDataModel = new SimpleDataModel(this);
        String markLoginType = simpleDataModel.getLastLoginType();
        LogUtils.d("LoginMenuActivity", "last_login_type=" + markLoginType);
        // Stored last-login codes map to marks: 5 Apple, 1 Google, 3 tourist. Codes 0 and 6 mark
        // the account entry below, except on the 9966 platform. Any other value, or none, leaves
        // every mark as the layout sets it.
        if ("5".equals(markLoginType)) {
            gsTvIdAppleLoginMark.setVisibility(View.VISIBLE);
        } else if ("1".equals(markLoginType)) {
            gsTvIdGoogleLoginMark.setVisibility(View.VISIBLE);
        } else if ("3".equals(markLoginType)) {
            gsTvIdTouristLoginMark.setVisibility(View.VISIBLE);
        }
        // 9966特殊处理
        if(!GameModel.getCurrentPlatform().is9966PlatForm()) {
            // The chain above never reaches the account mark, so it is set only here, for either
            // code 0 or code 6.
            if ("0".equals(markLoginType) || "6".equals(markLoginType)) {
                gsTvIdAccountLoginMark.setVisibility(View.VISIBLE);
            }
        }
        TrackDataApi.pageViewEvent("login", "login");
    }

    /**
     * Each entry is hidden unless sdkConfig exists and enables it, so a null sdkConfig hides the
     * Apple, Google and tourist entries, and the account entry everywhere except on the 9966
     * platform.
     */
    private void initView() {
        gsLayoutIdAppleLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_apple_login"));
        gsLayoutIdGoogleLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_google_login"));
        gsLayoutIdAccountLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_account_login"));
        gsLayoutIdTouristLogin = findViewById(ResourceUtil.getId(this, "gs_layout_id_tourist_login"));

        gsTvIdAppleLoginMark = (TextView) findViewById(ResourceUtil.getId(this, "gs_tv_id_apple_login_mark"));
        gsTvIdGoogleLoginMark = (TextView) findViewById(ResourceUtil.getId(this, "gs_tv_id_google_login_mark"));
        gsTvIdAccountLoginMark = (TextView) findViewById(ResourceUtil.getId(this, "gs_tv_id_account_login_mark"));
        gsTvIdTouristLoginMark = (TextView) findViewById(ResourceUtil.getId(this, "gs_tv_id_tourist_login_mark"));
        // 默认不显示，配置中认为显示才显示
        if(null != GameModel.sdkConfig && GameModel.sdkConfig.getConfigEnableAppleLogin()){
            gsLayoutIdAppleLogin.setVisibility(View.VISIBLE);
        } else{
            gsLayoutIdAppleLogin.setVisibility(View.GONE);
        }

        // 默认不显示，配置中认为显示才显示
        if(null != GameModel.sdkConfig && GameModel.sdkConfig.getConfigEnableGoogleLogin()){
            gsLayoutIdGoogleLogin.setVisibility(View.VISIBLE);
        } else{
            gsLayoutIdGoogleLogin.setVisibility(View.GONE);
        }
        // 9966特殊处理
        if(!GameModel.getCurrentPlatform().is9966PlatForm()) {
            // On the 9966 platform this whole block is skipped, so the account entry keeps
            // whatever visibility the layout gives it.
            if (null != GameModel.sdkConfig && GameModel.sdkConfig.getConfigLoginSwitch()) {
                gsLayoutIdAccountLogin.setVisibility(View.VISIBLE);
            } else {
                gsLayoutIdAccountLogin.setVisibility(View.GONE);
            }
        }
        if(null != GameModel.sdkConfig && GameModel.sdkConfig.getConfigTouristLoginSwitch()) {
            gsLayoutIdTouristLogin.setVisibility(View.VISIBLE);
        } else {
            gsLayoutIdTouristLogin.setVisibility(View.GONE);
        }

    }

    private void initEvent() {

    }

    /**
     * Treats leaving the menu as a cancelled login: logs out, reports failure code 1 with the
     * cancel text, records the click, then finishes. onBackPressed also calls it, with a null
     * view, which this method never reads.
     */
    public void close(View view) {
        LogoutTask tmpTask = new LogoutTask();
        tmpTask.logout();
        GSCallbackHelper.onLoginFailed(1, this.getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        TrackDataApi.clickEvent("login", "close");
        finish();
    }

    public void accountLogin(View view) {
        // Tap debounce: firstClicked of 0 means no earlier tap, so the first tap always passes;
        // later taps must come more than 1000 ms after the last accepted tap on any entry.
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        // The tracking codes used here (6 account, 1 tourist, 7 Google, 4 Apple) are a separate
        // set from the last-login codes checked in onCreate.
        TrackDataApi.chooseAccountType("6");
        Router.getInstance().build("/emailLogin/EmailLoginActivity").navigation();
    }

    public void touristLogin(View view) {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        TouristUtils touristUtils = new TouristUtils();
        // The lookup reports through a listener. Only the fresh-login branch switches to the UI
        // thread; the cached-key branch navigates straight from inside the listener.
        touristUtils.getCachedTouristAccessKey(this, GameModel.getAppId(), new TouristUtils.TouristRecoverListener() {
            @Override
            public void onRecoverFinish(String accessKey) {
                // A non-empty cached key resumes that tourist account through CacheLoginActivity
                // with login_type 3 and sdcard true. An empty or null key starts a new tourist
                // login, and only that branch records account type 1.
                if (!TextUtils.isEmpty(accessKey)) {
                    Router.getInstance().build("/emailLogin/CacheLoginActivity").withString("access_key", accessKey)
                            .withInt("login_type", 3).withBoolean("sdcard", true).navigation();
                } else {
                    TrackDataApi.chooseAccountType("1");
                    LoginMenuActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            touristLoginHelper = new TouristLoginHelper();
                            touristLoginHelper.doTouristLogin(LoginMenuActivity.this);
                        }
                    });

                }

            }
        });

    }

    public void googleLogin(View view) {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        TrackDataApi.chooseAccountType("7");
        Router.getInstance().build("/googleLogin/GoogleLoginActivity").navigation();
    }

    public void appleLogin(View view) {
        if (firstClicked != 0 && System.currentTimeMillis() - firstClicked <= 1000) {
            return;
        }
        firstClicked = System.currentTimeMillis();
        TrackDataApi.chooseAccountType("4");
        Router.getInstance().build("/appleLogin/AppleLoginActivity").navigation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isPassiveKill comes from the base activity; when it is set, the destroy is reported with
        // the same code and text that close uses.
        if (isPassiveKill) {
            GSCallbackHelper.onLoginFailed(1, this.getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        }
        // touristLoginHelper is non-null only if a fresh tourist login was started.
        if(null != touristLoginHelper){
            touristLoginHelper.onDestroy();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, close logs out and reports the cancelled login just as
        // the close button does.
        close(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
