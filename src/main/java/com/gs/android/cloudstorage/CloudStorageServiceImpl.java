/*
 * Serves the ICloudStorageService interface by delegating register-info resets to
 * CloudStorageHelper; its init method deliberately does nothing.
 */
package com.gs.android.cloudstorage;

import android.content.Context;

import com.gs.android.base.service.ICloudStorageService;

import java.util.Map;

public class CloudStorageServiceImpl implements ICloudStorageService {
    @Override
    public void init(Context context) {}

    @Override
    public void resetRegisterInfo(String newGameId, String newGameName, Map<String, String> extendMap) {
        CloudStorageHelper.resetRegisterInfo(newGameId, newGameName, extendMap);
    }
}
