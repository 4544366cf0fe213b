package com.camera.beauty.plus.photoeditor.sweetcam.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import com.garreza.plus.mainpage.CameraPageBoot;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The remote app config: fetched from the config server (a local one here), a compulsory
 * update it offers raises a prompt whose Back closes the app (the more-apps page it fills and a
 * config without an update are MainMyActivityBootTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class GetDataAppConfigTest {
    private HttpServer server;
    private final List<String> paths = new ArrayList<>();
    private String body;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpHandler.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetDataAppConfig.appUpdate = null;
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpHandler.SERVER_PROPERTY);
        server.stop(0);
    }

    private String app(String pkg, String name) {
        return "{\"app_name\":\"" + name + "\",\"pkg_name\":\"" + pkg + "\",\"dev_name\":\"Dev\",\"short_des\":\"d\","
                + "\"url_icon\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png\",\"url_icon_more\":\"\",\"url_cover\":\"\",\"download\":\"1M+\",\"rating\":\"4.5\","
                + "\"volume_rate\":\"9\",\"size\":\"9MB\",\"category\":\"Photo\",\"what_new1\":\"a\",\"what_new2\":\"b\","
                + "\"url_ss1\":\"\",\"url_ss2\":\"\",\"url_ss3\":\"\",\"url_ss4\":\"\"}";
    }

    private static String config(int update, int compulsory, String apps) {
        return "{\"AppUpdate\":{\"pkg_name\":\"com.example.next\",\"compulsory\":" + compulsory + ",\"version\":\"3.0\","
                + "\"about1\":\"x\",\"about2\":\"y\",\"about3\":\"z\",\"update\":" + update + "},\"AppMoreInfo\":[" + apps + "]}";
    }

    private void fetch(String url) throws Exception {
        // The fetch runs in the background; its result is handed to the main thread, where the task ends.
        GetDataAppConfig task = new GetDataAppConfig(activity, url);
        task.execute();
        CameraPageBoot.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void compulsoryUpdateFromTheConfigServerCannotBeDismissed() throws Exception {
        body = config(1, 1, app("com.example.one", "One"));
        fetch("https://config.example/api/json/get/abc");

        assertEquals(java.util.Collections.singletonList("/api/json/get/abc"), paths);
        assertEquals(1, GetDataAppConfig.appMoreInfoArray.size());
        // each about line of the prompt comes from its own key
        assertEquals("x", GetDataAppConfig.appUpdate.getAbout1());
        assertEquals("z", GetDataAppConfig.appUpdate.getAbout3());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdateApp);
        assertTrue(prompt.isShowing());
        View window = prompt.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
