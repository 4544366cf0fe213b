/*
 * File helpers for the share flow. copyFile copies one file through NIO channels and creates the
 * destination's parent directories. deleteDir removes a directory tree depth-first. Most failures
 * come back as false, and copyFile closes both channels with closeQuietly on the success path and
 * the failure path.
 */
package com.lm.components.share.duoshan;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class FileUtils {
    public static boolean copyFile(String str, String str2) {
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        File file2 = new File(str2);
        // The result of mkdirs is ignored. If it fails, opening the output stream throws, the
        // catch handles it, and the method returns false.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        FileChannel fileChannel = null;
        FileChannel fileChannel2 = null;
        try {
            fileChannel = new FileInputStream(file).getChannel();
            fileChannel2 = new FileOutputStream(file2).getChannel();
            // Copies the source's full length into the destination from offset 0; FileOutputStream
            // creates the destination or truncates an existing one.
            fileChannel2.transferFrom(fileChannel, 0, fileChannel.size());
            closeQuietly(fileChannel);
            closeQuietly(fileChannel2);
            return true;
        } catch (Throwable e) {
            // Any error, such as the source vanishing between the exists check and the open, is
            // logged and returned as false.
            try {
                DuoshanLogger.error("Copy File", "copyFile error, srcFile = " + str + ", dstFile = " + str2, e);
                closeQuietly(fileChannel);
                closeQuietly(fileChannel2);
                return false;
            } catch (Throwable th) {
                closeQuietly(fileChannel);
                closeQuietly(fileChannel2);
                throw th;
            }
        }
    }

    /**
     * Close errors are swallowed so that cleanup cannot change the copy's result; a null argument
     * is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    public static boolean fileExists(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return new File(str).exists();
    }

    public static boolean deletePath(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return deleteDir(new File(str));
    }

    public static boolean deleteDir(File file) {
        // Only an existing directory is accepted. A plain file or a missing path returns false and
        // deletes nothing.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null on an I/O error, and that is treated as failure.
        if (listFiles == null) {
            return false;
        }
        File[] fileArr = listFiles;
        boolean z = true;
        int length = fileArr.length;
        int i = 0;
        while (true) {
            if (i < length) {
                File file2 = fileArr[i];
                if (file2.isFile()) {
                    z = file2.delete();
                } else {
                    z = deleteDir(file2);
                }
                // Stops at the first child that cannot be deleted, and earlier deletions stay
                // done. Example: with children a, b and c where b fails, a is gone while c and the
                // directory remain.
                if (!z) {
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (!z) {
            return false;
        }
        // The directory is deleted only after its children, because File.delete fails on a
        // non-empty directory.
        return file.delete();
    }
}
