package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/** Calls a native method that the page names by class and method, with its parameters as text. */
public interface JSBridgeReflectMethodHandler {

    void handlerReflectMethod(Context context, String methodName, String clsName, String[] params, JSCallBackFunction function);
}
