/*
 * File and path helpers for the app: they resolve where captures are saved, build per-account
 * directories, pick unused file names, copy, delete, zip and unzip files, parse path strings, and
 * register saved photos and videos with the platform media database. Per-account directories
 * depend on getOrCreateUserId, which stores a generated id in the "user" preferences on first use
 * so that later calls map the same account to the same folder. The three create*File methods share
 * the static random generator. scanFileToMediaStore hands work to an IO executor, which ends in
 * scanMedia and the two insert*ToMediaStore methods.
 */
package com.garreza.sweet.common.filestorage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.core.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.CloseUtils;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.UriUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * IO的常用工具类
 */
public class IOUtil {
    private static final String TAG = "IOUtil";

    /**
     * Prefix written by generateFileName and matched by isBeautyFile; every name carrying
     * BEAUTY_SS_PREFIX also contains this prefix.
     */
    public static final String BEAUTY_PREFIX = "beauty_";

    private static final String BEAUTY_SS_PREFIX = "beauty_ss_";

    /**
     * Array order matters: getSystemCameraDir turns the position of the first installed package
     * into its switch case, so moving an entry changes which directory is probed.
     */
    private static final String[] CAMERA_PACKAGES = {
        "com.htc",                          //htc 系统相机默认保存路径
        "com.meizu.mstore",                 //meizu 系统相机默认保存路径
        "com.sonyericsson.android.camera",  //Sony 系统相机默认保存路径
        "com.yulong.android.settings.backup",   //酷派 coolpad 系统相机默认保存路径
        "com.bbk.account",                  //vivo系统相机默认保存路径
        "com.gionee.account"                //金立手机默认保存路径
    };

    /**
     * A non-empty stored value always wins. Otherwise CAMERA_DIR is returned if it exists on disk,
     * and DEFAULT_SAVE_DIR if it does not. The flag does not affect the result.
     */
    public static String getSavePath(boolean isVideo) {
        String savePath = KeyValueStore.getInstance().getString(20143, "");
        if (TextUtils.isEmpty(savePath)) {
            File oldFile = new File(Constants.CAMERA_DIR);
            if (oldFile.exists()) {
                return oldFile.getAbsolutePath();
            }
            return Constants.DEFAULT_SAVE_DIR;
        }
        return savePath;
    }

    /**
     * 获取到系统相机的照片路径
     */
    public static String getSystemCameraDir(Context mContext) {
        // The result is an absolute path only when the chosen candidate directory exists;
        // otherwise it is the empty string.
        String systemCameraDir = "";
        // stays 0 when none of the packages is installed
        int systemCameraIndex = 0;
        // Probing starts at index 1. getPackageInfo throws for a package that is not installed;
        // the exception is swallowed and the loop moves on, so the first installed package picks
        // the case.
        for (int i = 1; i < CAMERA_PACKAGES.length; i++) {
            try {
                if (mContext.getPackageManager().getPackageInfo(CAMERA_PACKAGES[i], 0) != null) {
                    systemCameraIndex = i;
                    break;
                }
            } catch (Throwable e) {
            }
        }
        switch (systemCameraIndex) {
            case 0:
                // Index 0 is reached only when no probed package is installed, and this candidate
                // is then the only directory checked.
                File physicalMeizuIFile = new File(Constants.ROOT_DIR, "/DCIM/100MEDIA");
                if (physicalMeizuIFile.exists()) {
                    systemCameraDir = physicalMeizuIFile.getAbsolutePath();
                }
                break;
            case 1:
                File htcFile = new File(Constants.ROOT_DIR, "/Camera");
                if (htcFile.exists()) {
                    systemCameraDir = htcFile.getAbsolutePath();
                } else {
                    File defaultFile = new File(Constants.ROOT_DIR, "/DCIM");
                    if (defaultFile.exists()) {
                        systemCameraDir = defaultFile.getAbsolutePath();
                    }
                }
                break;
            case 2:
                File physicalSonyFile = new File(Constants.ROOT_DIR, "/DCIM/100ANDRO");
                if (physicalSonyFile.exists()) {
                    systemCameraDir = physicalSonyFile.getAbsolutePath();
                }
                break;
            case 3:
                File physicalKupaiFile = new File(Constants.ROOT_DIR, "/Camera");
                if (physicalKupaiFile.exists()) {
                    systemCameraDir = physicalKupaiFile.getAbsolutePath();
                }
                break;
            case 4:
                // If the parent folder exists it is returned, and its photo subfolder is never
                // checked. The subfolder is tried only when the parent is missing.
                File vivoXiangchajilujingFile = new File(Constants.ROOT_DIR, "/相机");
                if (vivoXiangchajilujingFile.exists()) {
                    systemCameraDir = vivoXiangchajilujingFile.getAbsolutePath();
                } else {
                    File vivoPhotoXiangchajilujingFile = new File(Constants.ROOT_DIR, "/相机/照片");
                    if (vivoPhotoXiangchajilujingFile.exists())
                        systemCameraDir = vivoPhotoXiangchajilujingFile.getAbsolutePath();
                }
                break;
            case 5:
                File jinliPhotoImgFile = new File(Constants.ROOT_DIR, "/照相机/Camera");
                if (jinliPhotoImgFile.exists()) {
                    systemCameraDir = jinliPhotoImgFile.getAbsolutePath();
                }
                break;
            default:
                systemCameraDir = "";
        }
        return systemCameraDir;

    }

    /**
     * Maps the stored save path to a user-facing message. A non-empty stored path that matches
     * none of the three known directories keeps the failure text. An empty stored path reports
     * CAMERA_DIR with the root prefix stripped when that folder exists.
     */
    public static String getSaveLocationText(boolean first) {
        String savePath = KeyValueStore.getInstance().getString(20143, "");
        String text = "保存失败";
        if (TextUtils.isEmpty(savePath)) {
            if (new File(Constants.CAMERA_DIR).exists()) {
                text = "已保存至" + Constants.CAMERA_DIR.replace(Constants.ROOT_DIR, "");
            } else {
                text = "已保存至" + "/DCIM/Camera";
            }
        } else {
            if (Constants.DEFAULT_SAVE_DIR.equals(savePath))
                text = "已保存至" + "/DCIM/Camera";
            else if (Constants.BEAUTY_SAVE_DIR.equals(savePath))
                text = "已保存至" + "/Beauty/Beauty";
            else if (Constants.CAMERA_DIR.equals(savePath))
                text = "已保存至" + "/相机";
        }
        return text;
    }

    /**
     * Seeded once with the load-time clock and shared by createImageFile, createVideoFile and
     * createFileWithSuffix to vary the candidate names.
     */
    static Random random = new Random(System.currentTimeMillis());

    /**
     * Produces the prefix plus a 14-digit local timestamp at second precision, so two calls within
     * the same second return the same name.
     */
    public static String generateFileName() {
        return BEAUTY_PREFIX + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Substring match anywhere in the string, so a directory name containing the prefix also
     * counts.
     */
    public static boolean isBeautyFile(String file) {
        return file.contains(BEAUTY_PREFIX);
    }

    /**
     * Any string that passes this check also passes isBeautyFile, so callers that need to tell the
     * two apart must test this one first.
     */
    public static boolean isBeautySsFile(String file) {
        return file.contains(BEAUTY_SS_PREFIX);
    }

    /**
     * Thin delegate to ScreenUtils.digest, which getUserDir, getInternalUserDir and the
     * create*File methods also call directly.
     */
    @NonNull
    public static String md5(String input) {
        return ScreenUtils.digest(input);
    }

    /**
     * 获取本App内部存储的绝对路径
     * @return 存储的绝对路径
     */
    public static String getAppInternalDir() {
        // The directory lives under the app's private data directory. If creating it fails, the
        // failure is only logged and the path is still returned, so callers may receive a
        // directory that does not exist.
        String appInternalPath = AppContextHolder.getInstance().getContext().getApplicationInfo().dataDir + "/Beauty";
        if (!ParseUtils.ensureDirectory(appInternalPath)) {
            Logger2.e(TAG, "create app internal directory failed!|" + "dir:" + appInternalPath);
        }
        return appInternalPath;
    }

    /**
     * The account string itself is the preference key, and -1 marks a missing entry. On a miss a
     * new id is generated and committed synchronously, so an immediate second call for the same
     * account reads back the same id instead of generating another.
     */
    private static int getOrCreateUserId(Context context, String userAccount) {
        SharedPreferences userSettings = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        int userId = userSettings.getInt(userAccount, -1);
        if (userId == -1) {
            userId = ScreenUtils.randomId();
            SharedPreferences.Editor editor = userSettings.edit();
            // update user preference
            editor.putInt("" + userAccount, userId);
            editor.commit();
        }
        return userId;
    }

    public static String getUserDir(Context context, String userAccount) {
        // The folder name is the digest of "account_id". Because the id is persisted, the same
        // account keeps the same folder, while clearing the "user" preferences moves it to a new
        // one.
        String userString = ScreenUtils.digest(userAccount + "_" + getOrCreateUserId(context, userAccount));
        String userDir = Constants.USER_ROOT_DIR + "/" + userString;
        if (!ParseUtils.ensureDirectory(userDir)) {
            Logger2.e(TAG, "create user directory failed! dir:" + userDir);
        }
        return userDir;
    }

    /**
     * 获取本App用户的内部存储的绝对路径
     * @param context      context
     * @param userAccount  用户账号
     * @return 存储的绝对路径
     */
    public static String getInternalUserDir(Context context, String userAccount) {
        // Same naming scheme as getUserDir, but rooted in the app's private directory rather than
        // USER_ROOT_DIR.
        String userString = ScreenUtils.digest(userAccount + "_" + getOrCreateUserId(context, userAccount));
        String userDir = getAppInternalDir() + "/" + userString;
        if (!ParseUtils.ensureDirectory(userDir)) {
            Logger2.e(TAG, "create user directory failed!|" + "+dir:" + userDir);
        }
        return userDir;
    }

    /**
     * Reads with the platform default charset in 1024-char chunks. On any failure the error is
     * logged and whatever was read so far is returned, which may be an empty string but never
     * null.
     */
    public static String readStringFromFile(String path) {
        File fileToRead = new File(path);
        StringBuilder fileContent = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileToRead)));
            char[] buffer = new char[1024];
            int readBytes = -1;
            while ((readBytes = reader.read(buffer)) != -1) {
                fileContent.append(buffer, 0, readBytes);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "read file failed, " + path + e.getMessage());
        } finally {
            CloseUtils.close(reader);
        }
        return fileContent.toString();
    }

    /**
     * Failure is only logged; callers cannot detect it from the void return.
     */
    public static void renameFile(String oldname, String newname) {
        if (!new File(oldname).renameTo(new File(newname))) {
            Logger2.e(TAG, "rename file failed, oldname: %s, newName: %s", oldname, newname);
        }
    }

    /**
     * Throws RuntimeException while no account is ready. Only the user directory is ensured; the
     * "video_tmp" child is not created here.
     */
    public static String getVideoTmpDir() {
        if (!AppContextHolder.getInstance().isAccountReady()) {
            throw new RuntimeException("Account not ready!");
        }
        return getUserDir(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getAccount().getUid()) + "/video_tmp";
    }

    /**
     * Ensures the directory, then draws names from the current time and a random number below
     * 1000000 until one does not exist on disk. The returned File is only a free path; nothing is
     * created.
     */
    public static File createImageFile(String dirPath) {
        ParseUtils.ensureDirectory(dirPath);
        while (true) {
            String name = ScreenUtils.digest(System.currentTimeMillis() + "-" + random.nextInt(1000000));
            File file = new File(dirPath + "/" + name + ".jpg");
            if (!file.exists()) {
                return file;
            }
        }
    }

    /**
     * Same loop as createImageFile, with a ".mp4" suffix.
     */
    public static File createVideoFile(String dirPath) {
        ParseUtils.ensureDirectory(dirPath);
        while (true) {
            String name = ScreenUtils.digest(System.currentTimeMillis() + "-" + random.nextInt(1000000));
            File file = new File(dirPath + "/" + name + ".mp4");
            if (!file.exists()) {
                return file;
            }
        }
    }

    /**
     * The suffix is appended verbatim after the digest, so a caller wanting an extension must
     * include its dot, for example ".png".
     */
    public static File createFileWithSuffix(String dirPath, String suffix) {
        ParseUtils.ensureDirectory(dirPath);
        while (true) {
            String name = ScreenUtils.digest(System.currentTimeMillis() + "-" + random.nextInt(1000000)) + suffix;
            File file = new File(dirPath + "/" + name);
            if (!file.exists()) {
                return file;
            }
        }
    }

    /**
     * Compresses a file to .zip file.
     * @param files       List of files to be compressed
     * @param zipFile     Zip file to write
     * @return true if files have been compressed successfully
     */
    @WorkerThread
    public static boolean compressFilesToZip(String[] files, String zipFile) {
        // Each entry is named by the text after the last '/', so "/a/x.jpg" and "/b/x.jpg" both
        // become "x.jpg". ZipOutputStream rejects the second as a duplicate entry, and the
        // exception is caught, which makes the method return false.
        final int BUFFER = 2048;
        FileOutputStream dest = null;
        ZipOutputStream out = null;
        BufferedInputStream origin = null;

        try {

            // The parent directories of the target are created first, because FileOutputStream
            // cannot create them.
            File mFile = new File(zipFile);
            if (!mFile.getParentFile().exists()) {
                mFile.getParentFile().mkdirs();
            }
            dest = new FileOutputStream(mFile);
            out = new ZipOutputStream(new BufferedOutputStream(
                dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < files.length; i++) {
                Logger2.v("Compress", "Adding: " + files[i]);
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing the zip stream writes its central directory. Without this, the method would
            // report success before a complete archive exists on disk.
            out.close();
            return true;
        } catch (Exception e) {
            Logger2.e(TAG, "compressFileToZip error!", e);
            return false;
        } finally {
            CloseUtils.close(origin);
            CloseUtils.close(out);
            CloseUtils.close(dest);
        }
    }


    /**
     * An empty filter means every entry is extracted.
     */
    public static void unzip(InputStream in, File dstFolder)
            throws IOException {
        unzip("", in, dstFolder);
    }

    /**
     * When path is non-empty, only entries whose full name equals it exactly are extracted; the
     * others are skipped. The input stream is closed on return or on error.
     */
    public static void unzip(String path, InputStream in, File dstFolder)
            throws IOException {
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
        try {
            ZipEntry zentry = null;
            byte[] buffer = new byte[8192];
            while ((zentry = zin.getNextEntry()) != null) {
                boolean flag = true;
                if (!ParseUtils.isEmpty(path) && path.compareTo(zentry.getName()) != 0) {
                    flag = false;
                }
                if (!flag) {
                    continue;
                }

                File dstFile = new File(dstFolder, zentry.getName());
                // reject entries that would be written outside the destination folder
                String folderPath = dstFolder.getCanonicalPath();
                String entryPath = dstFile.getCanonicalPath();
                // The separator is appended so that a sibling folder whose name shares the prefix,
                // such as "out2" next to "out", does not pass. An entry named "../x" canonicalises
                // outside the folder and raises IOException.
                if (!entryPath.equals(folderPath) && !entryPath.startsWith(folderPath + File.separator)) {
                    throw new IOException("Illegal zip entry: " + zentry.getName());
                }
                // Directory entries create themselves; file entries create their parent, so
                // archives without explicit directory entries still extract.
                File parentFile = zentry.isDirectory() ? dstFile : dstFile.getParentFile();
                if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                        parentFile.getAbsolutePath());
                }
                if (zentry.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(dstFile);
                try {
                    for (int n; (n = zin.read(buffer)) != -1; ) {
                        fout.write(buffer, 0, n);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    /**
     * A null source counts as success and does nothing. On the same filesystem renameTo moves the
     * file; across filesystems it can return false, and the false result is only logged.
     */
    public static boolean moveFile(File oldFile, File newFile) {
        boolean result = true;
        if (oldFile != null) {
            result = oldFile.renameTo(newFile);
            Logger2.c(TAG, "rename file %s -> %s, result: %b", oldFile.getAbsolutePath(), newFile.getAbsolutePath(), result);
        }
        return result;
    }

    /**
     * The MediaStore insert and the system scan broadcast run on the IO executor. The app's own
     * scan_file broadcast is sent immediately from the caller's thread, so receivers may see it
     * before the insert has happened.
     */
    public static void scanFileToMediaStore(final Context context, final String path) {
        if (context == null) {
            Logger2.e(TAG, "scanFileToMediaSotre context is null");
            return;
        }
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                scanMedia(context.getContentResolver(), path);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(UriUtils.getUriForFile(context, new File(path)));
                context.sendBroadcast(intent);
            }
        }, "scanFileToMediaStore", ExecutorType.IO);

        Intent intent2 = new Intent("com.garreza.sweet.action.scan_file");
        intent2.putExtra("com.garreza.sweet.action.scan_file_key", path);
        context.sendBroadcast(intent2);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * copy folder to folder, include recursive sub-folders
     *
     * @param src  src folder
     * @param dest dest folder
     */
    public static void copyDirectory(File src, File dest) throws IOException {
        // Walks the tree depth-first and mirrors each subdirectory name under dest. Files are
        // copied with copyFile, so the first copy error propagates and stops the walk.
        ParseUtils.ensureDirectory(dest.getPath());
        File[] files = src.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                copyDirectory(files[i], new File(dest, files[i].getName()));
            } else {
                copyFile(files[i], new File(dest, files[i].getName()));
            }
        }
    }

    /**
     * Copies src file to dst file. If the dst file does not exist, it is
     * created
     */
    public static void copyFile(File src, File dst) throws IOException {
        // The first IOException is held until both streams are closed and is then rethrown.
        // FileOutputStream creates dst or truncates an existing dst.
        InputStream in = null;
        OutputStream out = null;
        IOException exception = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            exception = e;
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(out);
        }

        if (exception != null) {
            throw exception;
        }
    }

    /**
     * Same copy loop as copyFile, but failure is reported by returning false instead of throwing.
     */
    public static boolean copyFileQuietly(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        IOException exception = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            exception = e;
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(out);
        }

        return exception == null;
    }

    /**
     * Composes the path only; the "databases" subfolder itself is not created.
     */
    public static String getDatabaseDir(Context context, String userAccount) {
        String userDir = getInternalUserDir(context, userAccount);
        return userDir + File.separator + "databases";
    }

    /**
     * A missing path counts as success. Failed child deletions are logged and the walk continues;
     * if any failed, the top directory is not attempted and false is returned.
     */
    public static boolean deleteDirectory(String path) {
        boolean result = true;
        if (!fileExists(path)) {
            return result;
        }
        File file = new File(path);
        File[] files = file.listFiles();
        boolean hasError = false;
        if (files != null) {
            for (File f : files) {
                //recursive delete
                if (f.isDirectory()) {
                    result = deleteDirectory(f.getAbsolutePath());
                    if (!result) {
                        hasError = true;
                        Logger2.e(TAG, "delete file failed: " + f.getPath());
                    }
                } else {
                    result = f.delete();
                    if (!result) {
                        hasError = true;
                        Logger2.e(TAG, "delete file failed: " + f.getPath());
                        //continue to delete other files
                    }
                }
            }
        }
        return !hasError && FileUtils.deleteFile(file);
    }

    /**
     * Uses an 8 KB buffer. The result is true only once the whole asset has been copied; an open
     * or read failure is logged and returns false. The target's parent directory must already
     * exist.
     */
    public static boolean copyAsset(Context context, String source, String target) {
        InputStream in = null;
        OutputStream out = null;
        boolean result = false;
        try {
            in = context.getResources().getAssets().open(source);

            out = new FileOutputStream(new File(target));

            byte[] buffer = new byte[8192];
            int length = -1;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            result = true;
        } catch (IOException e) {
            Logger2.e(TAG, "copy file failed, " + e.getMessage());
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(out);
        }
        return result;

    }

    /**
     * Composes the path only; the "files" subfolder itself is not created.
     */
    public static String getFilesDir(Context context, String userAccount) {
        String userDir = getInternalUserDir(context, userAccount);
        return userDir + File.separator + "files";
    }

    /**
     * Returns false only when createNewFile throws. A file that already exists, or a null result
     * from FileUtils.createFile, still returns true.
     */
    public static boolean createNoMediaFile(String dir) {
        File nomediaFile = FileUtils.createFile(dir, ".nomedia");
        if (nomediaFile != null) {
            boolean ret = false;
            try {
                ret = nomediaFile.createNewFile();
                if (!ret) {
                    Logger2.e(TAG, "create nomedia failed");
                }
            } catch (IOException e) {
                Logger2.e(TAG, "create nomedia failed", e);
                return false;
            }
        }
        return true;
    }

    /**
     * 删除指定文件
     */
    public static boolean deleteFile(File file) {
        // A null file counts as success. The result is always logged.
        boolean result = true;
        if (file != null) {
            result = file.delete();
            Logger2.i(TAG, "delete file %s, result: %b", file.getAbsoluteFile(), result);
        }
        return result;
    }

    /**
     * 删除指定路径下所有的文件和文件夹
     * @param path 路径名
     * @return true: 删除成功; false: 删除不成功
     */
    public static boolean deletePath(String path) {
        // An empty or null path returns false without touching the disk.
        if (ParseUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursive(new File(path));
    }

    /**
     * 递归的删除文件夹以及文件
     * @param file file
     * @return true：删除成功，false：删除失败
     */
    public static boolean deleteRecursive(File file) {
        // Child results are ignored, so the returned value reflects only the final delete. That
        // delete fails whenever any child survived, because a non-empty directory cannot be
        // deleted.
        if (file.isDirectory()) {
            File childFile[] = file.listFiles();
            if (childFile != null) {
                for (File f : childFile) {
                    deleteRecursive(f); // 递归删除每一个文件
                }
            }
        }
        return deleteFile(file); // 删除文件夹
    }

    /**
     * 删除指定路径的文件或者文件夹
     * @param filePath 路径名
     * @return true: 删除成功; false: 删除失败
     */
    public static boolean deleteFileByPath(String filePath) {
        // Deletes a single file or an empty directory; a non-empty directory returns false.
        if (ParseUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteFile(new File(filePath));
    }

    /**
     * write the lines to the file at the given path
     * @param listInfoDir  path of the output file
     * @param fileInfoList lines to write
     */
    public static void writeLinesToPath(String listInfoDir, List<String> fileInfoList) throws IOException{
        // The path is split into parent and name. A bare name has no parent, so getFileInDir
        // returns null and IOException is thrown.
        File listFile = new File(listInfoDir);
        writeLinesToFile(listFile.getParent(), listFile.getName(), fileInfoList);
    }


    /**
     * write each string of the list as one line to the output file
     * @param dir              the output dir for the output file
     * @param fileName         name of the output
     * @param listOfPaths      lines to write
     */

    public static void writeLinesToFile(String dir, String fileName, List<String> listOfPaths) throws IOException{
        // Each string is written in the default charset followed by "\n", so N strings give N
        // newline-terminated lines. Any failure, including a null file, is rethrown as
        // IOException.
        BufferedOutputStream out = null;
        try {
            File file = getFileInDir(dir, fileName);
            if (file == null) {
                throw new Exception("create file failed");
            }

            out = new BufferedOutputStream(new FileOutputStream(file));
            for (int i = 0; i < listOfPaths.size(); i++) {
                String path = listOfPaths.get(i);
                out.write(path.getBytes());
                out.write("\n".getBytes());
            }
            out.flush();
        } catch(Exception e) {
            Logger2.e(TAG, "writeLinesToFile failed!", e);
            throw new IOException("writeLinesToFile failed!", e);
        } finally {
            CloseUtils.close(out);
        }
    }

    /**
     * Returns null for null arguments or when the directory cannot be ensured. The File itself is
     * not created.
     */
    public static File getFileInDir(String dir, String fileName) {
        if (dir == null || fileName == null) {
            return null;
        }

        //create directory if necessary
        if(!ParseUtils.ensureDirectory(dir)){
            Logger2.e(TAG, "create parent directory failed, " + dir);
            return null;
        }

        String filePath = dir + "/" + fileName;
        File file = new File(filePath);

        return file;
    }

    /**
     * Relative inputs are resolved against the process working directory.
     */
    public static String joinPath(String path, String name) {
        return (new File(path, name)).getAbsolutePath();
    }

    public static String getChildPath(File file, String name) {
        return (new File(file, name)).getAbsolutePath();
    }

    /**
     * Returns the text after the last dot, for example "a/b.jpg" gives "jpg". It returns null for
     * empty input, a name without a dot, or a trailing dot as in "b.".
     */
    public static String getFileExtension(String path) {
        if (!ParseUtils.isEmpty(path)) {
            int idx = path.lastIndexOf('.');
            if (idx > -1 && idx < path.length() - 1) {
                return path.substring(idx + 1);
            }
        }
        return null;
    }

    /**
     * Strips from the last dot of the final segment: "dir/clip.mp4" gives "clip", ".nomedia" gives
     * "", and a name without a dot is returned whole.
     */
    public static String getFileNameWithoutExtension(String path) {
        String fileName = getFileName(path);
        if (!ParseUtils.isEmpty(fileName)) {
            int idx = fileName.lastIndexOf('.');
            if (idx > -1 && idx < fileName.length()) {
                return fileName.substring(0, idx);
            }
        }
        return fileName;
    }

    /**
     * Returns the text after the last '/', so "a/b/" gives "". Input without a slash, or empty
     * input, is returned unchanged.
     */
    public static String getFileName(String path) {
        if (!ParseUtils.isEmpty(path)) {
            int idx = path.lastIndexOf('/');
            if (idx > -1 && idx < path.length()) {
                return path.substring(idx + 1);
            }
        }
        return path;
    }

    /**
     * Cuts at the last '/' and then trims trailing slashes: "/a/b//c" gives "/a/b" and "/c" gives
     * "". It returns null when there is no slash or the input is empty.
     */
    public static String getParentPath(String path) {
        String parentPath = null;
        if (!ParseUtils.isEmpty(path)) {
            int idx = path.lastIndexOf('/');
            if (idx > -1 && idx < path.length()) {
                parentPath = path.substring(0, idx);
            }
        }
        if (!ParseUtils.isEmpty(parentPath)) {
            while (parentPath.endsWith("/")) {
                parentPath = parentPath.substring(0, parentPath.length() - 1);
            }
        }
        return parentPath;
    }

    /**
     * "/a/b/c.jpg" has parent "/a/b", so the result is "b". A null or empty parent path is
     * returned as is.
     */
    public static String getParentName(String path) {
        String parentPath = getParentPath(path);
        if (!ParseUtils.isEmpty(parentPath)) {
            int idx = parentPath.lastIndexOf('/');
            if (idx > -1 && idx < path.length()) {
                return parentPath.substring(idx + 1);
            }
        }
        return parentPath;
    }

    /**
     * java.io.File reports 0 when the file does not exist.
     */
    public static long getLastModified(String path) {
        return new File(path).lastModified();
    }

    /**
     * The comparison is case-sensitive, so "photo.JPG" is not treated as an image.
     */
    static boolean isImageFile(String path) {
        String fileExt = getFileExtension(path);
        if (!ParseUtils.isEmpty(fileExt)) {
            String[] validExts = new String[]{
                    "jpg",
                    "png",
                    "gif",
            };
            for (String validExt : validExts) {
                if (fileExt.equals(validExt)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only a lowercase "mp4" extension matches.
     */
    static boolean isVideoFile(String path) {
        String fileExt = getFileExtension(path);
        if (!ParseUtils.isEmpty(fileExt)) {
            String[] validExts = new String[]{
                    "mp4",
            };
            for (String validExt : validExts) {
                if (fileExt.equals(validExt)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Paths that are neither an image nor a video by extension are silently skipped.
     */
    public static void scanMedia(ContentResolver contentResolver, String path) {
        if (isImageFile(path)) {
            insertImageToMediaStore(contentResolver, path);
        } else if (isVideoFile(path)) {
            insertVideoToMediaStore(contentResolver, path);
        }
    }

    /**
     * The MIME type is "image/" plus the raw extension, so "a.jpg" gives "image/jpg". Insert
     * failures are logged and swallowed.
     */
    public static void insertImageToMediaStore(ContentResolver contentResolver, String path) {
        String fileName = getFileName(path);
        String fileExt = getFileExtension(path);
        if (ParseUtils.isEmpty(fileExt)) {
            fileExt = "jpg";
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + fileExt);
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.e(TAG ,"failed to inser image:" + path + " to mediastore!");
        }
    }

    /**
     * DATE_TAKEN is stored in milliseconds while DATE_MODIFIED and DATE_ADDED are stored in
     * seconds; 12345678 ms becomes 12345. TITLE keeps the extension and DISPLAY_NAME drops it.
     */
    public static void insertVideoToMediaStore(ContentResolver cr, String path) {
        long currentTimeMillis = System.currentTimeMillis();

        String fileExt = getFileExtension(path);
        if (ParseUtils.isEmpty(fileExt)) {
            fileExt = "mp4";
        }
        long seconds = currentTimeMillis / 1000;
        File videoFile = new File(path);
        ContentValues values = new ContentValues(13);
        values.put(MediaStore.Video.Media.TITLE, getFileName(path));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, getFileNameWithoutExtension(path));
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/" + fileExt);
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, seconds);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, seconds);
        values.put(MediaStore.Video.VideoColumns.DATA, path);
        // File.length() is 0 for a missing file, and getVideoDuration then also yields 0.
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        values.put(MediaStore.Video.VideoColumns.DURATION, getVideoDuration(path));

        try {
            cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.e(TAG ,"failed to inser video:" + path + " to mediastore!");
        }

    }

    /**
     * MediaMetadataRetriever.release() declares IOException on newer platforms; a failed release
     * leaves nothing to clean up here.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (java.io.IOException e) {
            Logger2.e(TAG, "release retriever failed: " + e);
        }
    }

    /**
     * Returns the duration metadata in milliseconds, or 0 when the source cannot be opened or the
     * key is absent.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (Exception e) {
            Logger2.e(TAG, "setDataSource exception %s", e.getMessage());
            releaseRetriever(retriever);
            return 0;
        }
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int dur = 0;
        if (null != duration) {
            dur = Integer.parseInt(duration);
        }
        releaseRetriever(retriever);
        return dur;
    }

    /**
     * 写入文件
     *
     * @param bytes 写入的 byte 数组
     * @param file  写入的文件
     * @return 是否写入成功
     */
    public static boolean writeBytesToFile(byte[] bytes, File file) {
        // The file is created or truncated. Any IOException returns false without logging.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.close(outputStream);
        }
    }

    /**
     * Maps the whole file read-only and hashes it in one update call. It returns the hex digest,
     * or null on any failure with only a stack trace printed.
     */
    public static String getFileMd5(String path) {
        File file = new File(path);
        MappedByteBuffer byteBuffer = null;
        FileInputStream in = null;
        String value = null;
        try {
            in = new FileInputStream(file);
            byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            value = ParseUtils.toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * writes list.txt into dir with one "file '<path>'" line per path
     * @return the path of the list file, or "/" on failure
     */
    public static String writeConcatListFile(String dir, List<String> fileInfoList) {
        // Always writes "list.txt" inside dir, replacing any earlier one, with lines such as file
        // '/x/a.mp4'. The path is inserted unescaped between single quotes.
        BufferedOutputStream out = null;
        try {
            File file = getFileInDir(dir, "list.txt");
            if (file == null) {
                throw new Exception("create file failed");
            }

            out = new BufferedOutputStream(new FileOutputStream(file));
            for (String path : fileInfoList) {
                out.write(("file '" + path + "'\n").getBytes());
                Logger2.i(TAG, "Writing to list file: file '" + path + "'");
            }

            // The returned absolute path identifies the list file for the caller.
            return file.getAbsolutePath();
        } catch(Exception e) {
            Logger2.i(TAG, "writeLinesToFile failed!", e);
            return "/";
        } finally {
            CloseUtils.close(out);
        }
    }

    /**
     * 检验视频文件的合法性
     * @param path 视频文件路径
     * @return 合法 -> true, 不合法 -> false
     */
    public static boolean isValidVideo(String path) {
        // A video counts as valid only when the retriever reports a positive width. A missing
        // width makes parseInt throw, which is caught and yields false.
        if (ParseUtils.isEmpty(path)) {
            return false;
        }

        boolean isValid = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            isValid = width > 0 ? true : false;
        } catch (Exception e) {
            Logger2.i(TAG, "get video info failed");
        } finally {
            releaseRetriever(retriever);
        }
        return isValid;
    }

    /**
     * A missing source is a silent no-op. A single file is copied by channel. A directory is
     * mirrored, with each child keeping its source name under dst.
     */
    public static void copyRecursively(String src, String dst) throws IOException {
        File src_file = new File(src);
        if (!src_file.exists()) {
            return;
        }

        File dst_file = new File(dst);

        if (src_file.isFile()) {
            copyFileByChannel(src_file, dst_file);
            return;
        }

        if (!dst_file.exists()) {
            dst_file.mkdirs();
        }

        File[] files = src_file.listFiles();
        if (files != null) {
            for (File file : files) {
                copyRecursively(file.getAbsolutePath(), dst + File.separator + file.getName());
            }
        }
    }

    /**
     * 使用文件通道的方式复制文件
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copyFileByChannel(File src, File dst) throws IOException{
        // Creates dst's parent directories before opening the output stream, because
        // FileOutputStream cannot create them.
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }

        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(src);
            fo = new FileOutputStream(dst);
            in =fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // A single transferTo call covers the whole source size as measured at this moment.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            throw e;
        } finally {
            CloseUtils.close(fi);
            CloseUtils.close(fo);
            CloseUtils.close(in);
            CloseUtils.close(out);
        }
    }
}
