package com.garreza.plus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.mc.preview.cameratype.module.CameraTypeView;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.timing.AppStateFlags;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The load page and the launch routing from the program's start: the load page asks the ad service for its ad and goes
 * on to the home menu when none fills (a purchase skips the ask); a main-group deep link rides on
 * the home menu's Camera tap to the camera page, whose IntentChildRoute reads it; the page stays
 * open in the link's camera type or with its panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchBootTest {

    private Application app;

    @Before
    public void boot() throws Exception {
        // The app's api host is this machine (a closed port: its requests fail quietly).
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        app = RuntimeEnvironment.getApplication();
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Each test is a fresh process start.
        ReflectionHelpers.setStaticField(LoadPageActivity.class, "sLoadingFinished", false);
    }

    private LoadPageActivity launch(Intent intent) {
        assertEquals(LoadPageActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LoadPageActivity page = Robolectric.buildActivity(LoadPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private Intent nextStarted(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    @Test
    public void coldStartAsksForTheLoadPageAdAndGoesHomeWhenNoneFills() {
        LoadPageActivity page = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // The page showed its loading background while the ad service answered (no fill).
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_bg_iv).getVisibility());
        assertTrue(AppStateFlags.adLoadStartTime > 0);
        assertTrue(AppStateFlags.adLoadEndTime >= AppStateFlags.adLoadStartTime);
        Intent home = nextStarted(MainMyActivity.class);
        assertEquals("launch_app", home.getStringExtra("launch_case"));
        // A launch without a link is no deep link.
        assertFalse(home.hasExtra("enter_case"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPurchaseSkipsTheAdAndOpensHomeAtOnce() {
        app.getSharedPreferences("pref_a", Context.MODE_PRIVATE).edit().putBoolean("a", true).commit();

        LoadPageActivity page = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertEquals(View.GONE, page.findViewById(R.id.loading_bg_iv).getVisibility());
        assertNotNull(nextStarted(MainMyActivity.class));
    }

    private MainActivity openByLink(String link) {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        Intent homeIntent = nextStarted(MainMyActivity.class);
        MainMyActivity home = Robolectric.buildActivity(MainMyActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CameraPageBoot.tap(home.getWindow().getDecorView(), CameraPageBoot.button(home, "Camera"));
        Intent cameraIntent = nextStarted(MainActivity.class);
        assertEquals(Uri.parse(link), cameraIntent.getParcelableExtra("uri_cmd_full"));
        MainActivity camera = Robolectric.buildActivity(MainActivity.class, cameraIntent).setup().get();
        CameraPageBoot.idle(1);
        // The link landed on the open camera page.
        assertFalse(camera.isFinishing());
        return camera;
    }

    @Test
    public void cameraChildRouteGoesThroughTheHomeMenuToTheCameraPage() throws Exception {
        MainActivity camera = openByLink("sweetcam://main/camera?mode=back");
        assertEquals("back", camera.getIntent().getStringExtra("mode"));
        // A mode other than "normal" selects the long video type once the picker's list is in.
        CameraTypeView types = camera.findViewById(R.id.view_camera_type);
        CameraPageBoot.until(() -> types.getCameraType() == CameraTypeView.TYPE_LONG_VIDEO);
    }

    @Test
    public void looksChildRouteOpensTheLooksPanel() {
        MainActivity camera = openByLink("sweetcam://main/looks?id=7");
        ViewGroup panel = camera.findViewById(R.id.style_container);
        assertTrue(panel.isShown() && panel.getChildCount() > 0);
    }
}
