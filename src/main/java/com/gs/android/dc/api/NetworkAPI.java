/*
 * Builds and sends signed POST requests to the config and heartbeat endpoints, plus a blocking GET
 * probe of a single host. Each POST picks the best host from APPContext's list and chooses a path,
 * with a "/heartbeat" prefix on the 0914 platform. It then signs the parameters, adds the sign to
 * the caller's own map, and adds headers from CustomRules that are derived from that sign. Next it
 * builds a fresh OkHttp client with the common timeouts, no connection retry, a
 * MultiDomainInterceptor and, on API 16 to 21, a TLS 1.2 setup. The request runs asynchronously,
 * and results go to the callback on RuntimeThread.MAIN.
 */
package com.gs.android.dc.api;

import android.os.Build;
import android.util.Log;

import com.base.crules.CustomRules;
import com.base.crules.SimpleProvider;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.MD5;
import com.gs.android.dc.domain.model.HttpMethod;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.domain.model.Timeout;
import com.gs.android.dc.net.MultiDomainInterceptor;
import com.gs.android.dc.net.NetworkExecutor;
import com.gs.android.dc.net.RequestBuilder;
import com.gs.android.dc.net.Tls12SocketFactory;

import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

/**
 * 数据网络请求相关
 */
public class NetworkAPI {

    /**
     * 获取配置(服务器配置)
     */
    public void getConfig(Map<String, String> params, APICallback callback) {
        SchemaHostList schemaList = APPContext.getInstance().getSchemaHostList();

        // For example, on the 0914 platform the URL becomes the best host plus
        // "/heartbeat/app/time/conf"; otherwise it is the host plus "/app/time/conf".
        String url = schemaList.bestSchemaHost() + "/app/time/conf";
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = schemaList.bestSchemaHost() + "/heartbeat/app/time/conf";
        }
        NetworkExecutor executor = new NetworkExecutor.Builder()
                .async(true)
                .callback(RuntimeThread.MAIN, callback)
                .build();
        // The sign is computed before "sign" is put, so it covers only the caller's parameters;
        // the caller's map is modified in place.
        String sign = appendSigned2QueryMap(params);
        params.put("sign", sign);
        RequestBuilder builder = new RequestBuilder();
        builder.baseUrl(url)
                .method(HttpMethod.POST)
                .parameters(params);

        // Token headers depend on the sign, so this step must come after signing and before
        // build().
        getAndAddToken(sign, builder);

        Request request = builder.build();

        Timeout timeout = APPContext.getInstance().getCommonTimeout();
        // With retryOnConnectionFailure(false), a failed connection is reported to the callback
        // instead of being retried silently by OkHttp.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new MultiDomainInterceptor());
        // Must run before client.build(), because it changes the builder.
        enableTls12OnPreLollipop(client);

        executor.execute(client.build(), request);
    }

    /**
     * 心跳请求
     */
    public void heartBeat(Map<String, String> params, APICallback callback) {
        SchemaHostList schemaList = APPContext.getInstance().getSchemaHostList();

        String url = schemaList.bestSchemaHost() + "/app/global/time/heartbeat";
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = schemaList.bestSchemaHost() + "/heartbeat/app/global/time/heartbeat";
        }
        NetworkExecutor executor =new NetworkExecutor.Builder()
                .async(true)
                .callback(RuntimeThread.MAIN, callback)
                .build();
        // Same order as getConfig: the signature is taken from the map before "sign" is added to
        // it.
        String sign = appendSigned2QueryMap(params);
        RequestBuilder builder = new RequestBuilder();
        params.put("sign", sign);
        builder.baseUrl(url)
                .method(HttpMethod.POST)
                .parameters(params);

        getAndAddToken(sign, builder);

        Request request = builder.build();

        Timeout timeout = APPContext.getInstance().getCommonTimeout();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT)
                .retryOnConnectionFailure(false)
                .addInterceptor(new MultiDomainInterceptor());

        // Applied to the builder before build(), for the same reason as in getConfig.
        enableTls12OnPreLollipop(client);
        executor.execute(client.build(), request);
    }

    /**
     * 获取SDK热配置
     */
    public void sdkHotConfig(APICallback callback) {

    }

    private void getAndAddToken(final String sign, RequestBuilder builder) {
        // CustomRules reads the provider's values on demand; with no sdkConfig loaded, the rule is
        // null and the version is 0.
        CustomRules customRules = new CustomRules(new SimpleProvider() {
            @Override
            public String getRule() {
                if (GameModel.sdkConfig != null) {
                    return GameModel.sdkConfig.getConfigCrules();
                }
                return null;
            }

            @Override
            public int getVersion() {
                if (GameModel.sdkConfig != null) {
                    return GameModel.sdkConfig.getConfigCrulesVersion();
                }
                return 0;
            }

            @Override
            public String getUdid() {
                return GameModel.getUdid();
            }

            @Override
            public String getCdid() {
                return GameModel.getChannelId();
            }

            @Override
            public String getDeviceInfo() {
                return GameModel.getDp();
            }
        });

        Map<String, String> info = new HashMap<>();
        // This "sign" is the app key followed by the request signature, not the bare signature
        // sent in the body.
        info.put("sign", GameModel.getAppKey() + sign);
        info.put("gameID", GameModel.getAppId());
        info.put("serviceID", GameModel.getServerId());
        info.put("importantKey", GameModel.getAppKey());
        info.put("bdid", GameModel.getAdExt());

        Map<String, String> tokens = customRules.getTokens(info);

        // A null token map adds no headers, and entries with a null key or value are skipped one
        // by one.
        if (tokens != null) {
            for (Map.Entry<String, String> entry : tokens.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    private String appendSigned2QueryMap(Map<String, String> queryMap) {
        // Keys only decide the order; only the values are concatenated. For example, {b="2",
        // a="1"} sorts to a, b and gives "12", which is then signed with the app key. A null value
        // is appended as the text "null".
        List<String> keys = new ArrayList<>(queryMap.keySet());
        Collections.sort(keys);
        StringBuilder signedString = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = queryMap.get(key);
            signedString.append(value);
        }
        // 使用当前的appKey去做签名
        String sign = MD5.sign(signedString.toString(), GameModel.getAppKey());
        return sign;
    }

    public int sniff(OkHttpClient client, String baseUrl) throws IOException {
        // The probe path follows the same platform rule as the POSTs; on the 0914 platform the URL
        // is baseUrl plus "/heartbeat/app/verify.channel".
        String url = baseUrl + "/app/verify.channel";
        if (GameModel.getCurrentPlatform().is0914PlatForm()) {
            url = baseUrl + "/heartbeat/app/verify.channel";
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.baseUrl(url).method(HttpMethod.GET);
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        // execute() blocks the calling thread until the response arrives; an IOException goes
        // straight to the caller.
        Response response = call.execute();
        try {
            // Only the status code is used; the body is closed in finally, so the connection is
            // released even though the body is never read.
            return response.code();
        } finally {
            response.body().close();
        }
    }

    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // Applies only from API 16 through 21; for example, SDK 19 is reconfigured, while SDK 22
        // and later get the builder back unchanged.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Requires exactly one default trust manager, and it must be an X509TrustManager;
                // if not, the exception is thrown before the builder has been touched.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // The context uses the platform's default trust manager, and the same manager is
                // passed to OkHttp together with the socket factory.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                SSLSocketFactory sslSocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());

                client.sslSocketFactory(sslSocketFactory, trustManager);

                // The TLS 1.2-only spec comes first; COMPATIBLE_TLS and CLEARTEXT follow, so older
                // servers and plain http URLs can still connect.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                // Any failure is logged and the builder is returned, keeping whatever settings
                // were applied before the failing step.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }
}
