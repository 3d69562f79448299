/*
 * Builds the JSON answers for a page's device, game and user questions. Each method reads SDK
 * models or Build fields into an insertion-ordered map and serialises it with Gson, so the page
 * gets a flat object of strings.
 */
package com.calvalio.webcontainer;

import android.os.Build;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.platform.PlatformConstant;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

/** What a page may ask of the SDK: the device, the game and the signed-in user, as JSON objects. */
public final class BusinessInfoInternal {

    private BusinessInfoInternal() {
    }

    public static String getDeviceInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("udid", GameModel.getUdid());
        info.put("adid", GameModel.getAdid());
        info.put("model", Build.MODEL);
        // The page's brand field holds the manufacturer name.
        info.put("brand", Build.MANUFACTURER);
        info.put("os_version", Build.VERSION.RELEASE);
        // LinkedHashMap keeps the insertion order, so the JSON reads udid, adid, model, brand,
        // os_version; a new Gson is made on each call.
        return new Gson().toJson(info);
    }

    public static String getGameInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("merchant_id", GameModel.getMerchantId());
        info.put("app_id", GameModel.getAppId());
        info.put("server_id", GameModel.getServerId());
        info.put("channel_id", GameModel.getChannelId());
        info.put("app_ver", GameModel.getAppVer());
        info.put("sdk_ver", PlatformConstant.getSdkVersion());
        return new Gson().toJson(info);
    }

    /** Empty while no user is signed in. */
    public static String getUserInfo() {
        User user = UserModel.getInstance().getUser();
        // With no user there is nothing to serialise, so the page gets an empty string rather than
        // an object.
        if (user == null) {
            return "";
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("uid", user.getUid());
        info.put("uname", user.getuName());
        // The user's access key goes to the page along with the id and name.
        info.put("access_key", user.getAccessKey());
        return new Gson().toJson(info);
    }
}
