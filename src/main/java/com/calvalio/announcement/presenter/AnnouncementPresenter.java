/*
 * Fetches announcement data through AnnouncementInfoData, whose flag is true only when a user id
 * is stored. The JSON reply is parsed with Gson into an AnnouncementResModel and handed to the
 * caller's callback. A code of "0" counts as success. Any other code is reported as a failure with
 * the server message and the code as an int, and parse problems are reported with code -1.
 */
package com.calvalio.announcement.presenter;

import android.text.TextUtils;

import com.gs.android.base.mvp.ICallback;
import com.calvalio.announcement.model.AnnouncementInfoData;
import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;

import com.google.gson.Gson;

public class AnnouncementPresenter {

    public void getAnnouncementData(ICallback callback) {
        AnnouncementInfoData announcementInfoData = new AnnouncementInfoData(!TextUtils.isEmpty(AnnouncementModelData.Companion.getInstance().getUserId()));
        announcementInfoData.execute(new ICallback<String>() {
            @Override
            public void onSuccess(String responseString) {
                // With no caller callback, the reply is not parsed at all.
                if (callback == null) {
                    return;
                }
                try {
                    Gson json = new Gson();
                    AnnouncementResModel responseModel = json.fromJson(responseString, AnnouncementResModel.class);
                    if (responseModel != null) {
                        if ("0".equals(responseModel.code)) {
                            callback.onSuccess(responseModel);
                        } else {
                            // A non-numeric code makes Integer.valueOf throw, and the catch below
                            // turns that into a failure with code -1.
                            callback.onFailure(responseModel.message, Integer.valueOf(responseModel.code));
                        }
                    } else {
                        callback.onFailure("responseModel null", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage(), -1);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (callback != null) {
                    callback.onFailure(message, code);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
