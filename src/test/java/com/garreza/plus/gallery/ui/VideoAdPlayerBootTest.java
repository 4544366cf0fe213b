package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;

import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mc.preview.shutter.ShutterCaptureBootTest;
import com.garreza.plus.start.AppBoot;
import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.video.DetailVideoView;
import com.ss.android.videoweb.sdk.video.VideoController;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * From the start, the video ad page that the album's folder-list banner opens (AdVidWebActivity,
 * whose VideoWebAdFragment joins the DetailVideoView to its VideoController) plays the ad's 100 s
 * video: a sideways drag in full screen seeks from the playing position by the whole drag, and the
 * player's progress ticks leave the seek bar's thumb under the finger, so its release seeks there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdPlayerBootTest {
    /** Served once: the app reads the ad host's setting once per process. */
    private static HttpServer host;

    @AfterClass
    public static void stopHost() {
        AppBoot.stop(host);
    }

    @Test
    public void fullScreenDragSeeksFromThePlayingPositionByTheWholeDrag() throws Exception {
        FragmentActivity page = open();
        VideoController player = CameraPageBoot.find(page, VideoController.class);
        DetailVideoView video = CameraPageBoot.find(page, DetailVideoView.class);
        CameraPageBoot.tap(page, video.findViewById(R.id.video_web_sdk_video_full_screen));
        // the video plays on to 10 s
        CameraPageBoot.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return player.getCurrentPosition() >= 10;
        });

        // at 10 s, 30 px then 20 px to the right over the video, at 1000 ms per 10 px: 5 s on
        float x = video.getWidth() / 3f;
        float y = video.getVideoHeight() / 2f;
        CameraPageBoot.drag(page, video, x, y, x + 30, y, x + 50, y, x + 50, y);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15, player.getCurrentPosition());
    }

    @Test
    public void aProgressTickDuringASeekBarDragKeepsTheDraggedPosition() throws Exception {
        FragmentActivity page = open();
        VideoController player = CameraPageBoot.find(page, VideoController.class);
        SeekBar bar = page.findViewById(R.id.video_web_sdk_video_seekbar);

        // a finger puts the thumb at 80% and holds it there while the video plays on past its
        // progress ticks (every 500 ms)
        View window = page.getWindow().getDecorView();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + 0.8f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = at[1] + bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int dragged = bar.getProgress();
        assertEquals(80, dragged);
        CameraPageBoot.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return player.getCurrentPosition() >= 1;
        });
        assertEquals(dragged, bar.getProgress());
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(dragged, player.getCurrentPosition());
    }

    /**
     * The launcher, the home menu, the album, its folder list's banner: the ad host's (this
     * machine's) video ad, whose video id is the address of its play info on this machine, and a
     * tap opens its page. The stream it names plays as a 100 s video on this device; once the
     * video's texture is drawn, it plays.
     */
    private FragmentActivity open() throws Exception {
        String base = host != null ? AppBoot.url(host) : serve();
        String stream = base + "/video/v32.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(100000, 0));
        FragmentActivity page = (FragmentActivity) AdLandingDownloadBootTest.folderBannerPage(AdLandingDownloadBootTest.album());
        TextureView texture = ShutterCaptureBootTest.shown(page.getWindow().getDecorView(), TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), texture.getWidth(), texture.getHeight());
        View bar = page.findViewById(R.id.video_web_sdk_video_seekbar);
        CameraPageBoot.until(bar::isShown);
        return page;
    }

    /**
     * The ad host: its banner is a video ad whose video id is the address of its play info here,
     * which names a stream here.
     */
    private static String serve() throws Exception {
        host = AdLandingDownloadBootTest.adHost();
        String base = AppBoot.url(host);
        host.createContext("/api/ad/v1/banner/", exchange -> AppBoot.answer(exchange, "{\"ad_item\":[{\"id\":32,"
                + "\"type\":\"video\",\"show_close\":0,\"log_extra\":\"{}\",\"title\":\"Racing game\",\"source\":\"Racing\","
                + "\"web_url\":\"" + base + "/landing/racing.html\",\"web_title\":\"Racing\","
                + "\"video_info\":{\"video_id\":\"" + base + "/video/v32\",\"width\":1,\"height\":2}}]}"));
        host.createContext("/video/v32", exchange -> AppBoot.answer(exchange, "{\"data\":{\"video_id\":\"v32\","
                + "\"video_duration\":100,\"video_list\":[{\"definition\":\"360p\",\"main_url\":\"" + base
                + "/video/v32.mp4\"}]}}"));
        return base;
    }
}
