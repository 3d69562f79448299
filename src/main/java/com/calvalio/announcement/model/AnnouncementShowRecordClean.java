/*
 * Keeps the announcement show-record preferences file small. shouldCleanAnnouncementRecord checks
 * the XML file's size on disk against a threshold in KB. cleanOutOfDateData removes show records
 * dated 30 or more days ago, together with their matching no-more-show flags.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class AnnouncementShowRecordClean {

    //存储文件的阈值 50kb
    protected static int ANNOUNCEMENT_RECORD_SIZE_THRESHOLD =   50;

    /**
     * announcement_show_record.xml是否达到清理的大小阈值 是 true，否 false
     */
    public static boolean shouldCleanAnnouncementRecord(Context context) {
        // Builds the path to the preferences XML in the shared_prefs folder, which sits next to
        // the files directory. A missing file has length 0 and so never triggers cleaning.
        File file = new File(context.getFilesDir().getParent(), "shared_prefs"+ File.separator + AnnouncementShowRecord.ANNOUNCEMENT_SHOW_LOG + ".xml");
        // Integer division truncates, so a 51,199-byte file gives 49 KB and a file has to reach 51
        // whole KB to pass the "> 50" test.
        int fileSize = (int) (file.length()/1024);
        if (fileSize > ANNOUNCEMENT_RECORD_SIZE_THRESHOLD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清理过期的信息，日期大于30天的就清理
     */
    public static void cleanOutOfDateData(Context context) {
        SharedPreferences sharedPreferences = AnnouncementShowRecord.getSharedPreference(context);
        // Iterates over the getAll snapshot, so removals made through the editor do not disturb
        // the loop.
        Map<String, ?> map = sharedPreferences.getAll();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for ( Map.Entry<String,?> entry : map.entrySet()) {

            // Only non-empty String values are considered, which excludes the boolean no-more-show
            // flags.
            if (entry.getValue() instanceof  String && !TextUtils.isEmpty((CharSequence) entry.getValue()) && isDataOutOfDate((String) entry.getValue())) {
                editor.remove((String) entry.getKey()).apply();
                //同时也要删除一下不再显示的key（keys[1] 已包含用户ID）
                String[] keys = ((String) entry.getKey()).split("-");
                if (keys !=null && keys.length == 2) {
                    String noMoreShowKey = keys[1];
                    editor.remove(AnnouncementShowRecord.NO_MORE_SHOW + noMoreShowKey).apply();
                }
            }
        }
    }


    /**
     * 当前日期和传进来的日期是否大于等于30天
     * @param preDate 比较的日期
     * @return 大于等于30天返回true, 否则返回false
     */
    private static boolean isDataOutOfDate(String preDate) {
       //比对日期字符串是否合法
        if(!preDate.contains("|")){
            // Values without a "|" are kept, since they are not show records.
            return false;
        }

        String[] result = preDate.split("\\|");
        if (result == null || result.length != 2) {
            return false;
        }
        String date = result[0];

        // SimpleDateFormat parsing accepts fewer digits than the pattern shows, so unpadded
        // getCalendar output such as year-3-5 still parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date preLaunchDate = format.parse(date);
            // Today is passed through the same formatter, so both dates are local midnights and
            // their difference is a whole number of days.
            Date presentDate = format.parse(AnnouncementShowRecord.getCalendar());
            GregorianCalendar calBefore = new GregorianCalendar();
            GregorianCalendar calAfter = new GregorianCalendar();
            calBefore.setTime(preLaunchDate);
            calAfter.setTime(presentDate);
            long timeBefore = calBefore.getTimeInMillis();
            long timeAfter = calAfter.getTimeInMillis();
            // The long division floors to whole days before widening to double; for example, a
            // difference of 30 days gives 30.0, which counts as expired.
            double between_days=(timeAfter-timeBefore)/(1000*3600*24);
            if (between_days>=30) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

    }
}
