package com.lm.components.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers used by the file storage code; a null argument is ignored.
 */
public class CloseUtils {

    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The same as IoUtils.closeQuietly. */
    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
