/*
 * Receives the outcome of one data-collection request; NetworkExecutor calls exactly one of the
 * two methods per request.
 */
package com.gs.android.dc.api;

public interface APICallback {
    void onSuccess(String result);

    void onFail(Throwable e);
}
