/*
 * Keeps one on-disk LRU cache per namespace and offers write, lookup, read, path, close and delete
 * operations on them. Each public call validates its arguments and then goes through getCache,
 * which opens the namespace's DiskLruCache on first use and stores it in a concurrent map shared
 * by all callers of the process-wide instance. Only one value per key is stored, and writes skip
 * keys that already exist. closeCache and clearCache drop a namespace from the map, so the next
 * call opens a fresh cache.
 */
package com.ss.android.ad.utils.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LruHelper {

    /**
     * Process-wide instance, published through double-checked locking; volatile makes the fully
     * built object visible to other threads.
     */
    private static volatile LruHelper mIns;
    private Context mContext;
    private Map<String, DiskLruCache> mCaches ;

    private LruHelper(Context context) {
        mContext = context;
        mCaches = new ConcurrentHashMap<>();
    }

    /**
     * Only the first call's context is used, reduced to the application context so no activity is
     * retained; later context arguments are ignored.
     */
    public static LruHelper getIns(Context context) {
        if (mIns == null) {
            synchronized (LruHelper.class) {
                if (mIns == null) {
                    mIns = new LruHelper(context.getApplicationContext());
                }
            }
        }
        return mIns;
    }

    /**
     * Streams source into the entry for key unless that key already holds a value, so an existing
     * entry is never overwritten. The source stream is read to its end but not closed here; the
     * caller still owns it.
     */
    public void writeToCache(String namespace, String key, InputStream source) throws IOException {
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key) || source == null) {
            return;
        }

        // getCache returns null when opening fails, which is reported as an IOException.
        DiskLruCache cache = getCache(namespace);
        if (cache == null) {
            throw new IOException("cache unavailable");
        }

        OutputStream os = null;
        DiskLruCache.Snapshot snapshot = null;
        try {

            snapshot = cache.get(key);
            // A missing snapshot means the key is absent, and only then is an editor opened.
            if (snapshot == null) {
                DiskLruCache.Editor editor = cache.edit(key);
                try {
                    os = editor.newOutputStream(0);
                    int b;
                    // Copies byte by byte until read returns -1 at end of stream.
                    while ((b = source.read()) != -1) {
                        os.write(b);
                    }
                } catch (IOException e) {
                    editor.abort();
                    throw e;
                }
                // Commit must come before flush so the journal records the finished entry; if
                // copying throws, the edit is aborted.
                editor.commit();
                cache.flush();
            }
        } catch (IOException e){
            throw e;
        } finally{
            if(os != null) {
                os.close();
            }
            if(snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Same write-once rule as the stream version, but the whole array is written in one call.
     */
    public void writeToCache(String namespace, String key, byte[] source) throws IOException {
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key) || source == null) {
            return;
        }

        DiskLruCache cache = getCache(namespace);
        if (cache == null) {
            throw new IOException("cache unavailable");
        }

        OutputStream os = null;
        DiskLruCache.Snapshot snapshot = null;
        try {

            snapshot = cache.get(key);
            if (snapshot == null) {
                DiskLruCache.Editor editor = cache.edit(key);
                os = editor.newOutputStream(0);
                os.write(source);
                editor.commit();
                cache.flush();
            }
        } catch (IOException e){
            throw e;
        } finally{
            if(os != null) {
                os.close();
            }
            if(snapshot != null) {
                snapshot.close();
            }
        }
    }

    /**
     * Answers by opening a snapshot and closing it again at once; a read error counts as absent.
     */
    public boolean containsKey(String namespace, String key) {
        if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            return false;
        }
        DiskLruCache cache = getCache(namespace);
        if (cache == null) {
            return false;
        }

        boolean ret;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(key);
            ret = snapshot != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if(snapshot != null) {
               snapshot.close();
            }
        }
        return ret;
    }

    /**
     * Returns a stream over value index 0, or null for empty arguments, an unavailable cache or a
     * missing key.
     */
    public InputStream readCache(String namespace, String key) throws IOException {
        if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            return null;
        }
        DiskLruCache cache = getCache(namespace);
        if (cache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = cache.get(key);
        if(snapshot!=null) {
            return snapshot.getInputStream(0);
        } else {
            return null;
        }
    }

    public String getCacheFilePath(String namespace, String key, boolean create) {
        if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            return null;
        }

        DiskLruCache cache = getCache(namespace);
        if (cache == null) {
            return null;
        }
        return cache.getCacheFilePath(key,create);
    }

    /**
     * Acts only on a namespace that is already open; the map entry is removed only if close
     * succeeds, so a failed close leaves it mapped.
     */
    public void closeCache(String namespace){
        if(TextUtils.isEmpty(namespace)) {
            return;
        }

        DiskLruCache cache = mCaches.get(namespace);
        if (cache!=null) {
            try{
                cache.close();
                mCaches.remove(namespace);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the namespace's cache through DiskLruCache.delete; as with closeCache, an unopened
     * namespace is left alone and the entry stays mapped if deletion throws.
     */
    public void clearCache(String namespace) {
        if(TextUtils.isEmpty(namespace)){
            return;
        }

        DiskLruCache cache = mCaches.get(namespace);
        if (cache!=null) {
            try{
                cache.delete();
                mCaches.remove(namespace);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized DiskLruCache getCache(String namespace) {
        DiskLruCache cache = mCaches.get(namespace);
        // Check and put run under the instance lock, so only one instance is opened per namespace.
        if(cache==null) {
            cache = open(mContext, namespace);
            if (cache != null) {
                mCaches.put(namespace, cache);
            }
        }
        return cache;
    }

    private DiskLruCache open(Context context, String namespace) {
        try {
            File cacheDir = getDiskCacheDir(context, namespace);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // one value per entry, at most 16 MB per namespace
            return DiskLruCache.open(cacheDir, getAppVersion(context), 1, 16777216L);
        } catch (IOException e) {
            // A failed open yields null, which getCache does not store in the concurrent map.
            return null;
        }
    }

    /**
     * Supplies the package's versionCode as the cache's app version; if the package cannot be
     * found, 1 is used instead.
     */
    private int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Uses internal cache storage only when external storage is both not mounted and removable; in
     * every other case the external cache dir is used. For example, mounted storage gives the
     * external dir, and the namespace becomes a subdirectory of the chosen path.
     */
    private File getDiskCacheDir(Context context, String namespace) {
        String cachePath = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()
                ? context.getCacheDir().getPath() : context.getExternalCacheDir().getPath();
        return new File(cachePath + File.separator + namespace);
    }
}
