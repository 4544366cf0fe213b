package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garreza.plus.gallery.R;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.lemon.brush.BActivity;
import com.lemon.brush.BrushCanvasView;
import com.lemon.brush.file.BrushConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import com.garreza.plus.mainpage.CameraPageBoot;

/**
 * The brush page as a user reaches it: the app's graffiti deep link opens the album for the brush, a tap on
 * a picture opens the brush page, whose pen list and pen come from the brush server (this
 * machine); a stroke is painted, undone, another painted, and save writes the painted picture into
 * the save folder and hands it back, which closes the album.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushDeepLinkBootTest {

    private HttpServer brushHost;
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        brushHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String host = "http://127.0.0.1:" + brushHost.getAddress().getPort();
        brushHost.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            byte[] body;
            if (path.endsWith("/graffiti")) {
                body = ("{\"ret\":\"0\",\"data\":{\"url_prefix\":\"" + host + "/pens/\",\"config_version\":3,"
                        + "\"category\":[{\"category_name\":\"brush\",\"resource\":[11]},{\"category_name\":\"material\",\"resource\":[]}],"
                        + "\"resource\":[{\"resource_id\":11,\"detail_type\":\"brush\",\"display_name\":\"Pen\","
                        + "\"effect\":\"pen11.zip\",\"default_color\":\"#FF0000\",\"version\":1,\"is_palette_enable\":true}],"
                        + "\"palette\":[\"#FF0000\",\"#00FF00\"]}}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/pens/pen11.zip")) {
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry("brush.png"));
                    out.write(new byte[]{1, 2, 3});
                    out.closeEntry();
                }
                body = zip.toByteArray();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // each exchange on a thread of its own: the settings' https try on this port holds up no other
        brushHost.setExecutor(Executors.newCachedThreadPool());
        brushHost.start();
        System.setProperty("sweetcam.api.host", host);
        System.setProperty("sweetcam.ad.host", "http://127.0.0.1:9");
        // the manifest's application (FuApplication) starts first: AppBoot.boot(AppBoot.manifestApplication())
        File camera = GalleryEditorBootTest.phoneWithCameraFolder();
        DeviceMediaStore.add(1, GalleryEditorBootTest.picture(camera, "IMG_1.jpg", Color.BLUE, 1_000_000_000L).getPath(),
                "Camera", 1_000_000L);
        DeviceMediaStore.add(2, GalleryEditorBootTest.picture(camera, "IMG_2.jpg", Color.GREEN, 1_100_000_000L).getPath(),
                "Camera", 1_100_000L);
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        // the device's GPU speaks OpenGL ES 2.0
        android.content.pm.ConfigurationInfo gpu = new android.content.pm.ConfigurationInfo();
        gpu.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gpu);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        brushHost.stop(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                    .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            if (cls.getName().equals(name)) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    private static void stroke(Activity page, View canvas, float x0, float y0, float x1, float y1) {
        CameraPageBoot.drag(page, canvas, x0, y0, (x0 + x1) / 2, (y0 + y1) / 2, x1, y1);
    }

    @Test
    public void graffitiLinkPaintsUndoesAndSavesThePickedPicture() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("sweetcam://jumptograffiti?resourceId=11"))
                .setClass(RuntimeEnvironment.getApplication(), LoadPageActivity.class));
        start(next(MainMyActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GalleryPick album = start(next(GalleryPick.class));
        RecyclerView grid = album.findViewById(R.id.thumb_preview_list_view);
        CameraPageBoot.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        CameraPageBoot.tap(album, grid.getChildAt(0));
        ShadowActivity.IntentForResult brush = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(BActivity.class.getName(), brush.intent.getComponent().getClassName());
        BActivity page = start(brush.intent);
        BrushCanvasView canvas = page.findViewById(com.lemon.brush.R.id.brush_canvas);
        // the pen list, then the pen the link names, come from the brush server
        CameraPageBoot.until(canvas::getResApply);
        assertTrue(asked.contains("/pens/pen11.zip"));

        // the GL surface appears: the renderer opens the picture on the engine's canvas
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(canvas, "mRenderer");
        canvas.queueEvent(() -> renderer.onSurfaceCreated(null, null));
        View undo = page.findViewById(com.lemon.brush.R.id.brush_btn_undo);
        stroke(page, canvas, 5, 5, 20, 12);
        CameraPageBoot.until(undo::isEnabled);
        CameraPageBoot.tap(page, undo);
        CameraPageBoot.until(() -> !undo.isEnabled());
        stroke(page, canvas, 10, 20, 30, 25);
        CameraPageBoot.until(undo::isEnabled);

        CameraPageBoot.tap(page, page.findViewById(com.lemon.brush.R.id.brush_btn_save));
        CameraPageBoot.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String saved = shadowOf(page).getResultIntent().getStringExtra(BrushConfig.FILE_PATH_KEY);
        assertTrue(new File(saved).isFile());
        assertEquals(new File(IOUtil.getSavePath(false)).getPath(), new File(saved).getParent());
        shadowOf(album).receiveResult(brush.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(album.isFinishing());
    }
}
