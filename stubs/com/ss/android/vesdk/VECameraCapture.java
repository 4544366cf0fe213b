// Stand-in for the VE SDK's VECameraCapture (outside SDK, not served): the camera capture a recorder opens when
// the app hands it VECameraSettings. The camera is a device that is not here: it drives the plain TECamera1 stand-in,
// which opens at once, feeds each pipeline a plain preview frame and takes plain JPEG pictures.
package com.ss.android.vesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.ttvecamera.TECamera1;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.TEFocusParameters;
import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.frame.TECapturePipeline;

public class VECameraCapture implements ICameraCapture {
    private Context mContext;
    private VECameraSettings mSettings;
    private TECamera1 mCamera;
    private VEListener.VECameraStateExtListener mStateListener;
    private VERecorder.VECameraZoomListener mZoomListener;
    private VERecorder.VEShaderZoomListener mShaderZoomListener;
    private ConcurrentList<TECapturePipeline> mPipelines;
    private boolean mPreviewing;
    private Handler mHandler;
    private PictureSizeCallback mPictureSizeCallback;
    private VESize mChosenPictureSize;
    private final Bundle mFeatureParameters = new Bundle();
    private java.util.List<android.hardware.Camera.Area> mFocusAreas;
    private java.util.List<android.hardware.Camera.Area> mMeteringAreas;

    private final TECameraBase.CameraEvents mEvents = new TECameraBase.CameraEvents() {
        @Override
        public void onCameraOpened(int cameraType, int ret, TECameraBase camera) {
            if (mStateListener == null) return;
            if (ret == 0) mStateListener.cameraOpenSuccess();
            else mStateListener.cameraOpenFailed(cameraType);
        }

        @Override
        public void onCameraClosed(TECameraBase camera) {
        }

        @Override
        public void onCameraError(int cameraType, int error, String msg) {
            if (mStateListener != null) mStateListener.onError(error, msg);
        }

        @Override
        public void onCameraInfo(int cameraType, int info, String msg) {
            if (mStateListener != null) mStateListener.onInfo(info, 0, msg);
        }
    };

    @Override
    public int init(Context context, VECameraSettings settings) {
        if (context == null || settings == null) return -100;
        mContext = context;
        mSettings = settings;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mHandler = new Handler(looper);
        mCamera = new TECamera1(context, mEvents, mHandler);
        return 0;
    }

    @Override
    public VECameraSettings getCameraSettings() { return mSettings; }

    @Override
    public VESize getPreviewSize() { return mSettings == null ? null : mSettings.getPreviewSize(); }

    @Override
    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) { mStateListener = listener; }

    @Override
    public void setZoomListener(VERecorder.VECameraZoomListener listener) { mZoomListener = listener; }

    @Override
    public void setShaderZoomListener(VERecorder.VEShaderZoomListener listener) { mShaderZoomListener = listener; }

    private TECameraSettings toDeviceSettings() {
        TECameraSettings s = new TECameraSettings(mContext, mSettings.getCameraType().ordinal());
        s.mFacing = mSettings.getCameraFacing().ordinal();
        s.mPreviewSize = new TEFrameSizei(mSettings.getPreviewSize().width, mSettings.getPreviewSize().height);
        s.mPictureSize = new TEFrameSizei(mSettings.getCaptureSize().width, mSettings.getCaptureSize().height);
        s.mFPSRange.min = mSettings.getFpsRange()[0];
        s.mFPSRange.max = mSettings.getFpsRange()[1];
        return s;
    }

    @Override
    public int open() {
        if (mCamera == null) return -108;
        if (mCamera.isOpened()) return 0;
        return mCamera.open(toDeviceSettings());
    }

    @Override
    public void start(ConcurrentList<TECapturePipeline> pipelines) {
        mPipelines = pipelines;
        if (open() != 0) return;
        startPreview();
    }

    @Override
    public void close() {
        mPreviewing = false;
        if (mCamera != null) mCamera.close();
    }

    @Override
    public void destroy() {
        close();
        mPipelines = null;
        mCamera = null;
    }

    @Override
    public void startPreview() {
        if (mCamera == null || !mCamera.isOpened()) return;
        mPreviewing = true;
        if (mPipelines == null) return;
        for (TECapturePipeline pipeline : mPipelines.getImmutableList()) {
            mCamera.deliverPreviewFrame(pipeline.getCaptureListener());
        }
        // As a device camera does, the first frame of a preview start is reported (info 3) on the
        // camera's handler, after the start returns.
        final int cameraType = mCamera.getCameraType();
        mHandler.post(() -> mEvents.onCameraInfo(cameraType, 3, "first frame"));
    }

    @Override
    public void stopPreview() { mPreviewing = false; }

    public boolean isPreviewing() { return mPreviewing; }

    @Override
    public void switchCamera() {
        VECameraSettings.CAMERA_FACING_ID next = mSettings.getCameraFacing() == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
                ? VECameraSettings.CAMERA_FACING_ID.FACING_BACK : VECameraSettings.CAMERA_FACING_ID.FACING_FRONT;
        switchCamera(next);
    }

    @Override
    public void switchCamera(VECameraSettings.CAMERA_FACING_ID facing) {
        if (mSettings == null || facing == null) return;
        mSettings.setCameraFacing(facing);
        close();
        if (open() == 0) startPreview();
    }

    @Override
    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        return mSettings == null ? VECameraSettings.CAMERA_FACING_ID.FACING_FRONT : mSettings.getCameraFacing();
    }

    @Override
    public int switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE mode) {
        if (mCamera == null || mode == null) return -1;
        mCamera.switchFlashMode(mode.ordinal());
        return 0;
    }

    @Override
    public void setPictureSizeListener(PictureSizeCallback callback) {
        mPictureSizeCallback = callback;
        if (callback == null || mSettings == null) return;
        // The plain camera offers the configured capture and preview sizes.
        java.util.List<VESize> pictures = new java.util.ArrayList<>();
        pictures.add(mSettings.getCaptureSize());
        java.util.List<VESize> previews = new java.util.ArrayList<>();
        previews.add(mSettings.getPreviewSize());
        VESize chosen = callback.onPictureSize(pictures, previews);
        if (chosen != null) mChosenPictureSize = chosen;
    }

    @Override
    public void switchCamera(VECameraSettings settings) {
        if (settings == null) return;
        mSettings = settings;
        close();
        if (open() == 0) startPreview();
    }

    @Override
    public void zoomV2(float zoom) {
        // As a device camera does, the factor (a pinch's) scales the zoom the camera has, within 1..max.
        if (mCamera == null) return;
        startZoom(Math.min(TECamera1.MAX_ZOOM, Math.max(1f, mCamera.getZoom() * zoom)));
    }

    @Override
    public void setFeatureParameters(Bundle parameters) {
        if (parameters != null) mFeatureParameters.putAll(parameters);
    }

    @Override
    public void switchTorch(boolean on) {
        if (mCamera != null) mCamera.toggleTorch(on);
    }

    @Override
    public void focusAtPoint(VEFocusSettings settings) {
        if (mCamera == null || settings == null) return;
        boolean mirror = getCameraFacing() == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT;
        int orientation = mCamera.getFrameOrientation();
        // The app's own area calculators, when given, decide the focus and metering areas.
        mFocusAreas = settings.isNeedFocus() && settings.getCameraFocusArea() != null
                ? settings.getCameraFocusArea().calculateArea(settings.getWidth(), settings.getHeight(), settings.getX(), settings.getY(), orientation, mirror)
                : null;
        mMeteringAreas = settings.isNeedMetering() && settings.getCameraMeteringArea() != null
                ? settings.getCameraMeteringArea().calculateArea(settings.getWidth(), settings.getHeight(), settings.getX(), settings.getY(), orientation, mirror)
                : null;
        mCamera.focusAtPoint(settings.getX(), settings.getY(), settings.getDisplayDensity(), settings.getWidth(), settings.getHeight());
    }

    /** The camera device this capture drives. */
    public TECamera1 getCamera() { return mCamera; }

    @Override
    public void queryFeatures(Bundle features) {
        if (features == null) return;
        features.putInt("facing", getCameraFacing().ordinal());
        features.putBoolean("support_light_soft", false);
        if (features.containsKey("camera_preview_size")) {
            features.putParcelable("camera_preview_size", getPreviewSize());
        }
        if (features.containsKey("camera_focus_parameters")) {
            features.putParcelable("camera_focus_parameters", new TEFocusParameters());
        }
    }

    @Override
    public int queryZoomAbility() {
        if (mCamera == null) return -1;
        mCamera.queryZoomAbility(new TECameraSettings.ZoomCallback() {
            @Override
            public void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, java.util.List<Integer> ratios) {
                if (mZoomListener != null) mZoomListener.onZoomSupport(cameraType, supportZoom, supportSmooth, maxZoom, ratios);
            }

            @Override
            public void onChange(int cameraType, float zoomValue, boolean stopped) {
            }

            @Override
            public boolean enableSmooth() {
                return mZoomListener != null && mZoomListener.enableSmooth();
            }
        });
        return 0;
    }

    @Override
    public float queryShaderZoomAbility() {
        return 0f;
    }

    @Override
    public void startZoom(float zoom) {
        if (mCamera == null) return;
        mCamera.startZoom(zoom, new TECameraSettings.ZoomCallback() {
            @Override
            public void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, java.util.List<Integer> ratios) {
            }

            @Override
            public void onChange(int cameraType, float zoomValue, boolean stopped) {
                if (mZoomListener != null) mZoomListener.onChange(cameraType, zoomValue, stopped);
            }

            @Override
            public boolean enableSmooth() {
                return false;
            }
        });
    }

    @Override
    public void stopZoom() {
    }

    @Override
    public int switchCameraMode(int mode) { return 0; }

    @Override
    public void process(VECameraSettings.Operation operation) {
    }

    /** Resizes the camera preview to the given height/width ratio; returns the new preview size. */
    public VESize setPreviewRatio(float ratio, VESize inputSize) {
        if (mSettings == null || inputSize == null || ratio <= 0) return null;
        VESize size = new VESize(inputSize.width, (int) (inputSize.width * ratio));
        mSettings.setPreviewSize(size.width, size.height);
        return size;
    }

    @Override
    public void takePicture(TECameraSettings.PictureCallback callback) {
        VESize s = mSettings == null ? null : mSettings.getCaptureSize();
        takePicture(s == null ? 0 : s.width, s == null ? 0 : s.height, callback);
    }

    @Override
    public void takePicture(int size, TECameraSettings.PictureCallback callback) {
        VESize p = getPreviewSize();
        float ratio = p == null || p.width == 0 ? 16f / 9f : (float) p.height / p.width;
        takePicture(size, (int) (size * ratio), callback);
    }

    @Override
    public void takePicture(int width, int height, TECameraSettings.PictureCallback callback) {
        if (mCamera == null) {
            if (callback != null) callback.onTakenFail(new IllegalStateException("camera capture not initialised"));
            return;
        }
        mCamera.takePicture(width, height, callback);
    }

    @Override
    public void startCameraFaceDetect() {
    }

    @Override
    public void stopCameraFaceDetect() {
    }
}
