package com.http.lib.callback;

import com.http.lib.exception.HttpException;

import okhttp3.Request;

/**
 * Told how a request ended. onSuccessAsync runs first, on the request's own thread; onSuccess and
 * onError run on the main thread. Each does nothing unless overridden.
 */
public class StringCallback {
    public void onSuccess(Request request, String response) {
    }

    public void onSuccessAsync(Request request, String response) {
    }

    public void onError(Request request, HttpException e) {
    }
}
