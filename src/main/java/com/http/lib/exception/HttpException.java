package com.http.lib.exception;

/**
 * A request that got no usable answer: the HTTP status of a host that answered with an error, or
 * {@link #NETWORK} when no host could be reached.
 */
public class HttpException extends Exception {
    public static final int NETWORK = -1;
    private final int errorCode;

    public HttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
