/*
 * Sends the SDK's requests to its backend, and to Discord's OAuth endpoints, then turns each reply
 * into calls on the caller's callback. Each public static method builds a string map of form
 * fields and sends it through HttpClient, either sendSigned or postFormAsync, with an anonymous
 * HttpCallback. Backend replies are parsed with Gson or org.json; errorCode "0" means success, and
 * other codes pass through YSMixFunctions.getServerResponseMsg before reaching the failure
 * callback, while onError and onFailure4 forward the transport message. Backend URLs are built
 * from YSMixConfig.baseUrl at call time, and healthCheck may replace it with a standby address.
 * Login goes through login, then loginSuccess or the invite-code screen, then the bulletin's
 * dismissal, sharing enablePay and agreeList along the way.
 */
package com.ys.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ys.sdk.YSMixApplication;
import com.ys.sdk.YSMixSDK;
import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.baseinterface.YSMixThirdSDKListener;
import com.ys.sdk.bean.AgreementUpdateInfo;
import com.ys.sdk.bean.DiscordTokenResponse;
import com.ys.sdk.bean.DiscordUserResponse;
import com.ys.sdk.bean.PrivacyDetail;
import com.ys.sdk.bean.YSMixBooleanResult;
import com.ys.sdk.bean.YSMixBulletin;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.bean.YSMixError;
import com.ys.sdk.bean.YSMixLoginInfo;
import com.ys.sdk.bean.YSMixLoginResult;
import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.bean.YSMixResult;
import com.ys.sdk.bean.YSMixSerializableMap;
import com.ys.sdk.bean.YSMixServerTime;
import com.ys.sdk.bean.YSMixUpdateInfo;
import com.ys.sdk.bean.YSMixUpdateInfoDetail;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixLoginCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixOrderInfoCallback;
import com.ys.sdk.callback.YSMixUpdateInfoCallback;
import com.ys.sdk.plugin.YSMixAnalytics;
import com.ys.sdk.plugin.YSMixUser;
import com.ys.sdk.ui.ActivationFragment;
import com.ys.sdk.ui.YSMixActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instances; its only state is three static fields: enablePay, written by login;
 * agreeList, filled by isNeedUploadAgreementLog and read by loginSuccess; and
 * isNeedChangeServerAdd, used by healthCheck. Every request is asynchronous, so each method
 * returns before its callback runs.
 */
public class YSMixRequestUtils {

    /**
     * 绑定邀请码
     */
    public static void bindActivation(Activity activity, String code, YSMixCallback2 callback) {
        // The base url is checked before anything else. When it is missing, the method shows a
        // toast and returns without calling the callback, so the caller gets neither onSuccess nor
        // onFailure on this path.
        LogUtils2.logDebug("邀请码");
        if(YSMixConfig.getInstance().baseUrl == null || TextUtils.isEmpty(YSMixConfig.getInstance().baseUrl)){
            Toast.makeText(activity,"参数异常，请关闭窗口重试",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("inviteCodeVal", code);
        params.put("channelId", YSMixFunctions.getChannelId());
        // The dialog opens before the request is sent and is dismissed first in each of the three
        // HttpCallback methods. Any new result path added here must dismiss it too, or the dialog
        // stays on screen.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show("");

        // Goes through sendSigned rather than postFormAsync, the same as the other bindings under
        // auth/game. The server answers with the common YSMixResult envelope, and its data is not
        // used on success.
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "auth/game/invitecode/bind", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) throws JSONException {
                loadingDialog.dismiss();
                LogUtils2.logVerbose("bindActivation: " + responseBody);
                Gson gson = new Gson();
                YSMixResult ysMixResult = gson.fromJson(responseBody, YSMixResult.class);
                String responseCode = ysMixResult.getErrorCode();
                // On success the callback receives an empty string, not the server's data. On
                // failure the code and message are mapped by getServerResponseMsg, so the caller
                // sees the mapped text rather than the raw code.
                if (responseCode.equals("0")) {
                    // success
                    callback.onSuccess("");
                } else {
                    // other error
                    callback.onFailure(YSMixFunctions.getServerResponseMsg(responseCode, ysMixResult.getErrorMsg()));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                loadingDialog.dismiss();
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("mix bindActivation requestFailure: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                loadingDialog.dismiss();
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("mix bindActivation requestNoConnect: " + errorMsg);
            }
        });
    }

    /**
     * 文本检测
     * @param text 检测的文本
     */
    public static void checkText(String text,YSMixCallback2 callback) {
        LogUtils2.logDebug("文本检测");
        // Empty or null text skips the network entirely and reports a CheckTextResult whose result
        // is "0", the same object type the server returns in data. For example, checkText("", cb)
        // calls cb.onSuccess synchronously, before checkText returns.
        if(TextUtils.isEmpty(text)){
            YSMixCheckTextResult.CheckTextResult checkTextResult = new YSMixCheckTextResult.CheckTextResult();
            checkTextResult.setResult("0");
            callback.onSuccess(checkTextResult);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/third/security/checkText", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("文本检测: " + responseBody);
                Gson gson = new Gson();
                // The reply is parsed into YSMixCheckTextResult, whose data is the nested
                // CheckTextResult object. Only that inner object reaches the callback; the
                // envelope with its errorCode and errorMsg is dropped.
                YSMixCheckTextResult ysMixResult = gson.fromJson(responseBody, YSMixCheckTextResult.class);
                String responseCode = ysMixResult.getErrorCode();
                if (responseCode.equals("0")) {
                    // success
                    YSMixCheckTextResult.CheckTextResult resultStr = ysMixResult.getData();
                    callback.onSuccess(resultStr);
                } else {
                    // other error
                    callback.onFailure(YSMixFunctions.getServerResponseMsg(responseCode, ysMixResult.getErrorMsg()));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("mix check text requestFailure: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("mix check text requestNoConnect: " + errorMsg);
            }
        });
    }

    /**
     * discord用授权码换取token
     */
    public static void discordToken(String client_id, String client_secret, String code,String redirect_uri, YSMixCallback2<DiscordTokenResponse> callback) {
        // Form fields for the OAuth2 authorization-code grant. They are posted to Discord with
        // postFormAsync, not with sendSigned, so none of the SDK backend's form fields or signing
        // are involved.
        Map<String, String> formBody = new HashMap<>();
        formBody.put("client_id", client_id);
        formBody.put("client_secret", client_secret);
        formBody.put("grant_type", "authorization_code");
        formBody.put("code", code);
        formBody.put("redirect_uri", redirect_uri);

        HttpClient.postFormAsync("https://discord.com/api/oauth2/token", formBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // the response carries access tokens, so its body is not logged
                LogUtils2.logDebug("discord result received");
                Gson gson = new Gson();
                // Discord's reply has no errorCode envelope. The body is therefore parsed straight
                // into DiscordTokenResponse, and every HTTP-level success reaches onSuccess, so
                // the caller has to inspect the token fields itself.
                DiscordTokenResponse discordTokenResponse = gson.fromJson(responseBody, DiscordTokenResponse.class);
                callback.onSuccess(discordTokenResponse);

            }

            @Override
            public void onError(String errorMsg, IOException e) {
                // This path logs the exception's message, while the callback receives the errorMsg
                // string supplied by HttpClient.
                LogUtils2.logDebug("discord requestFailure: " + e.getMessage());
                callback.onFailure(errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logDebug("discord requestNoConnect: " + errorMsg);
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * 查询discord user id
     */
    public static void discordUserId(YSMixCallback2<DiscordUserResponse> callback){
        // Sent through sendSigned with a null parameter map. The body is parsed straight into
        // DiscordUserResponse and passed to onSuccess without any errorCode check.
        HttpClient.sendSigned("https://discord.com/api/users/@me", null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("discord userInfo: " + responseBody);
                Gson gson = new Gson();
                callback.onSuccess(gson.fromJson(responseBody, DiscordUserResponse.class));
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logDebug("discord userInfo requestFailure: " + errorMsg);
                callback.onFailure(errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logDebug("discord userInfo requestNoConnect: " + errorMsg);
                callback.onFailure(errorMsg);
            }
        });
    }


    /**
     * 首次安装app请求该接口
     */
    public static void firstInstallRequest() {
        // Fire-and-forget: the caller gets no callback, and no result is returned. Only a reply
        // with errorCode "0" records in SdkPrefs that the first-install log reached the server;
        // transport failures and non-zero codes are only logged, which leaves that mark unset.
        LogUtils2.logDebug("激活日志");
        Map<String, String> params = new HashMap<>();
        params.put("channelId", YSMixFunctions.getChannelId());
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "pass/game/activate/log/add", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("激活日志" + responseBody);
                Gson gson = new Gson();
                YSMixResult ysMixResult = gson.fromJson(responseBody, YSMixResult.class);
                if (ysMixResult.getErrorCode().equals("0")) {
                    // success
                    SdkPrefs.markFirstInstallServerLogDone();
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logTagged("激活日志", errorMsg + " ");
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logTagged("激活日志", errorMsg + " ");
            }
        });
    }


    /**
     * Asks for the channel's age tip and hands the data string of the YSMixResult envelope to
     * onSuccess. A non-zero code is mapped through getServerResponseMsg before onFailure.
     */
    public static void getAgeTip(YSMixCallback2<String> callback) {
        LogUtils2.logDebug("getAgeTip");
        Map<String, String> params = new HashMap<>();
        params.put("channelId", YSMixFunctions.getChannelId());
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/game/channelext/getAgeTip", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                YSMixResult ysMixResult = gson.fromJson(responseBody, YSMixResult.class);
                if (ysMixResult.getErrorCode().equals("0")) {
                    String ageTip = ysMixResult.getData();
                    callback.onSuccess(ageTip);
                } else {
                    callback.onFailure(YSMixFunctions.getServerResponseMsg(ysMixResult.getErrorCode(), ysMixResult.getErrorMsg()));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("get server time failed : " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("get server time failed : NoConnect, " + errorMsg);
            }
        });
    }


    /**
     * 查询隐私协议是否有更新
     */
    public static void getAgreementInfo(YSMixCallback2 callback) {
        // Sends no parameters. On success the whole AgreementUpdateInfo, envelope included, goes
        // to onSuccess rather than just its data. On a non-zero code, onFailure receives the raw
        // errorCode string, not a mapped message.
        LogUtils2.logDebug("获取隐私权限是否更新");
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/game/agreementupdate/getLatest", null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) throws JSONException {
                LogUtils2.logVerbose("getAgreementInfo: " + responseBody);
                Gson gson = new Gson();
                AgreementUpdateInfo updateInfo = gson.fromJson(responseBody, AgreementUpdateInfo.class);
                String responseCode = updateInfo.getErrorCode();
                if (responseCode.equals("0")) {
                    callback.onSuccess(updateInfo);
                }else{
                    callback.onFailure(responseCode);
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("mix permission requestFailure: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("mix permission requestNoConnect: " + errorMsg);
            }
        });
    }

    /**
     * 获得聚合公告
     */
    public static void getBulletin(YSMixCallback2 callback) {
        // Requests the current notice for this channel on android. The callback may be null here:
        // the failure paths check for it, and the success path passes it unchanged to
        // BulletinManager.
        LogUtils2.logDebug("获取公告");
        Map<String, String> params = new HashMap<>();
        params.put("platformType", "android");
        params.put("channelId", YSMixFunctions.getChannelId());
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/game/notice/getCurrent", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("getBulletin: " + responseBody);
                Gson gson = new Gson();
                YSMixBulletin bulletin = gson.fromJson(responseBody, YSMixBulletin.class);
                if (bulletin.getErrorCode().equals("0")) {
                    // On success this method does not call the callback itself.
                    // BulletinManager.handleBulletin receives the data together with the callback
                    // and decides what to report and when.
                    BulletinManager.getInstance().handleBulletin(bulletin.getData(), callback);
                } else {
                    if (callback != null) {
                        callback.onFailure(YSMixFunctions.getServerResponseMsg(bulletin.getErrorCode(), bulletin.getErrorMsg()));
                    }
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
                LogUtils2.logDebug("mix bulletin requestFailure: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
                LogUtils2.logDebug("mix bulletin requestNoConnect: " + errorMsg);
            }
        });
    }

    /**
     * 获取游戏包更新或更新信息
     */
    public static void getGameUpdateInfo(YSMixUpdateInfoCallback callback) {
        // Asks for the latest version entries for android on this channel. The reply is split into
        // two kinds: entries typed "noInstall" and entries typed "install".
        LogUtils2.logDebug("getGameUpdateInfo");
        Map<String,String> params = new HashMap<>();
        params.put("platformType", "android");
        params.put("channelId",YSMixFunctions.getChannelId());
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/game/updateversion/getLatest", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                YSMixUpdateInfo ysMixUpdateInfo = gson.fromJson(responseBody, YSMixUpdateInfo.class);
                if(ysMixUpdateInfo.getErrorCode().equals("0")){
                    List<YSMixUpdateInfoDetail> list = ysMixUpdateInfo.getData();
                    // With an empty list, onSuccess(null, null) reports that neither kind is
                    // present.
                    if (list.size() == 0) {
                        callback.onSuccess(null, null);
                    } else {
                        YSMixUpdateInfoDetail noInstall = null;
                        YSMixUpdateInfoDetail install = null;
                        // Each entry is matched by its type. Types other than "noInstall" and
                        // "install" are ignored, and a later entry of a type replaces an earlier
                        // one. For example, the list [install A, noInstall B, install C] gives
                        // onSuccess(B, C); the list [install A] alone gives onSuccess(null, A).
                        for (YSMixUpdateInfoDetail detail : list) {
                            if (detail.getType().equals("noInstall")) {
                                noInstall = detail;
                            } else if (detail.getType().equals("install")) {
                                install = detail;
                            }
                        }
                        callback.onSuccess(noInstall, install);
                    }
                }else{
                    callback.onFailed(YSMixFunctions.getServerResponseMsg(ysMixUpdateInfo.getErrorCode(),ysMixUpdateInfo.getErrorMsg()));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onFailed(errorMsg);
                LogUtils2.logDebug("pay Sign failed : " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onFailed(errorMsg);
                LogUtils2.logDebug("pay Sign failed : NoConnect, " + errorMsg);
            }
        });
    }


    /**
     * Submits an order to the backend and returns its data object through getOrderInfoSuccess.
     * Numeric pay fields such as prodCount, totalFee and roleLevel become strings by appending "".
     * The channel id, the game role and the server identity are sent along with the product
     * fields.
     */
    public static void getOrderId(YSMixPayParams payParams, YSMixOrderInfoCallback callback) {
        Map<String, String> ysmixParam = new HashMap<>();
        ysmixParam.put("channelId", YSMixFunctions.getChannelId());
        ysmixParam.put("outOrderNo", payParams.getOrderID());
        ysmixParam.put("prodId", payParams.getProductId());
        ysmixParam.put("prodCount", payParams.getProdCount() + "");
        ysmixParam.put("prodName", payParams.getProductName());
        ysmixParam.put("prodDesc", payParams.getProductDesc());
        ysmixParam.put("extraData", payParams.getExtension());
        ysmixParam.put("totalFee", payParams.getTotalFee() + "");
        ysmixParam.put("gameRoleId", payParams.getRoleId());
        ysmixParam.put("gameRoleName", payParams.getRoleName());
        ysmixParam.put("gameRoleLevel", payParams.getRoleLevel() + "");
        ysmixParam.put("gameServerCode", payParams.getServerCode());
        ysmixParam.put("gameServerId", payParams.getServerId());
        ysmixParam.put("gameServerName", payParams.getServerName());
        ysmixParam.put("currency", payParams.getCurrency());
        ysmixParam.put("orderSign", payParams.getOrderSign());
        JSONObject specialChannelJson = payParams.getSpecialChannelJson();
        // Channel-specific keys are merged after the standard fields, so a key with the same name
        // replaces the standard value. For example, specialChannelJson {"currency":"USD"}
        // overrides getCurrency(). A key whose value getString cannot read is skipped after
        // printing the stack trace, and the rest are still added.
        if (specialChannelJson != null) {
            Iterator<String> iterator = specialChannelJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    ysmixParam.put(key, specialChannelJson.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils2.logTagged("聚合支付请求订单号", "channelId: " + YSMixFunctions.getChannelId());
        // Posted with postFormAsync rather than sendSigned.
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "auth/order/submit", ysmixParam, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) throws JSONException {
                LogUtils2.logDebug("聚合sdk获取订单信息成功 :" + responseBody);
                // This reply is read with org.json instead of Gson. errorCode is read as an int,
                // so a missing or non-numeric errorCode makes getInt throw JSONException out of
                // onSuccess to HttpClient, and this callback is then never called.
                JSONObject jsonObject = new JSONObject(responseBody);
                int errorCode = jsonObject.getInt("errorCode");
                if (errorCode == 0) {
                    // Only the inner data object is passed on. On failure the int code is turned
                    // back into a string for getServerResponseMsg, for example 1002 becomes
                    // "1002".
                    jsonObject = jsonObject.getJSONObject("data");
                    callback.getOrderInfoSuccess(jsonObject);
                } else {
                    String errorMsg = jsonObject.getString("errorMsg");
                    callback.getOrderInfoFailed(YSMixFunctions.getServerResponseMsg(errorCode + "", errorMsg));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logTagged("聚合sdk获取订单信息失败", errorMsg + " ");
                callback.getOrderInfoFailed(errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logTagged("聚合sdk获取订单信息失败", errorMsg + " ");
                callback.getOrderInfoFailed(errorMsg);
            }
        });
    }


    /**
     * 获取服务器时间
     */
    public static void getServerTime(YSMixCallback2<Long> callback) {
        // Sends no parameters and returns the data field as a Long. The response code is logged
        // before it is checked.
        LogUtils2.logDebug("get server time ");
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "pass/sys/time", null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                YSMixServerTime serverTime = gson.fromJson(responseBody, YSMixServerTime.class);
                LogUtils2.logDebug("get server time responseCode = " + serverTime.getErrorCode());
                if (serverTime.getErrorCode().equals("0")) {
                    Long time = serverTime.getData();
                    callback.onSuccess(time);
                } else {
                    callback.onFailure(YSMixFunctions.getServerResponseMsg(serverTime.getErrorCode(), serverTime.getErrorMsg()));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("get server time failed : " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onFailure(errorMsg);
                LogUtils2.logDebug("get server time failed : NoConnect, " + errorMsg);
            }
        });
    }


    /**
     * Read by other code to decide whether paying is allowed. login resets it to true each time,
     * and it is overwritten from the server's isEnablePay only after a successful reply that also
     * allows login. So a failed login, or a reply with enableLogin false, leaves it true.
     */
    public static boolean enablePay = true;

    /**
     * Sends the channel SDK's login reply, as body, to the backend for verification. mapParams is
     * not sent to the server; it is carried along to loginSuccess, or to the invite-code screen,
     * where channelUdid and channelLoginType are copied into the login info.
     */
    public static void login(String body, Map<String, Object> mapParams, YSMixLoginCallback callback) {
        // 登录时默认允许支付
        enablePay = true;
        Map<String, String> ysmixParam = new HashMap<>();
        ysmixParam.put("channelId", YSMixFunctions.getChannelId());
        ysmixParam.put("channelLoginRespInfo", body);
        LogUtils2.logTagged("聚合登录请求", "channelId: " + YSMixFunctions.getChannelId() + "\n channelLoginRespInfo:  " + body);
        // The dialog uses the SDK's Activity context and is shown through runOnUiThread, so login
        // can be called from any thread. The dismiss calls in the callbacks are not wrapped the
        // same way.
        LoadingDialog loadingDialog = new LoadingDialog(YSMixSDK.getInstance().context);
        YSMixSDK.getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show("");
            }
        });
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "pass/user/login", ysmixParam, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                loadingDialog.dismiss();
                LogUtils2.logDebug("mix login return" + responseBody);
                Gson gson = new Gson();
                YSMixLoginResult ysMixLoginResult = gson.fromJson(responseBody, YSMixLoginResult.class);
                // errorCode is converted to an int for the success test, while the failure message
                // below still uses the raw string code.
                int responseCode = YSMixFunctions.StringToInt(ysMixLoginResult.getErrorCode());
                //请求成功
                if (responseCode == 0) {
                    // A successful reply can still refuse the login. When enableLogin is false, a
                    // localized tip is looked up by the resource name ysmix_unable_login_tips and
                    // reported through loginFailed, and nothing else runs: no token is stored and
                    // enablePay is not touched.
                    if (!ysMixLoginResult.getData().isEnableLogin()) {
                        Resources res = YSMixApplication.getContext().getResources();
                        String tips = res.getString(YSMixFunctions.getResourceId(res, "string", "ysmix_unable_login_tips"));
                        callback.loginFailed(tips);
                        return;
                    }
                    enablePay = ysMixLoginResult.getData().isEnablePay();
                    // When an invite code is required, the token is stored, the callback is parked
                    // in ActivationFragment's static setter, and YSMixActivity is started with
                    // KEY_TYPE 2, the login data as a Parcelable, and mapParams wrapped in
                    // YSMixSerializableMap. On this path login does not call loginSuccess or any
                    // callback method.
                    if (ysMixLoginResult.getData().isInviteLimit()) {
                        // 需要填写邀请码
                        SdkPrefs.setToken(ysMixLoginResult.getData().getToken());
                        ActivationFragment.setLoginCallback(callback);
                        Intent intent = new Intent(YSMixSDK.getInstance().context, YSMixActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_TYPE", 2);
                        bundle.putParcelable("KEY_BEAN", ysMixLoginResult.getData());
                        YSMixSerializableMap serializableMap = new YSMixSerializableMap();
                        serializableMap.setMap(mapParams);
                        bundle.putSerializable("KEY_BEAN2", serializableMap);
                        intent.putExtras(bundle);
                        YSMixSDK.getInstance().context.startActivity(intent);
                    } else {
                        loginSuccess(callback, mapParams, ysMixLoginResult.getData());
                    }
                } else {
                    // A non-zero code is logged with Log.e and reported as the mapped server
                    // message through loginFailed.
                    Log.e("mix login error", responseCode + ":" + ysMixLoginResult.getErrorMsg());
                    callback.loginFailed(YSMixFunctions.getServerResponseMsg(ysMixLoginResult.getErrorCode(), ysMixLoginResult.getErrorMsg()));
                }

            }

            @Override
            public void onError(String errorMsg, IOException e) {
                loadingDialog.dismiss();
                LogUtils2.logTagged("聚合sdk登录失败", errorMsg + " ");
                callback.loginFailed(errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                loadingDialog.dismiss();
                LogUtils2.logTagged("聚合sdk登录失败", errorMsg + " ");
                callback.loginFailed(errorMsg);
            }
        });
    }

    /**
     * Order matters here. The token is stored first, and then the bulletin is shown with a dismiss
     * listener, so the game's loginSuccessed fires only when onDismiss runs. The user plugin, the
     * agreement upload, the third-party listeners and analytics are handled right after
     * showAfterLogin returns, without waiting for the dismissal.
     */
    public static void loginSuccess(YSMixLoginCallback callback, Map<String, Object> mapParams, YSMixLoginInfo ysMixLoginInfo) {
        SdkPrefs.setToken(ysMixLoginInfo.getToken());
        BulletinManager.getInstance().showAfterLogin(YSMixSDK.getInstance().context, new BulletinManager.DismissListener() {
            @Override
            public void onDismiss() {
                YSMixConfig ysMixConfig = YSMixConfig.getInstance();
                // The app id and channel id are copied from YSMixConfig when the bulletin is
                // dismissed, so listeners given the same object below may see it before these
                // fields are set.
                ysMixLoginInfo.setAppid(ysMixConfig.appId);
                ysMixLoginInfo.setChannelId(ysMixConfig.channelId);
                // mapParams may be null. A key that is absent leaves its field as it was, and
                // values of any type are converted with toString.
                if (mapParams != null) {
                    if (mapParams.get("channelUdid") != null) {
                        ysMixLoginInfo.setChannelUdid(mapParams.get("channelUdid").toString());
                    }
                    if (mapParams.get("channelLoginType") != null) {
                        ysMixLoginInfo.setChannelLoginType(mapParams.get("channelLoginType").toString());
                    }
                }
                callback.loginSuccessed(ysMixLoginInfo);
            }
        });
        YSMixIUser ysMixIUser = YSMixUser.getInstance().getUserPlugin();
        if (ysMixIUser != null && ysMixIUser.getMixLoginCallBack() != null) {
            // The user plugin's login callback receives null, not the login info.
            ysMixIUser.getMixLoginCallBack().onSuccess(null);
        }
        // isNeedUploadAgreementLog refills agreeList as a side effect, so it has to run before
        // uploadAgreementLog(agreeList) reads the list; the reverse order would upload stale or
        // empty entries.
        if (isNeedUploadAgreementLog()) {
            uploadAgreementLog(agreeList);
        }

        // Every registered third-party listener is told of the login, in the order the registry
        // returns them.
        List<YSMixThirdSDKListener> list = ThirdSDKListenerRegistry.getInstance().getListeners();
        for (YSMixThirdSDKListener listener : list) {
            listener.afterMixSDKLogin(ysMixLoginInfo);
        }

        YSMixAnalytics.getInstance().afterLogin(ysMixLoginInfo);

    }

    /**
     * Posts with a null form map, and the reply is only logged. Nothing local such as the stored
     * token is changed here.
     */
    public static void logout() {
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "pass/user/logout", null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("logout " + responseBody);
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logTagged("logout", errorMsg + " ");
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logTagged("logout", errorMsg + " ");
            }
        });
    }

    /**
     * Shared buffer between isNeedUploadAgreementLog and uploadAgreementLog. Each entry is
     * "code,name", for example "3,location".
     */
    private static List<String> agreeList = new ArrayList<>();

    /**
     * Returns false when the upload flag is already set, when the permission file gives no data,
     * or when no entry is agreed. The list is cleared only after the first two checks pass, so an
     * early return leaves its earlier contents in place. For example, two details of which only
     * code 3, named location, is agreed give ["3,location"] and true.
     */
    private static boolean isNeedUploadAgreementLog() {
        if (SdkPrefs.isAgreementLogUpload()) {
            return false;
        }
        Map<String, PrivacyDetail> privacyDetailMap = YSMixFunctions.readPermissionFileData(YSMixSDK.getInstance().getContext());
        if (privacyDetailMap == null || privacyDetailMap.isEmpty()) {
            return false;
        }
        agreeList.clear();
        Collection<PrivacyDetail> privacyDetailCollection = privacyDetailMap.values();
        for (PrivacyDetail privacyDetail : privacyDetailCollection) {
            if (privacyDetail.isAgree()) {
                agreeList.add(privacyDetail.getCode() + "," + privacyDetail.getName());
            }
        }
        if (agreeList.size() == 0) {
            return false;
        }
        return true;
    }

    public static void uploadAgreementLog(List<String> codes) {
        JSONArray jsonArray = new JSONArray();
        for (String code : codes) {
            // Each entry is split on commas: the first part becomes code and the second becomes
            // name. For example, "3,location" becomes {"code":"3","name":"location"}.
            String idCode = code.split(",")[0];
            String name = code.split(",")[1];
            JSONObject object = new JSONObject();
            try {
                object.put("code", idCode);
                object.put("name", name);
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils2.logDebug("上传隐私协议日志");
        LogUtils2.logVerbose("隐私协议log：" + jsonArray.toString());
        Map<String, String> params = new HashMap<>();
        // The whole array is sent as one JSON string in the single form field named log.
        params.put("log", jsonArray.toString());
        HttpClient.sendSigned(YSMixConfig.getInstance().baseUrl + "auth/game/agreement/log/add", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("upload log: " + responseBody);
                // Any HTTP success sets the flag, whatever the errorCode. Transport failures set
                // it to false, so the next call to isNeedUploadAgreementLog goes past its first
                // check and uploads again.
                SdkPrefs.setAgreementLogUpload(true);
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                SdkPrefs.setAgreementLogUpload(false);
                LogUtils2.logDebug("upload log: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                SdkPrefs.setAgreementLogUpload(false);
                LogUtils2.logDebug("upload log: " + errorMsg);
            }
        });
    }

    /**
     * Asks the backend to sign a payment. The channel id is substituted into the path, so channel
     * "12" posts to baseUrl + "auth/pay/12/sign". Every failure, whether from the server or the
     * transport, reaches onFailed with code 999.
     */
    public static void paySign(Map<String, String> payParams, YSMixNormalCallback callback) {
        LogUtils2.logDebug("pay Sign");
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl +
                "auth/pay/{channelId}/sign".replace("{channelId}", YSMixFunctions.getChannelId()), payParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                YSMixResult ysMixResult = gson.fromJson(responseBody, YSMixResult.class);
                LogUtils2.logDebug("pay Sign result code=" + ysMixResult.getErrorCode());
                if (ysMixResult.getErrorCode().equals("0")) {
                    // On success the data string from the envelope goes to onSuccess.
                    callback.onSuccess(ysMixResult.getData());
                } else {
                    callback.onFailed(new YSMixError(999, YSMixFunctions.getServerResponseMsg(ysMixResult.getErrorCode(),ysMixResult.getErrorMsg())));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onFailed(new YSMixError(999, errorMsg));
                LogUtils2.logDebug("pay Sign failed : " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onFailed(new YSMixError(999, errorMsg));
                LogUtils2.logDebug("pay Sign failed : NoConnect, " + errorMsg);
            }
        });
    }

    /**
     * Asks the backend to verify a payment, at a path built the same way as paySign but ending in
     * notify.
     */
    public static void payVerify(Map<String, String> payParams, YSMixNormalCallback callback) {
        LogUtils2.logDebug("pay Verify");
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl +
                "auth/pay/{channelId}/notify".replace("{channelId}", YSMixFunctions.getChannelId()), payParams, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Gson gson = new Gson();
                YSMixBooleanResult ysMixResult = gson.fromJson(responseBody, YSMixBooleanResult.class);
                LogUtils2.logDebug("pay Verify result code=" + ysMixResult.getErrorCode());
                // Success needs both errorCode "0" and data.isSuccess(), and then the whole raw
                // reply body, not data, is passed on. A server rejection uses onFailed with a
                // fixed message, while an unreachable server uses onError, so callers can tell the
                // two apart.
                if (ysMixResult.getErrorCode().equals("0") && ysMixResult.getData().isSuccess()) {
                    callback.onSuccess(responseBody);
                } else {
                    callback.onFailed(new YSMixError(999, "pay verify failed"));
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                callback.onError(new YSMixError(999, errorMsg));
                LogUtils2.logDebug("pay Verify failed : " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                callback.onError(new YSMixError(999, errorMsg));
                LogUtils2.logDebug("pay Verify failed : NoConnect, " + errorMsg);
            }
        });
    }

    /**
     * 绑定消息推送
     *
     * @param roleId 游戏角色id
     * @param token 推送注册token
     */
    public static void pushBind(String roleId, String token) {
        // Fire-and-forget: the push token and role id are posted, and every outcome is only
        // logged, never reported to a caller.
        LogUtils2.logDebug("push bind: " + roleId + "    " + token);
        Map<String, String> params = new HashMap<>();
        params.put("pushRegisterToken", token);
        params.put("gameRoleId", roleId);
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "auth/push/user/bind", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // success
                LogUtils2.logDebug("push bind result" + responseBody);
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logDebug("push bind requestFailure: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logDebug("push bind requestNoConnect: " + errorMsg);
            }
        });
    }

    /**
     * 推送解绑
     *
     * @param roleId 游戏角色id
     */
    public static void pushUnbind(String roleId) {
        // Fire-and-forget like pushBind: only the role id is sent, and the result is only logged.
        LogUtils2.logDebug("push unbind: " + roleId);
        Map<String, String> params = new HashMap<>();
        params.put("gameRoleId", roleId);
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "auth/push/user/unbind", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // success
                LogUtils2.logDebug("push unbind result" + responseBody);
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logDebug("push unbind requestFailure: " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logDebug("push unbind requestNoConnect: " + errorMsg);
            }
        });
    }

    /**
     * 社交账号绑定
     */
    public static void socialMediaBind(String mediaType, String mediaUserId, boolean followValid, YSMixCallback2<String> callback) {
        LogUtils2.logDebug("social media bind: " + mediaType);
        Map<String, String> params = new HashMap<>();
        params.put("mediaType", mediaType);
        params.put("mediaUserId", mediaUserId);
        // The boolean is sent as "1" or "0". On a non-zero code, the server's errorMsg goes to
        // onFailure as it is, without getServerResponseMsg.
        params.put("followValid", followValid ? "1" : "0");
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "auth/media/account/bind", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // success
                LogUtils2.logDebug("social media bind result" + responseBody);
                Gson gson = new Gson();
                YSMixResult ysMixResult = gson.fromJson(responseBody, YSMixResult.class);
                if (ysMixResult.getErrorCode().equals("0")) {
                    callback.onSuccess("");
                } else {
                    callback.onFailure(ysMixResult.getErrorMsg());
                }
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logDebug("social media bind requestFailure: " + errorMsg);
                callback.onFailure(errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logDebug("social media bind requestNoConnect: " + errorMsg);
                callback.onFailure(errorMsg);
            }
        });
    }

    public static void submitEvent(String eventKey, Map<String, Object> params) {
        // Events are dropped silently when no base url is set, and also for the two game begin and
        // end keys. Otherwise the key and the params map, serialized to JSON by JsonUtils, are
        // posted, and the result is only logged.
        if (TextUtils.isEmpty(YSMixConfig.getInstance().baseUrl)) {
            return;
        }
        if (eventKey.equals("EVENT_GAME_BEGIN") || eventKey.equals("EVENT_GAME_END")) {
            return;
        }
        Map<String, String> ysmixParam = new HashMap<>();
        ysmixParam.put("key", eventKey);
        ysmixParam.put("value", JsonUtils.toJson(params));
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "pass/game/client/log/add", ysmixParam, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils2.logDebug("mix event" + responseBody);
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logTagged("mix event", errorMsg + " ");
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logTagged("mix event", errorMsg + " ");
            }
        });
    }


    public static void submitGameData(YSMixUserGameData data) {
        LogUtils2.logDebug("submitGameData " + data.getDataType());
        String sceneType = "";
        // Maps the data type to a scene name: 1 chooseServer, 2 createRole, 3 login, 4
        // roleUpgrade, 5 logout. Any other value leaves sceneType empty and returns without
        // sending, so dataType 7, for example, uploads nothing.
        if (data.getDataType() == 2) {
            sceneType = "createRole";
        } else if (data.getDataType() == 3) {
            sceneType = "login";
        } else if (data.getDataType() == 4) {
            sceneType = "roleUpgrade";
        } else if (data.getDataType() == 1) {
            sceneType = "chooseServer";
        } else if (data.getDataType() == 5) {
            sceneType = "logout";
        }
        if (TextUtils.isEmpty(sceneType)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sceneType", sceneType);
        params.put("gameRoleId", data.getRoleID());
        params.put("gameRoleName", data.getRoleName());
        params.put("gameRoleLevel", data.getRoleLevel());
        params.put("gameServerId", data.getServerID());
        params.put("gameServerName", data.getServerName());
        params.put("gameName", data.getGameName());
        params.put("gameVipLevel", data.getVip());
        // The result is only logged, and the caller receives nothing.
        HttpClient.postFormAsync(YSMixConfig.getInstance().baseUrl + "auth/game/data/upload", params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String responseBody) throws JSONException {
                LogUtils2.logDebug("submitGameData :" + responseBody);
            }

            @Override
            public void onError(String errorMsg, IOException e) {
                LogUtils2.logDebug("submitGameData " + errorMsg);
            }

            @Override
            public void onFailure4(String errorMsg, String onFailure) {
                LogUtils2.logDebug("submitGameData" + errorMsg);
            }
        });
    }


    /**
     * Set true just before the probes start. The first probe to succeed clears it, so answers that
     * arrive later do not overwrite baseUrl. It is volatile because the callbacks may run on other
     * threads.
     */
    public static volatile boolean isNeedChangeServerAdd;

    /**
     * Probes every standby address when there are at least two, and switches baseUrl to the first
     * one that answers. Requests sent before that answer still use the earlier base url.
     */
    public static void healthCheck() {
        YSMixConfig ysMixConfig = YSMixConfig.getInstance();
        if (ysMixConfig.standbyUrl.length > 1) {
            Log.e("ysmix", "health check");
            isNeedChangeServerAdd = true;
            // All probes are started together, so the address whose reply arrives first wins, not
            // the one listed first.
            for (String baseUlr : ysMixConfig.standbyUrl) {
                String url = baseUlr + "pass/sys/health";
                HttpClient.getWithRetry(url, new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String responseBody) throws JSONException {
                        Log.e("ys mix check return", baseUlr + "responseBody:" + responseBody);
                        // the first address that answers becomes the base url
                        if (isNeedChangeServerAdd) {
                            YSMixConfig.getInstance().baseUrl = baseUlr;
                            isNeedChangeServerAdd = false;
                            Log.e("ys mix change server", YSMixConfig.getInstance().baseUrl);
                        }
                    }

                    @Override
                    public void onError(String errorMsg, IOException e) {
                        Log.e("ys mix 健康检查", baseUlr + "      requestFailure:" + errorMsg);
                    }

                    @Override
                    public void onFailure4(String errorMsg, String onFailure) {
                        Log.e("ys mix 健康检查", baseUlr + "     requestNoConnect:" + errorMsg);
                    }
                });
            }
        } else {
            // With one standby address or none, no probe is sent and baseUrl is left unchanged.
            Log.e("ysmix", "只有一个地址，不进行检查");
        }
    }

}
