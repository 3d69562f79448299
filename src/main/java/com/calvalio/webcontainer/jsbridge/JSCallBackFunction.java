package com.calvalio.webcontainer.jsbridge;

/** Hands a handler's answer back to the page that called it. */
public interface JSCallBackFunction {

    void onCallBack(String data);
}
