package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import com.garreza.plus.gallery.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import com.garreza.plus.mainpage.CameraPageBoot;

/**
 * The crop upload as a caller starts it: the album's action with crop_mode opens the album, a tap on a
 * picture opens the crop page, and its OK saves the framed area and uploads it as the avatar
 * through the api (token, then the figure's confirmation) and the CDN, both servers on this
 * machine; the album closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropUploadBootTest {

    private HttpServer server;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private ActivityController<GalleryPick> album;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String policy = Base64.encodeToString("{\"scope\":\"avatars\",\"deadline\":4102444800}"
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] request = read(exchange.getRequestBody());
            synchronized (asked) {
                asked.add(path);
                bodies.add(new String(request, StandardCharsets.ISO_8859_1));
            }
            String answer;
            if (path.endsWith("/uploadfigure.php")) {
                answer = "{\"ret\":0,\"errmsg\":\"\",\"data\":{\"filename\":\"figure_7.jpg\",\"qiniutoken\":\"ak:sign:"
                        + policy + "\"}}";
            } else if (path.endsWith("/setuserinfov2.php")) {
                answer = "{\"ret\":0,\"errmsg\":\"\"}";
            } else {
                // the CDN's form upload: the key and the file in a multipart body
                answer = "{\"key\":\"figure_7.jpg\",\"hash\":\"h\"}";
                exchange.getResponseHeaders().add("X-Reqid", "r1");
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // each exchange on a thread of its own: the settings' https try on this port holds up no other
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("sweetcam.api.host", "http://" + host);
        System.setProperty("sweetcam.cdn.host", host);
        System.setProperty("sweetcam.ad.host", "http://127.0.0.1:9");
        File camera = GalleryEditorBootTest.phoneWithCameraFolder();
        DeviceMediaStore.add(1, GalleryEditorBootTest.picture(camera, "IMG_1.jpg", Color.BLUE, 1_000_000_000L).getPath(),
                "Camera", 1_000_000L);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        album.pause().stop().destroy();
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void cropModeSavesTheFramedAreaAndUploadsItAsTheAvatar() throws Exception {
        Intent open = new Intent("com.garreza.plus.open.GalleryPick").putExtra("crop_mode", true)
                .putExtra("query_media_type", 1);
        open.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(open, 0).activityInfo.name);
        album = Robolectric.buildActivity(GalleryPick.class, open).setup();
        GalleryPick page = album.get();
        RecyclerView grid = page.findViewById(R.id.thumb_preview_list_view);
        CameraPageBoot.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        CameraPageBoot.tap(page, grid.getChildAt(0));
        CameraPageBoot.until(() -> page.fragment.childFragment instanceof CropImageFragment
                && ((CropImageFragment) page.fragment.childFragment).sourceBitmap != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        CameraPageBoot.tap(page, page.findViewById(R.id.tv_save_crop_result));
        CameraPageBoot.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // the token, the upload of the saved crop under the token's file name, the confirmation
        int token = -1, upload = -1, confirm = -1;
        for (int i = 0; i < asked.size(); i++) {
            if (asked.get(i).endsWith("/api/v1/uploadfigure.php")) {
                token = i;
            } else if (asked.get(i).equals("/") && bodies.get(i).contains("figure_7.jpg") && bodies.get(i).contains("JFIF")) {
                upload = i;
            } else if (asked.get(i).endsWith("/api/v1/setuserinfov2.php") && bodies.get(i).contains("figure_7.jpg")) {
                confirm = i;
            }
        }
        assertTrue(asked.toString(), 0 <= token && token < upload && upload < confirm);
    }
}
