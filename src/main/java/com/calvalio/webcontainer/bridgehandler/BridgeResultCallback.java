package com.calvalio.webcontainer.bridgehandler;

/** Told when the page confirms or cancels, so that its container can close. */
public interface BridgeResultCallback {

    void onCancel();

    void onConfirm();
}
