/*
 * Serializable response model for the announcement list: a status code, request id and message,
 * plus a data block with a daily limit and a list of notices, each carrying its display rule and
 * template content.
 */
package com.calvalio.announcement.model;

import java.io.Serializable;
import java.util.List;

public class AnnouncementResModel implements Serializable {
    // 请求接口返回的code
    public String code;
    // 请求接口返回的request_id
    public String request_id;
    // 接口返回的message
    public String message;
    /**
     * Null when the response has no data block; AnnouncementDataTracker checks for this before
     * reading notices.
     */
    public AnnouncementData data;


    /**
     * Non-static inner classes need an enclosing AnnouncementResModel to be created, and
     * serializing one also serializes that enclosing object.
     */
    public class AnnouncementData implements Serializable{
        // 一天弹出公告的总数量
        public int show_limit_num;
        public List<AnnouncementDetailData> notices;
    }

    /**
     * show_rule takes the same values 1–4 as the rule constants in AnnouncementShowRecord.
     */
    public class AnnouncementDetailData implements Serializable{
        //模版code
        public String template_code;
        //显示规则:1-每次显示；2-首次显示一次；3-单日同一个公告最多显示2次；4-单日同一个公告最多显示1次
        public int show_rule;
        //公告ID
        public String notice_id;
        //title
        public String title;
        //公告内容
        public AnnouncementContentData template_src;
        //不再显示公告记录
        public boolean localShow = true;
    }



    /**
     * The redirect fields drive the button, while pic_redirect_url belongs to the image.
     */
    public class AnnouncementContentData implements Serializable{
        //文本
        public String text;
        //图片路径
        public String pic_url;
        //图片跳转方式
        public String pic_redirect_url;
        //按钮文本
        public String redirect_text;
        //按钮跳转方式:  inner_web-内部跳转; external_web-外部跳转
        public String redirect_view_by;
        //按钮跳转路径
        public String redirect_url;
        //h5地址
        public String h5_url;
    }
}
