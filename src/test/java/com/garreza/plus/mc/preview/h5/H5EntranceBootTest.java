package com.garreza.plus.mc.preview.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mc.preview.h5.module.H5EntranceController;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.webjs.WebJSActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * On the camera page the home menu opens, the H5 entrance takes its entries from the
 * settings the settings host (here one on this machine) serves, leaves out an entry without a
 * picture, asks the settings host for the first one's picture, and a tap opens its page; back
 * from it, the entrance shows the next entry above the shutter and a later tap opens that. On a
 * phone's screen (360 x 780 dp, where a 3:4 preview leaves the entrance room below it): the default
 * 320 x 470 leaves 46 dp, and the app then sets the entrance on the preview's bottom edge, which
 * that screen's shutter row covers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class H5EntranceBootTest {

    private HttpServer server;
    private String host;
    private final List<String> imageAsked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppBoot.serve("register", "settings");
        host = AppBoot.url(server);
        server.createContext("/service/settings/", exchange -> {
            try {
                JSONArray entries = new JSONArray()
                        .put(new JSONObject().put("image_url", host + "/img/party.png").put("jump_url", host + "/h5/party.html").put("project", "party"))
                        .put(new JSONObject().put("jump_url", host + "/h5/nopicture.html").put("project", "broken"))
                        .put(new JSONObject().put("image_url", host + "/img/sale.png").put("jump_url", host + "/h5/sale.html").put("project", "sale"));
                AppBoot.answer(exchange, new JSONObject().put("message", "success").put("data", new JSONObject().put("default",
                        new JSONObject().put("h5_jump_list", entries).put("new_user", new JSONObject()))).toString());
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.createContext("/img/", exchange -> {
            imageAsked.add(exchange.getRequestURI().getPath());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            AppBoot.answer(exchange, png.toByteArray());
        });
    }

    @After
    public void stopServer() {
        AppBoot.stop(server);
    }

    @Test
    public void servedEntriesReachTheCameraPageAndATapOpensTheirPage() throws Exception {
        ActivityController<MainActivity> controller = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity page = controller.get();
        View entrance = page.findViewById(R.id.h5_entrance_btn);
        CameraPageBoot.settle(page);
        for (int i = 0; imageAsked.isEmpty(); i++) {
            if (i == 600) {
                throw new AssertionError("the entrance did not ask for its picture within a minute");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("[/img/party.png]", imageAsked.toString());
        assertEquals(2, H5EntranceController.getInstance().entityList.size());

        // The loaded picture brings the entrance on screen; a finger taps its centre through the window.
        shows(entrance);
        CameraPageBoot.tap(page, entrance);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(host + "/h5/party.html", web.getStringExtra("web_js_activity_arg_page_url"));

        // Back from that page, the entrance shows the next entry above the shutter, and a later tap opens its page.
        controller.pause().stop();
        controller.restart().start();
        shadowOf(page).receiveResult(web, Activity.RESULT_CANCELED, null);
        controller.resume();
        CameraPageBoot.settle(page);
        shows(entrance);
        int[] at = new int[2], shutter = new int[2];
        entrance.getLocationInWindow(at);
        page.findViewById(R.id.btn_shutter).getLocationInWindow(shutter);
        assertTrue(at[1] + entrance.getHeight() <= shutter[1]);
        CameraPageBoot.tap(page, entrance);
        web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(host + "/h5/sale.html", web.getStringExtra("web_js_activity_arg_page_url"));
    }

    /** Waits (a minute at most) till the entrance is on screen: laid out, shown and not moved off it. */
    private static void shows(View entrance) throws InterruptedException {
        for (int i = 0; !entrance.isShown() || entrance.getWidth() == 0 || entrance.getTranslationX() != 0; i++) {
            if (i == 600) {
                throw new AssertionError("the entrance did not come on screen within a minute");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
