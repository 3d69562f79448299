/*
 * Hands a JSON redirect request to the Redirect singleton and relays its outcome to the page, as
 * status 0 on success or status 1 with the failure code and message.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.redirect.Redirect;
import com.base.redirect.RedirectCallback;
import com.base.redirect.RedirectModel;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

public class CommonRedirectHandler extends JSBridgeHandler {

	@Override
	public void handler(Context context, final String data, final JSCallBackFunction function) {
		// Null or empty data is rejected at once with status 1, and Redirect is never called.
		if (TextUtils.isEmpty(data)) {
			function.onCallBack("{\"status\":\"1\",\"msg\":\"illegal params\"}");
			return;
		}

		RedirectModel redirectModel = new Gson().fromJson(data, RedirectModel.class);
		Redirect.getInstance().redirect(context, redirectModel, new RedirectCallback() {
			@Override
			public void redirectFailure(String code, String message) {
				// The msg joins code and message with a hyphen, so code 404 with message "not
				// found" gives "404-not found".
				function.onCallBack("{\"status\":\"1\",\"msg\":\"" + code + "-" + message + "\"}");
			}

			@Override
			public void onSuccess(boolean jumpType, RedirectModel redirectModel) {
				function.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
			}
		});
	}
}
