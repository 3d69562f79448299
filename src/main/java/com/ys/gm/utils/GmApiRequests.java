/*
 * Builds the SDK's GET requests and fails over across a list of base URLs. Each call takes the
 * head of the list, removes it, and sends the request through HttpClient. If the network fails or
 * the server returns a non-2xx status, the same method calls itself with the shorter list. Only
 * when the list is empty is the caller's callback told of the failure. With urls [a, b], a failure
 * on a retries on b, and a failure on b is reported with b's code and message.
 */
package com.ys.gm.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ys.gm.bean.GMNormalResult;
import com.ys.gm.callback.GMCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GmApiRequests {
    /**
     * The list must be non-empty on entry, or get(0) throws. It must also allow removal, since it
     * is changed in place and shared across the retries.
     */
    public static void getGateway(final List<String> urls, final String version, final GMCallback<String> callback) {
        Logger2.logDebug("get gateway, urls.size = " + urls.size());
        final String url = urls.get(0);
        urls.remove(0);
        HashMap params = new HashMap();
        // The version is sent as a query parameter, such as ?version=1.0.
        params.put("version", version);
        HttpClient.getWithParams(url, params, new HttpClient.ResultListener() {
            @Override
            public void onNoConnect(String code, String message, String detail) {
                if (urls == null || urls.size() == 0) {
                    Logger2.logDebug("get gateway failed : NoConnect, " + message);
                    callback.onFailure(code, message);
                    return;
                }
                GmApiRequests.getGateway(urls, version, callback);
            }

            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("get gateway :" + response);
                try {
                    JSONObject result = new JSONObject(response);
                    int errorCode = result.getInt("errorCode");
                    // An errorCode of 0 means success and passes the response's data string to the
                    // caller. Any other code is reported together with errorMsg. A body that is
                    // not JSON, or lacks these fields, is reported with an empty code.
                    if (errorCode == 0) {
                        callback.onSuccess(result.getString("data"));
                    } else {
                        callback.onFailure("" + errorCode, result.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("", e.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String message, IOException exception) {
                if (urls == null || urls.size() == 0) {
                    Logger2.logDebug("get gateway failed : " + message);
                    callback.onFailure(code, message);
                    return;
                }
                GmApiRequests.getGateway(urls, version, callback);
            }
        });
    }

    /**
     * Same failover as getGateway. The list must be non-empty and allow removal.
     */
    public static void getGift(final List<String> urls, final String uidSign, final String key, final GMCallback callback) {
        Logger2.logDebug("giftCode, urls.size = " + urls.size());
        final String url = urls.get(0);
        urls.remove(0);
        HashMap params = new HashMap();
        params.put("uidSign", uidSign);
        params.put("key", key);
        // The signature is the MD5 hex of uidSign followed by key, so uidSign "u1" and key "k"
        // sign the string "u1k".
        params.put("sign", AssetUtils.md5(uidSign + key));
        // The path is joined to the base with no separator added, so any slash must already be
        // part of the configured URL.
        HttpClient.getWithParams(url + GiftPaths.GIFT_BY_KEY_PATH, params, new HttpClient.ResultListener() {
            @Override
            public void onNoConnect(String code, String message, String detail) {
                if (urls != null && urls.size() != 0) {
                    GmApiRequests.getGift(urls, uidSign, key, callback);
                    return;
                }
                Logger2.logDebug("giftCode : NoConnect, " + message);
                callback.onFailure(code, message);
            }

            @Override
            public void onSuccess(String response) {
                Logger2.logDebug("giftCode : requestSuccess, " + response);
                GMNormalResult result;
                try {
                    result = new Gson().fromJson(response, GMNormalResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                // A body that Gson cannot parse, or that parses to null (for example an empty
                // string), is reported as "bad response".
                if (result == null) {
                    callback.onFailure("", "bad response");
                    return;
                }
                if (result.isSuccess()) {
                    // On success the caller receives an empty string, not the parsed result.
                    callback.onSuccess("");
                } else {
                    callback.onFailure(result.getErrorCode(), result.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String code, String message, IOException exception) {
                if (urls != null && urls.size() != 0) {
                    GmApiRequests.getGift(urls, uidSign, key, callback);
                    return;
                }
                Logger2.logDebug("giftCode : requestFailure, " + exception.getMessage());
                callback.onFailure(code, message);
            }
        });
    }
}
