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
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Job C4 on the camera page the home menu opens: the settings panel's light button steps through
 * soft light, flash and off. Soft light lights the screen (the fill light) for a shot; flash sets
 * the device's flash mode; off turns it off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLightBootTest {

    private static final int FLASH_OFF = 0;
    private static final int FLASH_ON = 1;

    private MainActivity activity;

    @Test
    public void lightModesReachTheDeviceAndTheScreen() throws Exception {
        activity = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(activity);
        CameraPageBoot.idle(2);
        View light = activity.findViewById(R.id.btn_camera_light);
        TextView label = activity.findViewById(R.id.tv_camera_light);
        activity.findViewById(R.id.btn_camera_setting).performClick();
        CameraPageBoot.idle(1);

        // Soft light (the front camera's option) leaves the device's flash off; flash sets it; off clears it.
        light.performClick();
        CameraPageBoot.idle(1);
        assertEquals(activity.getString(R.string.str_front_camera_flash), label.getText().toString());
        assertEquals(FLASH_OFF, TECamera1.opened().getFlashMode());
        light.performClick();
        CameraPageBoot.idle(1);
        assertEquals(activity.getString(R.string.str_flash), label.getText().toString());
        assertEquals(FLASH_ON, TECamera1.opened().getFlashMode());
        light.performClick();
        CameraPageBoot.idle(1);
        assertEquals(FLASH_OFF, TECamera1.opened().getFlashMode());

        // Soft light again, then the shutter: the screen lights (the fill light) for the shot.
        light.performClick();
        CameraPageBoot.idle(1);
        assertTrue("the screen lights for the shot", shoot());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_front_increase_light_view).getVisibility());
    }

    /** Takes a picture with the shutter; answers whether the screen was lit meanwhile. */
    private boolean shoot() {
        activity.findViewById(R.id.btn_camera_setting).performClick();
        CameraPageBoot.idle(2);
        View shutter = activity.findViewById(R.id.btn_shutter);
        View fill = activity.findViewById(R.id.fl_front_increase_light_view);
        long now = SystemClock.uptimeMillis();
        float x = shutter.getWidth() / 2f;
        float y = shutter.getHeight() / 2f;
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        boolean lit = false;
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            lit |= fill.getVisibility() == View.VISIBLE && activity.getWindow().getAttributes().screenBrightness == 1f;
        }
        CameraPageBoot.idle(2);
        assertNotNull("a picture is taken", DecorateManager.getInstance().getBitmapForCapture());
        return lit;
    }
}
