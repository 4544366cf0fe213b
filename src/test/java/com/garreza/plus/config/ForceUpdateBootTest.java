package com.garreza.plus.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.uimodule.forceupdate.FUpActivity;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera page that the home menu's Camera opens asks the app's config server (here
 * one on this machine) for its configs; the reply's app config is stored and its upgrade with
 * power 1 opens the forced-update page, which holds until the user takes the update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceUpdateBootTest {

    private HttpServer server;
    private final List<JSONObject> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startConfigServer() throws Exception {
        server = AppBoot.serve("api");
        server.createContext("/", exchange -> {
            try {
                String body = AppBoot.body(exchange);
                JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body);
                if (!request.has("cts")) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                asked.add(request);
                JSONObject configs = new JSONObject()
                        .put("appcfg", new JSONObject().put("cd", new JSONObject()
                                .put("share_url", AppBoot.url(server) + "/s").put("disable_auto_save", true)))
                        .put("config_switch", new JSONObject().put("cd", new JSONObject()))
                        .put("upgrade", new JSONObject().put("cv", 3).put("cd", new JSONObject()
                                .put("power", "1").put("picurl", AppBoot.url(server) + "/up.png")
                                .put("downloadurl", AppBoot.url(server) + "/app.apk").put("cleartoken", "0")));
                AppBoot.answer(exchange, new JSONObject().put("data", new JSONObject().put("ret", "0")
                        .put("config_map", configs)).toString());
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
    }

    @After
    public void stopServer() {
        AppBoot.stop(server);
    }

    @Test
    public void upgradeWithPowerOneOpensTheForcedUpdatePage() throws Exception {
        MainActivity activity = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        Intent[] started = new Intent[1];
        CameraPageBoot.until(() -> {
            for (Intent s; (s = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (s.getComponent() != null && FUpActivity.class.getName().equals(s.getComponent().getClassName())) {
                    started[0] = s;
                }
            }
            return started[0] != null;
        });
        Intent next = started[0];
        assertEquals(1, asked.size());
        assertEquals(3, asked.get(0).getJSONArray("cts").length());
        assertEquals(AppBoot.url(server) + "/up.png", next.getStringExtra("pic_url"));
        assertEquals(0, next.getIntExtra("cleartoken", -1));
        // The app config of the same reply was kept.
        assertEquals(AppBoot.url(server) + "/s", KeyValueStore.getInstance().getString(10014, ""));
        assertTrue(KeyValueStore.getInstance().getInt("sys.disable.auto.save", 0) == 1);

        // The page comes up with its prompt; Back does not close it; OK opens the download link and closes it.
        FUpActivity page = Robolectric.buildActivity(FUpActivity.class, next).setup().get();
        CameraPageBoot.idle(1);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            page.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertFalse(page.isFinishing());
        CameraPageBoot.tap(page, page.findViewById(com.garreza.plus.uimodule.R.id.btn_positive));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppBoot.url(server) + "/app.apk", opened.getDataString());
        assertTrue(page.isFinishing());
    }
}
