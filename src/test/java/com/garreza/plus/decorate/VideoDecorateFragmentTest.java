package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.decorate.DecorateVideoInfo;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.uimodule.fragment.FragmentResultCallback;
import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.KeyValueStore;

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
 * Job D4 (video decorate): the camera page opens the video decorate page as the bridge does, the
 * video plays once its surface exists, the sound tool switches the sound, and a save compiles the
 * video (the device's encoder is a stand-in that fails, so the page offers the save again).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDecorateFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().preloadAll();
    }

    @Test
    public void videoPlaysSoundTogglesAndAFailedSaveCanBeRetried() throws Exception {
        File saveDir = tmp.newFolder("DCIM");
        KeyValueStore.getInstance().setString(20143, saveDir.getAbsolutePath());
        File video = tmp.newFile("clip.mp4");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PictureDecorateFragmentTest.CameraPage page = new PictureDecorateFragmentTest.CameraPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setInScreen(true);
        page.setFragmentVisible();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_info", new DecorateVideoInfo(0, 0, 1, 0, 0, false, 0L,
                video.getAbsolutePath(), "", 5000, 5000, 1440));
        page.startFragmentForResult(new FragmentResultCallback() {
            @Override
            public void onFragmentFinish(int reqCode, int resultCode, Bundle hostData, Bundle data) {
            }
        }, 21, VideoDecorateFragment.class, bundle);
        ShadowLooper.idleMainLooper();
        VideoDecorateFragment decorate = (VideoDecorateFragment) page.childFragment;
        SurfaceView surface = decorate.getView().findViewById(R.id.sv_decorate_video);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        ShadowLooper.idleMainLooper();
        assertTrue(decorate.isFragmentVisible());
        assertTrue(decorate.controller instanceof SoundDecorateFragment);

        SoundDecorateFragment sound = (SoundDecorateFragment) decorate.controller;
        sound.soundToggleButton.performClick();
        assertTrue(sound.soundToggleButton.isSelected());
        assertTrue(decorate.edited);

        View save = decorate.getView().findViewById(R.id.btn_decorate_save);
        save.performClick();
        for (int i = 0; i < 100 && !save.isClickable(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(save.isClickable());
        assertFalse(save.isSelected());
        assertEquals(0, saveDir.listFiles().length);
    }
}
