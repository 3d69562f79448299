/*
 * Adapts the channel's user interface to Bilibili by forwarding login, logout, login info, game
 * data, user center, survey and agreement calls to the BiliImpl singleton, the one piece of state
 * every forwarding method shares. The constructor is where that singleton receives init(activity),
 * so the forwarding calls reach the instance it set up. exit answers its callback directly. The
 * remaining methods do nothing or return a fixed null or false without invoking any callback they
 * receive.
 */
package com.garnolia.bilibili.impl;

import android.app.Activity;
import android.util.Log;

import com.ys.sdk.baseinterface.YSMixIUser;
import com.ys.sdk.bean.YSMixCheckTextResult;
import com.ys.sdk.bean.YSMixFeedBackParams;
import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixCallback;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixExitCallback;
import com.ys.sdk.callback.YSMixNormalCallback;
import com.ys.sdk.callback.YSMixUserPluginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BiliUser implements YSMixIUser {
    public BiliUser(Activity activity) {
        // Building this object is what initializes the shared BiliImpl with the activity; the
        // activity is not kept here.
        BiliImpl.getInstance().init(activity);
    }


    @Override
    public void login(YSMixUserPluginCallback callback) {
        BiliImpl.getInstance().login(callback);
    }

    @Override
    public void logout(YSMixNormalCallback callBack) {
        BiliImpl.getInstance().logout(callBack);
    }

    @Override
    public void setLanguage(String s) {

    }

    @Override
    public void submitGameData(YSMixUserGameData data) {
        Log.e("bilibili_imp", "submitGameData : " + data.getDataType());
        // Only data types 2 and 3 reach BiliImpl; every other type is just logged, at error level,
        // by the line above, so adding a forwarded type means widening this condition.
        if (data.getDataType() == 2 || data.getDataType() == 3) {
            BiliImpl.getInstance().submitGameData(data);
        }
    }

    @Override
    public void getLoginInfo(YSMixCallback2 callback) {
        BiliImpl.getInstance().getLoginInfo(callback);
    }

    @Override
    public void exit(YSMixExitCallback exitCallback) {
        // The channel has no exit dialog of its own: the game shows its quit confirmation.
        exitCallback.onNo3rdExiterProvide();
    }

    @Override
    public YSMixCallback getMixLoginCallBack() {
        return null;
    }

    @Override
    public String initResult() {
        return null;
    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void getUserInfo(YSMixCallback2 callback) {
        // User info and login info go to the same BiliImpl.getLoginInfo call, so both callbacks
        // get the same result.
        BiliImpl.getInstance().getLoginInfo(callback);
    }

    @Override
    public void bindThird(Activity activity, String thirdPlatform, YSMixNormalCallback ysMixNormalCallback) {

    }

    @Override
    public void unbindThird(Activity activity, String thirdPlatform, String openId, YSMixNormalCallback ysMixNormalCallback) {

    }

    @Override
    public void showNetworkTest(String serverID, String roleID, String userID, String channelID, ArrayList<String> urls, HashMap<String, String> extraMap) {

    }

    @Override
    public void submitFeedBack(YSMixFeedBackParams feedBackParams, YSMixNormalCallback ysMixNormalCallback) {

    }

    @Override
    public void goUserCenter(Activity activity, YSMixUserGameData gameData) {
        // The activity argument is dropped; only the game data is passed on.
        BiliImpl.getInstance().userCenter(gameData);
    }

    @Override
    public void showSurvey(String title, String roleID, String serverID, Map<String, String> additionInfo) {
        // Only roleID and serverID are passed on; title and additionInfo are ignored.
        BiliImpl.getInstance().showSurvey(roleID, serverID);
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void showAgreement(String[] strings) {
        BiliImpl.getInstance().showAgreement();
    }


    @Override
    public void showPrivacyAgreement() {
        BiliImpl.getInstance().showPrivacyAgreement();
    }


    @Override
    public boolean checkText(String msg, YSMixCallback2<YSMixCheckTextResult.CheckTextResult> callback) {
        // Returns false without calling the callback, so a caller waiting on the callback gets no
        // answer.
        return false;
    }


    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }

}
