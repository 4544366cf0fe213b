/*
 * Forwards closeQuietly to IoUtils, so both close a stream identically.
 */
package com.lm.components.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
