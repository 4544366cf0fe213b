/*
 * Holds one cache entry's location fields, which Gson reads and writes under the annotated JSON
 * names rather than the field names.
 */
package com.garreza.plus.gallery.cache;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class IndexEntry {
    @SerializedName("key")
    public int key;
    /**
     * Serialized as fileSuffix, not index.
     */
    @SerializedName("fileSuffix")
    public int index;
    @SerializedName("length")
    public int length;
    @SerializedName("begPos")
    public long position;

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "key: %d, pos: %d, index: %d, len: %d", key, position, index, length);
    }
}
