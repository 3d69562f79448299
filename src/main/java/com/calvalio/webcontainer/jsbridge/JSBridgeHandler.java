package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/** A native handler that a web page calls by name: it gets the page's data and answers through the function. */
public abstract class JSBridgeHandler {

    public abstract void handler(Context context, String data, JSCallBackFunction function);
}
