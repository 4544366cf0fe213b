/*
 * Opens a folder-backed bitmap store whose in-memory map of entries mirrors the index file. open
 * makes the folder and loads that map, put appends JPEG bytes and records where they went, and get
 * reads them back by file, offset and length. Every method that touches the map or currentIndex is
 * synchronized on the cache. The index file changes only through sync or quit, so it reflects the
 * entries as of the last successful sync.
 */
package com.garreza.plus.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.sweet.sdk.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Bitmaps kept on disk under an int key: the compressed bytes are appended to data files
 * (data.0, data.1, ...), and an index file (the JSON list of IndexEntry) says where each key's
 * bytes lie. The index is written by sync and quit.
 */
public class DiskCache {
    static final String TAG = "DiskCache";
    static final String INDEX_FILE = "index";
    static final String DATA_PREFIX = "data.";
    /** A data file that has grown past this starts the next one. */
    static final long MAX_DATA_FILE = 4 * 1024 * 1024;

    final File folder;
    final HashMap<Integer, IndexEntry> entries = new HashMap<>();
    /**
     * Number of the data file that put appends to; after open it is the highest file number found
     * in the index, so appends continue in that file.
     */
    int currentIndex;
    /**
     * Set by put and by a failed read in get, and cleared only by a successful sync, so a failed
     * index write is tried again at the next sync.
     */
    boolean dirty;

    DiskCache(File folder) {
        this.folder = folder;
    }

    /**
     * Opens (or makes) the cache in the folder. Returns null when the folder can't be made.
     */
    public static DiskCache open(File folder) {
        if (!folder.exists() && !folder.mkdirs()) {
            Logger2.e(TAG, "can't create cache folder " + folder);
            return null;
        }
        DiskCache cache = new DiskCache(folder);
        cache.loadIndex();
        return cache;
    }

    synchronized void loadIndex() {
        File indexFile = new File(folder, INDEX_FILE);
        if (!indexFile.exists()) {
            return;
        }
        IndexList list = new IndexList();
        try {
            list.load(indexFile);
        } catch (Exception e) {
            Logger2.e(TAG, "index unreadable, starting empty: " + e);
            return;
        }
        if (list.entries == null) {
            return;
        }
        for (IndexEntry entry : list.entries) {
            entries.put(entry.key, entry);
            // Keeps the maximum over all entries; with entries in data.0 and data.2, currentIndex
            // becomes 2.
            if (entry.index > currentIndex) {
                currentIndex = entry.index;
            }
        }
    }

    File dataFile(int index) {
        return new File(folder, DATA_PREFIX + index);
    }

    public synchronized Bitmap get(int key) {
        IndexEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        byte[] bytes = new byte[entry.length];
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(dataFile(entry.index), "r");
            file.seek(entry.position);
            file.readFully(bytes);
        } catch (IOException e) {
            Logger2.e(TAG, "read failed for key " + key + ": " + e);
            // The unreadable key is dropped so later gets return null at once, and dirty makes the
            // next sync write an index without it.
            entries.remove(key);
            dirty = true;
            return null;
        } finally {
            close(file);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public synchronized void put(int key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            return;
        }
        byte[] bytes = out.toByteArray();
        File data = dataFile(currentIndex);
        // The check uses the length before this write, so a file can end past the limit by one
        // bitmap; at 4,194,305 bytes the next put goes to the next file. A missing file has length
        // 0 and is created below.
        if (data.length() > MAX_DATA_FILE) {
            currentIndex++;
            data = dataFile(currentIndex);
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(data, "rw");
            // Bytes always go at the end; a key written twice keeps its old bytes in the file, but
            // its entry now points to the new ones.
            long position = file.length();
            file.seek(position);
            file.write(bytes);
            IndexEntry entry = new IndexEntry();
            entry.key = key;
            entry.index = currentIndex;
            entry.position = position;
            entry.length = bytes.length;
            entries.put(key, entry);
            dirty = true;
        } catch (IOException e) {
            Logger2.e(TAG, "write failed for key " + key + ": " + e);
        } finally {
            close(file);
        }
    }

    /** Writes the index if anything changed since the last write. */
    public synchronized void sync() {
        if (!dirty) {
            return;
        }
        IndexList list = new IndexList();
        list.entries.addAll(entries.values());
        try {
            list.save(new File(folder, INDEX_FILE));
            dirty = false;
        } catch (IOException e) {
            Logger2.e(TAG, "index write failed: " + e);
        }
    }

    public synchronized void quit() {
        sync();
        // After quit the map is empty, so get returns null for every key even though the data
        // files stay on disk.
        entries.clear();
    }

    static void close(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignore) {
            }
        }
    }
}
