/*
 * Runs a camera through the CameraKit library behind the TECameraBase interface. Opening is
 * asynchronous: innerOpen picks a camera id and mode type, takes the single semaphore permit and
 * asks CameraKit to create a Mode, and mModeStateCallback later stores the Mode, sets OPENED and
 * reports to CameraEvents. startCapture then adds preview, JPEG and video outputs to the config
 * builder and configures the Mode, whose onConfigured callback starts preview and sets RUNNING.
 * mSessionState, mCameraMode and mModeCharacteristics are shared between caller methods and
 * callbacks posted to mHandler. stopCapture, close and reset release the Mode and return to IDLE.
 */
package com.ss.android.ttvecamera.hwcamkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Size;

import com.huawei.camera.camerakit.ActionDataCallback;
import com.huawei.camera.camerakit.ActionStateCallback;
import com.huawei.camera.camerakit.CameraDeviceCallback;
import com.huawei.camera.camerakit.CameraInfo;
import com.huawei.camera.camerakit.CameraKit;
import com.huawei.camera.camerakit.Mode;
import com.huawei.camera.camerakit.ModeCharacteristics;
import com.huawei.camera.camerakit.ModeConfig;
import com.huawei.camera.camerakit.ModeStateCallback;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.ttvecamera.TECameraMonitor;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.TECameraUtils;
import com.ss.android.ttvecamera.TEFocusSettings;
import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.TELogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Huawei camera capture.
 */
@TargetApi(Build.VERSION_CODES.O)
public class TEHwCameraKit extends TECameraBase {

    public static final String TAG = "TEHwCameraKit";

    // status
    public static final int SESSION_STATE_IDLE = 0;
    /**
     * Session states held in mSessionState: IDLE after construction, reset or stopCapture; OPENING
     * while innerOpen waits for the Mode; OPENED after onCreated; RUNNING after onConfigured;
     * ERROR after a failed create or an exception during open, which the next innerOpen clears
     * through reset.
     */
    public static final int SESSION_STATE_OPENING = 1;
    public static final int SESSION_STATE_OPENED = 2;
    public static final int SESSION_STATE_RUNNING = 3;
    public static final int SESSION_STATE_ERROR = 4;

    /**
     * Milliseconds innerOpen waits for the open/close permit before giving up with -107.
     */
    private static final int OPEN_CAMERA_TIME_OUT = 2500;

    /**
     * Camera ids from the last selectCamera call; when no id matches the facing, the first entry
     * is used.
     */
    private String[] mCameraLists = null;
    /**
     * Shared by every instance; create fills it once, and innerOpen refuses to open while it is
     * null.
     */
    private static CameraKit sCameraKit;
    private Mode mCameraMode;
    private ModeCharacteristics mModeCharacteristics;
    /**
     * Taken from the Mode in onCreated and filled with surfaces in startCapture; reset sets it to
     * null.
     */
    private ModeConfig.Builder mModeConfigBuilder;
    /**
     * Sensor rotation in degrees, read at open and refreshed by getFrameOrientation when the
     * device is ready; otherwise the last value read is reused.
     */
    private int mSensorOrientation;
    /**
     * Scale between the step values shown to callers and the Mode's zoom value: queryZoomAbility
     * divides the maximum zoom by it and startZoom multiplies the incoming value by it.
     */
    private static final float ZOOM_STEP_META = 0.1f;
    /**
     * Volatile because both the caller's thread and callbacks posted to mHandler read and write
     * it.
     */
    protected volatile int mSessionState = SESSION_STATE_IDLE;
    /**
     * Mode type passed to createMode; innerOpen replaces it with 1 when the camera does not list
     * it, and that value then stays for later opens.
     */
    private int mModeType = 5;
    /**
     * Cleared in onCreated after the first successful create.
     */
    protected boolean mIsFirstOpenCamera = true;
    /**
     * One permit: innerOpen takes it before createMode and a create callback gives it back;
     * stopCapture takes and returns it around releasing the Mode, so a release waits for a pending
     * create.
     */
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);
    /**
     * YUV_420_888 reader at preview size with up to two images, recreated on each successful
     * create and added as a video surface in startCapture; reset closes it.
     */
    private ImageReader mVideoImageReader;

    /**
     * Registered with CameraKit in innerOpen and unregistered in close; each method here only
     * logs.
     */
    private final CameraDeviceCallback mCameraCallback = new CameraDeviceCallback() {
        @Override
        public void onCameraAvailable(@NonNull String cameraId) {
            Log.d(TAG, "onCameraAvailable: " + cameraId);
        }

        @Override
        public void onCameraUnavailable(@NonNull String cameraId) {
            Log.d(TAG, "onCameraUnavailable: " + cameraId);
        }

        @Override
        public void onCameraAccessPrioritiesChanged(@NonNull String cameraId) {
            Log.d(TAG, "onCameraAccessPrioritiesChanged: " + cameraId);
        }

        @Override
        public void onTorchModeChanged(String cameraId, boolean enable) {
            Log.d(TAG, "onTorchModeChanged: " + cameraId + ",enable= " + enable);
        }

        @Override
        public void onTorchModeUnavailable(String cameraId) {
            Log.d(TAG, "onTorchModeUnavailable: " + cameraId);
        }
    };

    /**
     * Completes the asynchronous open started in innerOpen and the configure started in
     * startCapture; CameraKit posts these calls to mHandler.
     */
    private final ModeStateCallback mModeStateCallback = new ModeStateCallback() {
        @Override
        public void onCreated(Mode mode) {
            TELogUtils.d(TAG, "mModeStateCallback onCreated: mode = "
                    + mModeType);
            // Gives back the permit taken in innerOpen before anything else, so the lock is freed
            // even if a later step throws.
            mCameraOpenCloseLock.release();
            mCameraMode = mode;
            // The builder must exist here because startCapture adds surfaces to it after checking
            // only that the state is OPENED or RUNNING.
            mModeConfigBuilder = mCameraMode.getModeConfigBuilder();
            mModeConfigBuilder.setDataCallback(mActionDataCallback, mHandler);
            mModeConfigBuilder.setStateCallback(mActionStateCallback, mHandler);
            // OPENED lets startCapture proceed and stops getBestPreviewSize from refusing.
            mSessionState = SESSION_STATE_OPENED;
            if (mCameraEvents != null) {
                // Reports success with error code 0 and no extra data.
                mCameraEvents.onCameraOpened(2, 0,
                        null);
            } else {
                TELogUtils.e(TAG, "mCameraEvents is null!");
            }
            // The video reader takes mPreviewSize as it stands now, so a preview size changed
            // later by getBestPreviewSize does not resize it until the next create.
            prepareVideoImageReader();

            mIsFirstOpenCamera = false;
        }

        @Override
        public void onCreateFailed(String cameraName, int modeId, int errorCode) {
            super.onCreateFailed(cameraName, modeId, errorCode);
            TELogUtils.d(TAG, "mModeStateCallback onCreated failed");
            // Returns the permit here too; without it the next innerOpen would wait the full
            // timeout and fail with -107.
            mCameraOpenCloseLock.release();
            // ERROR makes the next innerOpen call reset before opening again.
            mSessionState = SESSION_STATE_ERROR;
            if (mCameraEvents != null) {
                mCameraEvents.onCameraOpened(2, errorCode, null);
            } else {
                TELogUtils.e(TAG, "mCameraEvents is null!");
            }
        }

        @Override
        public void onConfigured(Mode mode) {
            TELogUtils.d(TAG, "mModeStateCallback onModeActivated : ");
            // startZoom accepts calls only in this state.
            mSessionState = SESSION_STATE_RUNNING;
            mCameraMode.startPreview();
            // Face detection is switched on at every configure; its return code is not checked
            // here.
            enableFaceDetection(true);
        }

        // Only the superclass runs, so the state stays OPENED.
        @Override
        public void onConfigureFailed(Mode mode, int i) {
            super.onConfigureFailed(mode, i);
        }

        @Override
        public void onReleased(Mode mode) {
            Log.d(TAG, "mModeStateCallback onModeReleased: ");
            // Release and fatal error do not return the permit: stopCapture returns its own
            // permit, and the create callbacks return the one taken by innerOpen.
        }

        // Only logs; the state and the Mode are left as they are.
        @Override
        public void onFatalError(Mode mode, int errorCode) {
            super.onFatalError(mode, errorCode);
            TELogUtils.d(TAG, "mModeStateCallback onError: " + errorCode);
        }

    };

    /**
     * These callbacks are used to get data.
     */
    private final ActionDataCallback mActionDataCallback = new ActionDataCallback() {
        // Thumbnail and image results are only logged; no data is passed on.
        @Override
        public void onThumbnailAvailable(Mode mode, int type, Size size, byte[] bytes) {
            TELogUtils.d(TAG, "onThumbnailAvailable: " );

        }

        @Override
        public void onImageAvailable(Mode mode, int type, Image image) {
            TELogUtils.d(TAG, "onImageAvailable: save img");

        }
    };

    /**
     * Preview and capture states other than the ones tested only pass through; focus and face
     * results are logged.
     */
    private final ActionStateCallback mActionStateCallback = new ActionStateCallback() {

        @Override
        public void onPreview(Mode mode, int state, PreviewResult result) {
            if (state == 1) {
                TELogUtils.d(TAG, "preview statrted\uff01");
            }
        }

        @Override
        public void onTakePicture(Mode mode, int state, TakePictureResult result) {
            if (state == 1) {
                TELogUtils.d(TAG, "onState: STATE_CAPTURE_STARTED");
            } else if (state == 5) {
                TELogUtils.d(TAG, "onState: STATE_CAPTURE_COMPLETED");
            }

        }
        @Override
        public void onFocus(Mode mode, int state, @Nullable FocusResult result) {
            super.onFocus(mode, state, result);
            TELogUtils.d(TAG, "Focus state: " + state);
        }

        @Override
        public void onFaceDetection(Mode mode, int state, @Nullable FaceDetectionResult result) {
            super.onFaceDetection(mode, state, result);
            // Logs the face count, or null when no result is given.
            TELogUtils.d(TAG, "state: " + state + ", result: " + (result == null ? null : result.getFaces().length));
        }
    };


    /**
     * Settings are built with camera type 6, the same value getCameraType returns.
     */
    public TEHwCameraKit(Context context, CameraEvents events, Handler handler) {
        super(context, events, handler);
        mCameraSettings = new TECameraSettings(context, 6);

    }

    /**
     * Returns null instead of an instance when the shared CameraKit cannot be obtained; a failed
     * lookup leaves sCameraKit null, so a later create tries again.
     */
    public static TEHwCameraKit create(Context context,
                                       CameraEvents events, Handler handler) {
        TELogUtils.i(TAG, "create...");
        TEHwCameraKit iCamera = new TEHwCameraKit(context, events, handler);
        if (sCameraKit == null) {
            try {
                sCameraKit = CameraKit.getInstance(context);
            } catch (Exception e) {
                TELogUtils.e(TAG, "Create TEHwCameraKit Failed.", e);
                sCameraKit = null;
                return null;
            }
        }
        if (sCameraKit == null) {
            return null;
        }
        return iCamera;
    }

    /**
     * Copies the requested facing, preview size, maximum frame rate and level into the current
     * settings, then returns innerOpen's code.
     */
    @Override
    public int open(int facing, int previewWidth, int previewHeight, int frameRate,
                    int requestLevel, boolean useTextureView) {
        TELogUtils.d(TAG, "Open camera facing = " + facing);
        mCameraSettings.mFacing = facing;
        mCameraSettings.mPreviewSize.width = previewWidth;
        mCameraSettings.mPreviewSize.height = previewHeight;
        mCameraSettings.mFPSRange.max = frameRate;
        mCameraSettings.mRequiredCameraLevel = requestLevel;
        return innerOpen();
    }

    /**
     * Replaces the whole settings object, so earlier preview and picture sizes go with it.
     */
    @Override
    public int open(TECameraSettings cameraSettings) {
        mCameraSettings = cameraSettings;
        mFacing = mCameraSettings.mFacing;
        return innerOpen();
    }

    /**
     * Returns 0 once createMode has been requested, not when the Mode exists; success is reported
     * later through onCreated. Errors from selectCamera and the lock timeout are both returned and
     * passed to onCameraOpened. An exception after the lock is taken is reported through
     * onCameraOpened with -1 and resets the object.
     */
    private int innerOpen() {
        if (sCameraKit == null) {
            TELogUtils.e(TAG, "CameraKit is null.");
            return -108;
        }
        // Registered on every open; close unregisters it.
        sCameraKit.registerCameraDeviceCallback(mCameraCallback, mHandler);
        // A previous failure can leave objects half built, so they are cleared first.
        if (mSessionState == SESSION_STATE_ERROR) {
            reset();
        }
        mSessionState = SESSION_STATE_OPENING;
        int errCode = selectCamera();
        if (errCode != 0) {
            mSessionState = SESSION_STATE_IDLE;
            if (mCameraEvents != null) {
                mCameraEvents.onCameraOpened(2, errCode, null);
            }
            return errCode;
        }
        // isValidMode stores the type when it is supported; otherwise the type falls back to 1.
        // For example, with supported modes {1, 3} and mModeType 5, the mode type becomes 1 and so
        // does mMode.
        if (!isValidMode(mCameraSettings.mStrCameraID, mModeType)) {
            TELogUtils.w(TAG, "Does not support mode: " + mModeType);
            mModeType = 1;
        }
        // Maps the mode type to the settings' mode: 5 gives 0 and 1 gives 1; any other value
        // leaves mMode as it was.
        if (mModeType == 5) {
            mCameraSettings.mMode = 0;
        } else if (mModeType == 1) {
            mCameraSettings.mMode = 1;
        }
        try {
            // Waits up to OPEN_CAMERA_TIME_OUT (2500 ms) for an earlier create or release to
            // finish. On timeout, the state goes back to IDLE and -107 is reported and returned.
            if (!mCameraOpenCloseLock.tryAcquire(OPEN_CAMERA_TIME_OUT, TimeUnit.MILLISECONDS)) {
                TELogUtils.w(TAG, "Time out waiting to lock camera opening.");
                mSessionState = SESSION_STATE_IDLE;
                if (mCameraEvents != null) {
                    mCameraEvents.onCameraOpened(2, -107, null);
                }
                return -107;
            }
            // A Mode left from an earlier open is released before a new one is created, with the
            // permit held.
            if (mCameraMode != null) {
                mCameraMode.release();
                mCameraMode = null;
            }
            // Asynchronous: the Mode arrives in mModeStateCallback, which also returns the permit.
            sCameraKit.createMode(
                    mCameraSettings.mStrCameraID, mModeType, mModeStateCallback, mHandler);
            // Characteristics are fetched right away, but isDeviceReady stays false until
            // onCreated sets mCameraMode.
            mModeCharacteristics = sCameraKit
                    .getModeCharacteristics(mCameraSettings.mStrCameraID, mModeType);
            mSensorOrientation = mModeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // getFrameOrientation copies mNewFacing into mFacing.
            mNewFacing = mCameraSettings.mFacing;
        } catch (Exception e) {
            e.printStackTrace();
            mSessionState = SESSION_STATE_ERROR;
            reset();
            if (mCameraEvents != null) {
                mCameraEvents.onCameraOpened(2, -1, null);
            }
        }
        return 0;
    }

    /**
     * Needs the Mode from onCreated and a provider manager; it finishes asynchronously, with
     * onConfigured starting preview.
     */
    @Override
    public void startCapture() {
        TELogUtils.i(TAG, "Camera startCapture...");

        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Device is not ready.");
            return;
        }

        if (mProviderMgr == null) {
            TELogUtils.e(TAG, "ProviderManager is null.");
            return;
        }

        // Accepting RUNNING lets capture be configured again on a live Mode.
        if (mSessionState != SESSION_STATE_OPENED && mSessionState != SESSION_STATE_RUNNING) {
            TELogUtils.d(TAG, "Invalid state: " + mSessionState);
            return;
        }

        // Rotation is computed before the provider is prepared, and focusAtPoint later uses this
        // stored value.
        mCameraSettings.mRotation = getFrameOrientation();
        TELogUtils.i(TAG, "Camera rotation = " + mCameraSettings.mRotation);
        try {
            int errCode = _prepareProvider();
            if (errCode != 0) {
                if (mCameraEvents != null) {
                    mCameraEvents.onCameraError(mCameraSettings.mCameraType, errCode,
                            "Prepare provider failed.");
                }
                return;
            }

            // Surfaces are added to the builder held since onCreated; a new create gives a new
            // builder from the new Mode.
            mModeConfigBuilder
                    .addPreviewSurface(mProviderMgr.getPreviewSurface())
                    .addCaptureImage(mCameraSettings.mPictureSize.toSize(), ImageFormat.JPEG);
            if (null != mVideoImageReader) {
                TELogUtils.i(TAG, "Add video surface");
                mModeConfigBuilder.addVideoSurface(mVideoImageReader.getSurface());
            }
            // configure completes in onConfigured or onConfigureFailed.
            mCameraMode.configure();
            TELogUtils.i(TAG, "Configure...");
        } catch (Throwable e) {
            e.printStackTrace();
            TELogUtils.e(TAG, "startCapture failed", e);
            if (mCameraEvents != null) {
                mCameraEvents.onCameraError(mCameraSettings.mCameraType, -1,
                        "startCapture failed: " + e.getMessage());
            }
        }
    }

    /**
     * Blocks with no timeout until the permit is free, so it waits for a pending create; the
     * permit is returned and the state set to IDLE even when stopping or releasing throws.
     */
    @Override
    public void stopCapture() {
        TELogUtils.d(TAG, "stopCapture...");
        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Device is not ready.");
            return;
        }
        if (mSessionState != SESSION_STATE_RUNNING) {
            TELogUtils.d(TAG, "Invalid state: " + mSessionState);
        }

        try {
            mCameraOpenCloseLock.acquire();
            mCameraMode.stopPreview();
            mCameraMode.release();
            mCameraMode = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mCameraOpenCloseLock.release();
            mSessionState = SESSION_STATE_IDLE;
        }
    }

    /**
     * Does nothing while the state is OPENING; otherwise it resets, reports the close and
     * unregisters the device callback.
     */
    @Override
    public void close() {
        TELogUtils.d(TAG, "close...");
        if (mSessionState == SESSION_STATE_OPENING) {
            TELogUtils.i(TAG, "Camera is opening or pending, ignore close operation.");
            return;
        }
        reset();
        mCameraEvents.onCameraClosed(this);
        if (sCameraKit != null) {
            sCameraKit.unregisterCameraDeviceCallback(mCameraCallback);
        }
    }

    @Override
    public boolean isSupportWhileBalance() {
        return false;
    }

    @Override
    public void setWhileBalance(boolean model, String color) {

    }


    /**
     * Picks a preview size from the mode's SurfaceTexture sizes, by the requested size when given,
     * otherwise by aspect ratio. When the choice differs from the current preview size, it becomes
     * the new preview size and the picture size moves to the closest JPEG capture size for it;
     * when it equals the current size, nothing changes. Returns null before open or when no size
     * fits.
     */
    @Override
    public TEFrameSizei getBestPreviewSize(float previewAspectRadio, TEFrameSizei reqPreviewSize) {
        if (mSessionState == SESSION_STATE_IDLE || mSessionState == SESSION_STATE_OPENING) {
            TELogUtils.e(TAG, "Camera is not opened, ignore setWhileBalance operation.");
            return null;
        }
        if (!isDeviceReady()) {
            return null;
        }
        List<Size> supportedPreviewSize =
                mModeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);

        List<Size> supportedCaptureSize = mModeCharacteristics.getSupportedCaptureSizes(ImageFormat.JPEG);
        List<TEFrameSizei> sizei = new ArrayList<>();
        for (Size size : supportedPreviewSize) {
            sizei.add(new TEFrameSizei(size.getWidth(), size.getHeight()));
        }
        TEFrameSizei bestPreviewSize = null;
        if (reqPreviewSize != null) {
            bestPreviewSize = TECameraUtils.calcPreviewSize(sizei, reqPreviewSize);
        } else {
            bestPreviewSize = TECameraUtils.calcPreviewSizeByRadio(sizei, previewAspectRadio);
        }

        if (bestPreviewSize == null) {
            return null;
        } else if (bestPreviewSize.equals(mCameraSettings.mPreviewSize)) {
            return bestPreviewSize;
        }
        mCameraSettings.mPreviewSize = bestPreviewSize;
        sizei.clear();
        for (Size size : supportedCaptureSize) {
            sizei.add(new TEFrameSizei(size.getWidth(), size.getHeight()));
        }

        mCameraSettings.mPictureSize = TECameraUtils
                .getClosestSupportedSize(sizei, mCameraSettings.mPreviewSize, mCameraSettings.mPictureSize);
        return bestPreviewSize;
    }

    /**
     * Returns the rotation in degrees to apply to frames and stores it in mCameraRotation. For
     * facing 1, sensor 270 and phone 90 give (270+90)%360 = 0, then (360-0+180)%360 = 180. For
     * other facings, sensor 90 and phone 0 give 90. When a provider manager exists with a type
     * other than 1, the result is turned the other way, so 90 becomes 270.
     */
    @Override
    public int getFrameOrientation() {
        int previewRotation;
        int phoneRotation = TECameraUtils.getDeviceOrientation(mContext);
        // Applies the facing chosen by the latest open.
        mFacing = mNewFacing;
        if (isDeviceReady()) {
            mSensorOrientation = mModeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        } else{
            TELogUtils.i(TAG, "mCameraCharacteristics is null,use settings rotation");
        }
        TELogUtils.i(TAG, "getFrameOrientation senserOrientation: " + mSensorOrientation );
        switch (mFacing) {
            case 1:
                previewRotation = (mSensorOrientation + phoneRotation) % 360;
                previewRotation = (360 - previewRotation + 180) % 360;
                break;
            default:
                previewRotation = (mSensorOrientation - phoneRotation + 360) % 360;
                break;
        }
        if (mProviderMgr != null && mProviderMgr.getProviderType() != 1) {
            previewRotation = (360 - previewRotation) % 360;
        }
        mCameraRotation = previewRotation;
        TELogUtils.i(TAG, "getFrameOrientation mCameraRotation: " +mCameraRotation );
        TELogUtils.i(TAG, "getFrameOrientation mCameraSettings.mFacing: " +mCameraSettings.mFacing );
        return mCameraRotation;
    }

    @Override
    public void cancelFocus() {

    }

    /**
     * Packs the tap position, view size and density into focus settings and forwards them.
     */
    @Override
    public void focusAtPoint(int x, int y, float displayDensity, int previewAreaWidth,
                             int previewAreaHeight) {
        this.focusAtPoint(new TEFocusSettings(x, y, previewAreaWidth, previewAreaHeight, displayDensity));

    }

    /**
     * Uses the mRotation stored by startCapture, not a fresh orientation, and a zoom of 0, so the
     * focus region is not doubled.
     */
    @Override
    public void focusAtPoint(TEFocusSettings settings) {
        TELogUtils.d(TAG, "setFocusAreas...");
        if (mSessionState == SESSION_STATE_OPENING) {
            TELogUtils.d(TAG, "Camera is opening, ignore setFocusAreas operation.");
            return;
        }
        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Set focus failed, you must open camera first.");
            mCameraEvents.onCameraError(mCameraSettings.mCameraType,
                    -411,
                    "Set focus failed, you must open camera first.");
            return;
        }
        int[] afTypes = mModeCharacteristics.getSupportedAutoFocus();
        if (afTypes.length <= 0) {
            TELogUtils.w(TAG, "Do not support focus!");
            mCameraEvents.onCameraInfo(mCameraSettings.mCameraType, -412,
                    "Focus type is null");
            return;
        }
        // Requests the auto type; -200 from _selectFocusType is caught by the check below.
        int focusType = _selectFocusType(afTypes, true);
        if (focusType <= 0) {
            TELogUtils.w(TAG, "No proper focus type");
            return;
        }
        Rect rect = _calculateFocusRect(settings, mCameraSettings.mRotation, 0);
        int errCode = mCameraMode.setFocus(focusType, rect);
        if (errCode != 0) {
            TELogUtils.e(TAG, "Focus @" + rect.toShortString() + " failed, code = " + errCode);
        }

    }

    @Override
    public int getCameraType() {
        return 6;
    }

    @Override
    public void stopZoom(TECameraSettings.ZoomCallback callback) {
    }

    @Override
    public void switchCameraMode(int mode) {

    }

    @Override
    public void setExposureCompensation(int exposureCompensation) {

    }


    @Override
    public void takePicture(TECameraSettings.PictureCallback callback) {
    }

    @Override
    public void takePicture(int captureMode, TECameraSettings.PictureCallback callback) {

    }

    @Override
    public void takePicture(int width, int height, TECameraSettings.PictureCallback callback) {
    }

    /**
     * True only when the supported flash modes include 3, the mode toggleTorch(true) asks for
     * through _selectFlashMode.
     */
    @Override
    public boolean isTorchSupported() {
        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Switch flash mode failed, you must open camera first.");
            mCameraEvents.onCameraError(mCameraSettings.mCameraType,
                    -418,
                    "Switch flash mode failed, you must open camera first.");
            return false;
        }
        int[] modes = mModeCharacteristics.getSupportedFlashMode();
        if (modes.length <= 0) {
            mCameraEvents.onCameraInfo(mCameraSettings.mCameraType, -419,
                    "Flash mode is null");
            return false;
        }
        return contains(modes, 3);
    }

    /**
     * On passes 2 and off passes 0; _selectFlashMode turns these into mode 3 and mode 1 when the
     * hardware lists them.
     */
    @Override
    public void toggleTorch(boolean on) {
        switchFlashMode(on ? 2
                : 0);
    }

    /**
     * Translates the caller's flash value through _selectFlashMode and applies it to the Mode;
     * errors from the Mode are only logged.
     */
    @Override
    public void switchFlashMode(int flash) {
        TELogUtils.d(TAG, "switchFlashMode: " + flash);
        if (mSessionState == SESSION_STATE_OPENING) {
            TELogUtils.d(TAG, "Camera is opening, ignore switchFlashMode operation.");
            return;
        }
        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Switch flash mode failed, you must open camera first.");
            mCameraEvents.onCameraError(mCameraSettings.mCameraType,
                    -418,
                    "Switch flash mode failed, you must open camera first.");
            return;
        }
        int[] modes = mModeCharacteristics.getSupportedFlashMode();
        if (modes.length <= 0) {
            mCameraEvents.onCameraInfo(mCameraSettings.mCameraType, -419,
                    "Flash mode is null");
            return;
        }

        int targetFlashMode = _selectFlashMode(flash, modes);
        if (targetFlashMode < 0) {
            TELogUtils.e(TAG, "Find flash mode: " + flash + " failed.");
            return;
        }
        int errCode = mCameraMode.setFlashMode(targetFlashMode);
        if (errCode != 0) {
            TELogUtils.e(TAG, "Switch flash failed, code = " + errCode);
        }
    }

    /**
     * Reports the maximum zoom as a step count: a maximum of 10.0 gives 10.0 / 0.1 = 100 steps,
     * sent both as the float maximum and as the single entry of the list. Support is reported when
     * the maximum is above 0. The supported-zoom array is read at indices 0 and 1.
     */
    @Override
    public void queryZoomAbility(TECameraSettings.ZoomCallback callback) {
        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Query zoom ability failed, you must open camera first.");
            mCameraEvents.onCameraInfo(mCameraSettings.mCameraType,
                    -411,
                    "Query zoom ability failed, you must open camera first.");
            return;
        }
        float[] zoom = mModeCharacteristics.getSupportedZoom();

        TELogUtils.d(TAG, "Zoom range: [" + zoom[0] + ", " + zoom[1] + "]");
        if (callback != null) {
            List<Integer> metas = new ArrayList<>(1);
            metas.add((int) (zoom[1] / ZOOM_STEP_META));
            callback.onZoomSupport(mCameraSettings.mCameraType, zoom[1] > 0, false,
                    zoom[1] / ZOOM_STEP_META, metas);
        }
    }

    @Override
    public void zoomV2(float zoomVal) {

    }

    /**
     * Converts a step value back to a zoom value by multiplying by 0.1, so 25 becomes 2.5. Results
     * below 1 return with no callback and no error. After the Mode accepts it, the callback gets
     * the converted value.
     */
    @Override
    public void startZoom(float zoomVal, TECameraSettings.ZoomCallback callback) {
        zoomVal *= ZOOM_STEP_META;
        TELogUtils.d(TAG, "startZoom: " + zoomVal);
        if (zoomVal < 1) {
            return;
        }
        // Zoom needs a configured Mode, so only RUNNING is accepted.
        if (mSessionState != SESSION_STATE_RUNNING) {
            String err = "Invalid state, state = " + mSessionState;
            mCameraEvents.onCameraError(mCameraSettings.mCameraType,
                    -420, err);
            return;
        }
        if (!isDeviceReady()) {
            mCameraEvents.onCameraError(mCameraSettings.mCameraType,
                    -420,
                    "Camera may be not opened yet.");
            return;
        }

        int errCode = mCameraMode.setZoom(zoomVal);
        if (errCode != 0) {
            TELogUtils.e(TAG, "Start zoom failed, code = " + errCode);
            return;
        }
        if (callback != null) {
            callback.onChange(mCameraSettings.mCameraType, zoomVal, true);
        }
    }

    @Override
    public void queryShaderZoomStep(TECameraSettings.ShaderZoomCallback callback) {

    }

    @Override
    public float[] getFOV() {
        return new float[0];
    }

    @Override
    public void startCameraFaceDetect() {
        enableFaceDetection(true);
    }

    @Override
    public void stopCameraFaceDetect() {
        enableFaceDetection(false);
    }

    /**
     * Returns 0 on success, -108 before open, -200 when the mode does not list face-detection type
     * 1, or else the Mode's own error code. Enabling and disabling both use type 1.
     */
    public int enableFaceDetection(boolean enabled) {
        if (!isDeviceReady()) {
            TELogUtils.e(TAG, "Enable face detection failed, you must open camera first.");
            return -108;
        }

        int[] modes = mModeCharacteristics.getSupportedFaceDetection();
        if (modes.length <= 0) {
            TELogUtils.e(TAG, "Face detection mode is null");
            return -200;
        }
        if (!contains(modes, 1)) {
            TELogUtils.e(TAG, "Do not supported face detection");
            return -200;
        }

        int errCode = mCameraMode.setFaceDetection(1, enabled);
        if (errCode != 0) {
            TELogUtils.e(TAG, "Enable face detection failed, code = " + errCode);
            return errCode;
        }
        return 0;
    }

    /**
     * Adds nothing to the base features.
     */
    @Override
    protected Bundle fillFeatures() {
        Bundle bundle = super.fillFeatures();

        return bundle;
    }

    /**
     * Sets mStrCameraID from the CameraKit id list. Facing 2 keeps whatever id the settings
     * already hold. Otherwise facing 0 looks for a camera of facing type 1 and any other facing
     * looks for type 0, and the first match wins. With no match, the first id is used and mFacing
     * is rewritten from its type: type 1 gives 0 and type 0 gives 1. Returns -401 when no ids
     * exist, else 0.
     */
    private int selectCamera() {
        mCameraLists = sCameraKit.getCameraIdList();
        if (mCameraLists == null || mCameraLists.length <= 0) {
            TELogUtils.e(TAG, "Camera size is 0");
            return -401;
        }
        // Records the camera count as a performance metric.
        TECameraMonitor.perfLong("te_record_camera_size", mCameraLists.length);
        if (mCameraSettings.mFacing == 2) {
            return 0;
        }

        int facingType =
                mCameraSettings.mFacing == 0 ? 1 : 0;
        // Cleared so the check after the loop can tell whether a match was found.
        mCameraSettings.mStrCameraID = "";
        for (String cameraId : mCameraLists) {
            CameraInfo cameraInfo = sCameraKit.getCameraInfo(cameraId);
            if (cameraInfo != null) {
                int curFacingType = cameraInfo.getFacingType();
                if (curFacingType == facingType) {
                    mCameraSettings.mStrCameraID = cameraId;
                    break;
                }
            }
        }
        if (mCameraSettings.mStrCameraID == "") {
            TELogUtils.w(TAG, "Could not find available camera id");
            mCameraSettings.mStrCameraID = mCameraLists[0];
            CameraInfo cameraInfo = sCameraKit.getCameraInfo(mCameraLists[0]);
            if (cameraInfo.getFacingType() == 1) {
                mCameraSettings.mFacing = 0;
            } else if (cameraInfo.getFacingType() == 0) {
                mCameraSettings.mFacing = 1;
            } else {
                TELogUtils.w(TAG, "Unknown facing.");
            }

            return 0;
        }
        return 0;
    }


    /**
     * Stops and releases the Mode and drops the characteristics, builder and video reader, which
     * makes isDeviceReady false until the next create. It neither touches the semaphore nor
     * unregisters the device callback.
     */
    private void reset() {
        mSessionState = SESSION_STATE_IDLE;
        if (mCameraMode != null) {
            mCameraMode.stopPreview();
            mCameraMode.release();
            mCameraMode = null;
        }
        mModeCharacteristics = null;
        mModeConfigBuilder = null;
        if (mVideoImageReader != null) {
            mVideoImageReader.close();
            mVideoImageReader = null;
        }
    }

    /**
     * All three must be set; mCameraMode is the last to appear, in onCreated.
     */
    private boolean isDeviceReady() {
        return sCameraKit != null
                && mCameraMode != null
                && mModeCharacteristics != null;
    }


    /**
     * Lets the provider manager choose its preview size from the mode's SurfaceTexture sizes and
     * the current one, then snaps mPictureSize to the closest JPEG capture size. Provider type 1
     * needs a SurfaceTexture, whose buffer size is set to the preview size; type 2 needs nothing
     * more; any other type fails with -200. Returns -100 without a manager and -1 without a
     * SurfaceTexture.
     */
    private int _prepareProvider() {
        if (mProviderMgr == null) {
            TELogUtils.e(TAG, "ProviderManager is null.");
            return -100;
        }
        List<Size> supportedPreviewSize =
                mModeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);

        List<TEFrameSizei> sizeis = new ArrayList<>();
        for (Size size : supportedPreviewSize) {
            sizeis.add(new TEFrameSizei(size.getWidth(), size.getHeight()));
        }

        mProviderMgr.initProvider(sizeis, mCameraSettings.mPreviewSize);

        TELogUtils.d(TAG, "PreviewSize: " + mCameraSettings.mPreviewSize);

        List<Size> supportedCaptureSizes = mModeCharacteristics.getSupportedCaptureSizes(ImageFormat.JPEG);

        List<TEFrameSizei> captureSizei = TECameraUtils.convertSizes(supportedCaptureSizes);
        mCameraSettings.mPictureSize =
                TECameraUtils.getClosestSupportedSize(captureSizei, mCameraSettings.mPictureSize);

        TELogUtils.d(TAG, "PictureSize: " + mCameraSettings.mPictureSize);

        if (mProviderMgr.getProviderType() == 1) {
            if (mProviderMgr.getSurfaceTexture() == null) {
                TELogUtils.e(TAG, "SurfaceTexture is null.");
                return -1;
            }
            mProviderMgr.getSurfaceTexture().setDefaultBufferSize(
                    mCameraSettings.mPreviewSize.width, mCameraSettings.mPreviewSize.height);
        } else if (mProviderMgr.getProviderType() != 2){
            TELogUtils.e(TAG, "Unsupported camera provider type : "
                    + mProviderMgr.getProviderType());
            return -200;
        }

        return 0;
    }

    protected Rect _calculateFocusRect(TEFocusSettings afArea, int previewOrientation, int zoom) {
        // Map UI coordinates to the [-1000, 1000] focus plane.
        float x = afArea.getX();
        float y = afArea.getY();
        // The region's side is 90 display units scaled by density and rounded: density 3 gives
        // 270, and a non-zero zoom doubles it to 540.
        int regionSize = Float.valueOf(afArea.getDisplayDensity() * 90 + 0.5f).intValue();
        if (zoom != 0) {
            regionSize *= 2;
        }
        // A tap at x 540 in a view 1080 wide gives 540 * 2000 / 1080 - 1000 = 0, the centre of the
        // plane.
        int left = (int) (x * 2000.0F / afArea.getWidth()) - 1000;
        int top = (int) (y * 2000.0F / afArea.getHeight()) - 1000;
        // The preview shows the sensor image turned by previewOrientation, so the point is turned
        // back into the sensor's axes. For example, at 90 the top of the view is the sensor's left.
        int tmp = left;
        // For example, at 90 a point with left 500 and top -200 becomes left -200 and top -500.
        if (previewOrientation == 90) {
            left = top;
            top = -tmp;
        } else if (previewOrientation == 180) {
            left = -left;
            top = -top;
        } else if (previewOrientation == 270) {
            left = -top;
            top = tmp;
        }

        // The corner moves back half a side so that the point sits at the centre: with a side of
        // 270 around 0, left and top become -135, and right and bottom start from 135 before the
        // one-argument clamp.
        left = TECameraUtils.clamp(left - regionSize / 2, -1000, 1000);
        top = TECameraUtils.clamp(top - regionSize / 2, -1000, 1000);
        Rect afRect = new Rect(left, top, TECameraUtils.clamp(left + regionSize),
                TECameraUtils.clamp(top + regionSize));

        TELogUtils.i(TAG, "Focus Rect: [left, top, right, bottom] = " + "[" + afRect.left + ", "
                + afRect.top + ", " + afRect.right + ", " + afRect.bottom + "]");
        return afRect;

    }


    /**
     * With autoFocus true, type 2 is preferred over 3; with false, only type 1 is chosen. For
     * example, {1, 3} with autoFocus true gives 3. Returns -200 when nothing fits, which callers
     * test with <= 0.
     */
    protected int _selectFocusType(int[] afTypes, boolean autoFocus) {
        boolean support_auto = false;
        boolean support_single = false;
        boolean support_continuous = false;

        int len = afTypes.length;
        for (int i = 0; i < len; ++i) {
            if (afTypes[i] == 2) {
                support_auto = true;
            } else if (afTypes[i] == 1) {
                support_single = true;
            } else if (afTypes[i] == 3) {
                support_continuous = true;
            }
        }

        int result = -200;
        if (autoFocus) {
            if (support_auto) {
                result = 2;
            } else if (support_continuous) {
                result = 3;
            }
        } else {
            if (support_single) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Builds a bit set of the listed modes 0 to 3, from 0x1 for mode 0 up to 0x8 for mode 3, then
     * maps the request: 0 to mode 1, 1 to mode 2, 2 to mode 3 and 3 to mode 0, each only if that
     * mode is listed. For example, {0, 2, 3} gives flags 1101; a request of 2 returns 3 and a
     * request of 0 returns -200. Other listed values are skipped.
     */
    protected int _selectFlashMode(int flashMode, int[] hardSupport) {
        int len = hardSupport.length;
        byte flashModeFlags = 0;

        for (int i = 0; i < len; i++) {
            switch (hardSupport[i]) {
                case 0:
                    flashModeFlags |= 0x1;
                    break;
                case 1:
                    flashModeFlags |= 0x2;
                    break;
                case 2:
                    flashModeFlags |= 0x4;
                    break;
                case 3:
                    flashModeFlags |= 0x8;
                    break;
                default:
                    break;
            }
        }

        TELogUtils.d(TAG, "Supported flash mode: " + Integer.toBinaryString(flashModeFlags));

        switch (flashMode) {
            case 0:
                if ((flashModeFlags & 0x2) > 0) {
                    return 1;
                }
                break;
            case 1:
                if ((flashModeFlags & 0x4) > 0) {
                    return 2;
                }
                break;
            case 2:
                if ((flashModeFlags & 0x8) > 0) {
                    return 3;
                }
                break;
            case 3:
                if ((flashModeFlags & 0x1) > 0) {
                    return 0;
                }
                break;
            default:
                break;
        }
        return -200;
    }

    /**
     * Closes any earlier reader before making a new one at the current preview size, YUV_420_888
     * with at most two images; its listener runs on mHandler.
     */
    private void prepareVideoImageReader() {
        if (null != mVideoImageReader) {
            mVideoImageReader.close();
        }
        ImageReader.OnImageAvailableListener onImageAvailable = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {

            }
        };
        mVideoImageReader = ImageReader.newInstance(mCameraSettings.mPreviewSize.width,
                mCameraSettings.mPreviewSize.height, ImageFormat.YUV_420_888, 2);
        mVideoImageReader.setOnImageAvailableListener(onImageAvailable, mHandler);
    }

    /**
     * Also stores modeId in mModeType when it is supported; a null mode list counts as
     * unsupported.
     */
    private boolean isValidMode(String cameraId, int modeId) {
        TELogUtils.d(TAG, "isValidMode: " + modeId + "cameraId: " + cameraId);
        int[] modes = sCameraKit.getSupportedModes(cameraId);
        if (!contains(modes, modeId)) {
            TELogUtils.d(TAG, "change to a invalid mode");
            return false;
        }
        mModeType = modeId;
        return true;
    }

    /**
     * Linear search; a null array gives false.
     */
    private boolean contains(int[] arr, int target) {
        if (arr == null) {
            return false;
        }
        for (int anArr : arr) {
            if (anArr == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search using equals; a null array gives false.
     */
    private boolean contains(String[] arr, String target) {
        if (arr == null) {
            return false;
        }
        for (String anArr : arr) {
            if (anArr.equals(target)) {
                return true;
            }
        }
        return false;
    }

}
