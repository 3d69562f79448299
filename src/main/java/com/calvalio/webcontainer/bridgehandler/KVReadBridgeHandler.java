/*
 * Reads one stored key-value entry for the page: the JSON request is parsed into KVModel, its
 * value is filled in from SPUtils with the application context, and the same model goes back as
 * JSON.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.commonlib.buvid.SPUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.calvalio.webcontainer.util.WebContainCommonUtils;

import com.google.gson.Gson;

public class KVReadBridgeHandler extends JSBridgeHandler {

        public static final String TAG = "kvRead";

        @Override
        public void handler(Context context, String data, JSCallBackFunction function) {
                Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
		Gson json = new Gson();
                KVModel kvModel = json.fromJson(data, KVModel.class);
                // A default of "" is passed for a missing key, and String.valueOf turns whatever
                // object SPUtils returns into text.
                kvModel.value = String.valueOf(SPUtils.get(WebContainCommonUtils.getApplication(), kvModel.key, ""));
                function.onCallBack(json.toJson(kvModel));
        }
}
