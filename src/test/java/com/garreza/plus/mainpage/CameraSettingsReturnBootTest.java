package com.garreza.plus.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.R;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The camera page when the user refuses the camera for good ("don't ask again": the system then shows no
 * rationale): the page's dialog sends them to the app's system settings page, and once the camera
 * is allowed there the page opens it on their return.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsReturnBootTest {

    @Test
    public void cameraOpensOnTheReturnFromTheSettingsPage() throws Exception {
        ActivityController<MainActivity> page = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowActivity.IntentForResult ask = shadowOf(page.get()).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        page.pause();
        Intent refused = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(page.get()).receiveResult(ask.intent, Activity.RESULT_OK, refused);
        page.resume();
        CameraPageBoot.settle(page.get());
        assertNull(TECamera1.opened());

        // The tap on the dialog's "Open settings" opens the app's settings page and closes the dialog.
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        View open = rationale.findViewById(R.id.btn_confirm_dialog_ok);
        int[] at = new int[2];
        open.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View window = rationale.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + open.getWidth() / 2f, at[1] + open.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + open.getWidth() / 2f, at[1] + open.getHeight() / 2f, 0));
        CameraPageBoot.idle(1);
        assertFalse(rationale.isShowing());
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        // There the user allows the camera and comes back: the page opens it.
        page.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.restart().start().resume();
        CameraPageBoot.settle(page.get());
        assertNotNull(TECamera1.opened());
    }
}
