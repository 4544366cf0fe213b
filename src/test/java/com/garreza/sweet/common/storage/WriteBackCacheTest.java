package com.garreza.sweet.common.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The write-back cache in front of a store. */
@RunWith(RobolectricTestRunner.class)
public class WriteBackCacheTest {

    @Test
    public void removingAKeyNoLongerInMemoryRemovesItFromTheStore() {
        final Map<String, String> store = new HashMap<>();
        WriteBackCache<String, String> cache = new WriteBackCache<>(new WriteBackCache.Writer2<String, String>() {
            public boolean isWritable() { return true; }
            public void write(WriteBackCache<String, String> c, WriteBackCache.Entry<String, String> op) {
                if (op.operation == WriteBackCache.Entry.OP_PUT) store.put(op.key, op.values); else store.remove(op.key);
            }
            public void onBatchFinished() { }
        }, Looper.getMainLooper(), 1);
        cache.put("a", "1");
        cache.put("b", "2"); // pushes "a" out of memory
        cache.flush(true);
        assertTrue(store.containsKey("a"));

        assertTrue(cache.remove("a"));
        cache.flush(true);
        assertFalse(store.containsKey("a"));
    }
}
