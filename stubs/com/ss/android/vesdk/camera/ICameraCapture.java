// Stand-in for the VE SDK's ICameraCapture (outside SDK, not served): the camera capture interface a recorder drives.
package com.ss.android.vesdk.camera;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.vesdk.VECameraSettings;
import com.ss.android.vesdk.VEFocusSettings;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.VESize;

import java.util.List;

public interface ICameraCapture extends ICameraPreview {
    /** Picks a picture size from the sizes the camera offers. */
    interface PictureSizeCallback {
        VESize onPictureSize(List<VESize> pictureSizes, List<VESize> previewSizes);
    }

    void setPictureSizeListener(PictureSizeCallback callback);

    /** Reopens the camera with the given settings. */
    void switchCamera(VECameraSettings settings);

    void zoomV2(float zoom);

    void setFeatureParameters(Bundle parameters);

    int init(Context context, VECameraSettings settings);

    VECameraSettings getCameraSettings();

    void setCameraStateListener(VEListener.VECameraStateExtListener listener);

    void setZoomListener(VERecorder.VECameraZoomListener listener);

    void setShaderZoomListener(VERecorder.VEShaderZoomListener listener);

    int open();

    void close();

    void destroy();

    void startPreview();

    void stopPreview();

    void switchCamera();

    void switchCamera(VECameraSettings.CAMERA_FACING_ID facing);

    VECameraSettings.CAMERA_FACING_ID getCameraFacing();

    int switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE mode);

    void switchTorch(boolean on);

    void focusAtPoint(VEFocusSettings settings);

    void queryFeatures(Bundle features);

    int queryZoomAbility();

    float queryShaderZoomAbility();

    void startZoom(float zoom);

    void stopZoom();

    int switchCameraMode(int mode);

    void process(VECameraSettings.Operation operation);

    void takePicture(TECameraSettings.PictureCallback callback);

    void takePicture(int size, TECameraSettings.PictureCallback callback);

    void takePicture(int width, int height, TECameraSettings.PictureCallback callback);

    void startCameraFaceDetect();

    void stopCameraFaceDetect();
}
