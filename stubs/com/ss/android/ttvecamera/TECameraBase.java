// Stand-in for the camera SDK's TECameraBase (outside SDK, not served): the camera device base class; it keeps
// the settings, events, handler and preview provider a camera uses. Calls a camera does not override do nothing.
package com.ss.android.ttvecamera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ss.android.ttvecamera.provider.TECameraProviderManager;

public abstract class TECameraBase {
    /** Receives the camera's open/close results, errors and infos. */
    public interface CameraEvents {
        void onCameraOpened(int cameraType, int ret, TECameraBase camera);

        void onCameraClosed(TECameraBase camera);

        void onCameraError(int cameraType, int error, String msg);

        void onCameraInfo(int cameraType, int info, String msg);
    }

    /** Exposure compensation range and step. */
    public static class ExposureCompensationInfo {
        public int min;
        public int max;
        public int exposure;
        public float step;
    }

    protected Context mContext;
    protected CameraEvents mCameraEvents;
    protected Handler mHandler;
    protected TECameraSettings mCameraSettings;
    protected TECameraProviderManager mProviderMgr;
    protected int mFacing;
    protected int mNewFacing;
    protected int mCameraRotation;

    public TECameraBase(Context context, CameraEvents events, Handler handler) {
        mContext = context;
        mCameraEvents = events;
        mHandler = handler;
    }

    public TECameraSettings getCameraSettings() {
        return mCameraSettings;
    }

    public void cancelFocus() {
    }

    public void close() {
    }

    protected Bundle fillFeatures() {
        Bundle bundle = new Bundle();
        bundle.putInt("facing", mFacing);
        bundle.putBoolean("support_light_soft", false);
        return bundle;
    }

    public void focusAtPoint(TEFocusSettings settings) {
    }

    public void focusAtPoint(int x, int y, float displayDensity, int previewAreaWidth, int previewAreaHeight) {
        focusAtPoint(new TEFocusSettings(x, y, previewAreaWidth, previewAreaHeight, displayDensity));
    }

    public TEFrameSizei getBestPreviewSize(float previewAspectRadio, TEFrameSizei reqPreviewSize) {
        return null;
    }

    public int getCameraType() {
        return mCameraSettings == null ? 0 : mCameraSettings.mCameraType;
    }

    public float[] getFOV() {
        return null;
    }

    public int getFrameOrientation() {
        return mCameraRotation;
    }

    public boolean isSupportWhileBalance() {
        return false;
    }

    public boolean isTorchSupported() {
        return false;
    }

    public int open(TECameraSettings cameraSettings) {
        mCameraSettings = cameraSettings;
        mFacing = cameraSettings.mFacing;
        return 0;
    }

    public int open(int facing, int previewWidth, int previewHeight, int frameRate, int requestLevel, boolean useTextureView) {
        return 0;
    }

    public void queryShaderZoomStep(TECameraSettings.ShaderZoomCallback callback) {
    }

    public void queryZoomAbility(TECameraSettings.ZoomCallback callback) {
    }

    public void setExposureCompensation(int exposureCompensation) {
    }

    public void setWhileBalance(boolean model, String color) {
    }

    public void startCameraFaceDetect() {
    }

    public void startCapture() {
    }

    public void startZoom(float zoomVal, TECameraSettings.ZoomCallback callback) {
    }

    public void stopCameraFaceDetect() {
    }

    public void stopCapture() {
    }

    public void stopZoom(TECameraSettings.ZoomCallback callback) {
    }

    public void switchCameraMode(int mode) {
    }

    public void switchFlashMode(int flash) {
    }

    public void takePicture(TECameraSettings.PictureCallback callback) {
        takePicture(mCameraSettings.mPictureSize.width, mCameraSettings.mPictureSize.height, callback);
    }

    public void takePicture(int captureMode, TECameraSettings.PictureCallback callback) {
        takePicture(callback);
    }

    public void takePicture(int width, int height, TECameraSettings.PictureCallback callback) {
    }

    public void toggleTorch(boolean on) {
    }

    public void zoomV2(float zoomVal) {
    }
}
