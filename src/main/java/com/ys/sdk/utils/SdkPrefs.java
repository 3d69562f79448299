/*
 * Static accessors that read and write the SDK's persisted state through SharedPrefsHelper under
 * fixed keys, each getter giving its own default. Only the token is also cached in memory; every
 * other getter reads storage on each call.
 */
package com.ys.sdk.utils;

import android.text.TextUtils;

public class SdkPrefs {

    private static final String KEY_TOKEN = "YS_SDK_TOKEN_KEY";

    private static final String KEY_FIRST_INSTALL = "FIRST_INSTALL_20220317";

    private static final String KEY_FIRST_INSTALL_SERVER_LOG = "FIRST_INSTALL_SERVER_LOG_20220317";

    private static final String KEY_READ_PHONE_STATE =  "BELVAZA_SDK_READ_PHONE_STATE";

    private static final String KEY_PRIVACY_TIME = "YS_MIX_PRIVACY_TIME";

    private static final String KEY_AGREEMENT_LOG_UPLOAD = "IS_AGREEMENT_LOG_UPLOAD";

    private static final String KEY_PERMISSION_STATE = "YS_MIX_PERMISSION_STATE";

    private static final String KEY_SUB_ID = "YS_MIX_SUB_ID_20220401";

    private static final String KEY_APP_LIST_PLAN_ID = "APP_LIST_PLAN_ID";

    /**
     * Memory copy of the token, filled by setToken or by the first getToken call that finds it
     * empty.
     */
    private static String cachedToken;

    /**
     * Returns 0 when no plan id has been stored.
     */
    public static long getAppListPlanId() {
        return SharedPrefsHelper.getInstance().getLong(KEY_APP_LIST_PLAN_ID, 0L);
    }

    public static void setAppListPlanId(long planId) {
        SharedPrefsHelper.getInstance().putLong2(KEY_APP_LIST_PLAN_ID, planId);
    }

    public static void setPermissionState(String state) {
        SharedPrefsHelper.getInstance().putString2(KEY_PERMISSION_STATE, state);
    }

    public static void setAgreementLogUpload(boolean logUpload) {
        SharedPrefsHelper.getInstance().putBoolean2(KEY_AGREEMENT_LOG_UPLOAD, logUpload);
    }

    public static String getPermissionState() {
        return SharedPrefsHelper.getInstance().getString(KEY_PERMISSION_STATE);
    }

    public static void setPrivacyTime(long time) {
        LogUtils2.logDebug("set privacy time: " + time);
        SharedPrefsHelper.getInstance().putLong2(KEY_PRIVACY_TIME, time);
    }

    public static void setSubId(String subId) {
        SharedPrefsHelper.getInstance().putString2(KEY_SUB_ID, subId);
    }

    public static void setReadPhoneState(boolean state) {
        SharedPrefsHelper.getInstance().putBoolean2(KEY_READ_PHONE_STATE, state);
    }

    /**
     * Returns 0 when no time was stored; the value is logged on every read.
     */
    public static long getPrivacyTime() {
        long privacyTime = SharedPrefsHelper.getInstance().getLong(KEY_PRIVACY_TIME, 0L);
        LogUtils2.logDebug("get privacy time: " + privacyTime);
        return privacyTime;
    }

    public static void setToken(String token) {
        cachedToken = token;
        SharedPrefsHelper.getInstance().putString2(KEY_TOKEN, token);
    }

    public static String getSubId() {
        return SharedPrefsHelper.getInstance().getString(KEY_SUB_ID);
    }

    /**
     * A null or empty cache is refilled from storage on each call, so a stored empty token means a
     * read every time. A non-empty cache is returned without reading storage, which holds only
     * while setToken is the sole writer of that key.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = SharedPrefsHelper.getInstance().getString(KEY_TOKEN);
        }
        return cachedToken;
    }

    public static boolean isAgreementLogUpload() {
        return SharedPrefsHelper.getInstance().getBoolean(KEY_AGREEMENT_LOG_UPLOAD, false);
    }

    /**
     * Defaults to true, so a fresh install reads true until markFirstInstallDone writes false.
     */
    public static boolean isFirstInstall() {
        return SharedPrefsHelper.getInstance().getBoolean(KEY_FIRST_INSTALL, true);
    }

    /**
     * Kept apart from isFirstInstall. It defaults to true until markFirstInstallServerLogDone
     * runs, and the header interceptor adds it to the login clientInfo.
     */
    public static boolean isFirstInstallServerLog() {
        return SharedPrefsHelper.getInstance().getBoolean(KEY_FIRST_INSTALL_SERVER_LOG, true);
    }

    public static boolean isReadPhoneState() {
        return SharedPrefsHelper.getInstance().getBoolean(KEY_READ_PHONE_STATE, false);
    }

    public static void markFirstInstallDone() {
        SharedPrefsHelper.getInstance().putBoolean2(KEY_FIRST_INSTALL, false);
    }

    public static void markFirstInstallServerLogDone() {
        SharedPrefsHelper.getInstance().putBoolean2(KEY_FIRST_INSTALL_SERVER_LOG, false);
    }
}
