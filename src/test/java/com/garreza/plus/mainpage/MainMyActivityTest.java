package com.garreza.plus.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.camera.beauty.plus.photoeditor.sweetcam.other.MoreApps;
import com.camera.beauty.plus.photoeditor.sweetcam.permission.AppMinixDialog;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.garreza.plus.gallery.ui.GalleryPick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job S4, the home menu: its buttons open the camera, the album and the settings and ask for the
 * gift ad; the start asks for storage, camera and microphone, and a refusal brings the
 * app's explanation dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMyActivityTest {

    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();

    private MainMyActivity start() {
        MainMyActivity home = Robolectric.buildActivity(MainMyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }


    @Test
    public void menuOpensCameraAlbumAndSettingsAndAsksForTheGiftAd() {
        shadowOf(app).grantPermissions(ASKED);
        MainMyActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        assertNull(shadow.getLastRequestedPermission());

        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Camera"));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gallery"));
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(22, album.requestCode);
        assertEquals(GalleryPick.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("Camera", album.intent.getStringExtra("folder_name"));
        assertEquals(1, album.intent.getIntExtra("query_media_type", 0));
        assertTrue(album.intent.getBooleanExtra("get_path_mode", false));
        assertFalse(album.intent.getBooleanExtra("go_to_brush_page", true));

        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Settings"));
        assertEquals(AppSettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The gift ad never fills (its dialog is CenterAdsTest's): the menu stays.
        CameraPageBoot.tap(home, CameraPageBoot.button(home, "Gift"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void backShowsMoreAppsAndItsBackClosesHome() {
        shadowOf(app).grantPermissions(ASKED);
        MainMyActivity home = start();
        ShadowDialog.reset();

        home.onBackPressed();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreApps);
        assertTrue(more.isShowing());
        assertFalse(home.isFinishing());
        more.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusalBringsTheExplanationThenSettingsWhenFinal() {
        shadowOf(app).denyPermissions(ASKED);
        MainMyActivity home = start();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(200, asked.requestCode);
        assertEquals(3, asked.requestedPermissions.length);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED};
        // The user may still be asked: the grant button asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[0], true);
        ShadowDialog.reset();
        home.onRequestPermissionsResult(200, ASKED, denied);
        AppMinixDialog dialog = (AppMinixDialog) ShadowDialog.getLatestDialog();
        shadow.clearNextStartedActivities();
        home.onGrant(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(200, shadow.getLastRequestedPermission().requestCode);
        assertNull(shadow.getNextStartedActivity());

        // "Don't ask again": the grant button leads to the app's page in the system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ASKED[0], false);
        home.onRequestPermissionsResult(200, ASKED, denied);
        home.onGrant(ShadowDialog.getLatestDialog());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
