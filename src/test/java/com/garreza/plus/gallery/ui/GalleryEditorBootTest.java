package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garreza.plus.mainpage.CameraPageBoot.drag;
import static com.garreza.plus.mainpage.CameraPageBoot.longPress;
import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static com.garreza.plus.mainpage.CameraPageBoot.until;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garreza.plus.albumimport.EditorActivity;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.albumimport.EditorFragment;
import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.MediaQuery;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.mc.preview.panel.module.effect.EffectSyncBootTest;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The album and the editor as a user runs them: the app starts, the home menu's Gallery opens the
 * album on the phone's camera folder (pictures of the user's own in the media store, in two
 * folders), a tap opens the editor, whose tools and save run on that picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryEditorBootTest {

    private Application app;
    private File older;
    private File newer;
    private File trip;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private static HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The album's banner ad asks the ad host the setting names: a closed port on this machine.
        System.setProperty("sweetcam.ad.host", "http://127.0.0.1:9");
        // the device register and the effect host (the editor's looks and filters)
        if (server == null) {
            server = EffectSyncBootTest.serveEffects();
        }
        app = AppBoot.boot("com.garreza.plus.data.FuApplication");
        app = RuntimeEnvironment.getApplication();
        // each test is a phone of its own: the gallery's process-wide query (its albums) starts anew
        MediaQuery.instance = null;
        MediaQuery.getInstance().init(app);
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        File sdcard = Environment.getExternalStorageDirectory();
        File camera = new File(sdcard, "DCIM/Camera");
        File tripDir = new File(sdcard, "Pictures/Trip");
        assertTrue((camera.isDirectory() || camera.mkdirs()) && (tripDir.isDirectory() || tripDir.mkdirs()));
        older = picture(camera, "IMG_1.jpg", Color.BLUE, 1_000_000_000L);
        newer = picture(camera, "IMG_2.jpg", Color.GREEN, 1_100_000_000L);
        trip = picture(tripDir, "IMG_3.jpg", Color.RED, 1_200_000_000L);
        DeviceMediaStore.ROWS.clear();
        DeviceMediaStore.add(1, older.getPath(), "Camera", 1_000_000L);
        DeviceMediaStore.add(2, newer.getPath(), "Camera", 1_100_000L);
        DeviceMediaStore.add(3, trip.getPath(), "Trip", 1_200_000L);
        // the device has made a thumbnail of the newer camera picture only
        DeviceMediaStore.THUMBS.clear();
        File thumbs = new File(sdcard, "DCIM/.thumbnails");
        assertTrue(thumbs.isDirectory() || thumbs.mkdirs());
        DeviceMediaStore.THUMBS.put(2L, picture(thumbs, "2.jpg", Color.GREEN, 1_100_000_000L).getPath());
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @AfterClass
    public static void stopServer() {
        AppBoot.stop(server);
    }

    /**
     * The app boots on a phone whose user has allowed all the app asks for; its camera folder is
     * made, and the media store lists nothing yet.
     */
    static File phoneWithCameraFolder() throws Exception {
        AppBoot.boot(AppBoot.manifestApplication());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        assertTrue(camera.mkdirs());
        DeviceMediaStore.ROWS.clear();
        return camera;
    }

    static File picture(File dir, String name, int color, long time) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(file.setLastModified(time));
        return file;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The launcher, then a tap on the home menu's button with the given text. */
    private MainMyActivity home(String button) throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainMyActivity home = start(shadowOf(app).getNextStartedActivity());
        ViewGroup menu = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof Button && button.contentEquals(((Button) child).getText())) {
                tap(home, child);
            }
        }
        return home;
    }

    /** The home menu's Gallery button. */
    private GalleryPick openAlbum() throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(home("Gallery")).getNextStartedActivityForResult();
        return start(asked.intent);
    }

    /** The home menu's Settings, then a tap on its row of the given key: the page the row opens. */
    private <T extends Activity> T fromSettings(int key) throws Exception {
        AppSettingActivity settings = start(shadowOf(home("Settings")).getNextStartedActivity());
        tap(settings.getWindow().getDecorView(), com.garreza.plus.basisplatform.appsetting.AppSettingActivityBootTest.shownRow(settings, key));
        Intent next = shadowOf(settings).getNextStartedActivity();
        next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        return start(next);
    }

    /** The last view of the given id under root: that of the page on top. */
    static View last(View root, int id) {
        View found = root.getId() == id ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View inner = last(((ViewGroup) root).getChildAt(i), id);
            found = inner != null ? inner : found;
        }
        return found;
    }

    private static List<String> shown(ThumbPreviewUI page) {
        List<String> paths = new ArrayList<>();
        for (com.garreza.plus.gallery.cache.MediaItems.MediaItem item : page.thumbAdapter.getMediaList()) {
            paths.add(item.getFilePath());
        }
        return paths;
    }

    @Test
    public void albumListsTheCameraFolderThenAnotherAndATapOpensTheEditor() throws Exception {
        // The settings' save folder page, its row that opens the choice, "App folder", save
        Activity folders = fromSettings(com.garreza.plus.basisplatform.R.string.basis_platform_media_save_key);
        View rows = folders.getWindow().getDecorView();
        tap(folders, last(rows, com.garreza.plus.R.id.rl_change_save_path));
        // the current folder (the phone's camera album) is ticked; rows tick one at a time; a pick alone stores nothing
        android.widget.CheckBox dcim = (android.widget.CheckBox) last(rows, com.garreza.plus.R.id.cb_choose_camera);
        android.widget.CheckBox other = (android.widget.CheckBox) last(rows, com.garreza.plus.R.id.cb_choose_other);
        assertTrue(dcim.isChecked() && !other.isChecked());
        tap(folders, last(rows, com.garreza.plus.R.id.rl_choose_other));
        assertTrue(other.isChecked() && !dcim.isChecked());
        assertEquals(Constants.ulikeDir, ((android.widget.TextView) last(rows, com.garreza.plus.R.id.tv_save_path)).getText().toString());
        assertEquals(Constants.cameraAlbumDir, IOUtil.getSavePath(false));
        tap(folders, last(rows, com.garreza.plus.R.id.rl_change_save_path));
        assertEquals(Constants.ulikeDir, IOUtil.getSavePath(false));
        GalleryPick album = openAlbum();
        ThumbPreviewUI page = album.fragment;
        RecyclerView grid = album.findViewById(R.id.thumb_preview_list_view);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> camera = shown(page);
        assertEquals(newer.getPath(), camera.get(0));
        assertEquals(older.getPath(), camera.get(1));
        // Each picture's thumbnail query returns the device's row, where it has one
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails/2.jpg").getPath(), album.getItems().get(0).thumbPath);
        assertEquals(null, album.getItems().get(1).thumbPath);

        // a double tap on the newest picture opens one editor
        tap(album, grid.getChildAt(0));
        tap(album, grid.getChildAt(0));
        ShadowActivity.IntentForResult edit = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), edit.intent.getComponent().getClassName());
        ShadowActivity.IntentForResult again = shadowOf(album).getNextStartedActivityForResult();
        assertTrue(again == null || again.requestCode != 16);
        EditorActivity editor = start(edit.intent);
        PictureEditorHandle engine = openedEditor(editor);
        View root = engine.root;
        int before = engine.centre();

        // The edit tab's brightness, its level bar dragged
        tap(editor, root.findViewById(com.garreza.plus.R.id.tv_edit));
        RecyclerView edits = root.findViewById(com.garreza.plus.R.id.recycler_edit);
        assertTrue(edits.getChildCount() > 3);
        tap(editor, edits.getChildAt(0).findViewById(com.garreza.plus.R.id.iv_filter_item_icon));
        View bar = root.findViewById(com.garreza.plus.R.id.gallery_facemodeleveladjustbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        float w = bar.getWidth(), h = bar.getHeight() / 2f;
        drag(editor, bar, w * 0.5f, h, w * 0.75f, h, w * 0.9f, h, w * 0.9f, h);
        int edited = engine.centre();
        assertTrue(light(before) + " -> " + light(edited), light(edited) > light(before) + 60);

        // compare: a long press on the picture shows the original, the release the edit again
        View picture = root.findViewById(com.garreza.plus.R.id.view_bg_content);
        // (its upper half: on this small screen the tool panel covers the lower one)
        longPress(editor, picture, picture.getWidth() / 2f, picture.getHeight() / 4f,
                () -> assertEquals(light(before), light(engine.centre()), 6));
        assertEquals(light(edited), light(engine.centre()), 6);

        // Back with an edit asks first; Cancel keeps the editor and its edit
        tap(editor, root.findViewById(com.garreza.plus.R.id.iv_back));
        android.widget.TextView asked = editor.findViewById(com.garreza.plus.uimodule.R.id.tv_confirm_fragment_content);
        assertEquals(editor.getString(com.garreza.plus.R.string.str_tips_edit_exit), asked.getText().toString());
        tap(editor, editor.findViewById(com.garreza.plus.uimodule.R.id.btn_negative));
        assertNull(editor.findViewById(com.garreza.plus.uimodule.R.id.tv_confirm_fragment_content));
        assertFalse(editor.isFinishing());
        assertEquals(light(edited), light(engine.centre()), 6);

        // a save that cannot be written (a plain file where the folder goes) says so and keeps the editor
        File cameraDir = new File(Constants.ulikeDir);
        assertTrue(!cameraDir.exists() || cameraDir.delete());
        assertTrue(cameraDir.getParentFile().isDirectory() || cameraDir.getParentFile().mkdirs());
        assertTrue(cameraDir.createNewFile());
        tap(editor, root.findViewById(com.garreza.plus.R.id.btn_save));
        until(() -> editor.getString(com.garreza.plus.R.string.str_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertTrue(cameraDir.delete());
        // (past the save button's 300 ms tap throttle)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Save writes the edited picture to the chosen folder, says so and closes the editor
        tap(editor, root.findViewById(com.garreza.plus.R.id.btn_save));
        until(editor::isFinishing);
        assertEquals(editor.getString(com.garreza.plus.R.string.str_save_file_success), ShadowToast.getTextOfLatestToast());
        // the editor's answer reaches the album, which closes too
        shadowOf(album).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(album.isFinishing());
        File[] saved = cameraDir.listFiles((dir, name) -> !name.startsWith("IMG_"));
        assertEquals(1, saved.length);
        Bitmap written = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(light(edited), light(written.getPixel(written.getWidth() / 2, written.getHeight() / 2)), 12);
    }

    /**
     * The settings' Photo album row opens the album on all pictures (both folders, newest
     * first); a long press and a tap select two, share sends both, delete removes them.
     */
    @Test
    public void albumFromTheSettingsRowSelectsSharesAndDeletes() throws Exception {
        GalleryPick album = fromSettings(com.garreza.plus.basisplatform.R.string.basis_platform_photo_album_key);
        RecyclerView grid = album.findViewById(R.id.thumb_preview_list_view);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        ThumbPreviewUI page = album.fragment;
        assertEquals(trip.getPath(), shown(page).get(0));

        View first = grid.getChildAt(0);
        longPress(album, first, first.getWidth() / 2f, first.getHeight() / 2f, () -> { });
        tap(album, grid.getChildAt(1));
        assertEquals(2, page.thumbAdapter.getSelectedCount());
        tap(album, page.shareButton);
        Intent sent = shadowOf(album).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap(album, page.deleteButton);
        tap(album, page.confirmDeleteView);
        until(() -> DeviceMediaStore.ROWS.size() == 1);
        assertEquals(1, page.thumbAdapter.getItemCount());
        assertFalse(trip.exists() || newer.exists());
        assertTrue(older.exists());
    }

    /** The editor's slim button opens the liquify page; a stroke there thins the face the editor then shows. */
    @Test
    public void liquifyThinsTheFaceAndHandsItBackToTheEditor() throws Exception {
        Bitmap face = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.WHITE);
        android.graphics.Paint skin = new android.graphics.Paint();
        skin.setColor(Color.rgb(120, 60, 30));
        new android.graphics.Canvas(face).drawOval(100, 40, 220, 200, skin);
        try (FileOutputStream out = new FileOutputStream(newer)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryPick album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.thumb_preview_list_view);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        tap(album, grid.getChildAt(0));
        ShadowActivity.IntentForResult edit = shadowOf(album).getNextStartedActivityForResult();
        EditorActivity editor = start(edit.intent);
        PictureEditorHandle engine = openedEditor(editor);
        int before = engine.faceWidth();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(editor, engine.root.findViewById(com.garreza.plus.R.id.btn_liquify));
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        until(() -> (started[0] = shadowOf(editor).getNextStartedActivityForResult()) != null && started[0].intent
                .getComponent().getClassName().equals(com.garreza.plus.liquify.LiquiActivity.class.getName()));
        ShadowActivity.IntentForResult slim = started[0];
        com.garreza.plus.liquify.LiquiActivity page = start(slim.intent);
        View view = ((com.garreza.plus.liquify.MagnifierContainerView) page.findViewById(
                com.garreza.plus.R.id.liquify_container)).getGraphicView();
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float scale = Math.min(view.getWidth() / 320f, view.getHeight() / 240f);
        float left = (view.getWidth() - 320 * scale) / 2;
        float y = (view.getHeight() - 240 * scale) / 2 + 120 * scale;
        // the right cheek pushed in
        drag(page, view, left + 220 * scale, y, left + 200 * scale, y, left + 180 * scale, y);
        tap(page, page.findViewById(com.garreza.plus.R.id.btn_liquify_done));
        assertTrue(page.isFinishing());

        shadowOf(editor).receiveResult(slim.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        int after = engine.faceWidth();
        assertTrue("face " + before + " -> " + after, after < before - 8 && after > before / 2);
    }

    /**
     * With no visit to the camera page the editor lists the looks and filters the effect host
     * serves; a locked look stops the save with its unlock dialog, a chosen filter is in the saved picture.
     */
    @Test
    public void editorListsTheServedLooksAndFiltersAndSavesTheChosenFilter() throws Exception {
        GalleryPick album = openAlbum();
        RecyclerView grid = album.findViewById(R.id.thumb_preview_list_view);
        until(() -> grid.getChildCount() == 2);
        tap(album, grid.getChildAt(0));
        EditorActivity editor = start(shadowOf(album).getNextStartedActivityForResult().intent);
        PictureEditorHandle engine = openedEditor(editor);
        View root = engine.root;
        int before = engine.centre();
        View save = root.findViewById(com.garreza.plus.R.id.btn_save);

        // a tap while the served list replaces the one shown is lost: tap till the look is on
        tap(editor, root.findViewById(com.garreza.plus.R.id.tv_style));
        until(() -> tapped(editor, row(root, com.garreza.plus.R.id.recycler_style, "Shared")) && save.isEnabled());
        tap(editor, save);
        final DialogFragment[] unlock = new DialogFragment[1];
        until(() -> (unlock[0] = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("unlock")) != null);
        assertTrue(unlock[0].getDialog().isShowing());
        unlock[0].getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        unlock[0].getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isFinishing());

        // a filter in place of the look
        tap(editor, root.findViewById(com.garreza.plus.R.id.tv_filter));
        until(() -> tapped(editor, row(root, com.garreza.plus.R.id.recycler_filter, "Dawn")) && engine.centre() != before);
        tap(editor, save);
        until(editor::isFinishing);
        File saved = java.util.Collections.max(java.util.Arrays.asList(new File(IOUtil.getSavePath(false)).listFiles()),
                java.util.Comparator.comparingLong(File::lastModified));
        Bitmap written = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        int centre = written.getPixel(written.getWidth() / 2, written.getHeight() / 2);
        // the filter's lookup table (each colour to its negative) at the editor's 80 %
        for (int shift = 0; shift <= 16; shift += 8) {
            int v = before >> shift & 0xff;
            assertEquals(v + (255 - 2 * v) * 0.8, centre >> shift & 0xff, 12);
        }
    }

    /** The tap target of the row of the editor's list whose name is shown, or null. */
    static View row(View root, int list, String name) {
        RecyclerView rows = root.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView text = rows.getChildAt(i).findViewById(com.garreza.plus.R.id.tv_display_name);
            if (text != null && name.contentEquals(text.getText())) {
                return rows.getChildAt(i).findViewById(com.garreza.plus.R.id.rl_filter_item_content);
            }
        }
        return null;
    }

    /** Taps the view if there is one. */
    static boolean tapped(Activity activity, View view) {
        if (view != null) {
            tap(activity, view);
        }
        return view != null;
    }

    /** Waits for the editor's page: its picture engine, with the page's view. */
    private static PictureEditorHandle openedEditor(EditorActivity editor) throws Exception {
        final EditorFragment[] frag = new EditorFragment[1];
        until(() -> (frag[0] = (EditorFragment) editor.getSupportFragmentManager()
                .findFragmentById(com.garreza.plus.R.id.fl_content_container)) != null && frag[0].getView() != null);
        return new PictureEditorHandle(frag[0]);
    }

    /** The editor's picture engine as the page holds it (what the preview shows). */
    static class PictureEditorHandle {
        final Object editor;
        final View root;

        PictureEditorHandle(EditorFragment page) {
            editor = org.robolectric.util.ReflectionHelpers.getField(page, "pictureEditor");
            root = page.getView();
        }

        int centre() {
            Bitmap b = org.robolectric.util.ReflectionHelpers.callInstanceMethod(editor, "getProcessedImage",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0));
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }

        /** Dark pixels along the picture's middle row. */
        int faceWidth() {
            Bitmap b = org.robolectric.util.ReflectionHelpers.callInstanceMethod(editor, "getProcessedImage",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 0));
            int dark = 0;
            for (int x = 0; x < b.getWidth(); x++) {
                dark += light(b.getPixel(x, b.getHeight() / 2)) < 500 ? 1 : 0;
            }
            return dark;
        }
    }

    static int light(int colour) {
        return Color.red(colour) + Color.green(colour) + Color.blue(colour);
    }
}
