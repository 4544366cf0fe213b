/*
 * Compresses one bitmap into a file, creating any missing parent directories first, and turns
 * every failure into false.
 */
package com.lm.components.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class BitmapFileUtils {

    private BitmapFileUtils() {
    }

    /** Writes the bitmap in the format (quality 100), making the parent directory; true on success. */
    public static boolean saveBitmap(Bitmap.CompressFormat format, Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // An existing parent skips mkdirs; if creating it fails, nothing is opened or written.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // ok is false when the bitmap could not be encoded; PNG ignores the quality value.
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
