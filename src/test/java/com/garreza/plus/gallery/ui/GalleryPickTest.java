package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Activity;
import android.view.View;
import org.robolectric.shadows.ShadowActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.MediaQuery;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.sweet.common.bitmap.ImageLoader;
import com.garreza.sweet.common.core.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lm.components.imageload.ImageLoader2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Job G1: the album page opened from the home screen (G3 from the settings row: GalleryEditorBootTest). */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest {

    File shot;
    File older;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
        FuCore.initialize(app);
        new PassportModuleInit().init(app);
        ImageLoader.init();
        // the app's start initialises the picture loader (Fresco), which reads the native library
        // folder a device always names
        if (!Fresco.hasBeenInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
            ImageLoader2.INSTANCE.init(app);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaQuery.instance = null;
        // the phone's own camera album, as the media store lists it
        File camera = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        assertTrue(camera.isDirectory() || camera.mkdirs());
        DeviceMediaStore.ROWS.clear();
        DeviceMediaStore.THUMBS.clear();
        older = write(camera, "IMG_1.jpg", 1_000_000L);
        shot = write(camera, "IMG_2.jpg", 2_000_000L);
        DeviceMediaStore.add(1, older.getAbsolutePath(), "Camera", 1_000L);
        DeviceMediaStore.add(2, shot.getAbsolutePath(), "Camera", 2_000L);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        MediaQuery.getInstance().init(app);
    }

    static File write(File dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertTrue(file.setLastModified(time));
        return file;
    }

    /** Runs the main looper and gives the gallery's worker thread time until done holds. */
    static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The home screen's Gallery button (MainMyActivity.clickGallery). */
    static Intent homeGalleryIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryPick.class);
        intent.putExtra("folder_name", "Camera");
        intent.putExtra("enter_page", "photo_album_import_enter_gallery_page");
        intent.putExtra("query_media_type", 1);
        intent.putExtra("get_path_mode", true);
        intent.putExtra("go_to_brush_page", false);
        return intent;
    }

    @Test
    public void openingTheGalleryShowsTheNewestPicturesFirst() throws Exception {
        // the device has made a thumbnail of the newest picture only
        File thumbs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/.thumbnails");
        assertTrue(thumbs.isDirectory() || thumbs.mkdirs());
        File thumb = write(thumbs, "2.jpg", 2_000_000L);
        DeviceMediaStore.THUMBS.put(2L, thumb.getAbsolutePath());
        final GalleryPick activity = open(homeGalleryIntent());
        final RecyclerView grid = activity.findViewById(R.id.thumb_preview_list_view);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals(shot.getAbsolutePath(), activity.getItems().get(0).getFilePath());
        assertEquals(thumb.getAbsolutePath(), activity.getItems().get(0).thumbPath);
        assertEquals(null, activity.getItems().get(1).thumbPath);
        TextView title = activity.findViewById(R.id.tv_title);
        // the home screen asks for the phone's camera album first
        assertEquals("Camera", title.getText().toString());
    }

    /** G1 on a phone with no pictures: a tap on the title opens the folder list with its "all" row. */
    @Test
    public void anEmptyAlbumOpensItsFolderList() throws Exception {
        DeviceMediaStore.ROWS.clear();
        GalleryPick activity = open(homeGalleryIntent());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MediaFolderListView folders = activity.fragment.folderListView;
        assertTrue(folders.isExpanded());
        assertEquals(1, folders.folderList.getChildCount());
    }

    ActivityController<GalleryPick> controller;

    GalleryPick open(Intent intent) {
        controller = Robolectric.buildActivity(GalleryPick.class, intent).setup();
        return controller.get();
    }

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
