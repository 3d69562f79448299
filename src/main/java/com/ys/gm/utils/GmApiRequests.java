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
    public static void getGateway(final List<String> list, final String str, final GMCallback<String> gMCallback) {
        Logger2.logDebug("get gateway, urls.size = " + list.size());
        final String str2 = list.get(0);
        list.remove(0);
        HashMap hashMap = new HashMap();
        hashMap.put("version", str);
        HttpClient.getWithParams(str2, hashMap, new HttpClient.ResultListener() {
            @Override
            public void onNoConnect(String str3, String str4, String str5) {
                List<String> list2 = list;
                if (list2 == null || list2.size() == 0) {
                    Logger2.logDebug("get gateway failed : NoConnect, " + str4);
                    gMCallback.onFailure(str3, str4);
                    return;
                }
                GmApiRequests.getGateway(list, str, gMCallback);
            }

            @Override
            public void onSuccess(String str3) {
                Logger2.logDebug("get gateway :" + str3);
                try {
                    JSONObject jSONObject = new JSONObject(str3);
                    int i = jSONObject.getInt("errorCode");
                    if (i == 0) {
                        gMCallback.onSuccess(jSONObject.getString("data"));
                    } else {
                        gMCallback.onFailure("" + i, jSONObject.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    gMCallback.onFailure("", e.getMessage());
                }
            }

            @Override
            public void onFailure(String str3, String str4, IOException iOException) {
                List<String> list2 = list;
                if (list2 == null || list2.size() == 0) {
                    Logger2.logDebug("get gateway failed : " + str4);
                    gMCallback.onFailure(str3, str4);
                    return;
                }
                GmApiRequests.getGateway(list, str, gMCallback);
            }
        });
    }

    public static void getGift(final List<String> list, final String str, final String str2, final GMCallback gMCallback) {
        Logger2.logDebug("giftCode, urls.size = " + list.size());
        final String str3 = list.get(0);
        list.remove(0);
        HashMap hashMap = new HashMap();
        hashMap.put("uidSign", str);
        hashMap.put("key", str2);
        hashMap.put("sign", AssetUtils.md5(str + str2));
        HttpClient.getWithParams(str3 + GiftPaths.GIFT_BY_KEY_PATH, hashMap, new HttpClient.ResultListener() {
            @Override
            public void onNoConnect(String str4, String str5, String str6) {
                List list2 = list;
                if (list2 != null && list2.size() != 0) {
                    GmApiRequests.getGift(list, str, str2, gMCallback);
                    return;
                }
                Logger2.logDebug("giftCode : NoConnect, " + str5);
                gMCallback.onFailure(str4, str5);
            }

            @Override
            public void onSuccess(String str4) {
                Logger2.logDebug("giftCode : requestSuccess, " + str4);
                GMNormalResult gMNormalResult;
                try {
                    gMNormalResult = new Gson().fromJson(str4, GMNormalResult.class);
                } catch (JsonParseException e) {
                    gMNormalResult = null;
                }
                if (gMNormalResult == null) {
                    gMCallback.onFailure("", "bad response");
                    return;
                }
                if (gMNormalResult.isSuccess()) {
                    gMCallback.onSuccess("");
                } else {
                    gMCallback.onFailure(gMNormalResult.getErrorCode(), gMNormalResult.getErrorMsg());
                }
            }

            @Override
            public void onFailure(String str4, String str5, IOException iOException) {
                List list2 = list;
                if (list2 != null && list2.size() != 0) {
                    GmApiRequests.getGift(list, str, str2, gMCallback);
                    return;
                }
                Logger2.logDebug("giftCode : requestFailure, " + iOException.getMessage());
                gMCallback.onFailure(str4, str5);
            }
        });
    }
}
