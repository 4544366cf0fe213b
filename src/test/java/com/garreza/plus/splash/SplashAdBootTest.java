package com.garreza.plus.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.garreza.plus.libadvertisement.R;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.app.AppContextHolder;
import com.ss.android.ad.splash.origin.ISplashAdModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job A3 from the program's start: once the device is registered, the splash SDK asks the app's
 * splash loader, which asks the splash host (here one on this machine); when the user leaves the
 * app and comes back, the splash strategy starts SplAdActivity, which shows the served ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdBootTest {

    private HttpServer server;
    private final List<String> splashAsked = new CopyOnWriteArrayList<>();

    @Before
    public void startServers() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service/2/device_register/", exchange -> {
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                while (in.read() >= 0) {
                    // the device's header is not needed here
                }
                byte[] answer = new JSONObject().put("device_id", "5550123").put("install_id", "75550123")
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                out.write(answer);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.createContext("/api/ad/splash/", exchange -> {
            splashAsked.add(exchange.getRequestURI().toString());
            JSONObject ad = new JSONObject();
            try {
                ad.put("id", 8801L).put("log_extra", "{\"rit\":7}").put("splash_type", 2)
                        .put("web_url", "http://127.0.0.1:9/landing");
                byte[] answer = new JSONObject().put("data", new JSONObject().put("splash", new JSONArray().put(ad)))
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("sweetcam.register.host", host);
        System.setProperty("sweetcam.splash.host", host);
        System.setProperty("sweetcam.settings.host", host);
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
    }

    @After
    public void stopServers() {
        System.clearProperty("sweetcam.register.host");
        System.clearProperty("sweetcam.splash.host");
        System.clearProperty("sweetcam.settings.host");
        System.clearProperty("sweetcam.api.host");
        server.stop(0);
    }

    @Test
    public void comingBackToTheAppShowsTheSplashAdServedByTheAdHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppBoot.bootWithLifecycle("com.garreza.plus.data.FuApplication");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ReflectionHelpers.setStaticField(LoadPageActivity.class, "sLoadingFinished", false);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.setClass(app, LoadPageActivity.class);
        ActivityController<LoadPageActivity> loadPage = Robolectric.buildActivity(LoadPageActivity.class, launch).setup();
        for (int i = 0; i < 150 && !AdvertisementService.getInstance().isReady(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(splashAsked.toString(), 1, splashAsked.size());
        assertTrue(splashAsked.get(0), splashAsked.get(0).contains("device_id=" + AppContextHolder.getInstance().getDeviceId()));
        assertTrue(AdvertisementService.getInstance().isReady());

        // The cold start went home; the user leaves the app and opens it again.
        Intent home = nextStarted(app, MainMyActivity.class);
        loadPage.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainMyActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent splash = nextStarted(app, SplAdActivity.class);
        SplAdActivity page = Robolectric.buildActivity(SplAdActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = page.findViewById(R.id.ad_root_view);
        ISplashAdModel shown = (ISplashAdModel) root.getChildAt(root.getChildCount() - 1).getTag();
        assertEquals(8801L, shown.getId());
        assertEquals("http://127.0.0.1:9/landing", shown.getWebUrl());
        // The show is recorded: another return within the interval shows none.
        assertFalse(SplashStrategy.getInstance().canShowSplash());
    }

    private static Intent nextStarted(Application app, Class<?> cls) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }
}
