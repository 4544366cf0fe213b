package com.ss.android.videoweb.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.TextureView;
import android.webkit.WebView;

import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.start.AppBoot;
import com.ss.android.videoweb.sdk.IAdWebFragment;
import com.ss.android.videoweb.sdk.VideoWebModel;
import com.ss.android.videoweb.sdk.video.DetailVideoView;
import com.ss.ttvideoengine.TTVideoEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;

/** The scrolling ad page's header video: a 100 s stream served here, played once its texture is drawn. */
@RunWith(RobolectricTestRunner.class)
public class VideoWebAdScrollFragmentTest {
    private HttpServer server;

    @After
    public void stopServer() {
        AppBoot.stop(server);
    }

    @Test
    public void thePlayerStopsWhenThePageCloses() throws Exception {
        ActivityController<FragmentActivity> page = playing();
        TTVideoEngine player = CameraPageBoot.find(page.get(), TTVideoEngine.class);
        page.pause().stop().destroy();
        assertEquals(TTVideoEngine.PLAYBACK_STATE_STOPPED, player.getPlaybackState());
    }

    @Test
    public void theVideoPlaysMuted() throws Exception {
        assertTrue(CameraPageBoot.find(playing().get(), TTVideoEngine.class).isMute());
    }

    private ActivityController<FragmentActivity> playing() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = AppBoot.url(server);
        server.createContext("/video/v1", exchange -> AppBoot.answer(exchange, "{\"data\":{\"video_id\":\"v1\","
                + "\"video_duration\":100,\"video_list\":[{\"definition\":\"360p\",\"main_url\":\"" + base + "/video/v1.mp4\"}]}}"));
        server.start();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/video/v1.mp4"), new ShadowMediaPlayer.MediaInfo(100000, 0));
        InnerVideoWeb.inst().setVideoWebModel(new VideoWebModel(1L, "{}", "Ad", base + "/video/v1", 16, 9));
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        WebView web = new WebView(page.get());
        InnerVideoWeb.inst().setIAdWebFragment(new IAdWebFragment() {
            public Fragment getAdWebFragment() { return new Fragment(); }
            public WebView getAdWebView() { return web; }
            public boolean onBackPressed() { return false; }
            public void onDestroy() { }
        });
        page.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoWebAdScrollFragment.generateAdFrg(100, 300)).commitNow();
        TextureView texture = (TextureView) CameraPageBoot.find(page.get(), DetailVideoView.class).getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        TTVideoEngine player = CameraPageBoot.find(page.get(), TTVideoEngine.class);
        CameraPageBoot.until(() -> player.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PLAYING);
        return page;
    }
}
