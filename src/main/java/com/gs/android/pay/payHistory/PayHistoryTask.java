/*
 * Makes one request per call. The access key and uid of the user signed in at that moment are read
 * from UserModel. The answer is split for the listener into the order list, serialised back to
 * JSON text, and the token for the next page.
 */
package com.gs.android.pay.payHistory;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.ErrorCode;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the server for a page of the user's orders (query.history.order): those of a status (-1 any)
 * made between two times in seconds (-1 unbounded), pageSize of them from pageToken on.
 */
public class PayHistoryTask {

    public void execute(int orderStatus, long startTime, long endTime, int pageSize, String pageToken, final HistoryOrderListener listener) {
        // Requires a signed-in user, since getUser() is dereferenced without a check.
        User user = UserModel.getInstance().getUser();
        NetworkUtil.execute(Host.payHost, NetPath.HISTORY_ORDER, ParamsBuilder.builder()
                .newParam("access_key", user.getAccessKey())
                .newParam("uid", user.getUid())
                .newParam("order_status", String.valueOf(orderStatus))
                .newParam("start_time", String.valueOf(startTime))
                .newParam("end_time", String.valueOf(endTime))
                .newParam("page_size", String.valueOf(pageSize))
                .newParam("page_token", pageToken == null ? "" : pageToken)
                .build(), new SimpleHttpCallback<String>(String.class, GameModel.getApplicationContext()) {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    JSONObject page = new JSONObject(data);
                    // An answer without pagination_token yields "" from optString, so {"list":[]}
                    // gives onSuccess("[]", ""). A missing or non-array list throws instead.
                    listener.onSuccess(page.getJSONArray("list").toString(), page.optString("pagination_token"));
                } catch (JSONException | NullPointerException e) {
                    // Parse errors and a null data string both end in onFailed with ErrorCode1 and
                    // the exception text.
                    listener.onFailed(ErrorCode.ErrorCode1, String.valueOf(e));
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                listener.onFailed(code, msg);
            }
        });
    }
}
