// Stand-in for the camera SDK's TECameraSettings (outside SDK, not served): the camera device settings; a plain value holder.
package com.ss.android.ttvecamera;

import android.content.Context;

import java.util.List;

public class TECameraSettings {
    public interface PictureCallback {
        void onPictureTaken(TECameraFrame frame, TECameraBase camera);

        void onTakenFail(Exception e);
    }

    public interface ZoomCallback {
        void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, List<Integer> ratios);

        void onChange(int cameraType, float zoomValue, boolean stopped);

        boolean enableSmooth();
    }

    public interface ShaderZoomCallback {
        void getShaderStep(float step);
    }

    /** A frame rate range, in frames a second. */
    public static class FPSRange {
        public int min;
        public int max;

        public FPSRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    public Context mContext;
    public int mCameraType;
    public int mFacing;
    public int mMode;
    public int mRotation;
    public int mRequiredCameraLevel;
    public String mStrCameraID = "";
    public TEFrameSizei mPreviewSize = new TEFrameSizei(1280, 720);
    public TEFrameSizei mPictureSize = new TEFrameSizei(1920, 1080);
    public FPSRange mFPSRange = new FPSRange(7, 30);

    public TECameraSettings(Context context) {
        this(context, 1);
    }

    public TECameraSettings(Context context, int cameraType) {
        mContext = context;
        mCameraType = cameraType;
    }
}

