/*
 * Fans analytics calls out from one shared instance to every analytics plugin PluginManager
 * returns for type 5, and fans payment results out to the YSMixAnalyticsPayCallback listeners
 * registered here. init must run first: before it both lists are null, so each forwarding method
 * does nothing and setPayCallbacks silently drops its listener. Calling init again builds a fresh
 * listener list, so earlier registrations are lost. YSMixPay feeds payCallback when an order
 * request fails.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.baseinterface.YSMixIAnalytics;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.callback.YSMixAnalyticsPayCallback;
import com.ys.sdk.PluginManager;
import com.ys.sdk.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSMixAnalytics {
    private static YSMixAnalytics instance;
    /**
     * Whatever getPlugin(5) returns, cast unchecked to a list; null or empty makes every
     * forwarding method a no-op.
     */
    private List<YSMixIAnalytics> analyticsPlugins;
    private List<YSMixAnalyticsPayCallback> payCallbacks;

    private YSMixAnalytics() {
    }

    public static YSMixAnalytics getInstance() {
        if (instance == null) {
            instance = new YSMixAnalytics();
        }
        return instance;
    }

    public void init() {
        this.payCallbacks = new ArrayList();
        this.analyticsPlugins = (List)PluginManager.getInstance().getPlugin(5);
    }

    /**
     * Plugins receive the event in list order, each with the same parameters map object, so a
     * plugin that changes the map affects the ones after it.
     */
    public void submitEvent(int eventType, String eventId, Map<String, Object> parameters) {
        if (this.analyticsPlugins != null && this.analyticsPlugins.size() != 0) {
            Iterator iterator = this.analyticsPlugins.iterator();

            while(iterator.hasNext()) {
                YSMixIAnalytics plugin = (YSMixIAnalytics)iterator.next();
                LogUtils2.logDebug("submitEvent, eventId=" + eventId);
                plugin.submitEvent(eventType, eventId, parameters);
            }
        }

    }

    public void setPayCallbacks(YSMixAnalyticsPayCallback callback) {
        // Duplicates are skipped by contains, which uses equals, so registering the same listener
        // twice still notifies it once per payment.
        if (this.payCallbacks != null && !this.payCallbacks.contains(callback)) {
            this.payCallbacks.add(callback);
        }

    }

    /**
     * isSuccess picks onSuccess or onFailure for every listener, in registration order, with the
     * same eight values; with no listeners the result is dropped.
     */
    public void payCallback(boolean isSuccess, String orderId, String orderNo, String productId, String productName, int prodCount, String channel, String productCurrency, int totalFee) {
        if (this.payCallbacks != null && this.payCallbacks.size() > 0) {
            Iterator iterator = this.payCallbacks.iterator();

            while(iterator.hasNext()) {
                YSMixAnalyticsPayCallback callback = (YSMixAnalyticsPayCallback)iterator.next();
                if (isSuccess) {
                    callback.onSuccess(orderId, orderNo, productId, productName, prodCount, channel, productCurrency, totalFee);
                } else {
                    callback.onFailure(orderId, orderNo, productId, productName, prodCount, channel, productCurrency, totalFee);
                }
            }
        }

    }

    public void setPublicEventProperties(Map<String, Object> parameters) {
        if (this.analyticsPlugins != null && this.analyticsPlugins.size() != 0) {
            // A null parameters map is ignored rather than forwarded, so plugins never get null
            // from here.
            if (parameters != null) {
                Iterator iterator = this.analyticsPlugins.iterator();

                while(iterator.hasNext()) {
                    YSMixIAnalytics plugin = (YSMixIAnalytics)iterator.next();
                    LogUtils2.logDebug("setPublicEventProperties, parameters.size=" + parameters.size());
                    plugin.setPublicEventProperties(parameters);
                }
            }

        }
    }

    public void clearPublicEventProperties() {
        if (this.analyticsPlugins != null && this.analyticsPlugins.size() != 0) {
            Iterator iterator = this.analyticsPlugins.iterator();

            while(iterator.hasNext()) {
                YSMixIAnalytics plugin = (YSMixIAnalytics)iterator.next();
                plugin.clearPublicEventProperties();
            }
        }

    }

    /**
     * Returns the first non-null preset map in list order; with plugins [A giving null, B giving a
     * map] the result is B's map. The matching plugin is asked twice, and the second answer is the
     * one returned.
     */
    public Map<String, Object> getPresetProperties() {
        if (this.analyticsPlugins != null && this.analyticsPlugins.size() > 0) {
            for(int i = 0; i < this.analyticsPlugins.size(); ++i) {
                YSMixIAnalytics plugin = (YSMixIAnalytics)this.analyticsPlugins.get(i);
                if (plugin.getPresetProperties() != null) {
                    return plugin.getPresetProperties();
                }

                // Reaching the last plugin with only null answers returns null, the same result as
                // falling out of the loop.
                if (i == this.analyticsPlugins.size() - 1) {
                    return null;
                }
            }
        }

        return null;
    }

    public void firstInstall(Map<String, Object> map) {
        if (this.analyticsPlugins != null && this.analyticsPlugins.size() != 0) {
            Iterator iterator = this.analyticsPlugins.iterator();

            while(iterator.hasNext()) {
                YSMixIAnalytics plugin = (YSMixIAnalytics)iterator.next();
                plugin.firstInstall(map);
            }
        }

    }

    /**
     * Forwards the same login info object, unchanged, to each plugin in list order.
     */
    public void afterLogin(YSMixLoginInfo loginInfo) {
        if (this.analyticsPlugins != null && this.analyticsPlugins.size() != 0) {
            Iterator iterator = this.analyticsPlugins.iterator();

            while(iterator.hasNext()) {
                YSMixIAnalytics plugin = (YSMixIAnalytics)iterator.next();
                plugin.afterLogin(loginInfo);
            }
        }

    }
}
