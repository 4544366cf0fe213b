/*
 * Tests FilterStorage over a FilterDbHelper-backed database. A save of a new id reaches listeners
 * as action 0 and a later save of the same id as action 2. A listener registered with a column
 * mask hears only the saves that wrote a column in that mask. The second test checks that findById
 * returns an object other than the one getCache holds, so a caller's edits leave the cached row
 * unchanged, and that an id never saved gives null.
 */
package com.garreza.sweet.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.storage.BaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Filter rows: insert/update notices to listeners by column mask, and cached rows kept apart. */
@RunWith(RobolectricTestRunner.class)
public class FilterStorageTest {

    /**
     * Each test builds its own storage through this helper, always on the database name
     * "filter_test_db" and the Robolectric application context.
     */
    private FilterStorage storage() {
        return new FilterStorage(new FilterDbHelper(RuntimeEnvironment.getApplication(), "filter_test_db"));
    }

    /**
     * Sets only id, name and download status, so a save of this object writes those columns and no
     * others.
     */
    private static FilterInfo filter(long id, String name, int status) {
        FilterInfo info = new FilterInfo();
        info.setId(id);
        info.setName(name);
        info.setDownloadStatus(status);
        return info;
    }

    @Test
    public void saveTellsListenersWhoseColumnsChangedInsertThenUpdate() {
        FilterStorage storage = storage();
        final List<String> all = new ArrayList<>();
        final List<String> statusOnly = new ArrayList<>();
        // A mask of -1 has every bit set, so this listener matches whatever columns a save
        // changed.
        storage.addListener(-1, new BaseStorage.Listener() {
            @Override
            public void onChanged(int action, long id, long changedFlags) {
                all.add(action + "/" + id);
            }
        });
        // The mask holds only the download-status flag, so this listener hears a save only if that
        // column was written.
        storage.addListener(FilterInfo.FLAG_DOWNLOAD_STATUS, new BaseStorage.Listener() {
            @Override
            public void onChanged(int action, long id, long changedFlags) {
                statusOnly.add(action + "/" + id);
            }
        });

        // Id 7 is not stored yet, so this save is an insert and both listeners record "0/7".
        assertTrue(storage.save(filter(7, "film", FilterInfo.STATUS_NOT_DOWNLOADED)));
        // Only id and name are set, so this second save of id 7 is an update of the name column
        // alone.
        FilterInfo rename = new FilterInfo();
        rename.setId(7);
        rename.setName("film 2");
        assertTrue(storage.save(rename));

        // The all-columns listener sees exactly two notices, in call order: the insert (action 0),
        // then the update (action 2).
        assertEquals(2, all.size());
        assertEquals("0/7", all.get(0));
        assertEquals("2/7", all.get(1));
        // the rename wrote no download status, so the status listener heard only of the insert
        assertEquals(1, statusOnly.size());
        assertEquals("0/7", statusOnly.get(0));
        // The update's name replaced the stored one.
        assertEquals("film 2", storage.findById(7).getName());
    }

    @Test
    public void cachedRowIsACopyAndMissingRowIsNull() {
        FilterStorage storage = storage();
        storage.save(filter(3, "mono", FilterInfo.STATUS_DOWNLOADED));

        // The caller changes the object it got back, then the test compares it with what the cache
        // holds for the same id.
        FilterInfo first = storage.findById(3);
        first.setName("changed by caller");
        Object cached = storage.getCache(3);

        // Different objects, so the caller's rename did not reach the cache, which still has
        // "mono".
        assertNotSame(first, cached);
        assertEquals("mono", ((FilterInfo) cached).getName());
        // Id 99 was never saved.
        assertNull(storage.findById(99));
    }
}
