package com.ss.android.medialib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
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

    private final List<Integer> failures = new ArrayList<>();

    private IESCameraManager openCamera(int deviceLevel, int requiredLevel) {
        Context app = RuntimeEnvironment.getApplication();
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, deviceLevel);
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 960)).build());
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadowOf(c).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4000, 3000));
        shadowOf(c).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadowOf(c).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", c);
        // The stand-in's params never report valid; these do, as a real caller's would.
        CameraParams params = new CameraParams(app, 5, 960, 1280, 960, 1280, false) {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        params.mCameraHardwareSupportLevel = requiredLevel;
        IESCameraManager manager = IESCameraManager.getInstance();
        manager.init(params);
        CameraOpenListener listener = new CameraOpenListener() {
            @Override
            public void onOpenSuccess(int cameraType) {
            }

            @Override
            public void onOpenFail(int cameraType, int errorCode, String msg) {
                failures.add(errorCode);
            }
        };
        manager.open(0, listener);
        shadowOf(Looper.getMainLooper()).idle();
        if (failures.isEmpty()) {
            return manager;
        }
        // A failed open is tried once more.
        manager.open(0, listener);
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void openRetriedOnTooLowHardwareStillFails() {
        // A LIMITED device where FULL is required, opened twice.
        openCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, 2);

        assertEquals(Arrays.asList(-4, -4), failures);
    }
}
