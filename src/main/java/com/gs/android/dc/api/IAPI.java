package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.dc.domain.model.DataUpModel;

import java.io.IOException;

import okhttp3.OkHttpClient;

/** The data-collection server's calls. */
public interface IAPI {
    void getCDNData(Context context);

    void getConfig(Context context, DataUpModel dataUpModel, APICallback callback);

    void heartBeat(DataUpModel dataUpModel);

    /** The HTTP status with which the host answers its check path. */
    int sniff(OkHttpClient client, String schemaHost) throws IOException;
}
