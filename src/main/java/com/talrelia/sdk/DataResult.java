/*
 * Holds a string result and whether a local handler produced it.
 */
package com.talrelia.sdk;

class DataResult {
    public boolean isHandled = false;
    public String result;
}
