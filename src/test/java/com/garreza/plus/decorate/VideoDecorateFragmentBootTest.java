package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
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
import com.ss.android.medialib.VideoFile;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import com.garreza.plus.mainpage.CameraPageBoot;

/**
 * Job D4 (video decorate): the camera page opens the video decorate page as the bridge does, the
 * video plays once its surface exists, the sound tool switches the sound off, a save writes the video
 * without its sound into the save folder, and send shares it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDecorateFragmentBootTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().preloadAll();
    }

    /** The camera page opens the video decorate page as the bridge does; the video's surface appears. */
    private VideoDecorateFragment open() throws Exception {
        // A two-second clip with sound: two frames and a tone.
        VideoFile clip = new VideoFile();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            Bitmap frame = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            frame.eraseColor(color);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            clip.frames.add(jpeg.toByteArray());
        }
        clip.width = 200;
        clip.height = 300;
        clip.durationUs = 2000000;
        clip.sampleRate = 8000;
        clip.pcm = new byte[32000];
        for (int i = 0; i < clip.pcm.length; i += 2) {
            clip.pcm[i + 1] = (byte) (i % 40 < 20 ? 40 : -40);
        }
        File video = new File(tmp.getRoot(), "clip.mp4");
        clip.write(video.getPath());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PictureDecorateFragmentBootTest.CameraPage page = new PictureDecorateFragmentBootTest.CameraPage();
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
        return decorate;
    }

    @Test
    public void mutedSaveWritesTheVideoWithoutSoundAndSendSharesIt() throws Exception {
        File saveDir = tmp.newFolder("DCIM");
        KeyValueStore.getInstance().setString(20143, saveDir.getAbsolutePath());
        VideoDecorateFragment decorate = open();
        assertTrue(decorate.isFragmentVisible());
        SoundDecorateFragment sound = (SoundDecorateFragment) decorate.controller;
        CameraPageBoot.tap(decorate.getActivity(), sound.soundToggleButton);
        assertTrue(sound.soundToggleButton.isSelected());

        View save = decorate.getView().findViewById(R.id.btn_decorate_save);
        CameraPageBoot.tap(decorate.getActivity(), save);
        PictureDecorateFragmentBootTest.await(() -> save.isSelected());
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        MediaMetadataRetriever video = new MediaMetadataRetriever();
        video.setDataSource(saved[0].getPath());
        assertEquals("200", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        assertEquals("2000", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        assertNull(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));

        CameraPageBoot.tap(decorate.getActivity(), decorate.getView().findViewById(R.id.btn_decorate_send));
        PictureDecorateFragmentBootTest.await(() -> decorate.shareView != null && decorate.shareView.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        CameraPageBoot.tap(decorate.getActivity(), PictureDecorateFragmentBootTest.findList(decorate.shareView).getChildAt(0));
        PictureDecorateFragmentBootTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
