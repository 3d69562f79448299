/*
 * Static helpers for the SDK that gather device and app identifiers into cached static fields:
 * package version, brand and model, MAC, Android ID, advertising ID and channel sub-id.
 * resetHeadInfo joins these into one semicolon-separated header string, and getClientInfo rebuilds
 * that string whenever a flag shows a field has changed. The advertising ID is fetched on a
 * background thread, which sets isGAIDChange so the next getClientInfo call picks up the new ID.
 * queryChannelInfo has to run before the header is built, or the sub-id stays at the default
 * "100". Other helpers convert units, look up resources by name, read and write a permission JSON
 * file, and build strings from the config.
 */
package com.ys.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.sdk.YSMixApplication;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.bean.PrivacyDetail;
import com.ys.sdk.bean.YSMixChannelConfig;
import com.ys.sdk.bean.YSMixClientInfo;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.bean.YSMixInitResult;
import com.ys.sdk.bean.YSMixServerResponse;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.plugin.YSMixAnalytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class YSMixFunctions {

    /**
     * Returns -1 when the text is null or not a valid integer, so -1 is both a possible value and
     * the failure result; "42" gives 42.
     */
    public static int StringToInt(String value) {
        int vi = -1;
        try {
            vi = Integer.valueOf(value).intValue();
        } catch (Exception e) {

        }

        return vi;
    }

    /**
     * 下载apk
     */
    public static void downloadApk(String url) {
        // Opens the URL with an ACTION_VIEW intent from the SDK context; any exception thrown
        // while parsing or starting it is printed and swallowed.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            Context context = YSMixSDK.getInstance().getContext();
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: at density 2.75, 10dp gives 27.5 + 0.5 =
     * 28px.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Does nothing unless SdkPrefs reports the first-install log is still pending; if the
     * advertising ID is not known yet, it is fetched first so the request carries it, and a failed
     * lookup skips the request for this call.
     */
    public static void firstInstall(final Context context) {
        if (!SdkPrefs.isFirstInstallServerLog()) {
            return;
        }
        LogUtils2.logDebug("firstInstall request");
        if (TextUtils.isEmpty(gaid)) {
            // The advertising ID lookup blocks, so it runs off the calling thread; setting
            // isGAIDChange makes the next getClientInfo rebuild the header with the new ID.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils2.logDebug("谷歌GAID");
                        gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        LogUtils2.logDebug("谷歌GAID:"+gaid);
                        isGAIDChange = true;
                        YSMixRequestUtils.firstInstallRequest();
                    } catch (Exception e) {
                        Log.e("log", "gp ads id null");
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            YSMixRequestUtils.firstInstallRequest();
        }
    }

    /**
     * gaid is read as currently cached, so it is empty until a background lookup has finished.
     */
    public static Map<String, Object> getAnalyticsPublicProperties() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("mac", YSMixFunctions.getLocalMacAddress());
        properties.put("imei", YSMixFunctions.getImei());
        properties.put("gaid", YSMixFunctions.gaid);
        properties.put("sub_id", YSMixFunctions.getHeaderChannelInfo());
        properties.put("channel_id", YSMixConfig.getInstance().channelId);
        return properties;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the application context on every call; nothing is
     * cached.
     */
    private static String getAndroidId() {
        String androidId = Settings.Secure.getString(YSMixApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        LogUtils2.logTagged("android_id", androidId);

        return androidId;
    }

    public static String getAndroidIdMD5() {
        // The 16 middle characters (indexes 8 to 23) of the 32-character MD5 hex digest.
        if (TextUtils.isEmpty(getAndroidId())) {
            return "";
        }
        // getAndroidId is queried a second time here, so the setting is read twice per call.
        String androidId = Md5Utils.md5(getAndroidId());
        // The cut applies only to digests longer than 16 characters; anything shorter is returned
        // whole.
        if (androidId.length() > 16) {
            androidId = androidId.substring(8, 24);
        }
        return androidId;
    }

    /**
     * Throws IllegalStateException, whose message asks for init to be called first, when no config
     * instance exists; otherwise returns the numeric channel id as text.
     */
    public static String getChannelId() {
        if (YSMixConfig.getInstance() == null) {
            throw new IllegalStateException("请先调用init初始化方法");
        }
        return YSMixConfig.getInstance().channelId + "";
    }

    /**
     * Maps the channel id from YSMixChannelConfig to a fixed channel name; ids 1 and 3 to 10 have
     * names, and any other id, including 2, yields "unknown".
     */
    public static String getChannelValue() {
        int channelId = YSMixChannelConfig.getInstance().channelId;
        if (channelId == 1) {
            return "belvaza";
        } else if (channelId == 3) {
            return "hua_wei";
        } else if (channelId == 4) {
            return "ysdk";
        } else if (channelId == 6) {
            return "xiao_mi";
        } else if (channelId == 5) {
            return "oppo";
        } else if (channelId == 7) {
            return "vivo";
        } else if (channelId == 8) {
            return "bilibili";
        } else if (channelId == 9) {
            return "4399";
        } else if (channelId == 10) {
            return "jiu_you";
        }
        return "unknown";

    }

    /**
     * -1 means getPacketMsg has not yet stored a version code; getClientInfo(boolean) checks it to
     * load package data on demand.
     */
    private static int mVersionCode = -1;
    private static String packageName;
    private static String deviceId;
    private static String brandAndModel;
    private static String mac;
    private static String imei = "";
    /**
     * Cached header text built by resetHeadInfo and returned by getClientInfo(boolean).
     */
    private static String info;
    private static String language = "";
    /**
     * Public so callers outside this class can set it; it is read only when the header is rebuilt.
     */
    public static String oaid = "";
    private static String gaid = "";
    /**
     * Set by the advertising-ID threads and cleared by getClientInfo(boolean) once it has rebuilt
     * the header.
     */
    private static boolean isGAIDChange;
    /**
     * Filled by getShuShuDistinctId from the analytics preset properties.
     */
    private static String distinctId = "";

    /**
     * Returns the cached header and rebuilds it when it is empty, when a channel sub-id first
     * becomes available, after a new advertising ID, or when isReset is true. Package data is
     * loaded first because the header embeds the version code and brand/model.
     */
    public static String getClientInfo(boolean isReset) {
        if (mVersionCode == -1) {
            getPacketMsg();
        }
        if (TextUtils.isEmpty(info)) {
            resetHeadInfo();
        }
        // isNeedChangeForChannel starts true and is cleared after one rebuild, so a sub-id loaded
        // after the first header build is picked up once.
        if (!TextUtils.isEmpty(channelInfo) && isNeedChangeForChannel) {
            isNeedChangeForChannel = false;
            resetHeadInfo();
        }
        if (isGAIDChange) {
            isGAIDChange = false;
            resetHeadInfo();
        }
        if (isReset) {
            resetHeadInfo();
        }
        LogUtils2.logVerbose(info);
        // Logs the header from "subId=" onward; the key is always there because resetHeadInfo
        // appends it.
        Log.d("request mixchannel", info.substring(info.indexOf("subId=")));
        return info;
    }

    private static boolean isNeedChangeForChannel = true;
    /**
     * Alphabet for getRandomString: ten digits and 26 lowercase letters, 36 characters in all.
     */
    private static String randomChars = "0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * Built once by the callback form of getClientInfo and reused; only its GAID is refreshed on
     * later calls.
     */
    private static YSMixClientInfo clientInfo;

    /**
     * Fills the shared YSMixClientInfo on first use and reports only through onSuccess,
     * synchronously on the calling thread.
     */
    public static void getClientInfo(YSMixCallback2<YSMixClientInfo> callback2) {
        if (clientInfo == null) {
            clientInfo = new YSMixClientInfo();
            clientInfo.setMac(getLocalMacAddress());
            clientInfo.setAndroidid(getAndroidId());
            // Called for its side effects: it caches version code, package name and device id,
            // none of which are copied into clientInfo here.
            getPacketMsg();
            clientInfo.setBrand(Build.BRAND);
            clientInfo.setModel(Build.MODEL);
            clientInfo.setSystem("android-" + Build.VERSION.RELEASE);
            clientInfo.setImei(getImei());
            clientInfo.setSubId(getHeaderChannelInfo());
        }
        clientInfo.setGAID(gaid);
        callback2.onSuccess(clientInfo);
    }

    /**
     * Prefers "androidId-" plus the Android ID and falls back to "mac-" plus the MAC address; once
     * set, the value is kept for the process. With no Android ID and no wlan0 MAC, the result is
     * just "mac-".
     */
    private static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(getAndroidId())) {
            deviceId = "androidId-" + getAndroidId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "mac-" + getLocalMacAddress();
        }
        return deviceId;
    }

    /**
     * Serializes the config's app id, base URL and channel id to JSON through YSMixInitResult.
     */
    public static String getEnviromentInfo() {
        YSMixConfig config = YSMixConfig.getInstance();
        YSMixInitResult initResult = new YSMixInitResult();
        initResult.setAppId(config.appId);
        initResult.setBaseUrl(config.baseUrl);
        initResult.setChannelId(config.channelId);
        return new Gson().toJson(initResult);
    }

    /**
     * Same lookup as in firstInstall, but it sends no request; the method returns at once and gaid
     * changes later.
     */
    public static void getGAID(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils2.logDebug("谷歌GAID");
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    LogUtils2.logDebug("谷歌GAID:"+gaid);
                    isGAIDChange = true;
                } catch (Exception e) {
                    Log.e("log", "gp ads id null");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * MD5 of the JSON text followed directly by the app id and the app secret, with no separator
     * between the three parts.
     */
    public static String getHeadInfoSign(final String json) {
        return Md5Utils.md5(json + YSMixConfig.getInstance().appId + YSMixConfig.getInstance().appSecret);
    }

    /**
     * Falls back to "100" while queryChannelInfo has loaded no sub-id.
     */
    public static String getHeaderChannelInfo() {
        if (TextUtils.isEmpty(channelInfo)) {
            Log.d("header mixchannel", "default 100");
            return "100";
        } else {
            return channelInfo;
        }
    }

    /**
     * Resolves a resource id by type and name in the host app's package; getIdentifier returns 0
     * when nothing matches.
     */
    private static int getIdByName(String type, String name) {
        Resources resources = YSMixApplication.getContext().getResources();
        return resources.getIdentifier(name, type,
                YSMixApplication.getContext().getPackageName());
    }

    /**
     * Always returns an empty string, so every imei field built in this class is empty.
     */
    public static String getImei() {
        return "";
    }

    /**
     * Caches the first non-empty result. Chinese locales become "zh-CN" or "zh-TW" when the
     * language tag holds the Hans or Hant script, and other Chinese tags stay "zh".
     */
    public static String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                YSMixSDK.getInstance().getContext().getResources();
                // Uses the first locale of the system-wide configuration rather than the app's, so
                // app-level locale overrides do not change the result.
                locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage();
            if (Build.VERSION.SDK_INT >= 21) {
                if (language.equals("zh")) {
                    if (locale.toLanguageTag().contains("Hans")) {
                        language = "zh-CN";
                    } else if (locale.toLanguageTag().contains("Hant")) {
                        language = "zh-TW";
                    }
                }
            }
        }
        LogUtils2.logDebug("language: " + language);
        return language;
    }

    /**
     * 获取手机当前连接WIFI的mac地址
     */
    public static String getLocalMacAddress() {
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif
                            .getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon: bytes 0x0A, 0x1B
                        // give "0A:1B:" before the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    LogUtils2.logTagged("Ys4FunMixFunctions", "MacAddress=" + res1.toString());
                    mac = res1.toString();
                    return mac;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Concatenates without adding a slash, so baseUrl needs a trailing one: base "B/" with channel
     * 5 gives "B/pass/pay/5/notify".
     */
    public static String getMixPayCallBackUrl() {
        YSMixConfig config = YSMixConfig.getInstance();
        return config.baseUrl + "pass/pay/" + config.channelId + "/notify";
    }

    /**
     * Loads brand-model, package name and version code, then makes sure deviceId is set. If the
     * package lookup fails, mVersionCode stays -1, so getClientInfo(boolean) calls this again next
     * time.
     */
    private static void getPacketMsg() {
        brandAndModel = Build.BRAND + "-" + Build.MODEL;
        try {
            // URL-encoding turns spaces into "+" and a semicolon into "%3B", so brand and model
            // cannot break the semicolon-separated header.
            brandAndModel = URLEncoder.encode(brandAndModel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            brandAndModel = "unknown";
        }
        Context context = YSMixApplication.getContext();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(
                    (packageName = context.getPackageName()), 0);
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getDeviceId();
    }

    /**
     * Draws six characters uniformly from randomChars with java.util.Random, which gives 36^6
     * possible strings.
     */
    public static String getRandomString() {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            int number = random.nextInt(randomChars.length());
            sb.append(randomChars.charAt(number) + "");
        }
        return sb.toString();
    }

    /**
     * An unknown name gives resource id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getResString(String name) {
        return YSMixApplication.getContext().getResources()
                .getString(getIdByName("string", name));
    }

    public static int getResourceId(Resources resources, String type, String name) {
        return resources.getIdentifier(name, type,
                YSMixApplication.getContext().getPackageName());
    }

    /**
     * Chooses RESPONSE_GAT when isTraditional is true and RESPONSE_CN otherwise, then maps each
     * row's first cell to its second; if a key repeats, the later row wins.
     */
    private static Map<String, String> getServerResponseMap() {
        String[][] responses;
        if (isTraditional()) {
            responses = YSMixServerResponse.RESPONSE_GAT;
        } else {
            responses = YSMixServerResponse.RESPONSE_CN;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String[] response : responses) {
            map.put(response[0], response[1]);
        }
        return map;
    }

    /**
     * Returns msg unchanged when it is non-empty and an empty string otherwise; state does not
     * affect the result.
     */
    public static String getServerResponseMsg(String state, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }

        return "";
    }

    /**
     * Copies the distinctId preset property if the analytics plugin provides it, then forces a
     * header rebuild so the cached header includes it.
     */
    public static void getShuShuDistinctId() {
        Map<String, Object> map = YSMixAnalytics.getInstance().getPresetProperties();
        if (map != null && map.containsKey("distinctId")) {
            distinctId = map.get("distinctId").toString();
            getClientInfo(true);
        }
    }

    public static String getTimeStamp() {
        return System.currentTimeMillis() + "";
    }

    /**
     * Null and empty strings count as empty; any non-null object that is not a String, even an
     * empty collection, does not.
     */
    public static boolean isEmpty(Object str) {
        if (str == null) return true;
        if (str instanceof String) {
            return TextUtils.isEmpty(str.toString());
        }
        return false;
    }

    /**
     * True for zh locales in TW, HK or MO, or for any locale whose display name contains 國; zh-HK
     * is true from the country check alone, while the display-name test depends on the default
     * locale's language.
     */
    private static boolean isTraditional() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= 24) {
            YSMixSDK.getInstance().getContext().getResources();
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return ((locale.getCountry().equals("TW") || locale.getCountry().equals("HK") || locale.getCountry().equals("MO")) && locale.getLanguage().equals("zh")) || (locale.getDisplayName().contains("國")) ? true : false;
    }

    /**
     * Returns null for null input and String.valueOf otherwise; if toString throws, the result is
     * an empty string.
     */
    public static String parseToString(Object object) {
        if (object == null) return null;
        String rst = "";
        try {
            rst = String.valueOf(object);
        } catch (Exception e) {

        }
        return rst;
    }

    /**
     * Rounds to nearest like dp2px: 28px at density 2.75 gives 10.18 + 0.5, which casts to 10.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * Asset file whose whole text is used as the channel sub-id.
     */
    private static final String MIX_CHANNEL_INFO_FILE = "mixChannelInfo.txt";
    /**
     * Loaded by queryChannelInfo and read by getHeaderChannelInfo; empty means no sub-id is known
     * yet.
     */
    private static String channelInfo = "";

    /**
     * Takes the sub-id from SdkPrefs first. Only when none is stored does it read the asset file,
     * and it then saves the result through SdkPrefs.setSubId.
     */
    public static void queryChannelInfo(Context context) {
        channelInfo = SdkPrefs.getSubId();
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        try {
            // Lists the asset root to check that the file exists before opening it, because open
            // throws for a missing asset.
            String[] strings = assetManager.list("");
            if (strings != null) {
                String str = "";
                if (Arrays.asList(strings).contains(MIX_CHANNEL_INFO_FILE)) {
                    InputStream is = assetManager.open(MIX_CHANNEL_INFO_FILE);
                    try {
                        // available() is used as the file length; the whole text, including any
                        // trailing newline, becomes the sub-id without trimming.
                        int length = is.available();
                        byte[] buffer = new byte[length];
                        is.read(buffer);
                        channelInfo = new String(buffer, "utf8");
                    } finally {
                        is.close();
                    }
                    SdkPrefs.setSubId(channelInfo);
                    str = "渠道推广信息: " + channelInfo;
                } else {
                    str = "没有推广渠道信息";
                }
                LogUtils2.logDebug(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes UTF-8 line by line and appends "\n" after every line, so "a\nb" comes back as
     * "a\nb\n"; a missing file gives "", and a read error returns whatever was read so far.
     */
    public static String readFile(String filePath) {
        String fileContent = "";
        File file = new File(filePath);
        if (file.exists() == false) {
            return fileContent;
        }
        try {
            InputStream instream = new FileInputStream(file);
            if (instream != null) {
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while ((line = buffreader.readLine()) != null) {
                    fileContent += line + "\n";
                }
                //关闭输入流
                instream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    /**
     * Returns null when permission.txt is absent from the app's files dir; otherwise parses its
     * JSON as a map from key to PrivacyDetail.
     */
    public static Map<String, PrivacyDetail> readPermissionFileData(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "permission.txt";
        if (!new File(filePath).exists()) {
            return null;
        }
        String privacyData = readFile(filePath);
        Map<String, PrivacyDetail> map = new Gson().fromJson(privacyData, new TypeToken<Map<String, PrivacyDetail>>() {
        }.getType());
        return map;
    }

    /**
     * Rebuilds the header as key=value pairs joined by semicolons in a fixed order. appVersion is
     * "android-", the version code and the fixed suffix "-1.6.9", for example "android-12-1.6.9"
     * for version code 12.
     */
    private static void resetHeadInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("appVersion=").append("android-").append(mVersionCode).append("-1.6" + ".9");
        sb.append(";sysVersion=").append(brandAndModel + "-" + Build.VERSION.RELEASE);
        sb.append(";macAddr=").append(getLocalMacAddress());
        // Reads deviceId directly rather than through getDeviceId, so getPacketMsg must already
        // have set it.
        sb.append(";uniqueId=").append(deviceId);
        sb.append(";subId=").append(getHeaderChannelInfo());
        sb.append(";imei=").append(getImei());
        sb.append(";androidid=").append(getAndroidId());
        sb.append(";oaid=").append(oaid);
        sb.append(";distinctId=").append(distinctId);
        sb.append(";gaid=").append(gaid);
        info = sb.toString();
    }

    /**
     * Uses scaledDensity so the user's font-size setting is included: at 3.0, 14sp gives 42.5,
     * which casts to 42px.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5F);
    }

    /**
     * Overwrites the file; content.getBytes() uses the platform default charset, which is UTF-8 on
     * Android and matches the decoding in readFile.
     */
    public static void writeFile(String filePath, String content) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(content.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same permission.txt that readPermissionFileData parses; a null context is
     * ignored.
     */
    public static void writePermissionStateFile(Context context, String content) {
        if (context == null) return;
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "permission.txt";
        writeFile(filePath, content);
    }
}
