package com.garreza.plus.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivityBootTest;
import com.garreza.plus.diff.FeedbackConfig;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.HomeBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.splash.web.JsWebFragment;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.ttsettings.TtSettings;
import com.garreza.sweet.common.ttsettings.module.UserPolicySetting;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app config the camera page fetches (from the config server here) names the feedback
 * page; the settings the camera page opens open it, and the page's bridge calls (as its script
 * sends them: dispatch, then the fetched queue) get their answers in the page. The
 * remote settings name the privacy and terms pages, which the home menu's Settings open.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJSActivityBootTest {

    private static HttpServer server;
    private static String base;
    private static final List<String> configAsked = new CopyOnWriteArrayList<>();

    /**
     * One server for the class (the app keeps its settings client across the tests of a process):
     * the device register, the remote settings, the api host's app config and the H5 pages.
     */
    @Before
    public void setUp() throws Exception {
        if (server != null) {
            return;
        }
        server = AppBoot.serve("register", "settings", "api");
        base = AppBoot.url(server);
        server.createContext("/h5/", exchange -> {
            byte[] body = ("<html><title>" + exchange.getRequestURI().getPath() + "</title></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            AppBoot.answer(exchange, body);
        });
        server.createContext("/service/settings/", exchange -> {
            try {
                AppBoot.answer(exchange, new JSONObject().put("message", "success").put("data", new JSONObject()
                        .put("default", new JSONObject().put("beauty_me_op_user_agent", new JSONObject()
                                .put("privacy_policy", base + "/h5/privacy.html").put("service_url", base + "/h5/terms.html"))))
                        .toString());
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.createContext("/api/v1/globalconfig", exchange -> {
            try {
                configAsked.add(AppBoot.body(exchange));
                AppBoot.answer(exchange, new JSONObject().put("data", new JSONObject().put("config_map", new JSONObject()
                        .put("appcfg", new JSONObject().put("cd", new JSONObject().put("feedback_url", base + "/h5/feedback.html")))
                        .put("config_switch", new JSONObject().put("cd", new JSONObject()
                                .put("user_experience_plan", "{\"close_upload\":1}"))))).toString());
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        AppBoot.stop(server);
    }

    /** A finger's tap on the settings row of the key, as the list shows it. */
    private static void tapRow(AppSettingActivity settings, int keyRes) {
        CameraPageBoot.tap(settings.getWindow().getDecorView(), AppSettingActivityBootTest.shownRow(settings, keyRes));
    }

    /** The page's script: it asks the app to fetch its queue, then hands the queue over. */
    private static void pageCalls(WebView web, String func, JSONObject params, String callbackId) throws Exception {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://dispatch_message/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ToutiaoJSBridge._fetchQueue()", shadowOf(web).getLastEvaluatedJavascript());
        JSONArray queue = new JSONArray().put(new JSONObject().put("__msg_type", "call").put("func", func)
                .put("params", params).put("__callback_id", callbackId));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer the page got for a call, or null when the last script the page ran is not one. */
    private static JSONObject answer(WebView web, String callbackId) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "ToutiaoJSBridge._handleMessageFromToutiao(";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        JSONObject msg = new JSONObject(js.substring(prefix.length(), js.length() - 1));
        return callbackId.equals(msg.optString("__callback_id")) ? msg.getJSONObject("__params") : null;
    }

    @Test
    public void feedbackPageOpensAndItsBridgeCallsAreAnswered() throws Exception {
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.until(() -> !configAsked.isEmpty() && FeedbackConfig.Companion.getFeedbackUrl().startsWith(base));
        // The camera page's settings open the app settings.
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_camera_settings));
        AppSettingActivity settings = HomeBoot.<AppSettingActivity>next(camera).get();
        // The same app config closes the experience plan, so it has no row.
        assertNull(settings.findPreference(settings.getString(com.garreza.plus.basisplatform.R.string.basis_platform_str_add_user_plan_key)));

        tapRow(settings, com.garreza.plus.basisplatform.R.string.basis_platform_feedback_key);
        WebJSActivity page = HomeBoot.<WebJSActivity>next(settings).get();
        assertTrue(page.getIntent().getBooleanExtra("web_js_activity_arg_has_feedback", false));
        // The web core gets its time to start, then the page loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        JsWebFragment fragment = (JsWebFragment) page.getSupportFragmentManager().findFragmentById(R.id.js_webview_container);
        WebView web = fragment.getAdWebView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(base + "/h5/feedback.html?lan="));
        HttpURLConnection conn = (HttpURLConnection) new URL(loaded).openConnection();
        try (InputStream in = conn.getInputStream()) {
            assertEquals(200, conn.getResponseCode());
            assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("/h5/feedback.html"));
        }

        pageCalls(web, "LMGetInfo", new JSONObject(), "info1");
        JSONObject info = answer(web, "info1");
        assertTrue(info.toString(), info.getJSONObject("deviceInfo").getJSONObject("header").has("lan"));

        pageCalls(web, "isAppInstalled", new JSONObject().put("packageName", "com.google.android.webview"), "inst1");
        assertEquals(1, answer(web, "inst1").getJSONObject("data").getInt("installed"));
        pageCalls(web, "isAppInstalled", new JSONObject().put("packageName", "com.nobody.here"), "inst2");
        assertEquals(0, answer(web, "inst2").getJSONObject("data").getInt("installed"));

        TextView title = page.findViewById(R.id.tv_web_title);
        pageCalls(web, "setPageTitle", new JSONObject().put("pageTitle", "Feedback & help"), "title1");
        assertEquals(1, answer(web, "title1").getInt("code"));
        assertEquals("Feedback & help", title.getText().toString());

        // A call without its title leaves the title and says so.
        pageCalls(web, "setPageTitle", new JSONObject(), "title2");
        assertEquals(0, answer(web, "title2").getInt("code"));
        assertEquals("Feedback & help", title.getText().toString());

        // A name the app does not know gets no answer.
        pageCalls(web, "LMNoSuchCall", new JSONObject(), "none1");
        assertEquals("ToutiaoJSBridge._fetchQueue()", shadowOf(web).getLastEvaluatedJavascript());

        // The page's back arrow closes it.
        CameraPageBoot.tap(page, page.findViewById(R.id.tv_web_backhome));
        assertTrue(page.isFinishing());
    }

    /**
     * The page's file field asks for a picture; the album's and the camera's pictures go back to
     * it. The terms row opens its page.
     */
    @Test
    public void pageFileFieldGetsAnAlbumPictureOrAPhoto() throws Exception {
        // The device's camera app, and the user has allowed the camera.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Capture");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        MainMyActivity home = HomeBoot.home(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The remote settings come once the device is registered.
        CameraPageBoot.until(() -> {
            UserPolicySetting policy = TtSettings.getInstance().obtain(UserPolicySetting.class);
            return policy != null && (base + "/h5/privacy.html").equals(policy.getPrivacy_policy());
        });
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Settings"));
        AppSettingActivity settings = HomeBoot.<AppSettingActivity>next(home).get();
        tapRow(settings, com.garreza.plus.basisplatform.R.string.basis_platform_policy_key);
        WebJSActivity page = HomeBoot.<WebJSActivity>next(settings).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        JsWebFragment fragment = (JsWebFragment) page.getSupportFragmentManager().findFragmentById(R.id.js_webview_container);
        WebView web = fragment.getAdWebView();
        assertEquals(base + "/h5/privacy.html", shadowOf(web).getLastLoadedUrl());
        List<Object> got = new ArrayList<>();
        ValueCallback<Uri[]> field = value -> got.add(value == null ? null : value[0]);

        // Picked from the album.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, field, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.menu_choose_container).getVisibility());
        CameraPageBoot.tap(page.getWindow().getDecorView(), page.findViewById(R.id.menu_album_choose_tv));
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(11, album.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got.get(0));

        // The user changes their mind: the field hears there is no file.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, field, null);
        shadowOf(Looper.getMainLooper()).idle();
        CameraPageBoot.tap(page.getWindow().getDecorView(), page.findViewById(R.id.menu_cancle_tv));
        assertEquals(2, got.size());
        assertEquals(null, got.get(1));

        // Taken with the camera: the photo comes back through the app's file provider.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, field, null);
        shadowOf(Looper.getMainLooper()).idle();
        CameraPageBoot.tap(page.getWindow().getDecorView(), page.findViewById(R.id.menu_photo_take_tv));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(12, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(3, got.size());
        assertEquals(output, got.get(2));
        assertEquals("com.camera.beauty.plus.photoeditor.sweetcam.provider", output.getAuthority());

        // The terms row opens the service terms the server names.
        tapRow(settings, com.garreza.plus.basisplatform.R.string.basis_platform_service_key);
        WebJSActivity terms = HomeBoot.<WebJSActivity>next(settings).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        fragment = (JsWebFragment) terms.getSupportFragmentManager().findFragmentById(R.id.js_webview_container);
        assertEquals(base + "/h5/terms.html", shadowOf(fragment.getAdWebView()).getLastLoadedUrl());
    }
}
