/*
 * Holds three int constants, 0 to 2, where 0 is named ALL.
 */
package com.ys.sdk.bean;

public class YSMixAnalyticsPlugin {
  public static final int ALL = 0;

  public static final int AppsFlyer = 1;

  public static final int FirebaseAnalytics = 2;
}
