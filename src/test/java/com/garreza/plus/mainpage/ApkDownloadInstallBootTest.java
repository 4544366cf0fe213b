package com.garreza.plus.mainpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.activity.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

/**
 * On the video app's page an APK link (served from this machine) downloads through the system's
 * download manager; when the system announces the finished download, the camera page offers to
 * install it, and the install opens the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadInstallBootTest {

    @Test
    public void apkLinkDownloadsAndTheCameraPageOffersTheInstall() throws Exception {
        byte[] apk = new byte[30000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2Rb6/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            ActivityController<MainActivity> camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Application app = RuntimeEnvironment.getApplication();
            DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Another app's download is already in the system's queue (the system numbers from 1).
            dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:9/other.zip")));

            Intent open = new Intent(app, WebViewActivity.class)
                    .putExtra(WebViewActivity.EXTRA_PARAM1, "Video app")
                    .putExtra(WebViewActivity.EXTRA_PARAM2, "http://d.video-app.example/2Rb6/");
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
            WebView web = page.findViewById(R.id.wv_fu_container);
            // The user taps the page's APK link; its host is this machine.
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/2Rb6/video.apk";
            shadowOf(web).getDownloadListener().onDownloadStart(link, "ua", "attachment; filename=video.apk",
                    "application/vnd.android.package-archive", apk.length);
            Dialog ask = ShadowDialog.getLatestDialog();
            CameraPageBoot.tap(ask.getWindow().getDecorView(), ask.findViewById(com.garreza.plus.uimodule.R.id.btn_confirm_dialog_ok));
            assertTrue(page.isFinishing());

            // The system's download service fetches what the app asked for, then announces it.
            long id = shadowOf(dm).getRequestCount() - 1;
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
            assertEquals(link, request.getUri().toString());
            File target = new File(request.getDestination().getPath());
            assertTrue(target.getParentFile().isDirectory() || target.getParentFile().mkdirs());
            try (InputStream in = new URL(request.getUri().toString()).openStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            CameraPageBoot.idle(1);

            Dialog install = ShadowDialog.getLatestDialog();
            assertTrue(install.isShowing());
            assertEquals("确认安装火山小视频？", ((TextView) install.findViewById(
                    com.garreza.plus.uimodule.R.id.textview_confirm_dialog_content)).getText().toString());
            CameraPageBoot.tap(install.getWindow().getDecorView(), install.findViewById(com.garreza.plus.uimodule.R.id.btn_confirm_dialog_ok));
            Intent installer = shadowOf(camera.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            try (InputStream in = app.getContentResolver().openInputStream(installer.getData())) {
                byte[] got = new byte[apk.length + 1];
                int total = 0;
                for (int n; (n = in.read(got, total, got.length - total)) > 0; ) {
                    total += n;
                }
                assertEquals(apk.length, total);
                assertArrayEquals(apk, java.util.Arrays.copyOf(got, total));
            }
        } finally {
            server.stop(0);
        }
    }
}
