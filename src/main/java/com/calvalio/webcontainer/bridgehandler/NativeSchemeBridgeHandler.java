/*
 * Sends the app to a native screen: the path comes from the request data or, when that is empty,
 * from the route given at construction, and Router's arrival or lost callback decides whether the
 * page hears success or failure.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class NativeSchemeBridgeHandler extends JSBridgeHandler {

	private String TAG = "NativeSchemeBridgeHandler";
	private String route;

	public NativeSchemeBridgeHandler() {
	}

	public NativeSchemeBridgeHandler(String route) {
		this.route = route;
	}

	@Override
	public void handler(final Context context, String data, final JSCallBackFunction function) {
		// With neither a path in data nor a stored route, only a toast is shown and the page
		// receives no callback.
		if (TextUtils.isEmpty(data) && TextUtils.isEmpty(route)) {
			ToastUtils.showToast(context,"route error", 0);
			return;
		} else if (TextUtils.isEmpty(data) && !TextUtils.isEmpty(route)) {
			data = route;
		}
		// Removes every double quote, not just the outer pair, so a JSON-quoted "\"/home\""
		// becomes /home before it is built into a route.
		if(data.startsWith("\""))
			data = data.replaceAll("\"","");
		Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
		Router.getInstance()
				.build(data)
				.navigation(context, new NavCallback() {
					@Override
					public void onArrival(Postcard postcard) {
						function.onCallBack("{\"status\":\"0\",\"msg\":\"scheme jump success\"}");
					}

					@Override
					public void onLost(Postcard postcard) {
						function.onCallBack("{\"status\":\"1\",\"msg\":\"scheme jump fail\"}");
					}
				});
	}
}
