package com.garreza.sweet.plugin.ve.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the ve code: asset copy and unzip go through the camera plugin's FileUtils;
 * deleteFile removes a file or a whole folder.
 */
public class FileUtils {

    private static volatile FileUtils instance;
    private final com.garreza.sweet.plugin.camera.focus.FileUtils delegate;

    private FileUtils(Context context) {
        delegate = com.garreza.sweet.plugin.camera.focus.FileUtils.getInstance(context);
    }

    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return com.garreza.sweet.plugin.camera.focus.FileUtils.deleteDir(file);
        }
        return com.garreza.sweet.plugin.camera.focus.FileUtils.deleteFileSafely(file);
    }

    public boolean copyAssetFile(Context context, String fromAssetPath, String toFilePath) {
        return delegate.copyAssetFile(context, fromAssetPath, toFilePath);
    }

    public boolean unzipFile(String zipPath, String toDir) {
        return delegate.unzip(zipPath, toDir);
    }
}
