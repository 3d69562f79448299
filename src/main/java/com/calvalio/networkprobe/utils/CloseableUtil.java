/*
 * Closes streams and other Closeables without passing a close failure on to the caller.
 */
package com.calvalio.networkprobe.utils;

import java.io.Closeable;

public class CloseableUtil {

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any Exception from close is dropped; an Error still propagates.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
