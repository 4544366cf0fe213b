// Stand-in for the media SDK's IESCameraManager (outside SDK, not served): picks the camera implementation of the
// configured type (the Xiaomi camera2 helper) and relays the recorder's camera calls to it. Other types have
// no implementation here, so opening them fails.
package com.ss.android.medialib.camera;

import android.content.Context;

public class IESCameraManager {
    public static boolean misPrintMVP = false;

    private static final IESCameraManager INSTANCE = new IESCameraManager();

    private IESCameraInterface mCamera;
    private CameraParams mParams;
    private com.ss.android.medialib.presenter.CameraPreviewSizeInterface mPreviewSizeInterface;
    private com.ss.android.medialib.presenter.CameraRotationInterface mRotationInterface;

    public static IESCameraManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportWideAngle(Context context, int cameraType) {
        return false;
    }

    public void init(CameraParams params) {
        mParams = params;
        if (params != null && params.mCameraType == 5) {
            mCamera = new IESMiCamera();
        } else {
            mCamera = null;
        }
        if (mCamera != null) {
            mCamera.init(params);
        }
    }

    public IESCameraInterface getCamera() {
        return mCamera;
    }

    public boolean open(int position, CameraOpenListener listener) {
        if (mCamera == null) {
            if (listener != null) listener.onOpenFail(mParams == null ? 0 : mParams.mCameraType, -1, "no camera implementation");
            return false;
        }
        return mCamera.open(position, listener);
    }

    public boolean changeCamera(Context context, int position, CameraOpenListener listener) {
        if (mCamera == null) {
            if (listener != null) listener.onOpenFail(mParams == null ? 0 : mParams.mCameraType, -1, "no camera implementation");
            return false;
        }
        return mCamera.changeCamera(position, listener);
    }

    public void startPreview() {
        if (mCamera != null) mCamera.startPreview();
    }

    public void stopPreview() {
        if (mCamera != null) mCamera.stopPreview();
    }

    public boolean switchFlashMode(int mode) {
        return mCamera != null && mCamera.switchFlashMode(mode);
    }

    public void enableTorch(boolean enable) {
        if (mCamera != null) mCamera.enableTorch(enable);
    }

    public boolean currentValid() {
        return mCamera != null && mCamera.currentValid();
    }

    public float getMaxZoom() {
        return mCamera == null ? 0 : mCamera.getMaxZoom();
    }

    public float getShaderStep() {
        return mCamera == null ? 0 : mCamera.getShaderStep();
    }

    public void startZoom(float zoom) {
        if (mCamera != null) mCamera.startZoom(zoom);
    }

    public void stopZoom() {
        if (mCamera != null) mCamera.stopZoom();
    }

    public void setEnableAntiShake(boolean enable) {
        if (mCamera != null) mCamera.setEnableAntiShake(enable);
    }

    public boolean setFocusAreas(int width, int height, float density, float[] point, int rotation) {
        return mCamera != null && mCamera.setFocusAreas(width, height, density, point, rotation);
    }

    public void setZoomListener(IESCameraInterface.ZoomListener listener) {
        if (mCamera != null) mCamera.setZoomListener(listener);
    }

    public void setShaderListener(IESCameraInterface.ShaderZoomListener listener) {
        if (mCamera != null) mCamera.setShaderZoomListener(listener);
    }

    public int getsWidth() {
        int[] wh = mCamera == null ? null : mCamera.getPreviewWH();
        return wh == null ? (mParams == null ? 0 : mParams.mWidth) : wh[0];
    }

    public int getsHeight() {
        int[] wh = mCamera == null ? null : mCamera.getPreviewWH();
        return wh == null ? (mParams == null ? 0 : mParams.mHeight) : wh[1];
    }

    public void attach(com.ss.android.medialib.presenter.MediaRecordPresenter a0) {
    }

    public void detach() {
    }

    public void enableBodyBeauty(boolean a0) {
    }

    public boolean isSupportBodyBeauty() {
        return false;
    }

    public int preventTextureRender(boolean a0) {
        return 0;
    }

    public void setBodyBeautyLevel(int a0) {
    }

    public void setCameraPreviewSizeInterface(com.ss.android.medialib.presenter.CameraPreviewSizeInterface previewSizeInterface) {
        mPreviewSizeInterface = previewSizeInterface;
    }

    public void setCameraRotationInterface(com.ss.android.medialib.presenter.CameraRotationInterface rotationInterface) {
        mRotationInterface = rotationInterface;
    }

    public void start(android.content.Context a0) {
    }

    /** Tells the recorder the camera's current orientation. */
    public void updateCameraOrientation() {
        if (mCamera != null && mRotationInterface != null) {
            mRotationInterface.onCameraRotationChanged(mCamera.getOrientationDegrees());
        }
    }
}
