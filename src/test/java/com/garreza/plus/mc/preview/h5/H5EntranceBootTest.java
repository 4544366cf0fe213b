package com.garreza.plus.mc.preview.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Job P8 on the camera page the home menu opens: the H5 entrance takes its entries from the
 * settings the settings host (here one on this machine) serves, leaves out an entry without a
 * picture, asks the settings host for the first one's picture, and a tap opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        MainActivity page = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).get();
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
        int[] at = new int[2];
        for (int i = 0; !entrance.isShown() || entrance.getWidth() == 0 || entrance.getTranslationX() != 0; i++) {
            if (i == 600) {
                throw new AssertionError("the entrance did not come on screen within a minute");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        entrance.getLocationInWindow(at);
        float x = at[0] + entrance.getWidth() / 2f, y = at[1] + entrance.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(host + "/h5/party.html", web.getStringExtra("web_js_activity_arg_page_url"));
    }
}
