package com.lm.components.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers for streams, readers and other closeables; a null argument is ignored.
 */
public class IoUtils {

    private IoUtils() {
    }

    /** Closes and swallows any IOException. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** Closes; returns false when closing failed. */
    public static boolean close(Closeable closeable) {
        if (closeable == null) {
            return true;
        }
        try {
            closeable.close();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
