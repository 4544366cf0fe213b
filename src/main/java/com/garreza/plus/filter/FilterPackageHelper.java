/*
 * Unpacks filter packages from zip streams into a directory and then converts an unpacked filter
 * directory into an index-plus-data file pair. Both extract methods skip directory entries and
 * macOS metadata. They pass every path through resolveEntryFile, which rejects entries that would
 * land outside the target directory. extractZipFile also renames three entry names while
 * unpacking. analyzeFilterDir expects that the directory already holds a JSON "params" file. It
 * copies the first data file listed in that JSON into a timestamped .dat file behind a 16-byte
 * header. It then writes a matching .idx line and deletes the copied source.
 */
package com.garreza.plus.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.FileUtils;
import com.lm.components.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterPackageHelper {
    private static final String TAG = "FilterAnalyzeHelper";
    private static final String SEPARATOR_COLON = ":";
    private static final String SEPARATOR_SEMICOLON = ";";


    /**
     * Copies each remaining file entry under targetDir. Entries whose file name starts with a dot
     * are skipped, along with .DS_Store and __MACOSX paths. Closing the ZipInputStream in the
     * outer finally also closes the caller's stream.
     */
    public static void extractZipFile(InputStream inputStream, File targetDir)
            throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory() || entry.getName().endsWith(".DS_Store") || entry.getName().contains("__MACOSX") || FileUtils
                        .getFileName(entry.getName()).startsWith(".")) {
                    continue;
                }
                String fileName = entry.getName();

                // Keeps any path prefix and drops the extension. For example, "filter/params.txt"
                // splits into ["filter/"] and becomes "filter/params". split takes a regex, but
                // endsWith has already confirmed the literal suffix.
                if (fileName.endsWith("params.txt")) {
                    if ("params.txt".equals(fileName)) {
                        fileName = "params";
                    } else {
                        String[] split = fileName.split("params.txt");
                        fileName = split[0] + "params";
                    }

                }
                if (fileName.endsWith("represent.txt")) {
                    if ("represent.txt".equals(fileName)) {
                        fileName = "represent";
                    } else {
                        String[] split = fileName.split("represent.txt");
                        fileName = split[0] + "represent";
                    }
                }
                // The inner zip is written as a plain file under the new extension, for example
                // "a/asset.zip" becomes "a/asset.pip". It is not unpacked.
                if (fileName.endsWith("asset.zip")) {
                    if ("asset.zip".equals(fileName)) {
                        fileName = "asset.pip";
                    } else {
                        String[] split = fileName.split("asset.zip");
                        fileName = split[0] + "asset.pip";
                    }
                }
                // NOTE: Assumes valid zip files which always have on entry per
                // file/dir; entries resolving outside targetDir are rejected.
                File file = resolveEntryFile(targetDir, fileName);
                File dirToEnsure = entry.isDirectory() ? file : file.getParentFile();
                // Ensure every dir along the way has been created.
                if (!dirToEnsure.isDirectory() && !dirToEnsure.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dirToEnsure.getAbsolutePath());
                }
                if (entry.isDirectory())
                    continue;
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // this loop copies exactly one entry. An existing file at the same path is
                // overwritten.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    IoUtils.closeQuietly(out);
                }
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
    }


    /**
     * Uses the same skip rules and directory checks as extractZipFile but keeps every entry name
     * unchanged. Each skipped entry is logged at debug level.
     */
    public static void extractFileFromZipNormal(InputStream inputStream, File targetDir)
            throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(inputStream));
        byte[] buffer = new byte[8192];

        try {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory() && !entry.getName().endsWith(".DS_Store")
                        && !entry.getName().contains("__MACOSX") && !FileUtils.getFileName
                        (entry.getName()).startsWith(".")) {
                    String fileName = entry.getName();
                    File file = resolveEntryFile(targetDir, fileName);
                    File dirToEnsure = entry.isDirectory() ? file : file.getParentFile();

                    // Ensure every dir along the way has been created.
                    if (!dirToEnsure.isDirectory() && !dirToEnsure.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dirToEnsure.getAbsolutePath());
                    }
                    if (entry.isDirectory())
                        continue;
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        for (int count; (count = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        IoUtils.closeQuietly(out);
                    }
                } else {
                    Logger2.debug(TAG, " extractFileFromZipNormal ");
                }
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
    }


    /**
     * Compares canonical paths so that ".." segments and symlinks are resolved before the check.
     * The trailing separator stops a sibling such as "/data/out2/x" from passing as a child of
     * "/data/out". A name that resolves to targetDir itself also fails, because its canonical path
     * has no trailing separator.
     */
    private static File resolveEntryFile(File targetDir, String fileName) throws IOException {
        File file = new File(targetDir, fileName);
        String basePath = targetDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target dir: " + fileName);
        }
        return file;
    }


    /**
     * Returns false if the directory, params file or data file is missing, if the JSON cannot be
     * parsed, or if any write fails. Returns true when there is nothing to convert, or when both
     * the .dat and .idx files were written.
     */
    public static boolean analyzeFilterDir(@NonNull String directory) {
        if (!new File(directory).exists()) {
            return false;
        }

        File txtPath = new File(directory, "/params");
        if (!txtPath.exists()) {
            Logger2.info(TAG, "txtPath is non-existent");
            return false;
        }
        InputStream paramIS = null;

        try {
            paramIS = new FileInputStream(txtPath);
            String paramJson = FileUtils.convertStreamToString(paramIS);
            // Malformed JSON, or a non-string first "res" element, throws into the outer catch,
            // which logs and returns false.
            JSONObject object = new JSONObject(paramJson);
            String preffix = object.optString("urlpre");
            JSONArray array = object.optJSONArray("res");


            // Conversion needs a non-empty "urlpre" and at least one "res" entry. Otherwise the
            // method falls through and returns true without touching any files.
            if (!TextUtils.isEmpty(preffix) && null != array && array.length() != 0) {

                // Only the first "res" name is used. Any further entries are ignored.
                File dataFile = new File(directory, array.getString(0));
                if (!dataFile.exists())
                    return false;
                // The params stream is no longer needed, so it is closed before the copy. The
                // outer finally closes it again on every path.
                IoUtils.closeQuietly(paramIS);
                // 新生成vfile文件和idx文件到指定目录并重命名
                long length = dataFile.length();
                // Size 可以直接用 dat 文件的 len
                long timestamp = System.currentTimeMillis();
                // Both names share one timestamp, which pairs the .idx file with its .dat file.
                String vfileName = "fres_" + timestamp + ".idx";
                String datFileName = "fres_" + timestamp + ".dat";
                boolean isSuccess = false;
                FileInputStream in = null;
                FileOutputStream vfileOutputStream = null;
                try {
                    // 写 dat 文件
                    vfileOutputStream = new FileOutputStream(new File(directory, datFileName));
                    // The 16 zero bytes reserve a header, so the data starts at offset 16. That
                    // offset is the same 16 that goes into the .idx line.
                    for (int i = 0; i < 16; i++) {
                        vfileOutputStream.write(0);
                    }
                    in = new FileInputStream(dataFile);
                    byte[] buffer = new byte[8192];
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        vfileOutputStream.write(buffer, 0, count);
                    }
                    isSuccess = true;
                } catch (FileNotFoundException e) {
                    Logger2.error(TAG, "can't find data file, errMsg: " + e.getMessage());
                } catch (IOException e) {
                    Logger2.error(TAG, "write file failed, errMsg: " + e.getMessage());
                } finally {
                    IoUtils.closeQuietly(vfileOutputStream);
                    IoUtils.closeQuietly(in);
                }

                if (!isSuccess) {
                    return false;
                }

                // 写 idx 文件
                FileOutputStream idxOutputStream = null;
                // Records name:offset:length; for the copied file. For example, a 5000-byte
                // "lut.png" gives "lut.png:16:5000;", alongside a 5016-byte .dat file.
                String line = dataFile.getName() + SEPARATOR_COLON + 16 + SEPARATOR_COLON + length + SEPARATOR_SEMICOLON;
                boolean ret = false;
                try {
                    // 写 idx 文件
                    idxOutputStream = new FileOutputStream(new File(directory, vfileName));
                    idxOutputStream.write(line.toString().getBytes("UTF-8"));

                    ret = true;
                } catch (Exception e) {
                    Logger2.errorWithCause(TAG, "writeLinesToFile failed!", e);
                } finally {
                    IoUtils.closeQuietly(idxOutputStream);
                }

                // 删除已拷贝进 dat 文件的原数据文件
                if (ret) {
                    // The source is deleted only after the .idx file is written. If that write
                    // fails, the .dat file stays, the source is kept, and false is returned.
                    FileUtils.deleteFile(dataFile);
                }

                return ret;
            }

            // 没有需要转换的数据文件时视为成功
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "json file analyze, errMsg: " + e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(paramIS);
        }
    }


}
