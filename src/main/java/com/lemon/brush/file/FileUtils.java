/*
 * Copies bundled asset files or folders to storage, extracts zip archives, deletes files and
 * folder trees, and dumps bitmap pixels to bytes. Asset copying runs copyAssets on a new thread,
 * which records its outcome in the shared isSuccess and errorMessage fields, then posts SUCCESS or
 * FAILED to a main-looper Handler that calls the registered CopyListener. unzipFile opens the
 * archive and hands it to extractFileFromZipNormal, which writes each entry under the target
 * folder. The static delete and bitmap helpers keep no state and can be called without
 * getInstance.
 */
package com.lemon.brush.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static FileUtils instance;
    private Context context;
    /**
     * Outcome of the last copyAssets call; every recursive call overwrites it, so after a folder
     * copy it holds true, or false from the first failure, which also stops the walk.
     */
    private volatile boolean isSuccess;
    private String errorMessage;
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    private static String TAG = "FileUtils";
    private CopyListener listener;

    /**
     * Bound to the main looper so CopyListener callbacks run on the UI thread; a result that
     * arrives while no listener is set is dropped. FAILED messages carry errorMessage as obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                if (msg.what == SUCCESS) {
                    listener.onSuccess();
                }
                if (msg.what == FAILED) {
                    listener.onError(msg.obj.toString());
                }
            }
        }
    };

    /**
     * Lazily creates the shared instance; the context given on the first call is kept and the
     * argument of later calls is ignored.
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
     * Starts a new thread per call that copies filePath, a file or a folder, to targetPath and
     * then posts the outcome; returns this so setListener can follow in the same expression.
     * Concurrent calls share isSuccess and errorMessage.
     */
    public FileUtils copyAssetsAsync(final String filePath, final String targetPath) {
        new Thread(new Runnable() {
            public void run() {
                copyAssets(context, filePath, targetPath);

                if (isSuccess) {
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(FAILED, errorMessage).sendToTarget();
                }
            }
        }).start();
        return this;
    }

    public void setListener(CopyListener listener) {
        this.listener = listener;
    }

    /**
     * Recursive copy: AssetManager.list returns the children of an asset folder, so a non-empty
     * listing is treated as a folder whose target is created and whose children are copied one by
     * one, while an empty listing makes the path be opened as a single file. Any exception ends
     * the call with isSuccess false and its message in errorMessage. Example: copyAssets(ctx,
     * "models", "/data/m") with a child "a.bin" recurses to ("models/a.bin", "/data/m/a.bin").
     */
    private void copyAssets(Context context, String filePath, String targetPath) {
        try {
            String[] fileNames = context.getAssets().list(filePath);
            if (fileNames.length > 0) {
                File file = new File(targetPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    // At the asset root the child name is used alone, so no leading separator is
                    // built into the asset path.
                    if (!filePath.equals("")) {
                        copyAssets(context, filePath + File.separator + fileName, targetPath + File.separator + fileName);
                    } else {
                        copyAssets(context, fileName, targetPath + File.separator + fileName);
                    }
                    // Stop at the first failing child so its error is the one the listener
                    // receives.
                    if (!isSuccess) {
                        return;
                    }
                }
            } else {
                File outFile = new File(targetPath);
                InputStream is = context.getAssets().open(filePath);
                try {
                    FileOutputStream fos = new FileOutputStream(outFile);
                    try {
                        // Streams in 1 KB chunks; writing only byteCount bytes keeps stale buffer
                        // contents from the last partial read out of the file.
                        byte[] buffer = new byte[1024];
                        int byteCount;
                        while ((byteCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
            // Reached only when no exception was thrown, including in every recursive call below.
            isSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            isSuccess = false;
        }
    }

    /**
     * Copies one asset file synchronously unless targetPath already exists, in which case it
     * returns true without comparing contents. On any failure the partial target is deleted and
     * false is returned. Uses the context argument rather than the stored one.
     */
    public boolean copyAssetIfAbsent(Context context, String filePath, String targetPath) {
        try {
            File outFile = new File(targetPath);
            if (outFile.exists()) {
                return true;
            }
            InputStream is = context.getAssets().open(filePath);
            try {
                FileOutputStream fos = new FileOutputStream(outFile);
                try {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
            return true;
        } catch (Exception e) {
            new File(targetPath).delete();
            Log.i(TAG, "copy failed");
            return false;
        }
    }

    public interface CopyListener {
        void onSuccess();

        void onError(String errorMessage);
    }

    /**
     * Errors opening or extracting the archive are logged, not thrown, and yield false.
     */
    public boolean unzipFile(String archivePath, String targetPath) {
        File path = new File(targetPath);
        try {
            // The stream is closed by extractFileFromZipNormal when it closes the wrapping
            // ZipInputStream; a missing archive throws FileNotFoundException here and ends in
            // false.
            InputStream is = new FileInputStream(archivePath);
            extractFileFromZipNormal(is, path);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzip file failed:" + e.getMessage());
            return false;
        }
    }

    /**
     * Extracts every file entry under dstDir, skipping directory entries, .DS_Store files and
     * anything under __MACOSX. An exception during extraction is logged and rethrown as an
     * IOException. The zip stream is always closed.
     */
    public static void extractFileFromZipNormal(final InputStream is, final File dstDir)
            throws IOException {

        final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
                is));
        try {
            ZipEntry ze;
            byte[] buffer = new byte[8 * 1024];
            while ((ze = zis.getNextEntry()) != null) {
                // Directory entries need no action because parent folders are created on demand
                // for each file entry.
                if (ze.isDirectory() || ze.getName().endsWith(".DS_Store")) {
                    continue;
                }
                if (ze.getName().contains("__MACOSX")) {
                    continue;
                }

                String name = ze.getName();
                // Example: dstDir /x/out and entry "../evil" resolve to /x/evil, which lacks the
                // "/x/out/" prefix and is skipped; the trailing separator also keeps a path such
                // as /x/outside from matching /x/out.
                File file = new File(dstDir, name);
                // skip entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(dstDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                File dir = ze.isDirectory() ? file : file.getParentFile();

                // mkdirs creates every missing parent; testing isDirectory first keeps an existing
                // folder from counting as a failure.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: "
                            + dir.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }
                // FileOutputStream truncates an existing file, so an entry overwrites any earlier
                // file at the same path.
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while (true) {
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the whole archive.
                        final int count = zis.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "extract failed:" + e.getMessage());
            // Non-IO exceptions are wrapped so callers need only handle IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            zis.close();
        }
    }

    /**
     * Deletes children depth first, because File.delete fails on non-empty folders, then the
     * folder itself. Returns false for null, missing or non-folder input, an unreadable listing,
     * or the first child that can't be deleted, leaving the remaining entries in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return false;
        File[] files = dir.listFiles();
        if (files == null)
            return false;
        boolean success = true;
        for (File file : files) {
            if (file.isFile()) {
                success = file.delete();
            } else
                success = deleteDir(file);
            if (!success)
                break;
        }
        if (!success)
            return false;
        return dir.delete();
    }

    /**
     * Returns true for null; otherwise it returns the result of deleting the renamed file, or of
     * deleting the file at its own path when it is missing, the temporary name is taken, or the
     * rename fails.
     */
    public static boolean deleteFileSafely(File file) {
        boolean result = true;
        if (file != null) {
            // rename first so the original path is free at once, then delete the renamed file
            String tmpPath = file.getAbsolutePath() + "_rename_to_tmp_when_" + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            boolean renamed = false;
            if (file.exists() && !tmp.exists() && file.renameTo(tmp)) {
                renamed = true;
                result = tmp.delete();
            }
            if (!renamed) {
                result = file.delete();
            }
            Log.i(TAG, String.format("delete file %s, result: %b", file.getPath(), result));
        }
        return result;
    }

    /**
     * Copies raw pixel bytes in the bitmap's own config, with no size or format header; for
     * example, a 100x100 ARGB_8888 bitmap yields 40000 bytes. Sizing the buffer by getByteCount
     * gives copyPixelsToBuffer room for every pixel.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        final int size = bitmap.getByteCount();
        ByteBuffer dst = ByteBuffer.allocate(size);
        bitmap.copyPixelsToBuffer(dst);
        return dst.array();
    }

    /**
     * Empties dir but keeps the folder itself; each child folder is cleared before it is deleted,
     * since folders must be empty to go. Delete results are ignored, so files can be left behind
     * with no signal.
     */
    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
                try {
                    file.delete();
                } catch (Exception e) {

                }
            } else {
                if (file.exists()) {
                    // For a plain file listFiles returns null, so this call returns at once.
                    deleteContents(file);
                    try {
                        file.delete();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}
