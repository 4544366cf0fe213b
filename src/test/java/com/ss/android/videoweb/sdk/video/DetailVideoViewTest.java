package com.ss.android.videoweb.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.garreza.plus.libadbanner.advideoweb.AdVidWebActivity;
import com.garreza.plus.libadbanner.advideoweb.VideoAdParams;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.start.AppBoot;
import com.ss.android.adwebview.download.AdWebViewBrowserFragmentTest;
import com.ss.android.videoweb.sdk.R;
import com.ss.android.videoweb.sdk.fragment.VideoWebAdFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The video ad page's player (AdVidWebActivity, whose VideoWebAdFragment joins the DetailVideoView
 * to its VideoController) playing a 100 s video: a sideways drag in full screen seeks from the
 * playing position by the whole drag, and the player's progress ticks leave the seek bar's thumb
 * under the finger, so its release seeks there.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailVideoViewTest {
    private HttpServer host;

    @After
    public void tearDown() {
        AppBoot.stop(host);
    }

    @Test
    public void fullScreenDragSeeksFromThePlayingPositionByTheWholeDrag() throws Exception {
        Activity page = open();
        VideoController player = controller(page);
        DetailVideoView video = find(page.getWindow().getDecorView(), DetailVideoView.class);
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
        Activity page = open();
        VideoController player = controller(page);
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
     * The video ad page as the album's banner starts it, its video id the play-info address on
     * this machine, whose stream plays as a 100 s video (the app's start has set up the web view
     * SDK); once its texture is drawn, it plays.
     */
    private Activity open() throws Exception {
        AdWebViewBrowserFragmentTest.initAdWebView(new ArrayList<>(), new ArrayList<>());
        host = AppBoot.serve();
        String base = AppBoot.url(host);
        String stream = base + "/video/v32.mp4";
        host.createContext("/video/v32", exchange -> AppBoot.answer(exchange, "{\"data\":{\"video_id\":\"v32\","
                + "\"video_duration\":100,\"video_list\":[{\"definition\":\"360p\",\"main_url\":\"" + stream + "\"}]}}"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(100000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdVidWebActivity.class)
                .putExtra("video_model", new VideoAdParams(32, "{}", "Racing", base + "/video/v32", 0, 0, base + "/landing/racing.html"));
        Activity page = Robolectric.buildActivity(AdVidWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureView texture = find(page.getWindow().getDecorView(), TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), texture.getWidth(), texture.getHeight());
        View bar = page.findViewById(R.id.video_web_sdk_video_seekbar);
        CameraPageBoot.until(bar::isShown);
        return page;
    }

    /** The player that the page's VideoWebAdFragment made for its video. */
    private static VideoController controller(Activity page) {
        for (Fragment fragment : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoWebAdFragment) {
                return ((VideoWebAdFragment) fragment).getVideoController();
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
