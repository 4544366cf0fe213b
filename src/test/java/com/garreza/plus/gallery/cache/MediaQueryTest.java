package com.garreza.plus.gallery.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.garreza.plus.gallery.cache.MediaItems.AlbumItem;
import com.garreza.plus.gallery.cache.MediaItems.MediaItem;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.core.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The gallery's albums: the app's own folders index and the worker that answers the album page. */
@RunWith(RobolectricTestRunner.class)
public class MediaQueryTest {

    File shot;
    File screenshot;
    File video;
    File plain;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaQuery.instance = null;
        File dir = new File(Constants.PRIMARY_MEDIA_DIR);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        shot = write(dir, "beauty_1.jpg", 1_000_000L);
        screenshot = write(dir, "beauty_ss_2.jpg", 2_000_000L);
        video = write(dir, "beauty_3.mp4", 3_000_000L);
        plain = write(dir, "other.jpg", 4_000_000L);
    }

    public static File write(File dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertTrue(file.setLastModified(time));
        return file;
    }

    static Map<String, AlbumItem> byName(ArrayList<AlbumItem> albums) {
        Map<String, AlbumItem> map = new HashMap<>();
        for (AlbumItem album : albums) {
            map.put(album.albumName, album);
        }
        return map;
    }

    @Test
    public void scanSortsMarkedFilesIntoTheAppsAlbums() {
        MediaQuery query = MediaQuery.getInstance();
        query.init(RuntimeEnvironment.getApplication());

        Map<String, AlbumItem> albums = byName(query.getAlbums(null));
        assertEquals(2, albums.size());
        AlbumItem primary = albums.get(MediaQuery.PRIMARY_ALBUM);
        assertEquals(2, primary.count);
        assertEquals(101, primary.level);
        assertEquals(video.getAbsolutePath(), primary.getCover().getFilePath());
        AlbumItem secondary = albums.get(MediaQuery.SECONDARY_ALBUM);
        assertEquals(1, secondary.count);
        assertEquals(100, secondary.level);

        // type is a bitmask: 1 pictures, 2 videos
        ArrayList<MediaItem> pictures = query.getItems(MediaQuery.PRIMARY_ALBUM, 1, null);
        assertEquals(1, pictures.size());
        assertEquals(shot.getAbsolutePath(), pictures.get(0).getFilePath());
        assertEquals(2, query.getItems(MediaQuery.PRIMARY_ALBUM, 3, null).size());
        assertEquals(video.getAbsolutePath(), query.getLatestItem(2).getFilePath());
        assertEquals(shot.getAbsolutePath(), query.getLatestItem(1).getFilePath());
    }

    @Test
    public void refreshAddsNewFilesWithoutRepeatingIndexedOnes() throws IOException {
        MediaQuery query = MediaQuery.getInstance();
        query.init(RuntimeEnvironment.getApplication());
        assertEquals(2, byName(query.getAlbums(null)).get(MediaQuery.PRIMARY_ALBUM).count);
        File added = write(new File(Constants.PRIMARY_MEDIA_DIR), "beauty_5.jpg", 5_000_000L);

        try {
            query.refresh();

            assertEquals(3, byName(query.getAlbums(null)).get(MediaQuery.PRIMARY_ALBUM).count);
            assertEquals(3, query.getItems(MediaQuery.PRIMARY_ALBUM, 3, null).size());
            assertEquals(1, byName(query.getAlbums(null)).get(MediaQuery.SECONDARY_ALBUM).count);
            assertEquals(added.getAbsolutePath(), query.getLatestItem(1).getFilePath());
        } finally {
            assertTrue(added.delete());
        }
    }

    @Test
    public void aNewScreenshotIsAnnouncedAsAddedToItsAlbum() throws IOException {
        MediaQuery query = MediaQuery.getInstance();
        query.init(RuntimeEnvironment.getApplication());
        query.getAlbums(null);
        final AlbumItem[] album = new AlbumItem[1];
        final MediaItem[] added = new MediaItem[1];
        query.addListener(new MediaQuery.MediaChangeListener() {
            @Override
            public void onItemAdded(AlbumItem a, MediaItem item) {
                album[0] = a;
                added[0] = item;
            }

            @Override
            public void onItemRemoved(AlbumItem a, MediaItem item) {
            }
        });
        File newShot = write(new File(Constants.PRIMARY_MEDIA_DIR), "beauty_ss_6.jpg", 6_000_000L);
        try {
            query.onFileScanned(newShot.getAbsolutePath());

            assertNotNull(added[0]);
            assertEquals(newShot.getAbsolutePath(), added[0].getFilePath());
            assertEquals(MediaQuery.SECONDARY_ALBUM, album[0].albumName);
            assertEquals(2, album[0].count);
        } finally {
            assertTrue(newShot.delete());
        }
    }

    @Test
    public void removedItemLeavesItsAlbumAndTheDisk() {
        MediaQuery query = MediaQuery.getInstance();
        query.init(RuntimeEnvironment.getApplication());
        MediaItem item = query.getItems(MediaQuery.SECONDARY_ALBUM, 3, null).get(0);

        query.removeItem(item);

        assertFalse(screenshot.exists());
        assertFalse(byName(query.getAlbums(null)).containsKey(MediaQuery.SECONDARY_ALBUM));
        // a file deleted behind the index's back is dropped on the next read
        assertTrue(shot.delete());
        assertEquals(1, query.getItems(MediaQuery.PRIMARY_ALBUM, 3, null).size());
        assertEquals(1, byName(query.getAlbums(null)).get(MediaQuery.PRIMARY_ALBUM).count);
    }

    @Test
    public void workerAnswersAlbumsAndFallsBackToTheNextNonEmptyAlbum() throws InterruptedException {
        MediaQuery.getInstance().init(RuntimeEnvironment.getApplication());
        TaskExecutor executor = WorkerHub.getExecutor();
        executor.configure(3, 3);

        final CountDownLatch albumsDone = new CountDownLatch(1);
        final ArrayList<AlbumItem> albums = new ArrayList<>();
        MediaQueryApi.AlbumListListener albumListener = new MediaQueryApi.AlbumListListener() {
            @Override
            public void onFolderListLoaded(ArrayList<AlbumItem> result) {
                albums.addAll(result);
                albumsDone.countDown();
            }
        };
        final CountDownLatch mediaDone = new CountDownLatch(1);
        final String[] answeredAlbum = new String[1];
        final ArrayList<MediaItem> media = new ArrayList<>();
        MediaQueryApi.MediaListListener mediaListener = new MediaQueryApi.MediaListListener() {
            @Override
            public void onQueryMediaFinished(String albumName, ArrayList<MediaItem> result) {
                answeredAlbum[0] = albumName;
                if (result != null) {
                    media.addAll(result);
                }
                mediaDone.countDown();
            }
        };
        executor.addAlbumListener(albumListener);
        executor.addMediaListener(mediaListener);
        try {
            executor.queryAlbums();
            assertTrue(albumsDone.await(1, TimeUnit.MINUTES));
            // sorted by level, the app's own album first; every album has a cover
            assertEquals(MediaQuery.PRIMARY_ALBUM, albums.get(0).albumName);
            assertEquals(MediaQuery.SECONDARY_ALBUM, albums.get(1).albumName);

            executor.queryAlbumsMediaFallback(3, new ArrayList<>(Arrays.asList("no such album", MediaQuery.PRIMARY_ALBUM)));
            assertTrue(mediaDone.await(1, TimeUnit.MINUTES));
            assertEquals(MediaQuery.PRIMARY_ALBUM, answeredAlbum[0]);
            assertEquals(2, media.size());
            // newest first
            assertEquals(video.getAbsolutePath(), media.get(0).getFilePath());
            assertNotNull(executor.getCover());
        } finally {
            executor.removeAlbumListener(albumListener);
            executor.removeMediaListener(mediaListener);
        }
    }

    @Test
    public void deletingThroughTheWorkerRemovesTheFileAndTellsTheAlbumPage() throws InterruptedException {
        MediaQuery.getInstance().init(RuntimeEnvironment.getApplication());
        TaskExecutor executor = WorkerHub.getExecutor();
        executor.configure(3, 3);
        MediaItem item = MediaQuery.getInstance().getItems(MediaQuery.PRIMARY_ALBUM, 1, null).get(0);

        final CountDownLatch told = new CountDownLatch(1);
        final String[] album = new String[1];
        MediaQueryApi.ItemRemovedListener listener = new MediaQueryApi.ItemRemovedListener() {
            @Override
            public void onItemRemoved(String albumName, MediaItem removed) {
                album[0] = albumName;
                told.countDown();
            }
        };
        executor.addItemRemovedListener(listener);
        try {
            executor.deleteItem(MediaQuery.PRIMARY_ALBUM, item);
            assertTrue(told.await(1, TimeUnit.MINUTES));
            assertEquals(MediaQuery.PRIMARY_ALBUM, album[0]);
            assertFalse(shot.exists());
            assertEquals(1, MediaQuery.getInstance().getItems(MediaQuery.PRIMARY_ALBUM, 3, null).size());
        } finally {
            executor.removeItemRemovedListener(listener);
        }
    }
}
