package com.calvalio.networkprobe;

import com.calvalio.networkprobe.bean.ReportInfoBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/** The timings of the last HTTP call to each URL, as the network event listener measured them. */
public class ReportInfoStore {
    private static final Map<String, ReportInfoBean> REPORTS = new ConcurrentHashMap<>();

    public static ReportInfoBean getReportInfo(String path) {
        return path == null ? null : REPORTS.get(key(path));
    }

    public static void putReportInfo(String path, ReportInfoBean bean) {
        REPORTS.put(key(path), bean);
    }

    /** OkHttp's form of the URL, so that a configured path and the call's URL meet. */
    private static String key(String path) {
        HttpUrl url = HttpUrl.parse(path);
        return url == null ? path : url.toString();
    }
}
