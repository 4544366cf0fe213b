package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.MediaQuery;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.start.AppBoot;
import com.ss.android.adwebview.download.AdWebViewBrowserFragment;
import com.ss.android.adwebview.ui.WebViewDownloadProgressView4Ad;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import com.garreza.plus.mainpage.CameraPageBoot;

/**
 * W4 from the start: the album's banner ad (from an ad host on this machine) opens its landing page,
 * whose download bar fetches the ad's app from this machine; the next banner, a video ad, opens the
 * video ad page over its landing page, which downloads its app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLandingDownloadBootTest {

    private HttpServer host;

    @After
    public void tearDown() {
        host.stop(0);
    }

    @Test
    public void bannerAdsOpenTheirLandingPagesAndDownloadTheirApps() throws Exception {
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 13);
        }
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + host.getAddress().getPort();
        String[] ads = {
                "{\"id\":31,\"type\":\"web\",\"show_close\":0,\"log_extra\":\"{}\",\"title\":\"Puzzle game\","
                        + "\"source\":\"Puzzle\",\"web_url\":\"" + base + "/landing/puzzle.html\",\"web_title\":\"Puzzle\","
                        + "\"package\":\"com.example.puzzle\",\"download_url\":\"" + base + "/app/puzzle.apk\"}",
                "{\"id\":32,\"type\":\"video\",\"show_close\":0,\"log_extra\":\"{}\",\"title\":\"Racing game\","
                        + "\"source\":\"Racing\",\"web_url\":\"" + base + "/landing/racing.html\",\"web_title\":\"Racing\","
                        + "\"package\":\"com.example.racing\",\"download_url\":\"" + base + "/app/racing.apk\","
                        + "\"video_info\":{\"video_id\":\"v32\",\"width\":1,\"height\":2}}"};
        AtomicInteger asked = new AtomicInteger();
        host.createContext("/api/ad/v1/banner/", exchange -> {
            byte[] body = ("{\"ad_item\":[" + ads[Math.min(asked.getAndIncrement(), 1)] + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        host.createContext("/app/", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        host.start();
        System.setProperty("sweetcam.ad.host", base);
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        Application app = RuntimeEnvironment.getApplication();
        // The settings host (this machine too) turns banners on in the album.
        host.createContext("/service/settings/", exchange -> AppBoot.answer(exchange,
                "{\"message\":\"success\",\"data\":{\"default\":{\"op_code_config\":{\"album_banner_ad_enable\":1}}}}"));
        System.setProperty("sweetcam.settings.host", base);
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaQuery.instance = null;
        File camera = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        assertTrue(camera.isDirectory() || camera.mkdirs());
        DeviceMediaStore.ROWS.clear();
        DeviceMediaStore.add(1, GalleryPickBootTest.write(camera, "IMG_1.jpg", 1_000_000L).getAbsolutePath(), "Camera", 1_000L);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        MediaQuery.getInstance().init(app);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitializeThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
        GalleryPickBootTest.until(AdConfig::isBannerAdEnabled);

        // The landing page of the web ad: it loads its page and its bar downloads the app.
        Intent landing = tapBanner(R.id.ad_title);
        Activity page = Robolectric.buildActivity(Class.forName(app.getPackageManager().resolveActivity(landing, 0)
                .activityInfo.name).asSubclass(Activity.class), landing).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        downloadsItsApp(page, base + "/landing/puzzle.html", new File(app.getExternalFilesDir("ad_download"), "puzzle.apk"), apk, false);

        // The video ad: its page plays the video over the landing page, whose bar downloads the app.
        Intent video = tapBanner(R.id.ad_thumbnail_click);
        Activity videoPage = Robolectric.buildActivity(Class.forName(video.getComponent().getClassName())
                .asSubclass(Activity.class), video).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        downloadsItsApp(videoPage, base + "/landing/racing.html", new File(app.getExternalFilesDir("ad_download"), "racing.apk"), apk, true);
    }

    /** Opens the album, waits for the banner over its pictures and taps the given part of it. */
    private static Intent tapBanner(int part) throws Exception {
        GalleryPick gallery = Robolectric.buildActivity(GalleryPick.class, GalleryPickBootTest.homeGalleryIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GalleryPickBootTest.until(() -> gallery.findViewById(R.id.ad_banner_view_id) != null);
        CameraPageBoot.tap(gallery, gallery.findViewById(R.id.ad_banner_view_id).findViewById(part));
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static void downloadsItsApp(Activity page, String url, File file, byte[] apk, boolean underVideo) throws Exception {
        AdWebViewBrowserFragment web = find(((FragmentActivity) page).getSupportFragmentManager().getFragments());
        assertNotNull(web);
        assertEquals(url, shadowOf(web.getAdWebView()).getLastLoadedUrl());
        ViewGroup container = (ViewGroup) web.getAdWebView().getParent();
        WebViewDownloadProgressView4Ad bar = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebViewDownloadProgressView4Ad) {
                bar = (WebViewDownloadProgressView4Ad) container.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        if (underVideo) {
            // The landing page lies collapsed under the video, its bar below the screen, till a finger
            // drags it up; under Robolectric the drag is lost (its WebView takes no touch, so the panel
            // gets no ACTION_MOVE), so this bar is still clicked directly.
            bar.performClick();
        } else {
            CameraPageBoot.tap(page, bar);
        }
        TextView label = (TextView) bar.getChildAt(1);
        GalleryPickBootTest.until(() -> "Install".contentEquals(label.getText()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    private static AdWebViewBrowserFragment find(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof AdWebViewBrowserFragment) {
                return (AdWebViewBrowserFragment) fragment;
            }
            AdWebViewBrowserFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
