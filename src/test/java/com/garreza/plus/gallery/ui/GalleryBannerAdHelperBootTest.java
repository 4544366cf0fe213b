package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.garreza.plus.gallery.R;
import com.garreza.plus.gallery.cache.MediaQuery;
import com.garreza.plus.libadbanner.config.AdConfig;
import com.garreza.plus.start.AppBoot;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job A4 from the start: the boot's splash SDK init starts the banner ads' download config, and
 * opening the album's folder list asks the ad host (a server on this machine) for the album
 * banner, as the op_code_config settings the app last received allow.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryBannerAdHelperBootTest {

    private HttpServer adHost;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private ActivityController<GalleryPick> controller;

    @Before
    public void boot() throws Exception {
        adHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        adHost.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = "{\"message\":\"success\",\"data\":{\"ad_items\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        adHost.start();
        System.setProperty("sweetcam.ad.host", "http://127.0.0.1:" + adHost.getAddress().getPort());
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        Application app = RuntimeEnvironment.getApplication();
        // The settings host (this machine too) turns banners on in the album and settings.
        adHost.createContext("/service/settings/", exchange -> AppBoot.answer(exchange, "{\"message\":\"success\",\"data\":{\"default\":"
                + "{\"op_code_config\":{\"album_banner_ad_enable\":1,\"setting_banner_ad_enable\":1}}}}"));
        System.setProperty("sweetcam.settings.host", "http://127.0.0.1:" + adHost.getAddress().getPort());
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // one picture in the phone's camera album
        MediaQuery.instance = null;
        File camera = new File(app.getExternalFilesDir(null), "DCIM/Camera");
        assertTrue(camera.isDirectory() || camera.mkdirs());
        DeviceMediaStore.ROWS.clear();
        File shot = GalleryPickTest.write(camera, "IMG_1.jpg", 1_000_000L);
        DeviceMediaStore.add(1, shot.getAbsolutePath(), "Camera", 1_000L);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        MediaQuery.getInstance().init(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            controller.pause().stop().destroy();
        }
        adHost.stop(0);
    }

    @Test
    public void openingTheFolderListAsksTheAdHostForTheAlbumBanner() throws Exception {
        // The boot's init thread prepares the splash SDK, whose init starts the ad download config.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitializeThread".equals(thread.getName())) {
                thread.join(30_000);
            }
        }
        for (int i = 0; i < 100 && !AdConfig.isBannerAdEnabled(); i++) {
            Thread.sleep(100);
        }
        assertTrue("splash ad service init finished: " + org.robolectric.util.ReflectionHelpers.getField(
                com.garreza.plus.splash.AdvertisementService.getInstance(), "initFinished"), AdConfig.isBannerAdEnabled());
        controller = Robolectric.buildActivity(GalleryPick.class, GalleryPickTest.homeGalleryIntent()).setup();
        GalleryPick activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        GalleryPickTest.until(() -> asked.stream().anyMatch(u -> u.startsWith("/api/ad/v1/banner/")));
    }
}
