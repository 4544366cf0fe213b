package com.garreza.sweet.sdk.cache;

import com.garreza.sweet.sdk.utils.Holders;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据源: a named store of byte streams by key (a disk cache). An entry is written through
 * newOutputStream and becomes readable only after completeOutput(os, true).
 */
public interface DataSource {

    /** The stream of the entry, or null when there is none; sizeHolder (may be null) gets its size. */
    InputStream getInputStream(String key, Holders.LongHolder sizeHolder);

    OutputStream newOutputStream(String key) throws IOException;

    /** Closes the stream; a successful write publishes the entry, a failed one drops it. */
    void completeOutput(OutputStream os, boolean success) throws IOException;

    String getName();

    void remove(String key);

    /** The part of a bitmap cache key that tells this store's bitmaps apart: its name. */
    default String getCacheKey() {
        return getName();
    }
}
