package com.ys.sdk.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server order's data object, or a failure message.
 */
public interface YSMixOrderInfoCallback {
    void getOrderInfoSuccess(JSONObject data) throws JSONException;
    void getOrderInfoFailed(String message);
}
