// Stand-in for the camera SDK's TECamera1 (outside SDK, not served): the camera is a device that is not here, so
// this one opens at once and delivers plain frames: a mid-grey preview frame and a mid-grey JPEG picture of the
// size asked for. As on a device, it opens only for an app holding the CAMERA permission, and one camera is
// open at a time (opened()).
package com.ss.android.ttvecamera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.ss.android.ttvecamera.provider.TECameraProvider;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class TECamera1 extends TECameraBase {
    /** The plain colour every frame of this camera shows. */
    public static final int PLAIN_COLOR = Color.rgb(128, 128, 128);

    private static TECamera1 sOpened;

    private boolean mOpened;
    private boolean mTorchOn;
    private int mFlashMode;
    /** The zoom the camera has, 1 before any. */
    private float mZoom = 1f;
    /** The largest zoom the camera supports. */
    public static final float MAX_ZOOM = 4.0f;
    private TEFocusSettings mLastFocus;

    public TECamera1(Context context, CameraEvents events, Handler handler) {
        super(context, events, handler);
        mCameraSettings = new TECameraSettings(context, 1);
    }

    @Override
    public int open(TECameraSettings cameraSettings) {
        mCameraSettings = cameraSettings;
        mFacing = cameraSettings.mFacing;
        mNewFacing = mFacing;
        int ret = mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ? 0 : -1;
        mOpened = ret == 0;
        if (mOpened) {
            sOpened = this;
        }
        if (mCameraEvents != null) {
            // As a device camera does, the open is reported on the camera's handler, after open() returns.
            final int result = ret;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCameraEvents.onCameraOpened(1, result, TECamera1.this);
                }
            });
        }
        return ret;
    }

    /** The camera open now, or null. */
    public static TECamera1 opened() {
        return sOpened;
    }

    public int getFacing() {
        return mFacing;
    }

    @Override
    public int open(int facing, int previewWidth, int previewHeight, int frameRate, int requestLevel, boolean useTextureView) {
        mCameraSettings.mFacing = facing;
        mCameraSettings.mPreviewSize = new TEFrameSizei(previewWidth, previewHeight);
        mCameraSettings.mFPSRange.max = frameRate;
        mCameraSettings.mRequiredCameraLevel = requestLevel;
        return open(mCameraSettings);
    }

    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public void close() {
        if (!mOpened) {
            return;
        }
        mOpened = false;
        if (sOpened == this) {
            sOpened = null;
        }
        if (mCameraEvents != null) {
            mCameraEvents.onCameraClosed(this);
        }
    }

    /** Delivers one plain NV21 preview frame of the preview size to the listener. */
    public void deliverPreviewFrame(TECameraProvider.CaptureListener listener) {
        if (!mOpened || listener == null) {
            return;
        }
        TEFrameSizei size = mCameraSettings.mPreviewSize;
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        TECameraFrame frame = new TECameraFrame(size.width, size.height, System.nanoTime(), getFrameOrientation(), mFacing,
                TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_NV21);
        frame.initByteBufferFrame(nv21);
        listener.onFrameCaptured(frame);
    }

    @Override
    public void takePicture(int width, int height, TECameraSettings.PictureCallback callback) {
        if (callback == null) {
            return;
        }
        if (!mOpened) {
            callback.onTakenFail(new IllegalStateException("camera is not opened"));
            return;
        }
        if (width <= 0 || height <= 0) {
            width = mCameraSettings.mPictureSize.width;
            height = mCameraSettings.mPictureSize.height;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PLAIN_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        TECameraFrame frame = new TECameraFrame(width, height, System.nanoTime(), getFrameOrientation(), mFacing,
                TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_JPEG);
        frame.initByteBufferFrame(out.toByteArray());
        callback.onPictureTaken(frame, this);
    }

    @Override
    public int getFrameOrientation() {
        return mFacing == 1 ? 270 : 90;
    }

    @Override
    public boolean isTorchSupported() {
        return mFacing == 0;
    }

    @Override
    public void toggleTorch(boolean on) {
        mTorchOn = on;
    }

    @Override
    public void switchFlashMode(int flash) {
        mFlashMode = flash;
    }

    public int getFlashMode() {
        return mFlashMode;
    }

    @Override
    public void startZoom(float zoomVal, TECameraSettings.ZoomCallback callback) {
        mZoom = zoomVal;
        if (callback != null) {
            callback.onChange(1, zoomVal, true);
        }
    }

    @Override
    public void queryZoomAbility(TECameraSettings.ZoomCallback callback) {
        if (callback != null) {
            callback.onZoomSupport(1, true, false, MAX_ZOOM, null);
        }
    }

    @Override
    public void focusAtPoint(TEFocusSettings settings) {
        mLastFocus = settings;
    }

    /** The last focus request the camera received. */
    public TEFocusSettings getLastFocus() {
        return mLastFocus;
    }

    public float getZoom() {
        return mZoom;
    }

    @Override
    protected Bundle fillFeatures() {
        Bundle bundle = super.fillFeatures();
        bundle.putParcelable("camera_focus_parameters", new TEFocusParameters());
        return bundle;
    }

    @Override
    public int getCameraType() {
        return 1;
    }
}
