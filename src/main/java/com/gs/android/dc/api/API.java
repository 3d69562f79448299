/*
 * Fetches and applies two kinds of remote configuration and sends heartbeats, using values stored
 * through SPUtils as a fallback. getCDNData queues a replay of the cached CDN config on a worker
 * thread and then asks NetworkAPI for fresh data. getConfig posts to the host list through
 * NetworkUtil: a reply with code 0 is applied to APPContext, passed to the caller's callback and
 * written to the cache, and any other outcome applies the cached copy instead. Both setters are
 * synchronized on the singleton, so a cache replay and a network result never apply to APPContext
 * at the same time. heartBeat forwards each raw result to one shared HeartBeatCallBack.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.utils.CommonTools;
import com.gs.android.dc.utils.SPUtils;
import com.gs.android.dc.utils.ThreadUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class API implements IAPI {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a half-constructed instance.
     */
    private volatile static API instance;

    private final String KEY_CDN_CONFIG = "CDN_CONFIG";
    private final String KEY_BUSINESS_CONFIG = "BUSINESS_CONFIG";

    private HeartBeatCallBack heartBeatCallBack = new HeartBeatCallBack();

    private NetworkAPI networkAPI;

    private API() {
        networkAPI = new NetworkAPI();
    }

    public static IAPI getInstance() {
        if (instance == null) {
            synchronized (API.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (instance == null)
                    instance = new API();
            }
        }
        return instance;
    }

    @Override
    public void getCDNData(final Context context) {
        // The cached copy is queued before the request, so a previous config can be applied even
        // when the request fails.
        loadCDNCache(context);
        requestCDNData(context);
    }

    /**
     * Synchronized because the cache replay runs on a worker thread while the network result
     * arrives on a callback thread.
     */
    private synchronized void setCDNConfig(JSONObject result) {
        APPContext.getInstance().configureCDNData(result);
    }

    private void coverCDNCache(Context context, String result) {
        try {
            // A failed write is only printed; the config already applied in memory stays in
            // effect.
            SPUtils.put(context, KEY_CDN_CONFIG, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadCDNCache(final Context context) {
        ThreadUtils.getInstance().postWorker(new Runnable() {
            @Override
            public void run() {
                try {
                    // With nothing cached the default "" makes the JSONObject constructor throw,
                    // so nothing is applied and only the log line appears.
                    String result = (String) SPUtils.get(context, KEY_CDN_CONFIG, "");
                    JSONObject jsonObject = new JSONObject(result);
                    setCDNConfig(jsonObject);
                } catch (Throwable e) {
                    LogUtils.d("No network config!");
                }
            }
        });
    }

    private void requestCDNData(final Context context) {
        networkAPI.sdkHotConfig(new APICallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    setCDNConfig(jsonObject);
                    // The cache is overwritten only after parsing and applying succeed, so an
                    // unparseable reply never replaces a good cached copy.
                    coverCDNCache(context, result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.d("Requesting network config fail, due to " + e.getMessage());
            }
        });
    }

    @Override
    public void getConfig(final Context context, DataUpModel dataUpModel, final APICallback callback) {
        DataUpModel paramModel = new DataUpModel();
        // The request uses a separate model, so setting action_name below does not change the
        // caller's dataUpModel.
        CommonTools.getInstance().copyParentObject(paramModel, dataUpModel);
        paramModel.setAction_name("config");
        Map<String, String> paramsInfo = CommonTools.getInstance().params2BodyMap(paramModel);
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();

        final String configUrl, verifyUrl;
        // On the 0914 platform both paths get a "/heartbeat" prefix; for example, the config path
        // becomes "/heartbeat/app/time/conf".
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            configUrl = "/heartbeat/app/time/conf";
            verifyUrl = "/heartbeat/app/verify.channel";
        } else {
            configUrl = "/app/time/conf";
            verifyUrl = "/app/verify.channel";
        }

        NetworkUtil.execute(schemaHostList.getSchemaHostList(), configUrl, paramsInfo, true, new StringCallback() {
            @Override
            public void onSuccess(Request request, String response) {
                super.onSuccess(request, response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code 0 is applied and cached. Any other code, or no code (-1), falls
                    // back to the cached config.
                    if (object.optInt("code", -1) == 0) {
                        setConfig(object, callback);
                        coverConfigCache(context, response);
                    } else {
                        loadConfigCache(context, callback);
                    }
                } catch (Exception e) {
                    loadConfigCache(context, callback);
                }
            }

            @Override
            public void onError(Request request, HttpException httpException) {
                super.onError(request, httpException);
                loadConfigCache(context, callback);
            }
        }, verifyUrl);
    }

    /**
     * If the caller's onSuccess throws, the same callback then gets onFail with that error, and
     * the data stays applied in APPContext.
     */
    private synchronized void setConfig(JSONObject object, APICallback callback) {
        APPContext.getInstance().configureConfigData(object);
        try {
            callback.onSuccess(object.toString());
        } catch (Throwable e) {
            callback.onFail(e);
        }
    }

    private void loadConfigCache(Context context, APICallback callback) {
        try {
            // An empty cache yields "", which fails to parse, so the caller gets onFail when there
            // is neither a good reply nor a cached config.
            String result = (String) SPUtils.get(context, KEY_BUSINESS_CONFIG, "");
            JSONObject jsonObject = new JSONObject(result);
            setConfig(jsonObject, callback);
        } catch (Throwable e) {
            callback.onFail(e);
        }
    }

    private void coverConfigCache(Context context, String result) {
        try {
            SPUtils.put(context, KEY_BUSINESS_CONFIG, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void heartBeat(DataUpModel dataUpModel) {
        // Unlike getConfig, the caller's model is used as it is, with no copy and no action_name.
        Map<String, String> paramsInfo = CommonTools.getInstance().params2BodyMap(dataUpModel);
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();

        final String configUrl, verifyUrl;
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            configUrl = "/heartbeat/app/global/time/heartbeat";
            verifyUrl = "/heartbeat/app/verify.channel";
        } else {
            configUrl = "/app/global/time/heartbeat";
            verifyUrl = "/app/verify.channel";
        }

        NetworkUtil.execute(schemaHostList.getSchemaHostList(), configUrl, paramsInfo, true, new StringCallback() {
            @Override
            public void onSuccessAsync(Request request, String response) {
                super.onSuccessAsync(request, response);
                // The raw response is handed on unparsed; HeartBeatCallBack decides what a success
                // means.
                heartBeatCallBack.onSuccess(response);
            }

            @Override
            public void onError(Request request, HttpException httpException) {
                super.onError(request, httpException);
                heartBeatCallBack.onFail(httpException);
            }
        }, verifyUrl);
    }

    @Override
    public int sniff(OkHttpClient client, String schemaHost) throws IOException {
        // Returns the HTTP status code of the probe; I/O failures propagate to the caller.
        return networkAPI.sniff(client, schemaHost);
    }
}
