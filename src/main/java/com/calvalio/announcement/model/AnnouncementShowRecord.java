/*
 * Decides whether a notice may be shown, based on per-user records in a private SharedPreferences
 * file. Each record key is a prefix plus the user id plus the notice code. The show record's value
 * is "date|count" for the current day, and the no-more-show flag is a boolean. Callers check
 * needShow before displaying a notice and call storeAnnouncementShowLog after each display.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

public class AnnouncementShowRecord {

    /**
     * These values match the show_rule field of AnnouncementDetailData.
     */
    public static final int EVERY_TIME = 1;
    public static final int FIRST_TIME = 2;
    public static final int TWO_TIMES_PER_DAY = 3;
    public static final int ONE_TIMES_PER_DAY = 4;

    /**
     * Each prefix ends with a single "-". AnnouncementShowRecordClean splits keys on "-" to
     * rebuild a no-more-show key from a show-record key.
     */
    public static final String NO_MORE_SHOW = "no_more_show-";
    public static final String SHOW_RECORD = "show_record-";
    public static final String ANNOUNCEMENT_SHOW_LOG = "announcement_show_record";

    public static SharedPreferences getSharedPreference(Context context) {
        return context.getSharedPreferences(ANNOUNCEMENT_SHOW_LOG, Context.MODE_PRIVATE);
    }

    /**
     * The no-more-show flag is checked before the rule, so it blocks every rule, EVERY_TIME
     * included.
     */
    public static boolean needShow(SharedPreferences sharedPreferences, String announcementUniqueCode, int showRule) {
        String key =  SHOW_RECORD + AnnouncementModelData.Companion.getInstance().getUserId() + announcementUniqueCode;
        if (noMoreShow(sharedPreferences, announcementUniqueCode)) {
            return false;
        }
        if (showRule == EVERY_TIME) {
            return true;
        }
        if (showRule == TWO_TIMES_PER_DAY) {
            String content = sharedPreferences.getString(key, "");
            if (TextUtils.isEmpty(content)) {
                return true;
            }

            // A record that is malformed (not exactly two parts) lets the notice show. The record
            // is never repaired, because storeAnnouncementShowLog leaves such values untouched.
            String[] result = content.split("\\|");
            if (result == null || result.length != 2) {
                return true;
            }

            String preDate = result[0];
            String today = getCalendar();
            // A record from any earlier day counts as zero shows today.
            if (!today.equals(preDate)) {
                return true;
            }

            // For example, "today|1" gives 1 < 2, so the notice shows, while "today|2" hides it. A
            // count part that is not a number throws NumberFormatException.
            if (Integer.parseInt(result[1]) < 2) {
                return true;
            }
            return false;
        }
        if (showRule == ONE_TIMES_PER_DAY) {
            String content = sharedPreferences.getString(key, "");
            if (TextUtils.isEmpty(content)) {
                return true;
            }

            String[] result = content.split("\\|");
            if (result == null || result.length != 2) {
                return true;
            }

            String preDate = result[0];
            String today = getCalendar();
            if (!today.equals(preDate)) {
                return true;
            }

            // Same check as the twice-a-day branch with a limit of 1: "today|1" already hides the
            // notice.
            if (Integer.parseInt(result[1]) < 1) {
                return true;
            }
            return false;
        }
        // The existence of any record blocks the notice, whatever its date or count, so it shows
        // only once per user.
        if (showRule == FIRST_TIME) {
            String announcementLog = sharedPreferences.getString(key, "");
            if (TextUtils.isEmpty(announcementLog)) {
                return true;
            }
            return false;
        }
        // Rule values outside 1–4 are treated like EVERY_TIME.
        return true;
    }

    public static boolean noMoreShow(SharedPreferences sharedPreferences, String announcementUniqueCode) {
        String key = NO_MORE_SHOW + AnnouncementModelData.Companion.getInstance().getUserId() + announcementUniqueCode;
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setNoMoreShow(SharedPreferences sharedPreferences, String announcementUniqueCode, boolean noMoreShow) {
        String key = NO_MORE_SHOW + AnnouncementModelData.Companion.getInstance().getUserId() + announcementUniqueCode;
        sharedPreferences.edit().putBoolean(key, noMoreShow).apply();
    }

    /**
     * Creates or updates the day's count for one user and one notice. For example, an empty record
     * becomes "today|1", "today|1" becomes "today|2", and a record from an earlier day is reset to
     * "today|1".
     */
    public static void storeAnnouncementShowLog(SharedPreferences sharedPreferences, String announcementUniqueCode) {
        String key =  SHOW_RECORD + AnnouncementModelData.Companion.getInstance().getUserId() + announcementUniqueCode;
        String content = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(content)) {
            sharedPreferences.edit().putString(key, getCalendar() + "|1").apply();
        } else {
            String[] result = content.split("\\|");
            if (result == null || result.length != 2) {
                return;
            }
            String preDate = result[0];
            String today = getCalendar();
            if (today.equals(preDate)) {
                int preShowTimes = Integer.parseInt(result[1]);
                sharedPreferences.edit().putString(key, preDate + "|" + (preShowTimes + 1)).apply();
            } else {
                sharedPreferences.edit().putString(key, today + "|1").apply();
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, and needShow
     * compares them as strings, so stored dates must come from this same method.
     */
    public static String getCalendar() {
        Calendar presentCalendar = Calendar.getInstance();
        int year = presentCalendar.get(Calendar.YEAR);
        int month = presentCalendar.get(Calendar.MONTH) + 1;
        int day = presentCalendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }
}
