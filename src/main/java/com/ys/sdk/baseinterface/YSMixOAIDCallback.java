package com.ys.sdk.baseinterface;

/**
 * The OAID on success, else an error text.
 */
public interface YSMixOAIDCallback {
    void result(boolean success, String oaidOrError);
}
