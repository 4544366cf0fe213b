package com.garreza.plus.datareport;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.core.FuCore;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device registration: the analytics SDK started by the app's init registers the device
 * with the register server (here one on this machine that issues ids from the request), and the
 * ids reach the app (AppContextHolder, DeviceIDChangeEvent), the remote settings (asked for once
 * there is a device id) and the push registration; the events the app then reports go in batches
 * to the app-log host of the same server, with those ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceRegisterBootTest {

    private HttpServer server;
    private final List<String> settingsAsked = new CopyOnWriteArrayList<>();
    private final List<JSONObject> appLog = new CopyOnWriteArrayList<>();

    @Before
    public void startRegisterServer() throws Exception {
        server = AppBoot.serve("register", "settings");
        server.createContext("/service/settings/", exchange -> {
            settingsAsked.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/service/2/app_log/", exchange -> {
            try {
                appLog.add(new JSONObject(AppBoot.body(exchange)));
                AppBoot.answer(exchange, "{\"message\":\"success\"}");
            } catch (org.json.JSONException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
            }
        });
    }

    @After
    public void stopServer() {
        AppBoot.stop(server);
    }

    /** The batch the app-log host took that carries the named v3 event, or null. */
    private JSONObject sent(String event) throws org.json.JSONException {
        for (JSONObject batch : appLog) {
            for (int i = 0; i < batch.getJSONArray("event_v3").length(); i++) {
                if (event.equals(batch.getJSONArray("event_v3").getJSONObject(i).getString("event"))) {
                    return batch;
                }
            }
        }
        return null;
    }

    @Test
    public void bootRegistersTheDeviceAndHandsTheIdsOn() throws Exception {
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        CameraPageBoot.until(() -> !AppContextHolder.getInstance().getDeviceId().isEmpty());
        assertEquals(1, AppBoot.REGISTERED.size());
        JSONObject header = AppBoot.REGISTERED.get(0);
        String did = AppBoot.deviceId(header);
        assertEquals(com.garreza.sweet.common.constants.Constants.CHANNEL, header.getString("channel"));
        assertEquals(did, AppContextHolder.getInstance().getDeviceId());
        assertEquals("7" + did, AppContextHolder.getInstance().getInstallId());
        assertEquals(did, FuCore.getCore().getDeviceId());
        // The remote settings, which wait for a device id, are asked for now.
        CameraPageBoot.until(() -> !settingsAsked.isEmpty());
        System.out.println("settings asked: " + settingsAsked);

        // The push registration gets the ids with its app-log headers.
        Map<String, String> pushHeaders = ReflectionHelpers.getField(MessageAppManager.inst(), "appLogHeaders");
        CameraPageBoot.until(() -> pushHeaders.containsKey("device_id"));
        assertEquals(did, pushHeaders.get("device_id"));
        assertEquals("7" + did, pushHeaders.get("install_id"));

        // The launcher's page reports the launch; the analytics batch reaches the app-log host.
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LoadPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        CameraPageBoot.until(() -> sent("launch_app") != null);
        JSONObject launch = sent("launch_app");
        assertEquals(did, launch.getJSONObject("header").getString("device_id"));
        assertEquals("7" + did, launch.getJSONObject("header").getString("install_id"));
    }
}
