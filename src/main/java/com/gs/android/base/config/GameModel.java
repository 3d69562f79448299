package com.gs.android.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.gs.android.base.platform.IPlatform;
import com.gs.android.base.platform.PlatformFactory;
import com.gs.android.base.utils.HwIdHelper;
import com.gs.android.base.utils.LogUtils;

/** The game, device and session the SDK runs for, process-wide. */
public class GameModel {
    /** The server's SDK config; null until one is fetched or kept from an earlier run. */
    public static SDKConfig sdkConfig;

    private static Context applicationContext;
    private static IPlatform platform;
    private static String merchantId;
    private static String appId;
    private static String serverId;
    private static String appKey;
    private static String appVer = "";
    private static String udid = "";
    private static volatile String adid = "";
    private static String signData;
    private static String roleId;
    private static String roleName;
    private static String serverName;

    /**
     * The only caller (the channel plugin, through GameSDK) passes its merchant id, app id, server
     * id and app key, in this order.
     */
    public static void init(Context context, Activity activity, String merchantId, String appId, String serverId, String appKey) {
        applicationContext = context.getApplicationContext();
        GameModel.merchantId = merchantId;
        GameModel.appId = appId;
        GameModel.serverId = serverId;
        GameModel.appKey = appKey;
        udid = HwIdHelper.getUdid(applicationContext);
        try {
            String name = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
            appVer = name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            appVer = "";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext).getId();
                } catch (Exception e) {
                    LogUtils.d("GameModel", "no advertising id: " + e);
                }
            }
        }, "gs-adid").start();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** The build's platform, made once. */
    public static synchronized IPlatform getCurrentPlatform() {
        if (platform == null) {
            platform = new PlatformFactory().getPlatForm();
        }
        return platform;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getServerId() {
        return serverId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppVer() {
        return appVer;
    }

    /** The store channel of the build's platform. */
    public static String getChannelId() {
        return getCurrentPlatform().getPlatformName();
    }

    public static String getUdid() {
        return udid;
    }

    /** The advertising id, once Google Play services gave it; else empty. */
    public static String getAdid() {
        return adid;
    }

    public static String getAdExt() {
        return adid;
    }

    /** The device, as rules and logs name it. */
    public static String getDp() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static void setSignData(String signData) {
        GameModel.signData = signData;
    }

    public static String getSignData() {
        return signData;
    }

    public static void setRoleId(String roleId) {
        GameModel.roleId = roleId;
    }

    public static void setRoleName(String roleName) {
        GameModel.roleName = roleName;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setServerName(String serverName) {
        GameModel.serverName = serverName;
    }
}
