package com.garreza.plus.uimodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Looper;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.garreza.plus.gallery.bitmap.VideoPlayer;
import com.garreza.sweet.common.app.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Video playback in a page: the wrapper plays a file, pauses when interrupted, and releases. */
@RunWith(RobolectricTestRunner.class)
public class VideoWatcherWrapTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsAFilePausesOnInterruptionAndReleases() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        FileInputStream stream = video("clip.mp4", 1000);

        List<String> events = new ArrayList<>();
        RelativeLayout container = new RelativeLayout(app);
        VideoWatcherWrap wrap = new VideoWatcherWrap(container, 720, 1280);
        wrap.playStream(stream, new VideoWatcherWrap.PlaybackCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onInterrupted() { events.add("interrupted"); }
            @Override public void onReady() { events.add("ready"); }
            @Override public void released() { events.add("released"); }
        }, true);
        assertFalse(wrap.isReleased());

        // The player is made once the view's surface is there.
        wrap.surfaceTextureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, start]", events.toString());
        assertTrue(wrap.isShowing());

        // Losing the audio focus (a call) interrupts and pauses the video.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(wrap.isShowing());
        assertEquals("[ready, start, interrupted]", events.toString());

        wrap.finishPlayback();
        assertTrue(wrap.isReleased());
        assertEquals("[ready, start, interrupted, released]", events.toString());
    }

    @Test
    public void galleryPlayerTicksProgressOncePerSecond() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.initialize(app);
        FileInputStream stream = video("gallery.mp4", 60000);

        final int[] ticks = new int[1];
        RelativeLayout container = new RelativeLayout(app);
        VideoPlayer player = new VideoPlayer(app);
        player.open(container, stream, new VideoPlayer.VideoPlayerListener() {
            @Override public void onPrepared() { }
            @Override public void onProgress(int curTime, int duration) {
                // A chain that reposts for the same instant never lets the main thread go.
                if (++ticks[0] > 100) {
                    throw new AssertionError("progress reposted without waiting");
                }
            }
            @Override public void onStart() { }
            @Override public void onPause() { }
            @Override public void onStop() { }
            @Override public void onCompletion() { }
            @Override public void onReset() { }
        }, false);
        ((TextureView) container.getChildAt(0)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isShowing());
        assertEquals(1, ticks[0]);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, ticks[0]);
        player.releaseAll();
    }

    /** A small file that the shadow media player plays as a video of the given length. */
    private FileInputStream video(String name, int durationMs) throws Exception {
        File video = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        FileInputStream stream = new FileInputStream(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream.getFD()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return stream;
    }
}
