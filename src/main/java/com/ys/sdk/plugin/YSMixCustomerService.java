/*
 * Passes customer-service start and close requests to the type 7 plugin that init fetches from
 * PluginManager, through one shared instance.
 */
package com.ys.sdk.plugin;

import com.ys.sdk.baseinterface.YSMixICustomerService;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.PluginManager;

public class YSMixCustomerService {
    private static YSMixCustomerService customerService;
    private YSMixICustomerService customerServicePlugin;

    public static YSMixCustomerService getInstance() {
        if (customerService == null) {
            customerService = new YSMixCustomerService();
        }
        return customerService;
    }

    public void init() {
        this.customerServicePlugin = (YSMixICustomerService) PluginManager.getInstance().getPlugin(7);
    }

    /**
     * Before init, or with no plugin, both start and close do nothing and give no signal; the role
     * data bean is passed through unchanged.
     */
    public void startService(YSMixUserGameData extendParam) {
        if (this.customerServicePlugin != null) {
            this.customerServicePlugin.startService(extendParam);
        }
    }

    public void close() {
        if (this.customerServicePlugin != null) {
            this.customerServicePlugin.close();
        }
    }
}
