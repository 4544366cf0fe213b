package com.ss.android.medialib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Opening the camera2 camera through the camera manager. */
@RunWith(RobolectricTestRunner.class)
public class IESMiCameraTest {

    @Test
    public void openThatThrowsTellsTheCallerItFailed() {
        final List<Integer> failures = new ArrayList<>();
        IESCameraManager manager = IESCameraManager.getInstance();
        manager.init(new CameraParams(RuntimeEnvironment.getApplication(), 5, 720, 1280, 1080, 1920, false));

        // This device has no camera to open.
        boolean sent = manager.open(0, new CameraOpenListener() {
            @Override
            public void onOpenSuccess(int cameraType) {
            }

            @Override
            public void onOpenFail(int cameraType, int errorCode, String msg) {
                failures.add(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sent);
        assertEquals(1, failures.size());
        assertEquals(-1, (int) failures.get(0));
    }
}
