package com.garreza.plus.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.garreza.plus.booter.BooterReceiver;
import com.garreza.plus.mainpage.CameraPageBoot;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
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

/**
 * The manifest's receivers get the system broadcasts and what they post is heard: the
 * wake alarm armed at start re-arms on delivery, a network change is posted in the app's network
 * numbers (a report that failed is sent again when it returns).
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
    }

    /** One process: the app's init runs once per process, so the parts go in one test. */
    @Test
    public void manifestBroadcastsReachTheirReceivers() throws Exception {
        wakeAlarmIsArmedAtStartAndReArmsOnDelivery();
        networkChangesArePostedInTheAppsNumbers();
        heard.clear();
        aReportThatFailedIsSentAgainWhenTheNetworkReturns();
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
            // The resend the earlier wifi broadcast started has run its course (nothing was stored).
            CameraPageBoot.until(() -> !resending());
            Map<String, Object> params = new HashMap<>();
            params.put("scene", "share");
            params.put("count", 2);
            AppContextHolder.getInstance().getNetworkMonitor().sendScene(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/report", "report", params);
            FailedSceneStorage stored = AppContextHolder.getInstance().getStorageCache().getFailedSceneStorage();
            // The first try fails: the report stays stored with its tries counted (from 1), ready to go again.
            CameraPageBoot.until(() -> !received.isEmpty() && stored.query(stored.getIdsByType(2).get(0)).getTryCount() == 2);
            assertEquals(1, received.size());
            assertEquals(1, stored.getIdsByType(2).size());

            // Offline: nothing is sent.
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            CameraPageBoot.until(() -> !heard.isEmpty() && ((NetworkStateChangeEvent) heard.get(heard.size() - 1)).networkState == 0
                    && !resending());
            assertEquals(1, received.size());
            assertEquals(0, stored.query(stored.getIdsByType(2).get(0)).getStatus());

            // Back on wifi: the stored report goes again and, answered, leaves the store.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            CameraPageBoot.until(() -> received.size() >= 2 && stored.getIdsByType(2).isEmpty());
            assertEquals(2, received.size());
            assertEquals(new JSONObject(received.get(0)).toString(), new JSONObject(received.get(1)).toString());
            assertTrue(stored.getIdsByType(2).isEmpty());
        } finally {
            server.stop(0);
        }
    }

    /** Whether the app's resend of stored reports runs (its worker thread carries the task's name). */
    private static boolean resending() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ThreadTask-resend_failed_scene".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }
}
