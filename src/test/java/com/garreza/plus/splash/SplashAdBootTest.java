package com.garreza.plus.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import com.garreza.plus.mainpage.CameraPageBoot;

/**
 * The splash ad from the program's start: the cold start registers the device, and the splash SDK asks
 * the app's splash loader, which asks the splash host (here one on this machine) and fetches the
 * ad's image from it; when the user leaves the app and comes back within 30 s nothing shows, and
 * when they come back later, the splash strategy starts SplAdActivity, whose SplashAdViewHolder
 * shows the served ad with its picture. The splash classes read the device's clock (Robolectric's,
 * which the looper's idling moves on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.garreza.plus.splash")
public class SplashAdBootTest {

    private HttpServer server;
    private String host;
    private final List<String> splashAsked = new CopyOnWriteArrayList<>();
    private final List<String> imageAsked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppBoot.serve("register", "splash");
        host = AppBoot.url(server);
        server.createContext("/api/ad/splash/", exchange -> {
            splashAsked.add(exchange.getRequestURI().toString());
            try {
                JSONObject image = new JSONObject().put("image_type", 0).put("url_list",
                        new JSONArray().put(new JSONObject().put("url", host + "/img/8801.png")));
                JSONObject ad = new JSONObject().put("id", 8801L).put("log_extra", "{\"rit\":7}").put("splash_type", 2)
                        .put("web_url", "http://127.0.0.1:9/landing").put("image_info", image);
                AppBoot.answer(exchange, new JSONObject().put("data", new JSONObject().put("splash", new JSONArray().put(ad))).toString());
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.createContext("/img/", exchange -> {
            imageAsked.add(exchange.getRequestURI().getPath());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", png);
            AppBoot.answer(exchange, png.toByteArray());
        });
        // The remote settings and the api paths are this machine's closed port: they fail at once.
        System.setProperty("sweetcam.settings.host", "http://127.0.0.1:9");
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
    }

    @After
    public void stopServer() {
        System.clearProperty("sweetcam.settings.host");
        System.clearProperty("sweetcam.api.host");
        AppBoot.stop(server);
    }

    @Test
    public void coldStartFetchesTheServedAdAndComingBackShowsIt() throws Exception {
        // The device's clock reads today's date, as a phone's does (Robolectric's starts at 0).
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Application app = RuntimeEnvironment.getApplication();
        AppBoot.bootWithLifecycle(AppBoot.manifestApplication());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LoadPageActivity> loadPage = Robolectric.buildActivity(LoadPageActivity.class, launch).setup();
        waitFor(() -> !imageAsked.isEmpty() && AdvertisementService.getInstance().isReady());
        assertEquals(splashAsked.toString(), 1, splashAsked.size());
        assertTrue(splashAsked.get(0), splashAsked.get(0).contains("device_id=" + AppContextHolder.getInstance().getDeviceId()));
        assertEquals("[/img/8801.png]", imageAsked.toString());

        // The cold start went on to the home menu; the user leaves the app and is back 10 s on,
        // within the splash strategy's grace: no splash.
        ActivityController<MainMyActivity> home = Robolectric.buildActivity(MainMyActivity.class,
                nextStarted(app, MainMyActivity.class)).setup();
        loadPage.pause().stop().destroy();
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), SplAdActivity.class.getName().equals(next.getComponent().getClassName()));
        }

        // Later the user leaves again, and comes back more than ten minutes on.
        home.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        SplAdActivity page = Robolectric.buildActivity(SplAdActivity.class, nextStarted(app, SplAdActivity.class)).setup().get();
        ViewGroup root = page.findViewById(R.id.ad_root_view);
        ViewGroup shown = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        assertEquals(8801L, ((ISplashAdModel) shown.getTag()).getId());
        ImageView picture = (ImageView) shown.getChildAt(0);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(80, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
        // A tap on the ad opens its landing page in the app's web page.
        CameraPageBoot.tap(page.getWindow().getDecorView(), shown);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("com.garreza.plus.webjs.WebJSActivity", app.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertTrue(web.getBundleExtra("BUNDLE_EXTRA").toString().contains("http://127.0.0.1:9/landing"));
        // The tap also closes the splash page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** Runs the main looper (its clock going on as the wait does) until done, for up to a minute. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1200) {
                throw new AssertionError("not done within a minute");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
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
