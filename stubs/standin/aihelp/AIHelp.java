package standin.aihelp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the AIHelp customer-service SDK: it keeps the app and user it is told of,
 * opens nothing and counts no unread messages.
 */
public final class AIHelp {
    private static final String TAG = "AIHelp";
    private static String app = "";
    private static String user = "";

    private AIHelp() {
    }

    public static void init(Context context, String appKey, String domain, String appId) {
        app = appId + "@" + domain;
        Log.d(TAG, "init " + app);
    }

    public static void updateUserInfo(String userId, String userName, String serverId, String customData) {
        user = userId + "/" + userName + "/" + serverId;
        Log.d(TAG, "user " + user + " " + customData);
    }

    public static void resetUserInfo() {
        user = "";
        Log.d(TAG, "user reset");
    }

    /** The FAQ screen: not rebuilt, nothing opens. */
    public static void showAllFAQSections(Activity activity) {
        Log.d(TAG, "FAQ sections asked for " + user + " of " + app + "; not opened");
    }

    public static int unreadMessageCount() {
        return 0;
    }
}
