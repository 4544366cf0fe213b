/*
 * Wraps DiskLruCache behind the DataSource contract. Reads return the entry's stream, and a write
 * is a two-step exchange: newOutputStream opens an editor, and completeOutput later commits or
 * aborts it. The editorStreams map links those two calls by the returned stream object, so callers
 * must hand back exactly the stream they received. remove drops one key and reset empties the
 * whole cache, and both leave the adapter usable.
 */
package com.garreza.sweet.common.cache;

import android.util.Log;

import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.utils.Holders;
import com.garreza.sweet.sdk.utils.Logger2;
import com.jakewharton.disklrucache.DiskLruCache;
import com.lm.components.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * DataSource over a DiskLruCache holding one value per key, always at index 0. The app version
 * passed to open is 1. The library clears an existing cache that was opened with a different
 * version.
 */
public class DiskLruCacheAdapter implements DataSource {
    DiskLruCache diskLruCache;
    String directory;
    int mMaxSize;
    /**
     * Holds the editor for each stream handed out and not yet completed; completeOutput removes
     * the pair.
     */
    Map<OutputStream, DiskLruCache.Editor> editorStreams;
    String cacheName;
    static final String TAG = "FuDiskLruCache";

    public DiskLruCacheAdapter(String directory, int maxSize, String cacheName) throws IOException {
        this.diskLruCache = DiskLruCache.open(new File(directory), 1, 1, maxSize);
        this.directory = directory;
        this.mMaxSize = maxSize;
        this.cacheName = cacheName;
        this.editorStreams = new HashMap<>();
    }

    @Override
    public InputStream getInputStream(String key, Holders.LongHolder sizeHolder) {
        DiskLruCache.Snapshot snapshot = null;

        try {
            // Any failure while reading is logged and treated as a miss, so callers only ever see
            // null.
            snapshot = this.diskLruCache.get(key);
        } catch (Throwable e) {
            Logger2.errorWithCause("FuDiskLruCache", "Exception on get key: " + key, e);
        }

        if (sizeHolder != null && snapshot != null) {
            // getLength(0) is the byte size of the single value stored for the key.
            sizeHolder.value = snapshot.getLength(0);
        }

        return snapshot != null ? snapshot.getInputStream(0) : null;
    }

    @Override
    public OutputStream newOutputStream(String key) throws IOException {
        DiskLruCache.Editor editor = null;

        try {
            editor = this.diskLruCache.edit(key);
        } catch (Throwable e) {
            Logger2.errorWithCause("FuDiskLruCache", "newOutputStream error", e);
            // Any Throwable from edit is rewrapped as IOException, carrying the stack trace text,
            // so callers handle one exception type.
            throw new IOException("DiskLruCache edit in newOutputStream error :" + Log.getStackTraceString(e));
        }

        // DiskLruCache returns null while the key is already being edited, so the second of two
        // overlapping writes to one key fails here.
        if (editor == null) {
            throw new IOException("can't get Editor for key: " + key);
        } else {
            OutputStream os = editor.newOutputStream(0);
            this.editorStreams.put(os, editor);
            return os;
        }
    }

    @Override
    public void completeOutput(OutputStream os, boolean successed) throws IOException {
        // A stream not created by this adapter, or already completed, finds no editor and is
        // ignored.
        if (os != null) {
            DiskLruCache.Editor editor = this.editorStreams.get(os);
            if (editor != null) {
                // Flushing and closing come before commit so that every buffered byte is in the
                // file being published.
                if (os instanceof FileOutputStream) {
                    os.flush();
                }

                IoUtils.closeQuietly(os);
                this.editorStreams.remove(os);

                try {
                    if (successed) {
                        editor.commit();
                    } else {
                        // abortUnlessCommitted does nothing if the editor already committed.
                        editor.abortUnlessCommitted();
                    }
                } catch (IllegalStateException e) {
                    Logger2.info("FuDiskLruCache", "completeOutput error:" + e.toString());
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
        try {
            this.diskLruCache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.errorFormat("FuDiskLruCache", "delete cache failed:%s", e.getMessage());
        }

    }

    public long getSize() {
        // Reports the bytes currently stored as tracked by DiskLruCache, not the configured limit.
        return this.diskLruCache.size();
    }

    // Deletes the whole cache and reopens an empty one in the same directory.
    public void reset() {
        if (this.diskLruCache != null) {
            try {
                // delete closes the cache and removes its files, so the field must be replaced by
                // a fresh open before further use; if reopening throws, the field still holds the
                // closed cache.
                this.diskLruCache.delete();
                this.diskLruCache = DiskLruCache.open(new File(this.directory), 1, 1, this.mMaxSize);
                Logger2.info("FuDiskLruCache", "delete cache success");
            } catch (IOException e) {
                Logger2.error("FuDiskLruCache", "delete cache failed:" + e);
            }

        }
    }
}
