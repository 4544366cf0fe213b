// Stand-in for the media SDK's IESCameraInterface (outside SDK, not served): the interface a camera
// implementation (IESMiCamera, IESOppoCamera) offers, with its listener types and the level table.
package com.ss.android.medialib.camera;

import android.graphics.SurfaceTexture;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IESCameraInterface {
    /** Maps android's INFO_SUPPORTED_HARDWARE_LEVEL (LIMITED 0, FULL 1, LEGACY 2, LEVEL_3 3, EXTERNAL 4) to the SDK's level. */
    int[] CameraHWLevelAndroid2VE = {1, 2, 0, 3, 4};

    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    @interface FlashMode {
    }

    interface CaptureListener {
        void onResult(ImageFrame frame);
    }

    interface FrameCallback {
        void onPreviewFrame(int cameraType, ImageFrame frame);
    }

    interface CameraPreviewListener {
        void onPreview();
    }

    interface ZoomListener {
        boolean enablbeSmooth();

        void onZoomSupport(int curZoom, boolean zoomIn, boolean zoomSupport, float factor, List<Integer> ratios);

        void onChange(int oldZoom, float shaderZoom, boolean zoomIn);
    }

    interface ShaderZoomListener {
        void getShaderStep(float step);
    }

    void cancelAutoFocus();

    boolean changeCamera(int cameraPosition, CameraOpenListener openListener);

    void close();

    boolean currentValid();

    void enableTorch(boolean enable);

    int getCameraPosition();

    int getImageFormat();

    float getMaxZoom();

    int getOrientationDegrees();

    int[] getPreviewWH();

    float getShaderStep();

    List<int[]> getSupportedPreviewSizes();

    void init(CameraParams params);

    int[] initCameraParam();

    boolean isCapturing();

    boolean isTorchSupported();

    boolean isVideoStabilizationSupported();

    boolean open(int cameraPosition, CameraOpenListener openListener);

    void release();

    void setCameraPreviewListener(CameraPreviewListener listener);

    void setEnableAntiShake(boolean enableAntiShake);

    boolean setFocusAreas(int x, int y, float viewRatio, float[] focusPoint, int cameraRotation);

    void setFrameCallback(FrameCallback frameCallback);

    int setOrientationDegrees(int degrees);

    void setPreviewRatio(float previewRatio);

    void setShaderZoomListener(ShaderZoomListener listener);

    void setSurfaceTexture(SurfaceTexture st);

    boolean setVideoStabilization(boolean enable);

    void setZoom(float zoom);

    void setZoomListener(ZoomListener listener);

    void startPreview();

    void startPreview(SurfaceTexture surfaceTexture);

    void startPreviewWithCallback();

    void startZoom(float zoomLevel);

    void stopPreview();

    void stopZoom();

    boolean switchFlashMode(int flashMode);

    void takePicture(int width, int height, CaptureListener listener);

}
