/*
 * Logs in automatically with a saved access key taken from the launching intent, then sends the
 * user on according to the server's answer. onCreate calls cacheLogin with no captcha. On success
 * its callback saves the user and runs a follow-up check. On failure it branches on the code: it
 * may clear caches, fall back to another login path, show a restore dialog, retry in the
 * background, or ask for a recaptcha token and call cacheLogin again with it. The restore dialog
 * reports back through onRevokeRoleConfirm and onRevokeRoleCancel, and those callbacks read the
 * loginType field set by the last attempt.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountloginlib.touristloginlib.TouristLoginHelper;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.service.UserCenterService;
import com.gs.android.base.task.CacheLoginRetryTask;
import com.gs.android.base.task.CacheLoginTask;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.BaseTouristCacheLoginActivity;

import java.util.Map;

public class CacheLoginActivity extends BaseTouristCacheLoginActivity implements BSRevokeRoleDialog.DeleteRoleConfirmListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Holds the "login_type" extra, or -1 when it is absent, so that the revoke-dialog callbacks,
     * which get no intent values, can still report it to tracking.
     */
    private int loginType;
    private TouristLoginHelper touristLoginHelper ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheLogin(null);
        TrackDataApi.clickEvent("login","cache_login",null);
    }

    /**
     * The captcha is null on the first attempt and is a recaptcha token on a retry. The intent
     * extras are read again on each call, so a retry uses the same key and type as the first
     * attempt.
     */
    private void cacheLogin(String captcha) {
        final String access_key = getIntent().getStringExtra("access_key");
        loginType = getIntent().getIntExtra("login_type", -1);
        final Boolean fromRetrieveUsers = getIntent().getBooleanExtra("fromRetrieveUsers", false);
        CacheLoginTask.doLogin(access_key, captcha, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User user) {
                TrackDataApi.loginResult(getLoginType(loginType), true,true, 0,"");
                if (user != null) {
                    user.setAccessKey(access_key);
                    user.setLoginType(loginType);
                    UserModel.getInstance().saveUser(user);
                    CollectionApi.login(true,loginType,true,0,"");
                }
                // Only type 3 with a non-empty key goes through UserCenterService.syncUserType.
                // Every other case goes straight to AgreementTask.check. Both receive the "sdcard"
                // extra.
                if(loginType == 3 && !TextUtils.isEmpty(access_key)){
                    UserCenterService.INSTANCE.syncUserType(access_key,CacheLoginActivity.this,loginType==3,getIntent().getBooleanExtra("sdcard",false));
                }else {
                    AgreementTask.check(CacheLoginActivity.this, loginType == 3,getIntent().getBooleanExtra("sdcard",false));
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                CollectionApi.login(false,loginType,true,code,msg);
                if(code == -101){
                    TrackDataApi.loginResult(getLoginType(loginType), true,false, 11003, "");
                    //游客账号数据丢失
                    if(fromRetrieveUsers){//用户选择游客账号登录时code=-101
                        new TouristUtils().deleteCachedTouristAccessKey(CacheLoginActivity.this, GameModel.getAppId());
                        ToastUtils.showToast(getString(ResourceUtil.getStringId(CacheLoginActivity.this, "gs_string_guest_account_wrong_file")));
                        CacheLoginActivity.this.finish();
                        return;
                    }

                    //清空user缓存
                    UserModel.getInstance().clearUser();
                    // For type 3 the cached key for this app is removed. When the "sdcard" extra
                    // is also set, a fresh login through TouristLoginHelper takes the place of the
                    // login menu. The helper is kept in a field so onDestroy can release it, and
                    // the early return keeps the activity open while that login runs.
                    if(loginType == 3) {
                        new TouristUtils().deleteCachedTouristAccessKey(mContext, GameModel.getAppId());
                        //进行游客登录，缓存游客账号和密码至sd
                        if(getIntent().getBooleanExtra("sdcard",false)){
                            touristLoginHelper = new TouristLoginHelper();
                            touristLoginHelper.doTouristLogin( CacheLoginActivity.this);
                            return;
                        }
                    }
                    Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    CacheLoginActivity.this.finish();

                }else if (code == 800011 && data != null && data.containsKey("uid") && data.containsKey("access_key")) {
                    // Code 800011 opens the restore dialog only when data carries both "uid" and
                    // "access_key". Both values are cast to String. This activity stays open as
                    // the dialog's listener, so the outcome arrives in onRevokeRoleConfirm or
                    // onRevokeRoleCancel.
                    String uuid = (String) data.get("uid");
                    String oldAccessKey = (String) data.get("access_key");
                    BSRevokeRoleDialog build = new BSRevokeRoleDialog(CacheLoginActivity.this, true, uuid, oldAccessKey);
                    build.setConfirmListener(CacheLoginActivity.this);
                    build.show();
                } else if (code == 1 && getIntent().getBooleanExtra("sdcard",false)) {
                    // For code 1, the "sdcard" extra decides the path. With it set, the message is
                    // only shown and the activity closes. Without it, the branch below runs.
                    TrackDataApi.loginResult(getLoginType(loginType), true,false, code, msg);
                    ToastUtils.showToast(msg);
                    CacheLoginActivity.this.finish();
                } else if (code == 1 && !getIntent().getBooleanExtra("sdcard",false)){
                    TrackDataApi.loginResult(getLoginType(loginType), true,false, code, msg);
                    // When a user is already cached, the user goes to the welcome page and
                    // CacheLoginRetryTask repeats the same login in the background. Without a
                    // cached user, failure code 3 is reported to the game.
                    if (UserModel.getInstance().getUser() != null) {
                        //有缓存用户时进入欢迎页并后台重试缓存登录
                        CacheLoginActivity.this.finish();
                        Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                        CacheLoginRetryTask.start(access_key, captcha, loginType);
                    } else {
                        CacheLoginActivity.this.finish();
                        GSCallbackHelper.onLoginFailed(3, msg);
                    }
                }else if (code == 200007 && data != null) {
                    // Code 200007 with data starts a recaptcha challenge. onSuccess calls
                    // cacheLogin again with the token, so another 200007 answer leads to another
                    // challenge. onFail records 11000, logs out, and opens the login menu unless
                    // "sdcard" is set.
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String token) {
                            cacheLogin(token);
                        }

                        @Override
                        public void onFail() {
                            TrackDataApi.loginResult(getLoginType(loginType), true,false, 11000, "");
                            CacheLoginActivity.this.finish();
                            new LogoutTask().logout();
                            if (!getIntent().getBooleanExtra("sdcard", false)) {
                                Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                            }
                        }
                    });
                }else {
                    // Any other code shows the server message, finishes, logs out, and opens the
                    // login menu unless "sdcard" is set.
                    TrackDataApi.loginResult(getLoginType(loginType), true,false, code, msg);
                    ToastUtils.showToast(msg);
                    CacheLoginActivity.this.finish();
                    new LogoutTask().logout();
                    if (!getIntent().getBooleanExtra("sdcard", false)) {
                        Router.getInstance().build("/loginMenu/LoginMenuActivity").navigation();
                    }
                }
            }
        });
    }

    /**
     * 用户选择还原记录
     */
    @Override
    public void onRevokeRoleConfirm(String uuid, final String accessKey) {
        // Sends the uid and the old access key from the dialog to restore.account on the login
        // host. The returned user is then stored under that old key.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/restore.account", ParamsBuilder.builder().newParam("access_key", accessKey).newParam("uid", uuid).build(), new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                if (user != null) {
                    TrackDataApi.loginResult(getLoginType(loginType), true,true, 0, "");
                    // The login type is copied from the user already cached, not from the
                    // loginType field. If nothing is cached, the restored user keeps whatever type
                    // the server sent, and CollectionApi.login is skipped.
                    User oldUser = UserModel.getInstance().getUser();
                    user.setAccessKey(accessKey);
                    if (oldUser != null) {
                        user.setLoginType(oldUser.getLoginType());
                        CollectionApi.login(true,oldUser.getLoginType(),true,0,"");
                    }
                    UserModel.getInstance().saveUser(user);
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_revoke_account_success")));
                    // finishAll is used here instead of finish before routing to the welcome page.
                    CacheLoginActivity.this.finishAll();
                    Router.getInstance().build("/loginMenu/WelcomeActivity").navigation();
                } else {
                    // A successful response with no user body is reported like a cancellation,
                    // with code 1 and the cancel-login text.
                    GSCallbackHelper.onLoginFailed(1, mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_cancel_login")));
                    CacheLoginActivity.this.finishAll();
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // Every restore failure is tracked as 11001 and reported to the game as failure
                // code 3 with the server message.
                TrackDataApi.loginResult(getLoginType(loginType), true,false, 11001, "");
                GSCallbackHelper.onLoginFailed(3, msg);
                CacheLoginActivity.this.finishAll();
            }
        });
    }

    @Override
    public void onRevokeRoleCancel() {
        // Declining the restore is tracked as 11002 and reported as code 1, the same code used
        // when the restore returns no user.
        TrackDataApi.loginResult(getLoginType(loginType), true,false, 11002, "");
        GSCallbackHelper.onLoginFailed(1, getString(ResourceUtil.getStringId(this, "gs_string_cancel_login")));
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // touristLoginHelper is non-null only after the -101 path for type 3 with "sdcard" set, so
        // every other exit skips this cleanup.
        if(touristLoginHelper!=null){
            touristLoginHelper.onDestroy();
        }
    }
    /**
     * Maps the internal login type to the string sent to TrackDataApi.loginResult. For example, 3
     * gives "1" and 5 gives "4". Any unlisted value, including the -1 default of the intent extra,
     * gives "-1".
     */
    private String getLoginType(int type){
        String loginType;
        switch (type){
            case 3:
                loginType = "1";
                break;
            case 1:
                loginType = "7";
                break;
            case 0:
                loginType = "6";
                break;
            case 5:
                loginType = "4";
                break;
            default:
                loginType = "-1";
                break;
        }
        return loginType;
    }
}
