/*
 * Reports the result of an announcement fetch as a page-view tracking event. trackData builds a
 * flat string map from the result text, the response's request id, the current user id and a
 * message. assembleAnnouncementData flattens every notice into one JSON array string, which goes
 * into that map under "notice".
 */
package com.calvalio.announcement.model;

import com.base.trackingdata.Track;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告：数据上报
 */
public class AnnouncementDataTracker {

    //公告模块
    private static final String ANNOUNCEMENT_MODULE_NAME = "gsc_announcement_library";
    //公告页面
    private static final String ANNOUNCEMENT_PAGE_NAME = "notice";

    /**
        获取公告信息, 数据上报
    */
    public static void trackData(String eventName, String result, AnnouncementResModel announcementResModel, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("result", result);
        // A null response still gets reported, with an empty request_id.
        data.put("request_id", announcementResModel!=null?announcementResModel.request_id:"");
        // This is an empty string when the response, its data or its notice list is null or empty;
        // otherwise it is a JSON array text with one object per notice.
        String noticeData = assembleAnnouncementData(announcementResModel);
        data.put("notice", noticeData);
        data.put("uid", AnnouncementModelData.Companion.getInstance().getUserId());
        data.put("message", message);

        // Every event from this class uses the same page name, module name and fixed flag
        // arguments; only eventName and the map vary.
        Track.getInstance().reportPageViewEvent(true, ANNOUNCEMENT_PAGE_NAME, eventName, ANNOUNCEMENT_MODULE_NAME, "3", data);
    }

    /**
     * 组装公告数据
     */
    private static String assembleAnnouncementData(AnnouncementResModel announcementResModel) {
        // All four checks short-circuit in this order, so each field is read only after its parent
        // has proven non-null.
        if (announcementResModel!=null && announcementResModel.data!=null
            && announcementResModel.data.notices!=null && announcementResModel.data.notices.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < announcementResModel.data.notices.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                AnnouncementResModel.AnnouncementDetailData announcementDetailData = announcementResModel.data.notices.get(i);
                try {
                    // localShow defaults to true in the model, so a notice nobody has touched
                    // reports no_longer_display as true.
                    jsonObject.put("no_longer_display", announcementDetailData.localShow);
                    // This is the time of reporting, not a date carried by the notice. It is read
                    // again on each pass, so notices in one array can differ by a few
                    // milliseconds.
                    jsonObject.put("date", System.currentTimeMillis());
                    jsonObject.put("title", announcementDetailData.title);
                    jsonObject.put("show_rule", announcementDetailData.show_rule);
                    jsonObject.put("notice_id", announcementDetailData.notice_id);
                    jsonObject.put("template_code", announcementDetailData.template_code);
                    jsonObject.put("show_number", announcementDetailData.show_rule);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray.toString();
        }
        return "";
    }
}
