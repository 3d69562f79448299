/*
 * Holds an immutable code and message pair, handed to a GameSdkCallbackListener's onFailed or
 * onError.
 */
package com.gs.android.base.common;

public class GSGameSdkError {
    private final int code;
    private final String msg;

    public GSGameSdkError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
