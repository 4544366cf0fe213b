// Stand-in for the ad SDK's DiskLruCache (outside SDK, not served): a small file cache in one
// directory, one file per key and value index, oldest entries dropped past maxSize.
package com.ss.android.ad.utils.helper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class DiskLruCache implements Closeable {
    private final File mDirectory;
    private final int mValueCount;
    private final long mMaxSize;
    private boolean mClosed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        mDirectory = directory;
        mValueCount = valueCount;
        mMaxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File cleanFile(String key, int index) {
        return new File(mDirectory, key + "." + index);
    }

    private void checkNotClosed() throws IOException {
        if (mClosed) {
            throw new IOException("cache is closed");
        }
    }

    /** A snapshot of the key's values, or null when the key has no complete entry. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        InputStream[] ins = new InputStream[mValueCount];
        for (int i = 0; i < mValueCount; i++) {
            File f = cleanFile(key, i);
            if (!f.isFile()) {
                for (int j = 0; j < i; j++) {
                    closeQuietly(ins[j]);
                }
                return null;
            }
            try {
                ins[i] = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                for (int j = 0; j < i; j++) {
                    closeQuietly(ins[j]);
                }
                return null;
            }
            f.setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        return new Editor(key);
    }

    /** The path of the key's first value; with create, an empty value is made when there is none. */
    public synchronized String getCacheFilePath(String key, boolean create) {
        File f = cleanFile(key, 0);
        if (!f.isFile()) {
            if (!create) {
                return null;
            }
            try {
                if (!f.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return f.getPath();
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    @Override
    public synchronized void close() throws IOException {
        mClosed = true;
    }

    public void delete() throws IOException {
        close();
        File[] files = mDirectory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.delete() && f.exists()) {
                    throw new IOException("failed to delete " + f);
                }
            }
        }
    }

    private void trimToSize() {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= mMaxSize) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort(new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : list) {
            if (size <= mMaxSize) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                size -= len;
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final class Snapshot implements Closeable {
        private final InputStream[] mIns;

        private Snapshot(InputStream[] ins) {
            mIns = ins;
        }

        public InputStream getInputStream(int index) {
            return mIns[index];
        }

        @Override
        public void close() {
            for (InputStream in : mIns) {
                closeQuietly(in);
            }
        }
    }

    public final class Editor {
        private final String mKey;
        private final File[] mDirty;

        private Editor(String key) {
            mKey = key;
            mDirty = new File[mValueCount];
            for (int i = 0; i < mValueCount; i++) {
                mDirty[i] = new File(mDirectory, key + "." + i + ".tmp");
            }
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(mDirty[index]);
        }

        /** Moves the written values in place of the old ones. */
        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < mValueCount; i++) {
                    File clean = cleanFile(mKey, i);
                    if (mDirty[i].exists()) {
                        if (clean.exists() && !clean.delete()) {
                            throw new IOException("cannot replace " + clean);
                        }
                        if (!mDirty[i].renameTo(clean)) {
                            throw new IOException("cannot commit " + clean);
                        }
                    }
                }
            }
        }

        public void abort() {
            for (File f : mDirty) {
                f.delete();
            }
        }
    }
}
