/*
 * Exercises the shared LruHelper from getIns through namespaced writes, reads, path lookups and
 * clearing. One test stores values from a byte array and from a stream, and checks that a repeated
 * key keeps its first value. The other test checks that empty names are rejected and that
 * clearCache drops a namespace's keys.
 */
package com.ss.android.ad.utils.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The landing-page preload cache: entries are written once, read back, and cleared by namespace. */
@RunWith(RobolectricTestRunner.class)
public class LruHelperTest {
    @Test
    public void anEntryIsWrittenOnceAndReadBack() throws Exception {
        LruHelper helper = LruHelper.getIns(RuntimeEnvironment.getApplication());
        // Both the byte-array and the InputStream overloads of writeToCache are used, so each one
        // is checked to land in the same namespace and key scheme.
        helper.writeToCache("lru_test", "k1", new byte[]{1, 2, 3});
        // a second write under the same key keeps the first value
        helper.writeToCache("lru_test", "k1", new ByteArrayInputStream(new byte[]{9}));
        helper.writeToCache("lru_test", "k2", new ByteArrayInputStream(new byte[]{4, 5}));

        assertTrue(helper.containsKey("lru_test", "k1"));
        // The read takes exactly three bytes and then expects -1, so nothing from the ignored
        // second write for k1 may follow the original {1, 2, 3}.
        try (InputStream in = helper.readCache("lru_test", "k1")) {
            byte[] got = new byte[3];
            assertEquals(3, in.read(got));
            assertArrayEquals(new byte[]{1, 2, 3}, got);
            assertEquals(-1, in.read());
        }
        // A stored key resolves to a file whose name ends in the key plus ".0", while an unknown
        // key gives null instead of a path.
        assertTrue(helper.getCacheFilePath("lru_test", "k2", false).endsWith("k2.0"));
        assertNull(helper.getCacheFilePath("lru_test", "missing", false));
    }

    @Test
    public void emptyNamesAreRefusedAndClearingDropsTheNamespace() throws Exception {
        LruHelper helper = LruHelper.getIns(RuntimeEnvironment.getApplication());
        assertFalse(helper.containsKey("", "k"));
        assertNull(helper.readCache("lru_clear", ""));

        helper.writeToCache("lru_clear", "k", new byte[]{7});
        assertTrue(helper.containsKey("lru_clear", "k"));
        helper.clearCache("lru_clear");
        assertFalse(helper.containsKey("lru_clear", "k"));
    }
}
