package com.garreza.plus.libadbanner.advideoweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.start.AppBoot;
import com.ss.android.adwebview.ui.WebViewDownloadProgressView4Ad;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/**
 * W4: the banner's video app ad opens the video ad page as the banner helper starts it; the page
 * loads its landing page and its download bar downloads the ad's app, both from a server on this
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdVidWebActivityBootTest {
    private HttpServer server;
    private ActivityController<AdVidWebActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppBoot.stop(server);
    }

    @Test
    public void videoAppAdLoadsItsLandingPageAndDownloadsTheApp() throws Exception {
        byte[] apk = new byte[40000];
        new java.util.Random(7).nextBytes(apk);
        server = AppBoot.serve();
        server.createContext("/", exchange -> AppBoot.answer(exchange, exchange.getRequestURI().getPath()
                .endsWith(".apk") ? apk : "<html><body>Game</body></html>".getBytes()));
        String base = AppBoot.url(server);
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        // the boot's init thread sets up the landing pages' web SDK
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitializeThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdVidWebActivity.class);
        intent.putExtra("video_model", new VideoAdParams(21L, "{}", "Game", "vid-21", 1, 2, base + "/landing"));
        intent.putExtra("app_model", new AppAdParams("Game", "com.example.game", base + "/game.apk", "landing_ad"));
        controller = Robolectric.buildActivity(AdVidWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the landing page sits under the video, in the video page's own fragments
        Fragment video = controller.get().getSupportFragmentManager().getFragments().get(0);
        SampleAdWebFragment web = (SampleAdWebFragment) video.getChildFragmentManager().getFragments().get(0);
        assertEquals(base + "/landing", shadowOf(web.getAdWebView()).getLastLoadedUrl());
        WebViewDownloadProgressView4Ad bar = null;
        ViewGroup container = (ViewGroup) web.getAdWebView().getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebViewDownloadProgressView4Ad) {
                bar = (WebViewDownloadProgressView4Ad) container.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("ad_download");
        for (int i = 0; i < 200 && !(dir.list().length == 1 && dir.listFiles()[0].length() == apk.length); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertArrayEquals(apk, Files.readAllBytes(dir.listFiles()[0].toPath()));
    }
}
