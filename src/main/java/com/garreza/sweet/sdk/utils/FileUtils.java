/*
 * Copies files and folder trees out of the app's assets onto the file system, and deletes files or
 * whole folder trees. copyAssetFile and replaceAssetFile first check a copy record for the source
 * path and commit it only after a copy succeeds, so a failed copy is tried again on a later call.
 * copyAssetsPath walks an asset folder recursively and passes each leaf to copyAssetEntry, which
 * streams one asset into a file and removes the partial file on error. The delete helpers all end
 * in deleteFileOrDir or deleteDir, which removes a tree depth first.
 */
package com.garreza.sweet.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean copyAssetFile(Context context, String srcPath, String dstPath) {
        InstallInfoUtils.CopyRecord record = InstallInfoUtils.getCopyRecord(context, FileUtils.class, srcPath);
        // When the record reports that no copy is needed, this returns true without touching the
        // destination.
        if (!record.needsCopy) return true;
        boolean result = copyAssetEntry(false, context, srcPath, dstPath);
        // The record is committed only after a successful copy, so a failed copy is attempted
        // again next time.
        if (result) record.commit();
        return result;
    }

    public static boolean replaceAssetFile(Context context, String srcPath, String dstPath) {
        InstallInfoUtils.CopyRecord record = InstallInfoUtils.getCopyRecord(context, FileUtils.class, srcPath);
        if (!record.needsCopy) return true;
        File f = new File(dstPath);
        if (f.exists()) {
            // deleteDirPath removes only directories, so an existing plain file at dstPath stays
            // here and is later overwritten by the copy.
            deleteDirPath(dstPath);
        }
        // skipSameSize is false, so every entry is rewritten even if a file of the same size
        // already exists.
        boolean result = copyAssetsPath(false, context, srcPath, dstPath);
        if (result) record.commit();
        return result;
    }

    /**
     * Copies a single asset to dstPath and returns true on success; when skipSameSize is set, an
     * existing file whose length equals assetStream.available() is kept as it is.
     */
    public static boolean copyAssetEntry(boolean skipSameSize, Context context, String srcPath, String dstPath) {
        InputStream assetStream = null;
        BufferedInputStream is = null;
        FileOutputStream os = null;
        BufferedOutputStream bos = null;

        AssetManager am = context.getAssets();
        try {
            assetStream = am.open(srcPath);
            File desFile = new File(dstPath);
            // Missing parent folders are created first so that FileOutputStream can open the
            // destination.
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }
            if (skipSameSize && desFile.exists() && desFile.length() == assetStream.available()) {
                return true;
            }
            is = new BufferedInputStream(assetStream);
            os = new FileOutputStream(desFile);
            bos = new BufferedOutputStream(os);
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at the end of the asset, which ends the loop; the buffer is refilled
            // 8192 bytes at a time.
            while ((len = is.read(buf, 0, buf.length)) >= 0) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            Logger2.i(TAG, "copy assets file done" + " ,src = " + srcPath + ", dst = " + dstPath);
            return true;
        } catch (Throwable e) {
            // Streams are closed before deleteFile so that the handle on the partial file is
            // released; finally closes them again, and closeQuietly absorbs that.
            FileUtils.closeQuietly(assetStream);
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(bos);
            // The partly written destination is removed so a later call does not find a truncated
            // file.
            deleteFile(dstPath);
            Logger2.e(TAG, "copy assets file error" + " , src = " + srcPath + " ,dst = " + dstPath, e);
            return false;
        } finally {
            FileUtils.closeQuietly(assetStream);
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(bos);
        }
    }

    /**
     * An asset that lists children is treated as a folder and copied child by child; an empty or
     * null listing falls through to copyAssetEntry as a single file. Because of the && short
     * circuit, once one child fails the rest are skipped: for children a, b and c where b fails, c
     * is never copied and the result is false.
     */
    public static boolean copyAssetsPath(boolean skipSameSize, Context context, String srcPath, String dstPath) {
        boolean result = false;
        try {
            String fileNames[] = context.getAssets().list(srcPath);
            if (fileNames != null && fileNames.length > 0) {
                File file = new File(dstPath);
                if (!file.exists()) file.mkdirs();
                result = true;
                for (String fileName : fileNames) {
                    // An empty srcPath is the asset root, so child names are used bare; joining
                    // them would give "/x" instead of "x".
                    if (!srcPath.equals("")) {
                        result = result && copyAssetsPath(skipSameSize, context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {
                        result = result && copyAssetsPath(skipSameSize, context, fileName, dstPath + File.separator + fileName);
                    }
                }
            } else if (copyAssetEntry(skipSameSize, context, srcPath, dstPath)) {
                result = true;
            }
        } catch (Throwable e) {
            // On an exception, whatever is at dstPath is deleted, including a partly copied
            // folder.
            deleteFile(dstPath);
            Logger2.e(TAG, "copy copyAssetsPath error" + " , src = " + srcPath + " ,dst = " + dstPath, e);
        }

        return result;
    }


    /**
     * Closes the stream and discards any exception; null is ignored.
     */
    public static void closeQuietly(Closeable targetCloseable) {
        if (targetCloseable != null) {
            try {
                targetCloseable.close();
            } catch (Throwable e) {
            }
        }
    }

    public static boolean deleteFile(String dstPath) {
        if (TextUtils.isEmpty(dstPath)) return false;
        File file = new File(dstPath);
        return deleteFileOrDir(file);
    }

    public static boolean deleteFileOrDir(File file) {
        // Returns false when nothing exists at the path; a file that cannot be deleted now is
        // scheduled for deletion at exit and still counts as true.
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) return deleteDir(file);

        if (!file.delete()) {
            file.deleteOnExit();
        }
        return true;
    }

    public static boolean deleteDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) return false;
        File file = new File(dirPath);
        return deleteDir(file);
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, which is reported as failure.
        if (files == null) return false;
        boolean success = true;
        // Stops at the first child that cannot be removed; the folder itself is deleted only when
        // every child was.
        for (File child : files) {
            if (child.isFile()) {
                success = child.delete();
            } else {
                success = deleteDir(child);
            }
            if (!success) break;
        }

        if (!success) return false;
        return dir.delete();
    }

    /**
     * Reads the file into a buffer sized from available() and decodes it as UTF-8; any error is
     * printed and null is returned.
     */
    public static String readFileToString(File file) {
        String result = null;
        FileInputStream f = null;
        try {
            f = new FileInputStream(file);
            byte[] buffer = new byte[f.available()];
            f.read(buffer);
            result = new String(buffer, "UTF-8");
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(f);
        }
        return result;
    }
}
