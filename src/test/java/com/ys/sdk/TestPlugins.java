/*
 * Provides channel plugins that tests name in the app's meta-data. Actions taken by the user and
 * analytics plugins are appended to the static calls list, which tests read in order: user
 * creation, analytics events and public properties. The user plugin's login succeeds synchronously
 * with a token built from the static channelUserId. The analytics plugins give a preset id equal
 * to their class name, and the before-init plugin reports a fixed area list. The other interface
 * methods do nothing or return false, empty or null.
 */
package com.ys.sdk;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIAnalytics;
import com.ys.sdk.baseinterface.YSMixIBeforeInit;
import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.bean.YSMixAreaServer;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixExitCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixUserPluginCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Small channel plugins that the tests name in the app's meta-data. */
public class TestPlugins {

    /** What the plugins were asked to do, in order. */
    public static final List<String> calls = new ArrayList<>();

    /** A user plugin (Activity constructor) whose channel login answers at once for channelUserId. */
    public static class User implements YSMixIUser {
        /**
         * Static and mutable, so a test can change the id before logging in. A value set by one
         * test stays for later tests in the same JVM unless it is reset.
         */
        public static String channelUserId = "u-100";
        public User(Activity activity) {
            // Records the simple class name of the Activity handed to the constructor, so tests
            // can see which activity created the plugin.
            calls.add("user created with " + activity.getClass().getSimpleName());
        }

        /**
         * loginSuccess is called before login returns, so the result arrives on the caller's
         * thread without waiting.
         */
        @Override public void login(YSMixUserPluginCallback callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("channelUdid", "udid-7");
            params.put("channelLoginType", "3");
            // With the default id, the JSON carries channelToken "tok-u-100" and channelUserId
            // "u-100". The params add a fixed udid and login type "3".
            callback.loginSuccess("{\"channelToken\":\"tok-" + channelUserId + "\",\"channelUserId\":\"" + channelUserId + "\"}", params);
        }

        /**
         * Reports no optional method as supported.
         */
        @Override public boolean isSupportMethod(String methodName) { return false; }
        @Override public void setLanguage(String language) { }
        @Override public void switchLogin() { }
        @Override public void getLoginInfo(YSMixCallback2 callback) { }
        @Override public void bindThird(Activity activity, String bindType, YSMixNormalCallback callback) { }
        @Override public void unbindThird(Activity activity, String platform, String channelUserId, YSMixNormalCallback callback) { }
        @Override public void logout(YSMixNormalCallback callback) { }
        @Override public void exit(YSMixExitCallback callback) { }
        /**
         * There is no login callback of its own to hand back.
         */
        @Override public YSMixCallback getMixLoginCallBack() { return null; }
        @Override public void getUserInfo(YSMixCallback2 callback) { }
        @Override public void goUserCenter(Activity activity, YSMixUserGameData data) { }
        @Override public boolean showAccountCenter() { return false; }
        @Override public void showNetworkTest(String a, String b, String c, String d, ArrayList<String> urls, HashMap<String, String> config) { }
        @Override public void submitFeedBack(YSMixFeedBackParams params, YSMixNormalCallback callback) { }
        @Override public void submitGameData(YSMixUserGameData data) { }
        /**
         * The init result is empty.
         */
        @Override public String initResult() { return ""; }
        @Override public boolean checkText(String text, YSMixCallback2<YSMixCheckTextResult.CheckTextResult> callback) { return false; }
        @Override public void showAgreement(String[] agreements) { }
        @Override public void showPrivacyAgreement() { }
        @Override public void showSurvey(String a, String b, String c, Map<String, String> urls) { }
    }

    /** An analytics plugin (no-argument constructor) that records what it is sent. */
    public static class Analytics implements YSMixIAnalytics {
        /**
         * The id is the runtime class's simple name, so OtherAnalytics reports "OtherAnalytics"
         * while sharing this code.
         */
        @Override public Map<String, Object> getPresetProperties() {
            Map<String, Object> presets = new HashMap<>();
            // A new map is built on each call.
            presets.put("distinctId", getClass().getSimpleName());
            return presets;
        }

        @Override public void submitEvent(int type, String eventName, Map<String, Object> properties) {
            // The properties are recorded through the map's toString, so their order follows the
            // map passed in.
            calls.add(getClass().getSimpleName() + " event " + type + " " + eventName + " " + properties);
        }

        @Override public void setPublicEventProperties(Map<String, Object> properties) {
            // Public properties are logged with a "public" tag so they can be told apart from
            // events.
            calls.add(getClass().getSimpleName() + " public " + properties);
        }

        /**
         * Reports no optional method as supported, and the remaining hooks are ignored.
         */
        @Override public boolean isSupportMethod(String methodName) { return false; }
        @Override public void firstInstall(Map<String, Object> properties) { }
        @Override public void clearPublicEventProperties() { }
        @Override public void afterLogin(YSMixLoginInfo info) { }
    }

    /** A second analytics plugin, for the list. */
    public static class OtherAnalytics extends Analytics {
    }

    /** A before-init plugin (no-argument constructor) listing two areas. */
    public static class BeforeInit implements YSMixIBeforeInit {
        /**
         * Builds a new area server on each call, with "Kr" as current and the list "Kr", "Jp".
         */
        @Override public YSMixAreaServer getAreaServer(Activity activity) {
            YSMixAreaServer areas = new YSMixAreaServer();
            areas.setCurrentServer("Kr");
            areas.setServerList(Arrays.asList("Kr", "Jp"));
            return areas;
        }
    }
}
