/*
 * Forwards a custom tracking event from the page to Track: page_name, event_id, model_name and
 * log_level are read as required strings, the extra object becomes a string map, and a success
 * reply follows the report.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEventBridgeHandler extends JSBridgeHandler {
	@Override
	public void handler(Context context, String data, JSCallBackFunction function) {
		// Null or empty data returns without any reply to the page.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject reportObject = new JSONObject(data);
			String pageName = reportObject.getString("page_name");
			String eventId = reportObject.getString("event_id");
			String modelName = reportObject.getString("model_name");
			String logLevel = reportObject.getString("log_level");
			JSONObject extraObject = reportObject.getJSONObject("extra");
			// extra is turned back into JSON text and parsed again by Gson into a Map that Track
			// receives as event data.
			Map<String, String> reportData = new Gson().fromJson(String.valueOf(extraObject), Map.class);
			Track.getInstance().reportCustomEvent(true, pageName, eventId, modelName, logLevel, reportData);
			function.onCallBack("{\"status\":\"0\",\"msg\":\"report event success\"}");
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
