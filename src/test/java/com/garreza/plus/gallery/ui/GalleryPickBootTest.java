package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.garreza.plus.gallery.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.HomeBoot;
import com.garreza.plus.mainpage.MainMyActivity;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The album from the start on a phone with no pictures: the home menu's Gallery opens the album, and
 * a tap on its title opens the folder list with its "all" row. (With pictures, the newest
 * first: GalleryEditorBootTest; from the settings row: there too.)
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickBootTest {

    @Test
    public void anEmptyAlbumOpensItsFolderList() throws Exception {
        // The album's banner ad asks the ad host the setting names: a closed port on this machine.
        System.setProperty("sweetcam.ad.host", "http://127.0.0.1:9");
        // The phone's media store, with no pictures.
        DeviceMediaStore.ROWS.clear();
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        MainMyActivity home = HomeBoot.home(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gallery"));
        controller = HomeBoot.next(home);
        GalleryPick activity = controller.get();
        CameraPageBoot.tap(activity, activity.findViewById(R.id.tv_title));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MediaFolderListView folders = activity.fragment.folderListView;
        assertTrue(folders.isExpanded());
        assertEquals(1, folders.folderList.getChildCount());
    }

    ActivityController<GalleryPick> controller;

    /**
     * The page's ad never fills: its wait times out (the loading dialog goes), then the page
     * leaves the gallery's shared worker (its query listeners) as it closes.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        controller.pause().stop().destroy();
    }
}
