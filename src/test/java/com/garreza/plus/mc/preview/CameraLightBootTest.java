package com.garreza.plus.mc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.decorate.PictureDecorateFragment;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * On the camera page the home menu opens, the settings panel's light button steps through
 * soft light, flash and off. Flash sets the device's flash mode, off turns it off; soft light
 * leaves the rear camera's flash off after a switch; the front camera's shot with soft light,
 * after the camera was switched to the rear and back, lights the screen (the fill light).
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
        tap(activity.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);

        // Soft light (the front camera's option) leaves the device's flash off; flash sets it; off clears it.
        tap(light);
        CameraPageBoot.idle(1);
        assertEquals(activity.getString(R.string.str_front_camera_flash), label.getText().toString());
        assertEquals(FLASH_OFF, TECamera1.opened().getFlashMode());
        tap(light);
        CameraPageBoot.idle(1);
        assertEquals(activity.getString(R.string.str_flash), label.getText().toString());
        assertEquals(FLASH_ON, TECamera1.opened().getFlashMode());
        tap(light);
        CameraPageBoot.idle(1);
        assertEquals(FLASH_OFF, TECamera1.opened().getFlashMode());
        tap(light);
        CameraPageBoot.idle(1);
        assertEquals(activity.getString(R.string.str_front_camera_flash), label.getText().toString());
        tap(activity.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);

        // With soft light (the screen's fill light) chosen, the camera switched to the rear keeps
        // the rear's flash off; switched back the light is off again. Soft light, then the
        // shutter: the screen lights (the fill light) for the shot.
        tap(activity.findViewById(R.id.btn_switch_camera));
        CameraPageBoot.settle(activity);
        assertEquals(0, TECamera1.opened().getFacing());
        assertEquals(FLASH_OFF, TECamera1.opened().getFlashMode());
        tap(activity.findViewById(R.id.btn_switch_camera));
        CameraPageBoot.settle(activity);
        assertEquals(1, TECamera1.opened().getFacing());
        tap(activity.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);
        tap(light);
        CameraPageBoot.idle(1);
        assertEquals(activity.getString(R.string.str_front_camera_flash), label.getText().toString());
        tap(activity.findViewById(R.id.btn_camera_setting));
        CameraPageBoot.idle(2);
        assertTrue("the screen lights for the shot", shoot());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_front_increase_light_view).getVisibility());
    }

    /** A finger's tap on the window, where the view shows. */
    private void tap(View v) {
        CameraPageBoot.touch(activity, v);
    }

    /**
     * Takes a picture with the shutter (the picture decorate page opens); answers whether the
     * screen was lit meanwhile. Within 800 ms (the device's clock) of a camera switch the camera
     * takes none, so the finger taps again, for at most a minute.
     */
    private boolean shoot() throws InterruptedException {
        View shutter = activity.findViewById(R.id.btn_shutter);
        View fill = activity.findViewById(R.id.fl_front_increase_light_view);
        boolean lit = false;
        long end = System.currentTimeMillis() + 60000;
        while (!decorating() && System.currentTimeMillis() < end) {
            tap(shutter);
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                lit |= fill.getVisibility() == View.VISIBLE && activity.getWindow().getAttributes().screenBrightness == 1f;
            }
            CameraPageBoot.idle(2);
            if (!decorating()) {
                Thread.sleep(100);
            }
        }
        assertTrue("a picture is taken", decorating());
        return lit;
    }

    private boolean decorating() {
        Deque<Fragment> todo = new ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.poll();
            if (f instanceof PictureDecorateFragment && f.isAdded()) {
                return true;
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        return false;
    }
}
