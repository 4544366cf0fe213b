/*
 * Keeps each entry as a plain file named after its key in one directory, with no size limit or
 * eviction. newOutputStream writes to a temporary ".t" file, and completeOutput either deletes it
 * or moves it to the final ".u" name. Readers open only ".u" files, so they never see a
 * half-written entry. pendingFiles ties each returned stream to its temporary file and key between
 * those two calls.
 */
package com.garreza.sweet.common.cache;

import android.util.Pair;

import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.utils.Holders;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

// Unbounded cache: entries are written to a ".t" file and renamed to ".u" once complete.
public class FileCache implements DataSource {
    File directory;
    String cacheName;
    Map<OutputStream, Pair<File, String>> pendingFiles;
    static final String FINAL_SUFFIX = ".u";
    static final String TEMP_SUFFIX = ".t";
    static final String TAG = "UnlimitDiskCache";

    public FileCache(String directory, String cacheName) throws IOException {
        // Creating the directory up front means a failure makes construction throw, which
        // CacheFactory logs and retries on its next getter call.
        if (!ParseUtils.makeDirs(directory)) {
            throw new IOException("make directory failed, path: " + directory);
        } else {
            this.directory = new File(directory);
            this.cacheName = cacheName;
            this.pendingFiles = new HashMap<>();
        }
    }

    @Override
    public InputStream getInputStream(String key, Holders.LongHolder sizeHolder) {
        // The key is used directly in the file name, so it must form a valid file name within the
        // directory.
        File cachedFile = new File(this.directory, key + ".u");
        if (sizeHolder != null) {
            // File.length returns 0 for a missing file, so on a miss the holder is set to 0 and
            // null is returned.
            sizeHolder.value = cachedFile.length();
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(cachedFile);
        } catch (FileNotFoundException e) {
            Logger2.verboseFormat("UnlimitDiskCache", "can't create input stream for key: " + key, e.getMessage());
        }

        return fis;
    }

    @Override
    public OutputStream newOutputStream(String key) throws IOException {
        File uncompletedFile = new File(this.directory, key + ".t");
        // Opening truncates any leftover ".t" file for the same key.
        FileOutputStream fos = new FileOutputStream(uncompletedFile);
        this.pendingFiles.put(fos, new Pair<>(uncompletedFile, key));
        return fos;
    }

    @Override
    public void completeOutput(OutputStream os, boolean completed) throws IOException {
        if (os != null) {
            Pair<File, String> pair = this.pendingFiles.get(os);
            if (pair != null) {
                // Removing the pair before closing means a second completeOutput with the same
                // stream finds nothing and does nothing.
                this.pendingFiles.remove(os);
                IoUtils.closeQuietly(os);
                if (!completed) {
                    StorageUtils.deleteFile(pair.first);
                } else {
                    // Only after this move does the entry become visible to getInputStream.
                    IOUtil.moveFile(pair.first, new File(this.directory, pair.second + ".u"));
                }

            }
        }
    }

    @Override
    public String getName() {
        return this.cacheName;
    }

    @Override
    public void remove(String key) {
        IOUtil.deleteFile(new File(this.directory, key + ".u"));
    }
}
