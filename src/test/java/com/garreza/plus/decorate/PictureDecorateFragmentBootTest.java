package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.garreza.plus.mainpage.CameraPageBoot.tap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.decorate.DecoratePictureInfo;
import com.garreza.plus.uimodule.fragment.FragmentResultCallback;
import com.garreza.plus.uimodule.fragment.FullScreenFragment;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.plugin.camera.capture2.CaptureBitmapHolder;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Job D1 (save the photo from the decorate page; the rating prompt: RatingPromptBootTest): the camera page opens
 * the picture decorate page as the program does, the editor starts when its surface exists, and
 * the save button writes the picture into the chosen save folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDecorateFragmentBootTest {

    /** Stands where the camera page (a full-screen page) opens the decorate page. */
    public static class CameraPage extends FullScreenFragment {
        @Override
        protected void initView(View view, Bundle bundle) {
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View createContentView() {
            return new FrameLayout(getContext());
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File saveDir;
    private KeyValueStore store;

    @Before
    public void setUp() throws Exception {
        // The decorate page starts the picture library of the booted app.
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        store = KeyValueStore.getInstance();
        store.preloadAll();
        // The save folder setting (the album's "change save folder") points into the test's folder.
        saveDir = tmp.newFolder("DCIM");
        store.setString(20143, saveDir.getAbsolutePath());
    }

    static PictureDecorateFragment open(CameraPage page, Bitmap shot) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setInScreen(true);
        page.setFragmentVisible();
        // As the camera bridge does after a shot: the frame goes to the decorate manager, the page opens.
        CaptureBitmapHolder frame = new CaptureBitmapHolder(shot.getWidth(), shot.getHeight());
        frame.publishBitmap(shot);
        DecorateManager.getInstance().setBitmapSource(frame);
        Bundle bundle = new Bundle();
        bundle.putParcelable("picture_info", new DecoratePictureInfo(0, 0, 1, 0, 0, 1f, 0.75f, 1440, 0, null, 1));
        page.startFragmentForResult(new FragmentResultCallback() {
            @Override
            public void onFragmentFinish(int reqCode, int resultCode, Bundle hostData, Bundle data) {
            }
        }, 20, PictureDecorateFragment.class, bundle);
        ShadowLooper.idleMainLooper();
        PictureDecorateFragment decorate = (PictureDecorateFragment) page.childFragment;
        // The device creates the surface; the page starts its editor on it.
        SurfaceView surface = decorate.getView().findViewById(R.id.sv_decorate_picture);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        ShadowLooper.idleMainLooper();
        return decorate;
    }

    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void saveWritesThePictureIntoTheSaveFolder() throws Exception {
        Bitmap shot = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        PictureDecorateFragment decorate = open(new CameraPage(), shot);
        assertTrue(decorate.isFragmentVisible());

        tap(decorate.getActivity(), decorate.getView().findViewById(R.id.btn_decorate_save));

        await(() -> saveDir.listFiles().length == 1 && saveDir.listFiles()[0].length() > 0);
        File saved = saveDir.listFiles()[0];
        assertTrue(saved.getName().endsWith(".jpg"));
        await(() -> decorate.getView().findViewById(R.id.btn_decorate_save).isSelected());
    }

    @Test
    public void aFailedSaveIsTriedAgainButASavedPictureIsNotWrittenTwice() throws Exception {
        store.setInt("sys_already_scored", 1);
        // The save folder setting names a plain file: the folder cannot be made, the save fails.
        File blocked = tmp.newFile("not-a-folder");
        store.setString(20143, new File(blocked, "DCIM").getAbsolutePath());
        PictureDecorateFragment decorate = open(new CameraPage(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        View save = decorate.getView().findViewById(R.id.btn_decorate_save);

        tap(decorate.getActivity(), save);
        await(() -> save.isClickable());
        assertFalse(save.isSelected());

        store.setString(20143, saveDir.getAbsolutePath());
        tap(decorate.getActivity(), save);
        await(() -> save.isSelected());
        assertEquals(1, saveDir.listFiles().length);

        // Within the same second a second write would replace the file; wait so it would add one.
        Thread.sleep(1100);
        tap(decorate.getActivity(), save);
        ShadowLooper.idleMainLooper();
        assertTrue(save.isSelected());
        assertEquals(1, saveDir.listFiles().length);
    }

    @Test
    public void systemShareSendsTheEditedPictureToTheChooser() throws Exception {
        PictureDecorateFragment decorate = open(new CameraPage(), Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));

        tap(decorate.getActivity(), decorate.getView().findViewById(R.id.btn_decorate_system_share));

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sendOpensTheSharePanelWithOnlyTheAppsOnTheDevice() throws Exception {
        PictureDecorateFragment decorate = open(new CameraPage(), Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));

        tap(decorate.getActivity(), decorate.getView().findViewById(R.id.btn_decorate_send));
        await(() -> decorate.shareView != null && decorate.shareView.getVisibility() == View.VISIBLE);
        // No share app is installed: the system share ("more") is the only entry.
        assertEquals(1, findList(decorate.shareView).getAdapter().getItemCount());
        assertTrue(decorate.sendButton.isClickable());
    }

    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
