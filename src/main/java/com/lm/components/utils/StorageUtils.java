package com.lm.components.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage root and file deletion.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    /** The external storage root when it is mounted, else "". */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            return dir == null ? "" : dir.getAbsolutePath();
        }
        return "";
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }
}
