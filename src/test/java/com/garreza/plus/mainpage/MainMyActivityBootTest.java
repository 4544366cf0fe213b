package com.garreza.plus.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.beauty.plus.photoeditor.sweetcam.other.HttpHandler;
import com.camera.beauty.plus.photoeditor.sweetcam.other.MoreApps;
import com.camera.beauty.plus.photoeditor.sweetcam.other.UpdateApp;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixDialog;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.gallery.ui.GalleryPick;
import com.garreza.plus.start.AppBoot;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * From the launcher: the home menu asks for storage, camera and microphone;
 * the user refuses the camera (once, then for good) and the app's dialog asks again or leads to the
 * system settings; its buttons open the camera, the album and the settings; Gift asks the ad
 * mediation (its stand-in never fills); Back offers the first app of the served app config that is
 * not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMyActivityBootTest {

    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stop() {
        AppBoot.stop(server);
    }

    @Test
    public void homeMenuFromTheLauncher() throws Exception {
        server = AppBoot.serve();
        String url = AppBoot.url(server);
        server.createContext("/api/json/get/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            AppBoot.answer(exchange, "{\"AppUpdate\":{\"pkg_name\":\"" + app.getPackageName() + "\",\"compulsory\":0,"
                    + "\"version\":\"2.0\",\"about1\":\"a\",\"about2\":\"b\",\"about3\":\"c\",\"update\":0},"
                    + "\"AppMoreInfo\":[" + moreApp(app.getPackageName(), "This app", url) + "," + moreApp("com.example.two", "Two", url) + "]}");
        });
        System.setProperty(HttpHandler.SERVER_PROPERTY, url);

        MainMyActivity home = HomeBoot.home();
        ShadowActivity shadow = shadowOf(home);
        // The ad mediation's loading dialog covers the start and goes when no startup ad fills.
        Dialog loading = shown("Ads Loading...");
        CameraPageBoot.until(() -> !loading.isShowing());
        CameraPageBoot.until(() -> !asked.isEmpty());
        tasksEnded();

        // The system asks for the three permissions; the user refuses the camera.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        shadowOf(app).grantPermissions(ASKED[0], ASKED[2]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[1], true);
        refuseCamera(shadow);
        Dialog explain = shown("Allow");
        assertTrue(explain instanceof AppMinixDialog);
        CameraPageBoot.tap(explain, text(explain, "Allow"));
        assertFalse(explain.isShowing());
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertEquals(200, shadow.getLastRequestedPermission().requestCode);

        // Refused for good: the dialog's button leads to the app's page in the system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[1], false);
        refuseCamera(shadow);
        Dialog settingsAsk = shown("Go to Setting");
        shadow.clearNextStartedActivities();
        CameraPageBoot.tap(settingsAsk, text(settingsAsk, "Go to Setting"));
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Camera"));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gallery"));
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        while (album.requestCode != 22) {
            album = shadow.getNextStartedActivityForResult();
        }
        assertEquals(GalleryPick.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("Camera", album.intent.getStringExtra("folder_name"));
        assertTrue(album.intent.getBooleanExtra("get_path_mode", false));
        shadow.clearNextStartedActivities();
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Settings"));
        assertEquals(AppSettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Gift: the mediation is asked (the purchase stays unpaid, so the dialog shows); its answer,
        // no fill, drops the dialog without the device clock moving, and the menu stays.
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gift"));
        Dialog gift = shown("Ads Loading...");
        assertNotSame(loading, gift);
        CameraPageBoot.until(() -> !gift.isShowing());
        assertFalse(home.isFinishing());

        // Back: the more-apps page offers the first served app not installed; its install opens the store.
        assertEquals("/api/json/get/41xoD7Hy9O", asked.get(0));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof UpdateApp);
        }
        View window = home.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog more = shown("Two");
        assertTrue(more instanceof MoreApps && more.isShowing());
        assertFalse(home.isFinishing());
        shadow.clearNextStartedActivities();
        CameraPageBoot.tap(more, text(more, "Free Install"));
        assertEquals("market://details?id=com.example.two", shadow.getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    /** The system's permission page answers the app's request: storage and microphone allowed, the camera not. */
    private void refuseCamera(ShadowActivity shadow) {
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(ask.intent.getAction())) {
            ask = shadow.getNextStartedActivityForResult();
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ASKED)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadow.receiveResult(ask.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String moreApp(String pkg, String name, String url) {
        return "{\"app_name\":\"" + name + "\",\"pkg_name\":\"" + pkg + "\",\"dev_name\":\"Dev\",\"short_des\":\"d\","
                + "\"url_icon\":\"" + url + "/icon.png\",\"url_icon_more\":\"\",\"url_cover\":\"\",\"download\":\"1M+\","
                + "\"rating\":\"4.5\",\"volume_rate\":\"9\",\"size\":\"9MB\",\"category\":\"Photo\",\"what_new1\":\"a\","
                + "\"what_new2\":\"b\",\"url_ss1\":\"\",\"url_ss2\":\"\",\"url_ss3\":\"\",\"url_ss4\":\"\"}";
    }

    /** The latest dialog shown that holds the text. */
    private static Dialog shown(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog showed " + text);
    }

    /** Waits, for at most 60 s, until the tasks queued on AsyncTask's serial executor (the config fetch) have ended. */
    private static void tasksEnded() throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        assertTrue(ended.await(60, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
