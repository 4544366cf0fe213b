/*
 * Lazily builds three process-wide DataSource singletons (two size-limited DiskLruCacheAdapter
 * caches and one unbounded FileCache) and offers static helpers that read from, test, and copy
 * streams into or out of any DataSource. Each getter uses double-checked locking on the class, so
 * construction runs at most once after a success. A failed construction is logged, the getter
 * returns null, and the next call tries again. The helpers return null or false for a null
 * DataSource or source stream, so a getter's result can be passed straight in. Every copy goes
 * through copyStream, and cache writes end with completeOutput to commit or discard the entry.
 */
package com.garreza.sweet.common.cache;

import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.sdk.cache.DataSource;
import com.garreza.sweet.sdk.utils.Holders;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheFactory {
    /**
     * volatile lets the unsynchronized first null check see a fully constructed instance published
     * by another thread.
     */
    private static volatile DataSource oneOffCache;
    public static String oneOffCacheName = "one_off";

    private static volatile DataSource commonCache;
    public static String commonCacheName = "common";
    private static volatile DataSource resourceCache;
    public static String resourceCacheName = "resource";
    public static String downloadCacheName = "download";
    static final String TAG = "CacheFactory";

    public static DataSource getOneOffCache() {
        if (oneOffCache != null) {
            return oneOffCache;
        } else {
            synchronized(CacheFactory.class) {
                if (oneOffCache == null) {
                    try {
                        // 104857600 bytes is 100 × 1024 × 1024, the limit past which DiskLruCache
                        // evicts least recently used entries.
                        oneOffCache = new DiskLruCacheAdapter(Constants.oneoffLimitDir, 104857600, oneOffCacheName);
                    } catch (IOException e) {
                        Logger2.errorWithCause("CacheFactory", "create oneOffCache cahce failed!", e);
                    }
                }
            }

            return oneOffCache;
        }
    }

    public static DataSource getCommonCache() {
        if (commonCache != null) {
            return commonCache;
        } else {
            synchronized(CacheFactory.class) {
                if (commonCache == null) {
                    try {
                        // 52428800 bytes is 50 × 1024 × 1024, half the one-off cache's limit.
                        commonCache = new DiskLruCacheAdapter(Constants.commonLimitDir, 52428800, commonCacheName);
                    } catch (IOException e) {
                        Logger2.errorWithCause("CacheFactory", "create CommonCache cahce failed!", e);
                    }
                }
            }

            return commonCache;
        }
    }

    public static DataSource getResourceCache() {
        if (resourceCache != null) {
            return resourceCache;
        } else {
            synchronized(CacheFactory.class) {
                if (resourceCache == null) {
                    try {
                        // FileCache has no size limit, so resource entries stay until removed.
                        resourceCache = new FileCache(Constants.resUnlimitDir, resourceCacheName);
                    } catch (IOException e) {
                        Logger2.errorWithCause("CacheFactory", "create ResCache cahce failed!", e);
                    }
                }
            }

            return resourceCache;
        }
    }

    public static InputStream openStream(DataSource source, String key, Holders.LongHolder sizeHoler) {
        // Returns null both when source is null and when the source has no entry; the size holder
        // is filled by the source only on a hit.
        return source == null ? null : source.getInputStream(key, sizeHoler);
    }

    public static boolean isCached(DataSource source, String key) {
        // Existence is tested by opening the entry and closing it at once; closeQuietly is also
        // handed the null returned on a miss.
        InputStream in = openStream(source, key, null);
        boolean ret = in != null;
        IoUtils.closeQuietly(in);
        return ret;
    }

    public static boolean copyStreamToFile(InputStream src, File file, boolean closeSrc) {
        if (src == null) {
            return false;
        } else {
            FileOutputStream output = null;

            try {
                // FileOutputStream truncates an existing file, so a failed copy can leave a
                // partial or empty file behind while returning false.
                output = new FileOutputStream(file);
                copyStream(src, output);
                return true;
            } catch (IOException e) {
                Logger2.errorWithCause("CacheFactory", "copy stream failed!", e);
                return false;
            } finally {
                IoUtils.closeQuietly(output);
                // The caller keeps ownership of src unless closeSrc is true, while output is
                // always closed here.
                if (closeSrc) {
                    IoUtils.closeQuietly(src);
                }

            }
        }
    }

    public static void copyStream(InputStream src, OutputStream dst) throws IOException {
        byte[] buffer = new byte[1024];
        int writeTotal = 0;

        int bytesRead;
        // Loops until read returns -1 at end of stream; a 2500-byte stream takes three writes of
        // 1024, 1024 and 452 bytes. Exceptions from either stream propagate to the caller.
        while((bytesRead = src.read(buffer)) > 0) {
            dst.write(buffer, 0, bytesRead);
            writeTotal += bytesRead;
        }

        Logger2.verbose("CacheFactory", "writeTotal: " + writeTotal);
    }

    // Succeeds only if both the copy and the commit of the cache entry succeed.
    public static boolean copyStreamToCache(InputStream src, DataSource target, String key, boolean closeSrc) {
        if (src != null && target != null) {
            OutputStream output = null;
            boolean copied = false;
            boolean ret = false;

            try {
                output = target.newOutputStream(key);
                copyStream(src, output);
                copied = true;
            } catch (IOException e) {
                Logger2.errorWithCause("CacheFactory", "copy stream to cache failed!", e);
            } finally {
                try {
                    // Runs even when newOutputStream threw, in which case output is null and both
                    // adapters here ignore it. Passing copied lets the adapter commit a full copy
                    // or discard a partial one.
                    target.completeOutput(output, copied);
                    // Reached only if completeOutput did not throw, so a failed commit leaves ret
                    // false even after a full copy.
                    ret = copied;
                } catch (IOException e) {
                    Logger2.errorWithCause("CacheFactory", "completeOutput failed!", e);
                }

                if (closeSrc) {
                    IoUtils.closeQuietly(src);
                }

            }

            return ret;
        } else {
            return false;
        }
    }
}
