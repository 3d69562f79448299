/*
 * Answers a JavaScript cancel request with a fixed status-0 "cancel" reply, then tells the
 * optional native BridgeResultCallback through onCancel.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class CancelBridgeHandler extends JSBridgeHandler {

    private static final String TAG = "RefuseBridgeHandler";
    /**
     * Stays null when the no-argument constructor is used, and handler then only replies to the
     * page.
     */
    private BridgeResultCallback callback;

    public CancelBridgeHandler() {
    }

    public CancelBridgeHandler(BridgeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        function.onCallBack("{\"status\":\"0\",\"msg\":\"cancel\"}");
        // The page is answered first; onCancel runs only afterwards, and only when a callback was
        // supplied.
        if (callback != null) callback.onCancel();
    }
}
