/*
 * Returns a device-info string to the page, using the value given at construction or, when that is
 * null or empty, one fetched from BusinessInfoInternal.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvalio.webcontainer.BusinessInfoInternal;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class DeviceInfoHandler extends JSBridgeHandler {

	private static final String TAG = "DeviceInfoHandler";
	private String deviceInfo;

	public DeviceInfoHandler() {
	}

	public DeviceInfoHandler(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public void handler(Context context, String data, JSCallBackFunction function) {
		Log.i(TAG, "data -> " + data);
		// 防止app中暂时没有设置deviceinfo时，固化为空
		if (TextUtils.isEmpty(deviceInfo)) {
			// The fetched value is kept in the field, so later calls reuse it; if it also comes
			// back empty, the next call fetches again.
			deviceInfo = BusinessInfoInternal.getDeviceInfo();
		}
		function.onCallBack(deviceInfo);
	}
}
