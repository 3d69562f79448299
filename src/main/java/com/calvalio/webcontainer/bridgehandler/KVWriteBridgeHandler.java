/*
 * Stores a key-value pair sent by the page: the JSON is parsed into KVModel, and its key and value
 * are written through SPUtils with the application context.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.base.commonlib.buvid.SPUtils;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.calvalio.webcontainer.util.WebContainCommonUtils;

import com.google.gson.Gson;

public class KVWriteBridgeHandler extends JSBridgeHandler {

	public static final String TAG = "kvWrite";

	@Override
	public void handler(Context context, String data, JSCallBackFunction function) {
		Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
		KVModel kvModel = new Gson().fromJson(data, KVModel.class);
		SPUtils.put(WebContainCommonUtils.getApplication(), kvModel.key, kvModel.value);
		// Sent only once put has returned; an exception from parsing or from put leaves this line
		// unreached, so the page then gets no reply.
		function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
	}
}
