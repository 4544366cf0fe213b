package com.garreza.plus.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivityBootTest;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's config server (here one on this machine) lets the experience plan upload on
 * any network; the user joins the plan in the settings opened from the camera page, takes a photo
 * and saves it, and the zip of that shot reaches the upload host the upload-auth answer names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExperiencePlanUploadBootTest {

    private HttpServer server;
    private final Map<String, byte[]> received = new ConcurrentHashMap<>();

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                String path = exchange.getRequestURI().getPath();
                received.put(path, body.toByteArray());
                JSONObject answer;
                if (path.endsWith("/globalconfig")) {
                    answer = new JSONObject().put("data", new JSONObject().put("config_map", new JSONObject()
                            .put("appcfg", new JSONObject().put("cd", new JSONObject()))
                            .put("config_switch", new JSONObject().put("cd", new JSONObject()
                                    .put("user_experience_plan", "{\"upload_network\":\"all\"}")))));
                } else if (path.endsWith("/tt_upload_auth_v4")) {
                    JSONObject asked = new JSONObject(body.toString("UTF-8"));
                    answer = new JSONObject().put("ret", 0).put("errmsg", "").put("data", new JSONObject()
                            .put("file_upload_domain", host + "/" + asked.getString("filepre"))
                            .put("image_upload_domain", host + "/image").put("user_key", "k1")
                            .put("upload_auth", "a1").toString());
                } else if (path.startsWith("/userexpirence/")) {
                    answer = new JSONObject();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                out.write(bytes);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        // each exchange on a thread of its own: the settings' https try on this port holds up no other
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("sweetcam.api.host", host);
    }

    /** The plan row's switch as the settings list shows it, the row brought whole into view by finger. */
    private static View planSwitch(AppSettingActivity settings) {
        return AppSettingActivityBootTest.shownRow(settings, com.garreza.plus.basisplatform.R.string.basis_platform_str_add_user_plan_key)
                .findViewById(com.garreza.plus.uimodule.R.id.switch_btn);
    }

    private byte[] awaitUpload() throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            for (Map.Entry<String, byte[]> e : received.entrySet()) {
                if (e.getKey().endsWith(".zip")) {
                    return e.getValue();
                }
            }
            CameraPageBoot.idle(1);
            Thread.sleep(100);
        }
        throw new AssertionError("no zip uploaded; asked: " + received.keySet());
    }

    @Test
    public void anOptedInShotReachesTheUploadHostAsAZip() throws Exception {
        serve();
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.idle(2);

        // The camera page's settings open the app settings, where the user joins the plan.
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_camera_settings));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, open).setup().get();
        CameraPageBoot.tap(settings.getWindow().getDecorView(), planSwitch(settings));
        Dialog join = ShadowDialog.getLatestDialog();
        CameraPageBoot.tap(join, join.findViewById(com.garreza.plus.basisplatform.R.id.tv_confirm));
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);

        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_shutter));
        CameraPageBoot.idle(2);
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_decorate_save));

        List<String> entries = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(awaitUpload()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        assertEquals("[param.json, origin.jpg, rendered.jpg]", entries.toString());
        assertTrue(received.containsKey("/api/v1/guest/tt_upload_auth_v4"));

        // Leaving the plan: no later shot is queued.
        CameraPageBoot.tap(settings.getWindow().getDecorView(), planSwitch(settings));
        assertFalse(UploadInfoManager.shouldSkipFrame(0, false));
    }
}
