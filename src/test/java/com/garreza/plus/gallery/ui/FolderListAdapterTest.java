/*
 * Tests FolderListAdapter's extra leading row that stands for all albums. Position 0 shows the
 * newest cover among the albums and the sum of their counts, and the real albums follow, shifted
 * down by one. Selection is made by album name, and row 0 is the default for an unknown name.
 */
package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The album list: an "all" row ahead of the albums, its cover and count, and the selected row. */
@RunWith(RobolectricTestRunner.class)
public class FolderListAdapterTest {

    /**
     * Builds an album whose single cover has the given date in dateAdded; two albums given the
     * same date are used to test the tie rule.
     */
    static AlbumItem album(String name, int count, long date) {
        AlbumItem album = new AlbumItem(name, count);
        MediaItem cover = new MediaItem(1, date, "/sdcard/" + name + "/" + date + ".jpg", null);
        cover.dateAdded = date;
        album.setCover(cover);
        return album;
    }

    @Test
    public void allRowLeadsWithTheNewestCoverAndTheTotal() {
        FolderListAdapter adapter = new FolderListAdapter(RuntimeEnvironment.getApplication(), 3);
        AlbumItem camera = album("Camera", 5, 100);
        AlbumItem mine = album("Mine", 2, 300);
        AlbumItem shots = album("Shots", 1, 300);
        adapter.setFolders(new ArrayList<>(Arrays.asList(camera, mine, shots)));

        // Three albums plus the all row make four rows, and the total is 5 + 2 + 1 = 8.
        assertEquals(4, adapter.getCount());
        assertEquals(8, adapter.totalCount);
        // ties keep the earlier album
        assertSame(mine.getCover(), adapter.getFolder(0).getCover());
        // Each album row is shifted by one, so row 1 is the first album and row 4 lies past the
        // end and gives null rather than throwing.
        assertSame(camera, adapter.getFolder(1));
        assertNull(adapter.getFolder(4));
    }

    @Test
    public void selectedNameMapsToItsRowAndRemovalCountsDown() {
        FolderListAdapter adapter = new FolderListAdapter(RuntimeEnvironment.getApplication(), 3);
        AlbumItem camera = album("Camera", 5, 100);
        AlbumItem mine = album("Mine", 2, 300);
        adapter.setFolders(new ArrayList<>(Arrays.asList(camera, mine)));

        assertEquals(0, adapter.getSelectedPosition());
        // The padded name still selects Mine, so the name is trimmed; Mine is the second album,
        // which puts it on row 2.
        adapter.setSelectedName(" Mine ");
        assertEquals(2, adapter.getSelectedPosition());
        // A name that matches no album falls back to the all row.
        adapter.setSelectedName("Gone");
        assertEquals(0, adapter.getSelectedPosition());

        // Removing one item lowers Mine's count from 2 to 1 and the total from 7 to 6.
        adapter.onImageRemoved("Mine", mine.getCover());
        assertEquals(1, mine.count);
        assertEquals(6, adapter.totalCount);
    }
}
