// Stand-in for the media SDK's CameraParams (outside SDK, not served): what a camera implementation is opened
// with; a plain value holder.
package com.ss.android.medialib.camera;

import android.content.Context;
import android.graphics.Point;

public class CameraParams {
    public Context mContext;
    public int mCameraType;
    public int mWidth;
    public int mHeight;
    public int mPicWidth;
    public int mPicHeight;
    public boolean isEnableTakePictrueOpt;
    public int mFpsRangeMin = 7;
    public int mFpsRangeMax = 30;
    public int mCameraHardwareSupportLevel;
    public String mSceneMode;
    public int mOptionFlags;
    public boolean enableMTKZsl;
    public boolean isMTKPlatform;
    public boolean enableVideoStabilization;
    public boolean enableFallBack;
    public int mOutputType = 1;

    public CameraParams(Context context, int cameraType, int width, int height, int picWidth, int picHeight, boolean enableTakePictureOpt) {
        mContext = context;
        mCameraType = cameraType;
        mWidth = width;
        mHeight = height;
        mPicWidth = picWidth;
        mPicHeight = picHeight;
        isEnableTakePictrueOpt = enableTakePictureOpt;
    }

    public void setCameraPictureSize(Point size) {
        if (size != null) {
            mPicWidth = size.x;
            mPicHeight = size.y;
        }
    }

    public boolean isEnableTakePictrueOpt() {
        return isEnableTakePictrueOpt;
    }

    /** A context and a preview size are what a camera is opened with. */
    public boolean isValid() {
        return mContext != null && mWidth > 0 && mHeight > 0;
    }
}
