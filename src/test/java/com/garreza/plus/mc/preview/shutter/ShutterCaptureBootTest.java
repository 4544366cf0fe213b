package com.garreza.plus.mc.preview.shutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivityBootTest;
import com.garreza.plus.share.ShareView;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.plus.decorate.PictureDecorateFragment;
import com.garreza.plus.decorate.PictureDecorateToolsBootTest;
import com.garreza.plus.decorate.VideoDecorateFragment;
import com.garreza.plus.mc.preview.decorate.DecorateVideoInfo;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mc.preview.shutter.module.BreakPointStack;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;
import com.ss.android.vesdk.TECameraVideoRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The shutter as a user takes a photo: the app starts, the launcher opens the home menu, its Camera
 * button opens the camera page, and a shutter tap takes a photo that opens the picture decorate
 * page with the picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShutterCaptureBootTest {

    private MainActivity camera;

    @Before
    public void setUp() throws Exception {
        camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.idle(2);
    }

    private static void idle(int seconds) {
        CameraPageBoot.idle(seconds);
    }

    /** A finger's tap on the camera page's window where the view shows. */
    private void tap(View view) {
        CameraPageBoot.tap(camera, view);
    }

    private PictureDecorateFragment decoratePage() {
        return (PictureDecorateFragment) page(PictureDecorateFragment.class);
    }

    private static void collect(List<Fragment> fragments, List<Fragment> into) {
        for (Fragment f : fragments) {
            if (f != null) {
                into.add(f);
                collect(f.getChildFragmentManager().getFragments(), into);
            }
        }
    }

    private static void assertPictureTaken() {
        Bitmap picture = DecorateManager.getInstance().getBitmapForCapture();
        assertNotNull(picture);
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
    }

    /** The video decorate page, once it has come up (the device clock moving a second a step). */
    private Fragment videoDecoratePage() throws Exception {
        CameraPageBoot.until(() -> {
            idle(1);
            return page(VideoDecorateFragment.class) != null;
        });
        return page(VideoDecorateFragment.class);
    }

    private Fragment page(Class<?> type) {
        List<Fragment> all = new ArrayList<>();
        collect(((FragmentActivity) camera).getSupportFragmentManager().getFragments(), all);
        for (Fragment f : all) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** A long press records a video; the release opens the video decorate page with the recorded file. */
    @Test
    public void longPressRecordsAVideoThatOpensTheVideoDecoratePage() throws Exception {
        View shutter = camera.findViewById(R.id.btn_shutter);
        View window = camera.getWindow().getDecorView();
        int[] at = new int[2];
        shutter.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        float x = at[0] + shutter.getWidth() / 2f;
        float y = at[1] + shutter.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recorder(3);
        idle(2);
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Fragment decorate = videoDecoratePage();
        String video = ((DecorateVideoInfo) decorate.getArguments().getParcelable("video_info")).getVideoPath();
        assertTrue(IOUtil.isValidVideo(video));
        MediaMetadataRetriever recorded = new MediaMetadataRetriever();
        recorded.setDataSource(video);

        // The sound tool switches the sound off (the recorder here records none, so no more shows),
        // Save writes the video into the save folder
        View page = decorate.getView();
        View sound = ReflectionHelpers.getField(ReflectionHelpers.getField(decorate, "controller"), "soundToggleButton");
        tap(sound);
        assertTrue(sound.isSelected());
        File folder = new File(IOUtil.getSavePath(true));
        List<String> before = folder.list() == null ? new ArrayList<>() : java.util.Arrays.asList(folder.list());
        View save = page.findViewById(R.id.btn_decorate_save);
        tap(save);
        CameraPageBoot.until(save::isSelected);
        List<String> saved = new ArrayList<>(java.util.Arrays.asList(folder.list()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        MediaMetadataRetriever written = new MediaMetadataRetriever();
        written.setDataSource(new File(folder, saved.get(0)).getPath());
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_DURATION}) {
            assertEquals(recorded.extractMetadata(key), written.extractMetadata(key));
        }

        // Send opens the share panel; its entry (the system's share) hands the video on
        tap(page.findViewById(R.id.btn_decorate_send));
        RecyclerView[] entries = new RecyclerView[1];
        CameraPageBoot.until(() -> (entries[0] = shown(page, RecyclerView.class)) != null && entries[0].getChildCount() > 0);
        tap(entries[0].getChildAt(0));
        Intent send = chooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The first shown view of the given type under root, or null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = shown(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last view of the given id under root: that of the page on top. */
    private static View last(View root, int id) {
        View found = root.getId() == id ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View inner = last(((ViewGroup) root).getChildAt(i), id);
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** The system's chooser the app asked for (waited for). */
    private static Intent chooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        CameraPageBoot.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(next[0].getAction()));
        return next[0];
    }

    /** The view under root that shows the given text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap starts a segment, a tap after the given seconds pauses it. */
    private void segment(View shutter, int seconds) throws Exception {
        BreakPointStack kept = CameraPageBoot.find(camera, BreakPointStack.class);
        int before = kept.getRecordNames().size();
        CameraPageBoot.touch(camera, shutter); // recorder() steps the looper itself
        recorder(3);
        long started = System.currentTimeMillis();
        idle(seconds);
        // the shutter takes no pause within a second of the start by the wall clock (its own guard)
        Thread.sleep(Math.max(0, started + 1000 - System.currentTimeMillis()));
        CameraPageBoot.touch(camera, shutter); // recorder() steps the looper itself
        recorder(2);
        // a worker thread joins the segments so far, then the shutter keeps the segment
        CameraPageBoot.until(() -> kept.getRecordNames().size() != before);
        idle(1);
    }

    /** The segment marks the button draws on its ring. */
    private static int marks(View shutter) {
        return ((java.util.Stack<?>) ReflectionHelpers.getField(shutter, "angleStack")).size();
    }

    /**
     * Runs the main looper 5 ms (of the device clock) at a time, each step followed by the end of
     * what it gave the recorder's own thread, until the recorder's status is the given one (3
     * recording, 2 not): a segment starts and stops within 5 ms of the device time it was asked to.
     */
    private void recorder(int status) throws Exception {
        TECameraVideoRecorder recorder = CameraPageBoot.find(camera, TECameraVideoRecorder.class);
        ExecutorService thread = ReflectionHelpers.getField(recorder, "EXECUTOR");
        for (int i = 0; i < 10000; i++) {
            thread.submit(() -> { }).get(1, TimeUnit.MINUTES);
            if (recorder.getRecordStatus() == status) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        throw new AssertionError("the recorder's status stays " + recorder.getRecordStatus());
    }

    /** Runs the main looper one task at a time until the view shows (a tap's click is a posted task). */
    private static void stepUntilShown(View view) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !view.isShown(); ) {
            assertTrue(view + " does not show", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void deleteLastSegment() {
        for (int i = 0; i < 2; i++) { // the first tap marks the last segment, the second deletes it
            tap(camera.findViewById(R.id.btn_recall_record));
            idle(1);
        }
    }

    /** In long-video mode a tap records a segment, the next pauses it; delete drops the last (the only one: the idle shutter is back), a confirmed Back cancel drops them all, finish joins the rest. */
    @Test
    public void longVideoJoinsItsSegments() throws Exception {
        tap(withText(camera.findViewById(R.id.view_camera_type), camera.getString(R.string.str_long_video)));
        CameraPageBoot.settle(camera);
        View shutter = camera.findViewById(R.id.btn_shutter);
        View finish = camera.findViewById(R.id.btn_finish_record);
        assertFalse(finish.isShown());
        segment(shutter, 1);
        deleteLastSegment();
        assertTrue(shutter.isShown() && !finish.isShown());
        segment(shutter, 1);
        press(KeyEvent.KEYCODE_BACK); // asks to cancel the recording
        Dialog cancel = ShadowDialog.getLatestDialog();
        CameraPageBoot.tap(cancel, cancel.findViewById(R.id.btn_confirm_dialog_ok));
        idle(1);
        assertEquals("no marks left on the button", 0, marks(shutter));
        for (int seconds = 2; seconds <= 4; seconds++) {
            segment(shutter, seconds);
        }
        deleteLastSegment();
        assertTrue(finish.isShown());
        View combine = camera.findViewById(R.id.btn_frag_decorate_save);
        CameraPageBoot.touch(camera, finish);
        stepUntilShown(combine); // what shows during the join, before the joined video comes back
        assertTrue("the combine button shows during the join", combine.isShown() && !shutter.isShown());
        Fragment decorate = videoDecoratePage();
        assertFalse(combine.isShown());
        MediaMetadataRetriever video = new MediaMetadataRetriever();
        video.setDataSource(((DecorateVideoInfo) decorate.getArguments().getParcelable("video_info")).getVideoPath());
        long length = Long.parseLong(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertTrue("2 s + 3 s joined, 1 s cancelled, 4 s deleted: " + length, length >= 5000 && length < 5500);
        press(KeyEvent.KEYCODE_BACK); // back to the camera: the next long video starts empty
        assertTrue(shutter.isShown());
        assertEquals(0, marks(shutter));
        segment(shutter, 2);
        CameraPageBoot.touch(camera, finish);
        stepUntilShown(combine);
        assertNull(page(VideoDecorateFragment.class));
        decorate = videoDecoratePage();
        video.setDataSource(((DecorateVideoInfo) decorate.getArguments().getParcelable("video_info")).getVideoPath());
        length = Long.parseLong(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertTrue("2 s only: " + length, length >= 2000 && length < 2500);
    }

    @Test
    public void shutterTapTakesAPhotoThatOpensTheDecoratePage() throws Exception {
        assertNull(decoratePage());
        tap(camera.findViewById(R.id.btn_shutter));
        idle(2);
        assertNotNull(decoratePage());
        assertPictureTaken();

        // More hands the picture to the system's chooser
        View page = decoratePage().getView();
        tap(page.findViewById(R.id.btn_decorate_system_share));
        Intent send = chooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Send opens the share panel with the apps on the device: none, so the system's share alone
        tap(page.findViewById(R.id.btn_decorate_send));
        CameraPageBoot.until(() -> shown(page, ShareView.class) != null && shown(page, RecyclerView.class) != null);
        assertEquals(1, shown(page, RecyclerView.class).getAdapter().getItemCount());
    }

    /** A press on the shutter that a parent takes over (cancelled at once) takes no photo. */
    @Test
    public void aShutterPressTheParentTakesOverTakesNoPhoto() throws Exception {
        View shutter = camera.findViewById(R.id.btn_shutter);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        shutter.getLocationInWindow(at);
        float x = at[0] + shutter.getWidth() / 2f;
        float y = at[1] + shutter.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = camera.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, x, y, 0));
        idle(2);
        assertNull(decoratePage());
    }

    /** The camera page's settings, the app settings' save-location row, the folder's row and the save row there. */
    private void chooseSaveFolder(int folderRow) throws Exception {
        tap(camera.findViewById(R.id.btn_camera_setting));
        idle(1);
        tap(camera.findViewById(R.id.btn_camera_settings));
        Application app = RuntimeEnvironment.getApplication();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        CameraPageBoot.tap(settings, AppSettingActivityBootTest.shownRow(settings,
                com.garreza.plus.basisplatform.R.string.basis_platform_media_save_key));
        Intent next = shadowOf(settings).getNextStartedActivity();
        next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        Activity folders = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle(1);
        View window = folders.getWindow().getDecorView();
        // the save-location page's row opens the choice; there the folder's row, then the save row
        for (int row : new int[]{R.id.rl_change_save_path, folderRow, R.id.rl_change_save_path}) {
            CameraPageBoot.tap(folders, last(window, row));
        }
        tap(camera.findViewById(R.id.btn_camera_setting));
        idle(1);
    }

    /** A save into a folder that can't be made fails and may be tried again; a saved picture is not written twice. */
    @Test
    public void aFailedSaveMayBeTriedAgainAndASavedPictureIsNotWrittenTwice() throws Exception {
        // The save folder chosen: DCIM, where the phone holds a plain file of the folder's name.
        File folder = new File(Constants.cameraAlbumDir);
        for (File f : folder.isDirectory() ? folder.listFiles() : new File[0]) {
            assertTrue(f.delete());
        }
        assertTrue(!folder.exists() || folder.delete());
        assertTrue((folder.getParentFile().isDirectory() || folder.getParentFile().mkdirs()) && folder.createNewFile());
        try {
            chooseSaveFolder(R.id.rl_choose_camera);
            tap(camera.findViewById(R.id.btn_shutter));
            CameraPageBoot.until(() -> decoratePage() != null);
            View save = decoratePage().getView().findViewById(R.id.btn_decorate_save);

            tap(save);
            CameraPageBoot.until(save::isClickable);
            assertFalse(save.isSelected());

            // the user removes the file: Save again writes the picture into the folder
            assertTrue(folder.delete());
            tap(save);
            CameraPageBoot.until(save::isSelected);
            assertEquals(1, folder.listFiles().length);
            assertTrue(folder.listFiles()[0].getName().endsWith(".jpg"));
            // with no decorations the picture is saved as it was taken
            PictureDecorateToolsBootTest.assertSamePicture(DecorateManager.getInstance().getCaptureBitmap(),
                    BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));

            // Within the same second a second write would replace the file (names go by the second);
            // wait till a write would get another name, so it would add one.
            String saved = folder.listFiles()[0].getName();
            CameraPageBoot.until(() -> !saved.equals(IOUtil.generateFileName() + ".jpg"));
            tap(save);
            idle(1);
            assertTrue(save.isSelected());
            assertEquals(1, folder.listFiles().length);
        } finally {
            assertTrue(!folder.isFile() || folder.delete());
        }
    }

    private void press(int keyCode) {
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(2);
    }

    @Test
    public void volumeKeyTakesAPhotoThatOpensTheDecoratePage() {
        press(KeyEvent.KEYCODE_MENU);
        assertNull(decoratePage());
        press(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertNotNull(decoratePage());
        assertPictureTaken();
    }

    /** Opens the settings panel, taps the quick option the given number of times, closes it. */
    private void option(int id, int taps) {
        View setting = camera.findViewById(R.id.btn_camera_setting);
        tap(setting);
        idle(1);
        for (int i = 0; i < taps; i++) {
            tap(camera.findViewById(id));
        }
        tap(setting);
        idle(1);
    }

    @Test
    public void timerShotFiresAfterTheCountdown() {
        option(R.id.btn_camera_time_lapse, 1); // 3 s
        tap(camera.findViewById(R.id.btn_shutter));
        idle(2);
        assertNull(decoratePage());
        idle(2);
        assertNotNull(decoratePage());
        assertPictureTaken();
        press(KeyEvent.KEYCODE_BACK); // back to the camera
        option(R.id.btn_camera_time_lapse, 2); // 7 s, off
    }

    @Test
    public void touchShootTakesAPhotoOnAPreviewTap() {
        View preview = camera.findViewById(R.id.rl_empty_background);
        tap(preview);
        idle(2);
        assertNull(decoratePage());
        option(R.id.btn_camera_touch, 1);
        tap(preview);
        idle(2);
        assertNotNull(decoratePage());
        assertPictureTaken();
        press(KeyEvent.KEYCODE_BACK); // back to the camera
        option(R.id.btn_camera_touch, 1);
    }

    @Test
    public void autoSaveWritesThePhotoToTheSaveFolderWithAMediaScan() throws Exception {
        option(R.id.switch_auto_save_btn, 1);
        tap(camera.findViewById(R.id.btn_shutter));
        CameraPageBoot.until(() -> {
            idle(1);
            return !ShadowMediaScannerConnection.getSavedPaths().isEmpty();
        });
        assertNull(decoratePage());
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        File photo = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(new File(IOUtil.getSavePath(false)), photo.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        option(R.id.switch_auto_save_btn, 1);
    }
}
