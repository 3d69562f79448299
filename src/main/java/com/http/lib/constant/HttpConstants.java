/*
 * A single shared constant: the tag string for the HTTP library's logs.
 */
package com.http.lib.constant;

public class HttpConstants {
    public static final String TAG = "HttpLib";
}
