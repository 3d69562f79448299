/*
 * Analytics plugin contract, tagged with type 5, for event properties and event submission, plus
 * hooks for first install and for the YSMixLoginInfo available after login.
 */
package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixLoginInfo;

import java.util.Map;

public interface YSMixIAnalytics extends YSMixIPlugin {
    int PLUGIN_TYPE = 5;

    Map<String,Object> getPresetProperties();

    void submitEvent(int accountType, String eventName, Map<String, Object> properties);

    void firstInstall(Map<String, Object> properties);

    void setPublicEventProperties(Map<String, Object> properties);

    void clearPublicEventProperties();

    void afterLogin(YSMixLoginInfo userLoginInfo);
}
