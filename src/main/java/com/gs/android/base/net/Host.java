/*
 * init must run before any request, since every host stays null until then. Each host comes from
 * one of the game's string resources, so a build sets its servers there.
 */
package com.gs.android.base.net;

import android.content.Context;

import com.gs.android.base.utils.ResourceUtil;

import java.util.Collections;
import java.util.List;

/** The SDK's server hosts, from the game's gs_string_*_host resources. */
public class Host {
    public static String baseHost;
    public static String loginHost;
    public static String payHost;
    public static String contractsConfigHost;
    public static String loginContractHost;
    public static List<String> cloudStorageHost;
    public static List<String> announcementHost;

    public static void init(Context context) {
        baseHost = ResourceUtil.getString(context, "gs_string_base_https_host");
        loginHost = ResourceUtil.getString(context, "gs_string_login_https_host");
        payHost = ResourceUtil.getString(context, "gs_string_pay_https_host");
        contractsConfigHost = ResourceUtil.getString(context, "gs_string_contracts_config_host");
        loginContractHost = ResourceUtil.getString(context, "gs_string_contracts_host");
        // Cloud storage reuses the base host. Both lists are immutable singletons, so only a new
        // init call replaces them.
        cloudStorageHost = Collections.singletonList(baseHost);
        announcementHost = Collections.singletonList(ResourceUtil.getString(context, "gs_string_announcement_url"));
    }
}
