/*
 * Copies app assets to storage, extracts zip archives and deletes files and directory trees. A
 * single lazily created instance keeps a Context. copyAssetsAsync runs the recursive copy on a new
 * thread, which records its outcome in the shared fields isSuccess and errorMessage. That thread
 * then posts SUCCESS or FAILED to a main-looper Handler, which calls the registered FileCallback.
 * The other methods run on the caller's thread and report through return values or exceptions.
 */
package com.garreza.sweet.plugin.camera.focus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garreza.sweet.plugin.log.Logger2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static FileUtils instance;
    private Context context;
    private static String TAG = "FileUtils";

    private volatile boolean isSuccess = false;
    private String errorMessage;
    private FileCallback callback;
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;

    /**
     * Runs on the main thread and reads callback only when the message arrives, so with no
     * callback the result is dropped. String.valueOf turns a null error message into the text
     * "null".
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }
                if (msg.what == FAILED) {
                    callback.onError(String.valueOf(msg.obj));
                }
            }
        }
    };


    /**
     * The first Context passed is kept for the life of the instance. Later calls return the same
     * object and ignore their argument.
     */
    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }

        return instance;
    }

    private FileUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns this so setCallback can be chained. A main-thread caller that sets the callback
     * right after this call is covered, because the result message is handled on the main thread
     * only after the current task returns.
     */
    public FileUtils copyAssetsAsync(final String fromAssetPath, final String toPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssetsRecursive(context, fromAssetPath, toPath);
                if (isSuccess) {
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(FAILED, errorMessage).sendToTarget();
                }
            }
        }).start();


        return this;
    }

    public void setCallback(FileCallback callback) {
        this.callback = callback;
    }

    /**
     * AssetManager.list returns an empty array for a file, so an empty listing is opened as a
     * file, and a failed open lands in the catch. A non-empty listing is a directory: desPath is
     * created and each child is copied recursively, with no leading separator when dirPath is
     * empty. Example: dirPath "models" with child "a.bin" copies "models/a.bin" to desPath/a.bin.
     * Each finished level sets isSuccess to true, and an exception sets it false and keeps its
     * message.
     */
    private void copyAssetsRecursive(Context context, String dirPath, String desPath) {

        try {
            String[] list = context.getAssets().list(dirPath);
            if (list.length <= 0) {
                File desFile = new File(desPath);
                InputStream is = null;

                is = context.getAssets().open(dirPath);

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(desFile);

                    byte[] buffer = new byte[1024];
                    int byteCount = 0;

                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }

                    fos.flush();
                } finally {
                    is.close();
                    if (fos != null) {
                        fos.close();
                    }
                }
            } else {
                File file = new File(desPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                for (String s : list) {
                    if (!dirPath.equals("")) {
                        copyAssetsRecursive(context, dirPath + File.separator + s, desPath + File.separator + s);
                    } else {
                        copyAssetsRecursive(context, s, desPath + File.separator + s);
                    }
                    // Stops at the first failed child, so errorMessage stays the one from that
                    // child.
                    if (!isSuccess) {
                        return;
                    }
                }
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            isSuccess = false;
        }
    }

    /**
     * Synchronous copy of a single file. An existing destination returns true at once without
     * comparing contents. Parent directories are not created, so a missing parent ends in the
     * catch and returns false.
     */
    public boolean copyAssetFile(Context context, String fromAssetPath, String toFilePath) {
        try {
            File toFile = new File(toFilePath);
            if (toFile.exists()) {
                return true;
            }
            InputStream is = context.getAssets().open(fromAssetPath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(toFile);

                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }

                fos.flush();
            } finally {
                is.close();
                if (fos != null) {
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure is logged and reported as false. The streams are closed on that
            // path too.
            Logger2.INSTANCE.i(TAG, "copy failed");
        }
        return false;
    }

    /**
     * fromDir is the path of the zip file itself. A missing archive or any extraction error gives
     * false. Closing the ZipInputStream in extractFileFromZipNormal also closes this
     * FileInputStream.
     */
    public boolean unzip(String fromDir, String toDir) {
        File toFile = new File(toDir);
        try {
            extractFileFromZipNormal(new FileInputStream(fromDir), toFile);
            return true;
        } catch (IOException e) {
            Logger2.INSTANCE.e(TAG, "unzip file failed:" + e.getMessage());
        }
        return false;
    }


    /**
     * Directory entries and macOS metadata are skipped. Each target's canonical path must start
     * with the destination plus a separator, so an entry like "../x" aborts the whole extraction.
     * The added separator also keeps "/out2/x" from passing for the destination "/out".
     */
    public static void extractFileFromZipNormal(
            InputStream inputStream, File destDir) throws IOException {
        ZipInputStream zipIS = new ZipInputStream(
                new BufferedInputStream(inputStream));
        try {
            String destDirPath = destDir.getCanonicalPath();
            String destDirPrefix = destDirPath.endsWith(File.separator) ? destDirPath : destDirPath + File.separator;
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            while ((zipEntry = zipIS.getNextEntry()) != null) {
                if (zipEntry.isDirectory() || zipEntry.getName().endsWith(".DS_Store") || zipEntry.getName().contains("__MACOSX")) {
                    continue;
                }

                String filename = zipEntry.getName();

                File file = new File(destDir, filename);
                if (!file.getCanonicalPath().startsWith(destDirPrefix)) {
                    throw new IOException("Entry is outside of the target dir: " + filename);
                }
                // Entries reaching this point are files, so this is the parent folder, created on
                // demand for archives that omit directory entries.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();

                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: "
                            + dir.getAbsolutePath());
                }

                if (zipEntry.isDirectory()) {
                    continue;
                }

                // Existing files are overwritten. read returns -1 at the end of the current entry,
                // so this loop copies exactly one entry.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = zipIS.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }

                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            // Errors inside the loop are logged and rethrown to the caller. Files already
            // written stay in place.
            Logger2.INSTANCE.i(TAG, "extract failed:" + e.getMessage());
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            zipIS.close();
        }
    }

    /**
     * Deletes depth-first. Null, missing or non-directory input gives false, as does a null
     * listing. The first failure stops the walk and leaves the tree partly deleted. The result is
     * that of deleting dir itself once it is empty.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return false;
        boolean success;

        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }

        for (File file : files) {
            if (file.isFile()) {
                success = file.delete();
            } else {
                success = deleteDir(file);
            }

            if (!success) {
                return false;
            }
        }

        return dir.delete();
    }


    /**
     * A null file returns true. Otherwise the file is renamed to a timestamped sibling, for
     * example "/a/b.txt" to "/a/b.txt_rename_to_tmp_when_" plus the millis, and that sibling is
     * deleted. If the file is missing, the temp name is taken or the rename fails, the original
     * path is deleted directly and that result is returned, so a missing file yields false.
     */
    public static boolean deleteFileSafely(File file) {
        boolean success = true;
        if (null != file) {
            String tmpPath = file.getAbsolutePath() + "_rename_to_tmp_when_" + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            boolean renamed = false;
            if (!file.exists() || tmp.exists() || !(renamed = file.renameTo(tmp))) {
                success = true;
            } else {
                success = tmp.delete();
            }
            if (!renamed) {
                success = file.delete();
            }

            Log.i(TAG, String.format("delete file %s, result: %b", file.getPath(), success));
        }
        return success;
    }

    public interface FileCallback {
        void onSuccess();

        void onError(String error);
    }
}
