package com.garreza.plus.mainpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.garreza.plus.R;
import com.garreza.plus.basisplatform.appsetting.AppSettingActivity;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The camera page, as a new user meets it: from the home menu's Camera tap the camera page
 * comes up and asks for the camera, which opens (on the stand-in device) once the user allows it;
 * it keeps the camera over a pause and a return from the settings page. (One flow: the app keeps its state in statics, which a
 * second test in this JVM would inherit.)
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMainPageBootTest {

    @Test
    public void cameraPageOpensTheCameraOnceAllowedAndKeepsIt() throws Exception {
        ActivityController<MainActivity> page = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        assertNotNull(page.get().findViewById(R.id.btn_shutter));
        assertNull(TECamera1.opened());
        // The page asks the system for the camera; its dialog covers the page and the user allows.
        ShadowActivity.IntentForResult ask = shadowOf(page.get()).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, names);
        page.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent allowed = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(page.get()).receiveResult(ask.intent, Activity.RESULT_OK, allowed);
        page.resume();
        CameraPageBoot.settle(page.get());
        TECamera1 camera = TECamera1.opened();
        assertNotNull(camera);
        // Key 20001 unset: the front camera.
        assertEquals(1, camera.getFacing());

        page.pause().stop();
        CameraPageBoot.settle(page.get());
        page.restart().start().resume();
        CameraPageBoot.settle(page.get());
        assertNotNull(TECamera1.opened());

        CameraPageBoot.tap(page.get(), page.get().findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);
        CameraPageBoot.tap(page.get(), page.get().findViewById(R.id.btn_camera_settings));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), settings.getComponent().getClassName());
        page.pause().stop();
        CameraPageBoot.settle(page.get());
        // Back from the settings page.
        page.restart().start().resume();
        CameraPageBoot.settle(page.get());
        assertNotNull(TECamera1.opened());
    }
}
