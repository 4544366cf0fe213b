package com.garreza.plus.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.garreza.plus.R;
import com.garreza.plus.activity.WebViewActivity;
import com.garreza.plus.booter.BooterReceiver;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.event.NetworkStateChangeEvent;
import com.garreza.sweet.common.storage.FailedSceneStorage;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import com.garreza.plus.mainpage.CameraPageBoot;

/**
 * Job B4: the manifest's receivers get the system broadcasts and what they post is heard: the
 * wake alarm armed at start re-arms on delivery, a network change is posted in the app's network
 * numbers (a report that failed is sent again when it returns), and a finished download the web
 * page started reaches the install prompt's event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastsBootTest {

    private Application app;
    private final List<SdkEvent> heard = new CopyOnWriteArrayList<>();

    @Before
    public void boot() throws Exception {
        app = AppBoot.boot("com.garreza.plus.data.FuApplication");
        EventListener listener = new EventListener() {
            @Override
            public boolean onEvent(SdkEvent event) {
                heard.add(event);
                return false;
            }
        };
        EventCenter.getInstance().addListener(NetworkStateChangeEvent.ID, listener);
        EventCenter.getInstance().addListener(DownloadFileEvent.ID, listener);
    }

    /** One process: the app's init runs once per process, so the parts go in one test. */
    @Test
    public void manifestBroadcastsReachTheirReceivers() throws Exception {
        wakeAlarmIsArmedAtStartAndReArmsOnDelivery();
        networkChangesArePostedInTheAppsNumbers();
        heard.clear();
        aReportThatFailedIsSentAgainWhenTheNetworkReturns();
        heard.clear();
        finishedDownloadOfTheWebPagePostsItsFile();
    }

    private void wakeAlarmIsArmedAtStartAndReArmsOnDelivery() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(BooterReceiver.AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        long firstAt = alarm.triggerAtTime;
        assertTrue(firstAt - System.currentTimeMillis() > 14 * 60 * 1000L);

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms.getScheduledAlarms();
        assertEquals(1, armed.size());
        assertTrue(armed.get(0).triggerAtTime >= firstAt);
    }

    private void networkChangesArePostedInTheAppsNumbers() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, heard.size());
        assertEquals(2, ((NetworkStateChangeEvent) heard.get(0)).networkState);
        assertEquals(0, ((NetworkStateChangeEvent) heard.get(1)).networkState);
    }

    private void aReportThatFailedIsSentAgainWhenTheNetworkReturns() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                received.add(body.toString("UTF-8"));
            }
            // The first try fails on the server's side, later ones go through.
            byte[] answer = "{\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(received.size() == 1 ? 503 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("scene", "share");
            params.put("count", 2);
            AppContextHolder.getInstance().getNetworkMonitor().sendScene(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/report", "report", params);
            FailedSceneStorage stored = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage();
            for (int i = 0; i < 300 && (received.isEmpty() || stored.query(stored.getIdsByType(2).get(0)).getTryCount() == 0); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, received.size());
            assertEquals(1, stored.getIdsByType(2).size());

            // Offline: nothing is sent.
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            assertEquals(1, received.size());

            // Back on wifi: the stored report goes again and, answered, leaves the store.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 300 && (received.size() < 2 || !stored.getIdsByType(2).isEmpty()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertEquals(2, received.size());
            assertEquals(new JSONObject(received.get(0)).toString(), new JSONObject(received.get(1)).toString());
            assertTrue(stored.getIdsByType(2).isEmpty());
        } finally {
            server.stop(0);
        }
    }

    private void finishedDownloadOfTheWebPagePostsItsFile() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Other apps' downloads are already in the system's queue.
        dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:9/a.zip")));
        dm.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:9/b.zip")));
        Intent open = new Intent(app, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_PARAM1, "Video app")
                .putExtra(WebViewActivity.EXTRA_PARAM2, "http://d.video-app.example/2Rb6/");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.wv_fu_container);
        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:9/video.apk", "ua",
                "attachment; filename=video.apk", "application/vnd.android.package-archive", 2048);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        CameraPageBoot.tap(ask.getWindow().getDecorView(), ask.findViewById(com.garreza.plus.uimodule.R.id.btn_confirm_dialog_ok));
        assertEquals(3, shadowOf(dm).getRequestCount());
        long other = -1;
        long id = -1;
        android.database.Cursor queued = dm.query(new DownloadManager.Query());
        while (queued.moveToNext()) {
            long rowId = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
            if (queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/video.apk")) {
                id = rowId;
            } else {
                other = rowId;
            }
        }
        queued.close();
        assertTrue(id > 0 && other > 0);

        // Another app's download finishing is not the web page's.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        DownloadFileEvent done = (DownloadFileEvent) heard.get(0);
        assertEquals(DownloadFileEvent.DOWNLOAD_FILE_TYPE, done.getFileType());
        assertTrue(done.getFilePath(), done.getFilePath().endsWith("/FaceU/video.apk"));
    }
}
