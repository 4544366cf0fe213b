package com.garreza.plus.mc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.ss.android.ttvecamera.TECamera1;
import com.ss.android.vesdk.VECameraSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Job C4 on the camera page the home menu opens: the settings panel's light button steps through
 * flash and off. Flash sets the device's flash mode; a front-camera shot with the light on lights
 * the screen (the fill light) until the picture is taken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLightBootTest {

    @Test
    public void lightModesReachTheDeviceAndTheScreen() throws Exception {
        MainActivity activity = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(activity);
        CameraPageBoot.idle(2);
        View light = activity.findViewById(R.id.btn_camera_light);
        View fill = activity.findViewById(R.id.fl_front_increase_light_view);
        activity.findViewById(R.id.btn_camera_setting).performClick();
        CameraPageBoot.idle(1);

        // The front camera offers flash and off here (soft light follows the camera's reported state).
        light.performClick(); // flash
        CameraPageBoot.idle(1);
        assertEquals(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_ON.ordinal(), TECamera1.opened().getFlashMode());
        light.performClick(); // off
        CameraPageBoot.idle(1);
        assertEquals(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF.ordinal(), TECamera1.opened().getFlashMode());

        // Flash again, then the shutter: the front camera has no flash unit, so the screen lights at
        // full brightness for the shot.
        light.performClick();
        CameraPageBoot.idle(1);
        activity.findViewById(R.id.btn_camera_setting).performClick();
        CameraPageBoot.idle(1);
        View shutter = activity.findViewById(R.id.btn_shutter);
        long now = SystemClock.uptimeMillis();
        float x = shutter.getWidth() / 2f;
        float y = shutter.getHeight() / 2f;
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        boolean lit = false;
        for (int i = 0; i < 30 && !lit; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            lit = fill.getVisibility() == View.VISIBLE && activity.getWindow().getAttributes().screenBrightness == 1f;
        }
        CameraPageBoot.idle(2);
        assertNotNull("a picture is taken", DecorateManager.getInstance().getBitmapForCapture());
        assertTrue("the screen lights for the shot", lit);
        assertEquals(View.GONE, fill.getVisibility());
    }
}
