/*
 * Immutable pair of an int error code and its message, both fixed in the constructor with no
 * checks.
 */
package com.ys.sdk.bean;

/**
 * An error code and its message.
 */
public class YSMixError {
    private final int code;
    private final String msg;

    public YSMixError(int code, String msg) {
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
