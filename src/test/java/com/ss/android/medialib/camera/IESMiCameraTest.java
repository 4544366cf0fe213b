package com.ss.android.medialib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opening and using the camera2 camera through the camera manager. */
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

    /** Keeps the last repeating request the camera was sent. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class ShadowRecordingSession extends ShadowCameraCaptureSessionImpl {
        static CaptureRequest last;

        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            last = request;
            return 1;
        }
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
        CameraParams params = new CameraParams(app, 5, 960, 1280, 960, 1280, false);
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

    @Test
    @Config(shadows = ShadowRecordingSession.class)
    public void tapWhileZoomedMetersAroundThePointTapped() {
        IESCameraInterface camera = openCamera(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, 2).getCamera();
        camera.startPreview(new SurfaceTexture(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom 2 crops the sensor to (1000,750,3000,2250); the tap is 3/4 across and down the preview.
        camera.setZoom(2f);
        camera.setFocusAreas(1280, 960, 1f, new float[]{960, 720}, 0);

        Rect region = ShadowRecordingSession.last.get(CaptureRequest.CONTROL_AF_REGIONS)[0].getRect();
        assertEquals(2500, region.exactCenterX(), 1);
        assertEquals(1875, region.exactCenterY(), 1);
    }
}
