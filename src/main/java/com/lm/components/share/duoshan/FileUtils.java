/*
 * File helpers for the share flow. copyFile duplicates a file through NIO channels and creates the
 * target's folders first. fileExists and deletePath treat an empty path as absent, and deleteDir
 * removes a directory tree depth-first. Problems are reported as a false result.
 */
package com.lm.components.share.duoshan;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class FileUtils {
    public static boolean copyFile(String srcPath, String dstPath) {
        File srcFile = new File(srcPath);
        // A missing source returns false before any folder is created.
        if (!srcFile.exists()) {
            return false;
        }
        File dstFile = new File(dstPath);
        if (!dstFile.getParentFile().exists()) {
            dstFile.getParentFile().mkdirs();
        }
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(srcFile).getChannel();
            // FileOutputStream creates or truncates the destination, so an existing file with the
            // same name is overwritten.
            dstChannel = new FileOutputStream(dstFile).getChannel();
            // Copies size() bytes starting at position 0 of the destination; the channels are
            // closed on both the success path and the failure path.
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
            closeQuietly(srcChannel);
            closeQuietly(dstChannel);
            return true;
        } catch (Throwable e) {
            // Logging runs inside its own try so that, if it throws, the channels are still closed
            // before the throwable propagates.
            try {
                DuoshanLogger.error("Copy File", "copyFile error, srcFile = " + srcPath + ", dstFile = " + dstPath, e);
                closeQuietly(srcChannel);
                closeQuietly(dstChannel);
                return false;
            } catch (Throwable t) {
                closeQuietly(srcChannel);
                closeQuietly(dstChannel);
                throw t;
            }
        }
    }

    /**
     * Any throwable from close is swallowed, so cleanup cannot replace the caller's result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Only removes directories: deleteDir returns false for a plain file or a missing path.
     */
    public static boolean deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteDir(new File(path));
    }

    public static boolean deleteDir(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return false;
        }
        boolean deleted = true;
        int length = listFiles.length;
        int i = 0;
        // Visits children in listFiles order and stops at the first one that cannot be deleted,
        // leaving the rest and the directory itself in place; subdirectories are cleared
        // recursively.
        while (true) {
            if (i < length) {
                File child = listFiles[i];
                if (child.isFile()) {
                    deleted = child.delete();
                } else {
                    deleted = deleteDir(child);
                }
                if (!deleted) {
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (!deleted) {
            return false;
        }
        // An empty directory reaches here with deleted still true and is removed directly.
        return file.delete();
    }
}
