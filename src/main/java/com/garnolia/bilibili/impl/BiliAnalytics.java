/*
 * Adapts the YSMix analytics interface to the BiliImpl singleton: event submissions and the
 * first-install report are forwarded, while public properties and login hooks do nothing,
 * getPresetProperties returns null and isSupportMethod always returns false.
 */
package com.garnolia.bilibili.impl;

import android.app.Activity;

import com.ys.sdk.baseinterface.YSMixIAnalytics;
import com.ys.sdk.bean.YSMixLoginInfo;

import java.util.Map;

public class BiliAnalytics implements YSMixIAnalytics {

  public BiliAnalytics(Activity activity) {
  }

  @Override
  public void setPublicEventProperties(Map<String, Object> eventPresetProperties) {
    // 无需实现
  }

  @Override
  public void clearPublicEventProperties() {
    // 无需实现
  }

  @Override
  public void submitEvent(int type, String eventName, Map<String, Object> params) {
    // BiliImpl.submitEvent picks the trackers from type, and any type other than 0, 1 or 2 sends
    // nothing.
    BiliImpl.getInstance().submitEvent(type,  eventName, params);
  }

  @Override
  public void firstInstall(Map<String, Object> params) {
    BiliImpl.getInstance().firstInstall(params);
  }

  @Override
  public boolean isSupportMethod(String methodName) {
    return false;
  }

  @Override
  public Map<String, Object> getPresetProperties() {
    return null;
  }

  @Override
  public void afterLogin(YSMixLoginInfo info) {

  }
}
