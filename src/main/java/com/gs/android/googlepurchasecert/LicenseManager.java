/*
 * Runs a Google Play licensing check and reports the outcome in three ways: to the caller's
 * ILicenseCheckerCallback, to the user through a toast or a blocking dialog, and to
 * CollectionApi.payLicense. doCheck first stops with code 7 when the public key is missing and
 * with code 8 when Play services are unavailable. Otherwise it has initChecker build one
 * LicenseChecker lazily and gives it an anonymous callback that handles the result. The checker
 * and the log callback stay on the one shared instance until onDestroy clears them, so the next
 * doCheck builds them again. Error dialogs either call doCheck again to retry or end the process.
 */
package com.gs.android.googlepurchasecert;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.android.vending.licensing.util.LvlLogUtils;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.LocalConfigManager;
import com.gs.android.base.service.ILicenseCheckerCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSMessageDialog;

public class LicenseManager {

    private static final String TAG = "LicenseManager";
    /**
     * Built once by initChecker and reused by every later doCheck; onDestroy releases it and sets
     * it to null, so the next check builds a new one.
     */
    private LicenseChecker mChecker;
    /**
     * Double-checked lazy singleton; volatile makes the instance written inside the lock visible
     * to threads that read it outside the lock.
     */
    private static volatile LicenseManager instance;
    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Forwards the licensing library's log lines to LogUtils and CollectionApi.payLicenseLog;
     * initChecker creates it lazily and onDestroy clears it.
     */
    private LvlLogUtils.LvlLogCallback logCallback;


    public static LicenseManager getInstance() {
        if (null == instance) {
            synchronized (LicenseManager.class) {
                if (null == instance) {
                    instance = new LicenseManager();
                }
            }
        }
        return instance;
    }


    /**
     * Either argument may be null: a null callback only skips notifying the caller, and a null
     * activity suppresses all UI. The payLicense report is still sent on every path. The result
     * arrives later through the LicenseCheckerCallback methods, not as a return value.
     */
    public void doCheck(final Activity activity, final ILicenseCheckerCallback callback) {

        // With no Base64 public key the checker cannot verify responses, so the check ends here
        // with code 7 before Play services are queried.
        if(TextUtils.isEmpty(LocalConfigManager.getInstance().getBase64PublicKey())){
            if(null != callback){
                callback.applicationError(7);
            }
            if(null != activity){
                ToastUtils.showToast("missing public key");
            }
            CollectionApi.payLicense(false, 7, "error_missing_public_key");
            return;
        }

        // Any status other than SUCCESS fails with code 8; the dialog gets a null callback, so
        // confirming it exits the app instead of retrying.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(GameModel.getApplicationContext());
        if (result != ConnectionResult.SUCCESS) {
            if (null != callback) {
                callback.applicationError(8);
            }
            if(null != activity){
                String msg = GameModel.getApplicationContext().getString(ResourceUtil.getStringId(activity, "gs_string_pay_license_not_install_play_service"));
                showErrorDialog(activity, msg, null);
            }

            CollectionApi.payLicense(false, 8, "error_check_google_service_fail");
            return;
        }

        // If mChecker is still null afterwards, the only result is a payLicense report with code
        // -1; the caller's callback is not notified and no UI is shown.
        initChecker();
        if(null == mChecker){
            CollectionApi.payLicense(false, -1, "checker_init_fail");
            return;
        }

        LogUtils.d(TAG, "start checker");
        // Each outcome notifies the caller's callback if there is one, reports to payLicense and,
        // for the two failure paths, may show a dialog; allow shows nothing.
        mChecker.checkAccess(new LicenseCheckerCallback() {
            @Override
            public void allow(int code, String responseData) {
                LogUtils.d("pay_license", "policy allow:" + code);
                ILicenseCheckerCallback tmpCallback = callback;
                if (null != tmpCallback) {
                    tmpCallback.allow(code, responseData);
                }
                CollectionApi.payLicense(true, code, "allow,code:" + code);
            }

            @Override
            public void dontAllow(int code) {
                LogUtils.e("pay_license", "policy dont allow:" + code);
                CollectionApi.payLicense(false, code, "dontAllow,code:" + code);
                final ILicenseCheckerCallback tmpCallback = callback;
                if (null != tmpCallback) {
                    tmpCallback.dontAllow(code);
                }

                // Passing the original callback makes the dialog's confirm button call doCheck
                // again with the same activity and callback.
                if (null != activity) {
                    // 291: network error, the dialog offers a retry
                    if (code == 291) {
                        String msg = GameModel.getApplicationContext().getString(ResourceUtil.getStringId(activity, "gs_string_pay_license_net_error"));
                        showErrorDialog(activity, msg, callback);
                    } else {
                        String msg = GameModel.getApplicationContext().getString(ResourceUtil.getStringId(activity, "gs_string_pay_license_fail"));
                        showErrorDialog(activity, msg, null);
                    }
                }

            }

            @Override
            public void applicationError(int code) {
                LogUtils.e("pay_license", "policy applicationError:" + code);
                ILicenseCheckerCallback tmpCallback = callback;
                if (null != tmpCallback) {
                    tmpCallback.applicationError(code);
                }
                // Application errors never offer a retry: the dialog gets null, so confirming
                // exits.
                if (null != activity) {
                    String msg = GameModel.getApplicationContext().getString(ResourceUtil.getStringId(activity, "gs_string_pay_license_fail"));
                    showErrorDialog(activity, msg, null);
                }
                CollectionApi.payLicense(false, code, "applicationError,code:" + code);
            }
        });
    }



    /**
     * Each piece is built only while null, so repeated doCheck calls share one log callback and
     * one checker until onDestroy clears them.
     */
    private void initChecker(){

        if(null == logCallback){
            LogUtils.d(TAG, "init log callback");
            logCallback = new LvlLogUtils.LvlLogCallback() {
                @Override
                public void printLog(String tag, String msg) {
                    LogUtils.e(TAG, msg);
                    CollectionApi.payLicenseLog(tag + "|" +msg);
                }
            };
        }

        if(null == mChecker){
            LogUtils.d(TAG, "init checker");
            LvlLogUtils.openLog(false);
            LvlLogUtils.setLogCallback(logCallback);

            String deviceId = Settings.Secure.getString(GameModel.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            mChecker = new LicenseChecker(
                    GameModel.getApplicationContext(), new ServerManagedPolicy(GameModel.getApplicationContext(),
                    new AESObfuscator(SALT, GameModel.getApplicationContext().getPackageName(), deviceId)),
                    LocalConfigManager.getInstance().getBase64PublicKey());
        }else {
            LogUtils.d(TAG, "checker is not null");
        }
    }


    // With a callback the confirm button re-runs the check, without one it exits the app
    private void showErrorDialog(final Activity activity, final String msg, final ILicenseCheckerCallback callback){
        // Nothing is shown for a finishing activity. runOnUiThread lets this method be called from
        // any thread, including the license result callbacks.
        if(null != activity && !activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BSMessageDialog dialog = new BSMessageDialog(activity, false);
                    dialog.setBtnOkText(GameModel.getApplicationContext().getString(ResourceUtil.getStringId(activity, "gs_string_bind_email_role_conflict_ok")));
                    dialog.setMessage(msg);
                    // setCancelable(false) blocks dismissal by back press or outside touch, and
                    // onMessageCancel does nothing, so confirm is the way to leave the dialog.
                    dialog.setCancelable(false);
                    dialog.setConfirmListener(new BSMessageDialog.MessageConfirmListener() {
                        @Override
                        public void onMessageConfirm() {
                            if (null == callback) {
                                System.exit(0);
                            } else {
                                // A retry goes through doCheck again and reuses the existing
                                // checker; a repeated network failure shows a new dialog.
                                LicenseManager.this.doCheck(activity, callback);
                            }
                        }

                        @Override
                        public void onMessageCancel() {
                        }
                    });
                    dialog.show();

                }
            });

        }
    }


    /**
     * Calls LicenseChecker.onDestroy and drops both references, so the next doCheck rebuilds them.
     * A second call does nothing, because the null check skips the release.
     */
    public void onDestroy(){

        if(null != mChecker){
            LogUtils.d(TAG, "destroy checker");
            mChecker.onDestroy();
            mChecker = null;
        }
        logCallback = null;
    }

}
