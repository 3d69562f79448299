/*
 * Answers a JavaScript confirm request with a fixed status-0 reply, then tells the optional native
 * BridgeResultCallback through onConfirm.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.util.Log;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class ConfirmBridgeHandler extends JSBridgeHandler {

    private String TAG = "ContainerCloseBridgeHandler";
    /**
     * Stays null when the no-argument constructor is used, and handler then only replies to the
     * page.
     */
    private BridgeResultCallback callback;

    public ConfirmBridgeHandler() {
    }

    public ConfirmBridgeHandler(BridgeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        Log.d(TAG, "data->" + data + ",Thread is " + Thread.currentThread().getName());
        function.onCallBack("{\"status\":\"0\",\"msg\":\"container closed\"}");
        // The page is answered first; onConfirm runs only afterwards, and only when a callback was
        // supplied.
        if (callback != null) callback.onConfirm();
    }

}
