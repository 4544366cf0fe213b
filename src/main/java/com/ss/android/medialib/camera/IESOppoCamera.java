/*
 * Drives one camera2 device for preview, zoom, touch focus, flash, stabilization and still
 * capture, reporting through listener interfaces. open() picks a camera id by position, checks its
 * hardware level, chooses preview size and FPS range and opens the device; mStateCallback moves
 * mSessionState from opening to pending. startPreview builds a record-template request and capture
 * session whose onConfigured calls updatePreview, which starts the repeating request and sets the
 * running state. Failures set the error state and call reset(), which the next open() also runs.
 * Still capture goes straight to captureStillPicture or through a focus-lock and precapture
 * sequence tracked by mState in mCaptureCallback.
 */
package com.ss.android.medialib.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.omedia.sdk.OppoCapabilityChecker;
import com.ss.android.medialib.common.LogUtil;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.vesdk.VELogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(android.os.Build.VERSION_CODES.O)
public class IESOppoCamera implements IESCameraInterface {
    private static final String TAG = "IESOppoCamera";
    /**
     * Maps an app package name to the key handed to getOMediaVersion in updateAntiShake and
     * isSupportAntiShake; a package not in the map gives a null key.
     */
    private static final Map<String, String> OPPO_MAP = new HashMap<String, String>(){
        {
            put("com.ss.android.ugc.trill", "");
            put("com.ss.android.ttve.app", "");
            put("", "");
            put("com.ss.android.ugc.aweme", "");
        }
    };
    /**
     * Values of mSessionState: open() sets OPENING, onOpened sets PENDING, updatePreview sets
     * RUNNING, failures set ERROR and reset() returns to IDLE. startPreview runs only in PENDING
     * or RUNNING, the focus calls only in RUNNING, and close() is ignored during OPENING.
     */
    private static final int SESSION_STATE_IDLE = 0;
    private static final int SESSION_STATE_OPENING = 1;
    private static final int SESSION_STATE_PENDING = 2;
    private static final int SESSION_STATE_RUNNING = 3;
    private static final int SESSION_STATE_ERROR = 4;
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    private CameraManager mCameraManager;
    private CameraParams mCameraParams;
    private CameraOpenListener mCameraOpenListener;
    /**
     * Index into getCameraIdList used by the last open(); -1 until then. setOrientationDegrees
     * uses a different rotation formula when it is 1.
     */
    private int currentCameraPosition = -1;
    /**
     * Created in init() with the no-argument Handler constructor, so it runs on the looper of the
     * thread that called init(); device, session, capture and image-reader callbacks are all
     * delivered there.
     */
    private Handler mCameraHandler;
    /**
     * Level required by the caller, taken from CameraParams in init() and compared with
     * mDeviceHardwareSupportedLevel.
     */
    private int mCameraHWLevel = 1;
    /**
     * Device level after mapping through CameraHWLevelAndroid2VE; 0 means not read yet, so
     * isHardwareLevelSupported queries the characteristics again.
     */
    private int mDeviceHardwareSupportedLevel = 0;
    private CameraCharacteristics mCameraCharacteristics;

    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCameraCaptureSession;
    private CaptureRequest.Builder mCaptureRequestBuilder;
    private CaptureRequest mCaptureRequest;

    /**
     * While true, setFocusAreas returns early with true; the focus capture callback clears it when
     * focus ends or a capture fails.
     */
    private volatile boolean mManualFocusEngaged = false;
    private volatile int mSessionState = SESSION_STATE_IDLE;

    private SurfaceTexture mSurfaceTexture;
    private Surface mPreviewSurface;
    private ImageReader mImageReader;
    private ImageReader mPreviewImageReader;
    private CameraPreviewListener mCameraPreviewListener;
    private IESCameraInterface.CaptureListener mCaptureListener;
    private ZoomListener zoomListener;
    private ShaderZoomListener shaderZoomListener;
    /**
     * Chosen FPS range in scaled units, that is multiplied by mFpsUnitFactor; updatePreview
     * divides it back. With factor 1000, a device range [15, 30] is kept as [15000, 30000] and
     * sent as [15, 30].
     */
    int[] mFpsRange = new int[2];
    /**
     * Either 1 or 1000, set by getFpsUnitFactor from the first supported range, so device ranges
     * and the requested range are compared in the same units.
     */
    int mFpsUnitFactor = 1;
    /**
     * SurfaceTexture output sizes of the camera opened last; the preview size is chosen from these
     * and getSupportedPreviewSizes returns them.
     */
    private Size[] mOutputSizes;
    private FrameCallback mFrameCallback;
    /**
     * Size last asked for by takePicture; startPreview compares it with the CameraParams picture
     * size to decide the still reader size.
     */
    private Size mTargetPicSize;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Preview size picked in open(); it sizes the texture buffer and preview reader, feeds the
     * JPEG size search and is the image space for touch-to-sensor mapping. Both stay 0 until a
     * match is found.
     */
    private int sWidth;
    private int sHeight;
    /**
     * Sensor orientation in degrees of the open camera, read by setOrientationDegrees and
     * _calculateRect.
     */
    private int mCameraRotate;
    /**
     * Last rotation computed by setOrientationDegrees, returned by getOrientationDegrees.
     */
    private int mCameraRotation;
    /**
     * True only while takePicture runs; a startPreview called inside it builds the still reader at
     * mTargetPicSize.
     */
    private boolean mTakingPicture = false;
    /**
     * The hardware level check in open() applies only until a device has opened once.
     */
    private boolean mIsFirstOpenCamera = true;
    /**
     * One-shot hook set by takePicture; the session callback in startPreview forwards to it after
     * updatePreview, and it clears itself when called.
     */
    CameraCaptureSession.StateCallback mPictureStateCallback;

    /**
     * Flash mode set by switchFlashMode, 0 to 4; takePicture captures at once for 0 and 2 and
     * otherwise locks focus first. reset() puts it back to 0.
     */
    private int mFlashMode = 0;
    private String mPackageName;
    private int mFocusTryCount = 0;
    private boolean mEnableAntiShake = false;

    /**
     * Number of outputs in the last session built by startPreview, checked by updateAntiShake
     * against what the capability allows.
     */
    private int mSurfaceCount = 0;

    public IESOppoCamera() {
    }
    /**
     * Stores params and the camera service; invalid params are logged and leave every field
     * untouched. The CameraManager from the first successful init is kept on later calls.
     */
    @Override
    public void init(CameraParams params) {
        if (params == null || !params.isValid()) {
            VELogUtil.e(TAG, "Invalid CameraParams");
            return;
        }
        mCameraHandler = new Handler();

        mCameraHWLevel = params.mCameraHardwareSupportLevel;
        if (mCameraManager == null) {
            mCameraManager = (CameraManager) params.mContext.getSystemService(Context.CAMERA_SERVICE);
        }
        mCameraParams = params;
        mPackageName = params.mContext.getPackageName();
    }

    /**
     * Closes session, readers, preview surface and device, then clears per-open fields and the
     * open listener and sets IDLE. Any Throwable from closing is swallowed so the fields are still
     * cleared. mCaptureListener, the surface texture and the preview size survive; close() and
     * release() clear the capture listener themselves. Synchronized with startPreview so the two
     * never interleave.
     */
    private synchronized void reset() {
        try {
            closePreviewSession();
            if (mPreviewSurface != null) {
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (Throwable t) {
        }
        mCameraOpenListener = null;
        mSessionState = SESSION_STATE_IDLE;
        mCameraDevice = null;
        mCaptureRequestBuilder = null;
        mCameraCaptureSession = null;
        mCameraCharacteristics = null;
        mCaptureRequest = null;
        mFlashMode = 0;
    }

    /**
     * Returns true once openCamera has been issued; the outcome arrives later on mCameraHandler
     * through mStateCallback. Failures before that go to onOpenFail with code 5 and a reason: -2
     * for a bad position, -4 for an unsupported hardware level, -1 for an exception.
     */
    @Override
    public boolean open(int position, CameraOpenListener listener) {
        VELogUtil.d(TAG, "open...");
        // A camera left in error is reset first; reset() drops the listener, so the new one is
        // stored after it.
        if (mSessionState == SESSION_STATE_ERROR) {
            reset();
        }
        mCameraOpenListener = listener;
        try {
            mSessionState = SESSION_STATE_OPENING;
            String[] cameras = mCameraManager.getCameraIdList();
            // Only positions 0 to 2 are accepted; the -2 failure is posted to the main looper and
            // the state goes back to IDLE.
            if (position < 0 || position > 2) {
                final int _position = position;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCameraOpenListener != null) {
                            mCameraOpenListener.onOpenFail(5, -2, "Invalid position = " + _position);
                        }
                    }
                });
                mSessionState = SESSION_STATE_IDLE;
                return false;
            }
            // A position past the end of the id list falls back to index 1: position 2 on a device
            // with two cameras opens cameras[1].
            if (position >= cameras.length) {
                position = 1;
            }
            currentCameraPosition = position;
            String cameraId = cameras[position];
            mCameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
            if (mCameraCharacteristics == null) {
                return false;
            }
            // This failure is reported synchronously on the calling thread, unlike the posted
            // ones.
            if (mIsFirstOpenCamera && !isHardwareLevelSupported(mCameraCharacteristics, mCameraHWLevel)) {
                if (mCameraOpenListener != null) {
                    mCameraOpenListener.onOpenFail(5, -4,
                            "Camera hardware level not supported, deviceLevel = "
                                    + mDeviceHardwareSupportedLevel + ", require = " + mCameraHWLevel);
                }
                mSessionState = SESSION_STATE_IDLE;
                return false;
            }
            mCameraRotate = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The ImageReader preview path reuses the size picked from these SurfaceTexture sizes.
            mOutputSizes = map.getOutputSizes(SurfaceTexture.class);

            List<Point> eqSizes = new ArrayList<>();
            for (Size size : mOutputSizes) {
                eqSizes.add(new Point(size.getWidth(), size.getHeight()));
            }
            Point entry = null;
            // With picture optimisation on, the preview size is chosen together with the JPEG
            // sizes so it suits both the requested preview and picture sizes; otherwise only the
            // preview target counts.
            if (mCameraParams.isEnableTakePictrueOpt()) {
                Size[] outputSizes = map.getOutputSizes(ImageFormat.JPEG);
                List<Point> capEqSizes = new ArrayList<>();
                for (Size size : outputSizes) {
                    capEqSizes.add(new Point(size.getWidth(), size.getHeight()));
                }
                entry = CameraUtils.getBestPreviewByPictureMatchSize(eqSizes, mCameraParams.mWidth, mCameraParams.mHeight,
                        capEqSizes, mCameraParams.mPicWidth, mCameraParams.mPicHeight);
            } else {
                entry = CameraUtils.getBestPreviewMatchSize(eqSizes, mCameraParams.mWidth, mCameraParams.mHeight);
            }
            // With no match, sWidth and sHeight keep their earlier values, 0 on the first open.
            if (entry != null) {
                sWidth = entry.x;
                sHeight = entry.y;
            }
            // find and set best FPS range
            setFPSRange();
            // Goes through the proxy so the access check runs before the device opens; results
            // come to mStateCallback on mCameraHandler.
            IESOppoCamera$_lancet.com_light_beauty_login_legal_SensitiveUserInfoMonitor_openCamera(mCameraManager,
                    cameraId, mStateCallback, mCameraHandler);
            TEMonitor.perfLong("iesve_record_camera_type", 2L);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            mSessionState = SESSION_STATE_ERROR;
            // The listener is copied before reset(), which nulls mCameraOpenListener, so the
            // posted -1 failure still reaches it.
            final CameraOpenListener openListener = mCameraOpenListener;
            reset();
            final Throwable e = t;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (openListener != null) {
                        openListener.onOpenFail(5, -1, e.getLocalizedMessage());
                    }
                }
            });
        }
        return false;
    }

    /**
     * Converts every supported range and the requested min and max to the same units, then lets
     * CameraUtils pick the closest. Does nothing without characteristics or ranges, leaving
     * mFpsRange as it was.
     */
    private void setFPSRange() {
        if (mCameraCharacteristics == null) {
            return;
        }
        Range<Integer>[] ranges = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (ranges == null) {
            return;
        }
        mFpsUnitFactor = getFpsUnitFactor(ranges);
        List<int[]> supportedFps = new ArrayList<>(ranges.length);
        for (Range<Integer> r : ranges) {
            int[] fpsRange = new int[2];
            fpsRange[0] = r.getLower() * mFpsUnitFactor;
            fpsRange[1] = r.getUpper() * mFpsUnitFactor;
            supportedFps.add(fpsRange);
            VELogUtil.d(TAG, "Fps Range: [" + fpsRange[0] + ", " + fpsRange[1] + "]");
        }
        int[] target = new int[2];
        target[0] = mCameraParams.mFpsRangeMin * mFpsUnitFactor;
        target[1] = mCameraParams.mFpsRangeMax * mFpsUnitFactor;
        mFpsRange = CameraUtils.getClosestFpsRange(target, supportedFps);
        VELogUtil.d(TAG, "Set Fps Range: [" + mFpsRange[0] + ", " + mFpsRange[1] + "]");
    }

    /**
     * Only the first range's upper bound decides: below 1000 the device is taken to report whole
     * fps and the factor is 1000. [15, 30] gives 1000, [15000, 30000] gives 1, and an empty array
     * gives 1.
     */
    public int getFpsUnitFactor(Range<Integer>[] supportedFpsRanges) {
        if (supportedFpsRanges.length <= 0) {
            return 1;
        }
        int factor = 1;
        int upper = supportedFpsRanges[0].getUpper();
        if (upper < 1000) {
            factor = 1000;
        }
        return factor;
    }

    /**
     * Device callbacks, delivered on mCameraHandler because open() passes it to openCamera.
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            VELogUtil.i(TAG, "StateCallback::onOpened...");
            // PENDING means the device is open but has no session yet; startPreview needs this or
            // RUNNING.
            mSessionState = SESSION_STATE_PENDING;
            mCameraDevice = cameraDevice;
            if (mCameraOpenListener != null) {
                mCameraOpenListener.onOpenSuccess(5);
            } else {
                VELogUtil.e(TAG, "mCameraOpenListener is null!");
            }
            mIsFirstOpenCamera = false;
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            VELogUtil.d(TAG, "StateCallback::onDisconnected...");
            // A disconnect can come instead of onOpened, so the device is taken and the opening
            // state left here, or close() would ignore the call and never close it.
            mCameraDevice = cameraDevice;
            mSessionState = SESSION_STATE_IDLE;
            IESOppoCamera.this.close();
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            VELogUtil.d(TAG, "StateCallback::onError...");
            // The mapped error code goes to the listener once, since it is nulled afterwards;
            // reset() closes the device and sets IDLE, so a later open() starts clean.
            mSessionState = SESSION_STATE_ERROR;
            if (mCameraOpenListener != null) {
                mCameraOpenListener.onOpenFail(5, getCameraErrorCode(error), "StateCallback::onError");
                mCameraOpenListener = null;
            }
            reset();
        }
    };

    /**
     * Only touches FLASH_MODE in the shared builder, so other settings carry over. The repeating
     * request is replaced with one that has no callback.
     */
    @Override
    public void enableTorch(boolean enable) {
        if (mCaptureRequestBuilder == null) {
            return;
        }
        if (mCameraCaptureSession != null) {
            try {
                mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE, enable ? CaptureRequest.FLASH_MODE_TORCH
                        : CaptureRequest.FLASH_MODE_OFF);
                mCameraCaptureSession.setRepeatingRequest(mCaptureRequestBuilder.build(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps mode to AE and flash settings: 3 auto flash, 1 always flash, 4 auto flash with red-eye,
     * 2 AE on with torch, 0 AE on with flash off. Any other mode returns false and changes
     * nothing, as does a missing builder or session. The new repeating request reports to
     * mCaptureCallback, whose process() ignores results while mState is STATE_PREVIEW.
     */
    @Override
    public boolean switchFlashMode(@FlashMode int mode) {
        if (mCaptureRequestBuilder == null) {
            return false;
        }
        if (mCameraCaptureSession != null) {
            try {
                switch (mode) {
                    case 3:
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        break;
                    case 1:
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                        break;
                    case 4:
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                        break;
                    case 2:
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON);
                        mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_TORCH);
                        break;
                    case 0:
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON);
                        mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                                CaptureRequest.FLASH_MODE_OFF);
                        break;
                    default:
                        return false;
                }
                // Saved only after a known mode, so takePicture sees the last mode that was
                // applied.
                mFlashMode = mode;
                mCameraCaptureSession.setRepeatingRequest(mCaptureRequestBuilder.build(), mCaptureCallback, mCameraHandler);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Ignored while OPENING, so an open in flight is not torn down before mStateCallback reports;
     * in other states the camera is reset and the capture listener dropped.
     */
    @Override
    public void close() {
        VELogUtil.d(TAG, "close...");
        if (mSessionState == SESSION_STATE_OPENING) {
            VELogUtil.d(TAG, "Camera is opening or pending, ignore close operation.");
            return;
        }
        mSessionState = SESSION_STATE_IDLE;
        reset();
        mCaptureListener = null;
    }

    /**
     * Derives width from height; with height 720 and ratio 16/9 the width becomes 1280. The next
     * open() reads it when choosing the preview size.
     */
    @Override
    public void setPreviewRatio(float previewRatio) {
        mCameraParams.mWidth = (int) (mCameraParams.mHeight * previewRatio);
    }

    /**
     * Same as close() but without the OPENING guard, so it resets even mid-open.
     */
    @Override
    public void release() {
        mSessionState = SESSION_STATE_IDLE;
        reset();
        mCaptureListener = null;
    }

    /**
     * Builds a fresh session on each call: the old session and readers are closed, a new
     * TEMPLATE_RECORD builder replaces the shared one, and the preview target is either a preview
     * ImageReader (output type 2) or a Surface over the texture. A still reader is added when
     * picture optimisation is on and no other picture size was asked, or when takePicture is
     * running with its own size. Needs an open device in PENDING or RUNNING; the session is made
     * asynchronously on mCameraHandler.
     */
    @Override
    public synchronized void startPreview(final SurfaceTexture texture) {
        VELogUtil.d(TAG, "startPreview... thread id = " + Thread.currentThread().getId());
        if (mCameraDevice == null || texture == null) {
            return;
        }
        if (mSessionState != SESSION_STATE_PENDING && mSessionState != SESSION_STATE_RUNNING) {
            VELogUtil.d(TAG, "Invalid state: " + mSessionState);
            return;
        }
        try {
            closePreviewSession();
            mSurfaceTexture = texture;
            mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            final List<Surface> surfaces = new ArrayList<>();
            if(mPreviewSurface != null){
                mCaptureRequestBuilder.removeTarget(mPreviewSurface);
                mPreviewSurface.release();
                mPreviewSurface = null;
            }
            // Buffer size is set before the Surface is made so camera frames arrive at the chosen
            // preview size.
            mSurfaceTexture.setDefaultBufferSize(sWidth, sHeight);
            // Output type 2 sends frames to mFrameCallback through a YUV reader instead of the
            // texture.
            if (mCameraParams.mOutputType == 2) {
                setupPreviewReader();
                if (mPreviewImageReader != null) {
                    mPreviewSurface = mPreviewImageReader.getSurface();
                }
            } else {
                mPreviewSurface = new Surface(mSurfaceTexture);
            }
            surfaces.add(mPreviewSurface);
            mCaptureRequestBuilder.addTarget(mPreviewSurface);

            // First case: picture optimisation on and either no takePicture size yet or the same
            // size as CameraParams, so the reader uses the configured picture size.
            if (mCameraParams.isEnableTakePictrueOpt()
                    && (mTargetPicSize == null || (mTargetPicSize.getWidth() == mCameraParams.mPicWidth
                    && mTargetPicSize.getHeight() == mCameraParams.mPicHeight))) {
                setupPictureParams(mCameraParams.mPicWidth, mCameraParams.mPicHeight);
                if (mImageReader != null) {
                    surfaces.add(mImageReader.getSurface());
                }
            } else if(mTargetPicSize != null && mTakingPicture) {
                // Second case: takePicture is running with a size not covered above, so the reader
                // uses that size.
                setupPictureParams(mTargetPicSize.getWidth(), mTargetPicSize.getHeight());
                if (mImageReader != null) {
                    surfaces.add(mImageReader.getSurface());
                }
            }
            // Counted before updateAntiShake, which checks it against the capability.
            mSurfaceCount = surfaces.size();
            updateAntiShake();
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    VELogUtil.d(TAG, "onConfigured...");
                    // Stored before updatePreview, which returns early without a session;
                    // mPictureStateCallback runs only after the repeating request has started.
                    mCameraCaptureSession = cameraCaptureSession;
                    IESOppoCamera.this.updatePreview();
                    if (mPictureStateCallback != null) {
                        mPictureStateCallback.onConfigured(cameraCaptureSession);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    VELogUtil.d(TAG, "onConfigureFailed...");
                    // Failure puts the camera in ERROR and resets it; takePicture's hook then
                    // reports a null result.
                    mSessionState = SESSION_STATE_ERROR;
                    reset();
                    if (mPictureStateCallback != null) {
                        mPictureStateCallback.onConfigureFailed(cameraCaptureSession);
                    }
                }
            }, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches end in startPreview with the stored texture, so setSurfaceTexture or an
     * earlier startPreview must have supplied one.
     */
    @Override
    public void startPreview() {
        if (mCameraParams.mOutputType == 1) {
            startPreview(mSurfaceTexture);
        } else {
            startPreviewWithCallback();
        }
    }

    @Override
    public void startPreviewWithCallback() {
        startPreview(mSurfaceTexture);
    }

    /**
     * Closes only the session and readers; the device stays open and mSessionState is not changed.
     */
    @Override
    public void stopPreview() {
        closePreviewSession();
    }

    /**
     * Leaves the device and preview surface alone, so startPreview can rebuild a session on the
     * same device.
     */
    private void closePreviewSession() {
        if (mCameraCaptureSession != null) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mPreviewImageReader != null) {
            mPreviewImageReader.close();
            mPreviewImageReader = null;
        }
    }

    /**
     * Applies auto control mode, 50 Hz anti-banding and the FPS range in device units, plus
     * stabilization when CameraParams asks, then starts the repeating preview request with
     * mSessionCaptureCallback and marks the session RUNNING. Needs device, builder and session; an
     * access failure moves to ERROR and resets.
     */
    private void updatePreview() {
        VELogUtil.d(TAG, "updatePreview");
        if (null == mCameraDevice || mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return;
        }
        try {
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_50HZ);
            // mFpsRange is in scaled units; dividing by mFpsUnitFactor gives device units, so
            // [15000, 30000] with factor 1000 becomes [15, 30].
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range(mFpsRange[0] / mFpsUnitFactor, mFpsRange[1] / mFpsUnitFactor));
            if (mCameraParams.enableVideoStabilization) {
                if (configStabilization(mCameraParams.enableVideoStabilization)) {
                    VELogUtil.d(TAG, "Enable video stabilization.");
                }
            }
            mCaptureRequest = mCaptureRequestBuilder.build();
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, mSessionCaptureCallback, mCameraHandler);
            // RUNNING is set only after the request is accepted; cancelAutoFocus and setFocusAreas
            // require it.
            mSessionState = SESSION_STATE_RUNNING;
            if (mCameraPreviewListener != null) {
                mCameraPreviewListener.onPreview();
            }
            VELogUtil.i(TAG, "send capture request...");
        } catch (CameraAccessException e) {
            e.printStackTrace();
            mSessionState = SESSION_STATE_ERROR;
            reset();
        }
    }

    /**
     * Default callback for preview requests; it only logs failures.
     */
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                    @NonNull CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            VELogUtil.e(TAG, "Manual AF failure: " + failure + ", thread id = " + Thread.currentThread().getId());
        }

    };

    /**
     * Refused while OPENING or PENDING. Otherwise closes and reopens, returning true whatever
     * open() returns.
     */
    @Override
    public boolean changeCamera(int position, CameraOpenListener listener) {
        VELogUtil.d(TAG, "changeCamera...");
        if (mSessionState == SESSION_STATE_OPENING || mSessionState == SESSION_STATE_PENDING) {
            VELogUtil.d(TAG, "Camera is opening or pending, ignore changeCamera operation.");
            return false;
        }
        close();
        open(position, listener);
        // Sets a static flag on IESCameraManager after every accepted switch.
        IESCameraManager.misPrintMVP = true;
        return true;
    }

    /**
     * Combines sensor orientation with display degrees. For position 1 the formula is (360 -
     * (sensor + degrees) % 360 + 180) % 360: sensor 270 with degrees 0 gives 270. Otherwise it is
     * (sensor - degrees + 360) % 360: sensor 90 with degrees 0 gives 90. Output type 2 then flips
     * the direction, so 90 becomes 270.
     */
    @Override
    public int setOrientationDegrees(int degrees) {
        int rotation;
        if (currentCameraPosition == 1) {
            rotation = (360 - (mCameraRotate + degrees) % 360 + 180) % 360;
        } else {
            rotation = (mCameraRotate - degrees + 360) % 360;
        }
        if (mCameraParams.mOutputType == 2) {
            rotation = (360 - rotation) % 360;
        }
        mCameraRotation = rotation;
        VELogUtil.i(TAG, "currentCameraPosition: " + currentCameraPosition);
        VELogUtil.i(TAG, "mCameraRotation: " + mCameraRotation);
        return rotation;
    }

    @Override
    public int getOrientationDegrees() {
        return mCameraRotation;
    }

    /**
     * Crops the active array to a centred region 1/level of each side, with level clamped to [1,
     * 100]. For a 4000x3000 array at level 2 the region is (1000, 750, 3000, 2250). Returns
     * silently before a session exists, does not notify zoomListener, and replaces the repeating
     * request with one that has no callback.
     */
    @Override
    public void setZoom(float level) {
        float desired = Math.min(Math.max(1, level), 100);
        if (mCameraCharacteristics == null || mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return;
        }
        Rect rect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        double sw = rect.width() / desired;
        double sh = rect.height() / desired;
        int cropW = (int) (((double)rect.width() - sw) / 2.0);
        int cropH = (int) (((double)rect.height() - sh) / 2.0);
        VELogUtil.d(TAG, "cropW: " + cropW + ", cropH: " + cropH
                + ", width: " + rect.width() + ", height: " + rect.height());
        Rect cropRegion = new Rect(cropW, cropH, rect.width() - cropW, rect.height() - cropH);
        try {
            mCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            mCaptureRequest = mCaptureRequestBuilder.build();
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Always returns 99, the top of startZoom's level range. The listener gets half the device's
     * maximum digital zoom as a percentage: a maximum of 8 reports 400. Without characteristics
     * the value is -0.5, so support is reported false.
     */
    @Override
    public float getMaxZoom() {
        float currentMax = (mCameraCharacteristics == null ? -1.0f :
                mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)) / 2.0f;
        if (zoomListener != null) {
            List<Integer> ratios = new ArrayList<>(1);
            ratios.add((int)(currentMax * 100));
            zoomListener.onZoomSupport(5, currentMax > 0, false, 99f, ratios);
        }
        return 99f;
    }

    /**
     * Fixed step of 0.03, passed to the shader zoom listener and returned.
     */
    @Override
    public float getShaderStep() {
        float step = 0.03f;
        if (shaderZoomListener != null) {
            shaderZoomListener.getShaderStep(step);
        }
        return step;
    }

    /**
     * Maps level 0..99 to a centred crop whose sides are the full size times 0.1^(level/100),
     * since (0.1^0.1)^(level/10) equals that: level 0 is the full array, level 50 about 0.316 of
     * each side, level 99 about 0.102. For a 4000-wide array at level 50, sw is about 1265 and
     * cropW about 1367. The listener is told the clamped level after the request is set.
     */
    @Override
    public void startZoom(float level) {
        if (mCameraCharacteristics == null || mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return;
        }
        Rect rect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        if (level > 99) {
            level = 99;
        }
        if (level < 0) {
            level = 0;
        }
        double step = Math.pow(0.1f, 0.1f);
        double sw = rect.width() * Math.pow(step, level / 10f);
        double sh = rect.height() * Math.pow(step, level / 10f);
        int cropW = (int) (((double)rect.width() - sw) / 2.0);
        int cropH = (int) (((double)rect.height() - sh) / 2.0);
        Rect cropRegion = new Rect(cropW, cropH, rect.width() - cropW, rect.height() - cropH);
        try {
            mCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            mCaptureRequest = mCaptureRequestBuilder.build();
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, null);
            if (zoomListener != null) {
                zoomListener.onChange(5, level, true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void stopZoom() {}

    /**
     * Returns the preview size chosen by open(); both values are 0 before a match.
     */
    @Override
    public int[] initCameraParam() {
        return new int[]{ sWidth, sHeight };
    }

    @Override
    public int[] getPreviewWH() {
        return new int[]{sWidth, sHeight};
    }

    /**
     * Reads camera id "0" rather than the open camera; an access error gives false.
     */
    @Override
    public boolean isTorchSupported() {
        try {
            return mCameraManager.getCameraCharacteristics("0").get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (CameraAccessException e) {
        }
        return false;
    }

    /**
     * Only in RUNNING and when AF regions are supported: sends a cancel trigger and goes back to
     * continuous video AF, dropping a touch focus. The repeating request has no callback.
     */
    @Override
    public void cancelAutoFocus() {
        if (mSessionState != SESSION_STATE_RUNNING) {
            VELogUtil.d(TAG, "Ignore cancelAutoFocus operation, invalid state = " + mSessionState);
            return;
        }
        if (!isMeteringAreaAFSupported() || mCaptureRequestBuilder == null || mCameraDevice == null) {
            return;
        }
        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
        mCaptureRequest = mCaptureRequestBuilder.build();
        try {
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, mCameraHandler);
        } catch (CameraAccessException e) {
            VELogUtil.e(TAG, "setRepeatingRequest failed, errMsg: " + e.getMessage());
        }
    }

    @Override
    public boolean currentValid() {
        return mCameraDevice != null;
    }

    /**
     * Touch focus: maps the touch point to a small AF rect and a larger AE rect in sensor
     * coordinates, stops the repeating request, sets the AE region and, when AF regions are
     * supported, starts an AF trigger on a repeating request tagged FOCUS_TAG. The local callback
     * returns to continuous video AF once AF and AE settle or after five tagged results. Returns
     * true only when the AF path is issued; without AF regions only AE is applied and false is
     * returned. Any exception moves to ERROR and resets.
     */
    @Override
    public boolean setFocusAreas(int width, int height, float areasize, float[] touchPoint, int currentOrientation) {
        VELogUtil.d(TAG, "setFocusAreas...");
        if (mSessionState != SESSION_STATE_RUNNING) {
            VELogUtil.d(TAG, "Ignore setFocusAreas operation, invalid state = " + mSessionState);
            return false;
        }
        if (mCaptureRequestBuilder == null || mCameraDevice == null || mCameraCaptureSession == null) {
            VELogUtil.e(TAG, "Set focus failed, you must open camera first.");
            return false;
        }
        if (mManualFocusEngaged) {
            VELogUtil.w(TAG, "Manual focus already engaged");
            return true;
        }
        // mState off STATE_PREVIEW means a still capture sequence is running, whose requests share
        // this builder.
        if (mState != STATE_PREVIEW) {
            VELogUtil.w(TAG, "capturing now");
            return false;
        }

        // Type 0 gives the AF rect, whose half-size is 5% of the crop; type 1 gives the AE rect at
        // 10%.
        Rect afRect = _calculateRect(width, height, touchPoint, currentOrientation, 0);
        Rect aeRect = _calculateRect(width, height, touchPoint, currentOrientation, 1);
        CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {

            @Override
            public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                    @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {

                super.onCaptureProgressed(session, request, partialResult);
            }

            @Override
            public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                    @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                boolean isAfComplete = false;
                boolean isAeComplete = false;
                // focus处理
                if (request == null || request.getTag() != "FOCUS_TAG") {
                    VELogUtil.w(TAG, "Not focus request!");
                    return;
                }

                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);

                if (afState == null) {
                    VELogUtil.w(TAG, "afState is null");
                    isAfComplete = false;
                } else {
                    VELogUtil.d(TAG, "afState = " + afState);
                    // Passive, locked and inactive states all count as done for AF, so only the
                    // two scanning states keep it waiting.
                    isAfComplete = CaptureRequest.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState ||
                            CaptureRequest.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                            CaptureRequest.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState ||
                            CaptureRequest.CONTROL_AF_STATE_PASSIVE_UNFOCUSED == afState ||
                            afState == CaptureRequest.CONTROL_AF_STATE_INACTIVE;
                }

                if (aeState == null) {
                    VELogUtil.w(TAG, "aeState is null");
                    isAeComplete = false;
                } else {
                    VELogUtil.d(TAG, "aeState = " + aeState);
                    // AE counts as done when converged, locked or needing flash; a null state
                    // counts as not done.
                    isAeComplete = CaptureRequest.CONTROL_AE_STATE_CONVERGED == aeState ||
                            CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED == aeState ||
                            CaptureRequest.CONTROL_AE_STATE_LOCKED == aeState;
                }

                // mFocusTryCount counts tagged results across calls; the fifth ends focus even if
                // unsettled, and it goes back to 0 only after the request is restored.
                if (mCaptureRequestBuilder != null) {
                    mFocusTryCount++;
                    if (mFocusTryCount >= 5 || (isAfComplete && isAeComplete)) {
                        mManualFocusEngaged = false;
                        try {
                            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

                            mCaptureRequest = mCaptureRequestBuilder.build();
                            // Switching back to mSessionCaptureCallback stops this callback from
                            // seeing more results.
                            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, mSessionCaptureCallback, mCameraHandler);
                            VELogUtil.d(TAG, "Focus done, try count = " + mFocusTryCount);
                            mFocusTryCount = 0;
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    } else {
                        VELogUtil.i(TAG, "Focus not finished, do " + mFocusTryCount + " capture.");
                    }
                }
            }

            @Override
            public void onCaptureFailed(@NonNull CameraCaptureSession session,
                    @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
                VELogUtil.e(TAG, "Manual AF failure: " + failure);
                mManualFocusEngaged = false;
            }
        };

        try {
            // The repeating request is stopped before regions and triggers change.
            mCameraCaptureSession.stopRepeating();
            if (isMeteringAreaAESupported()) {
                // Cancels any pending precapture before new metering; the cancel value needs API
                // 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                }
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[] { new MeteringRectangle(aeRect, MeteringRectangle.METERING_WEIGHT_MAX - 1) });
            }
            if (isMeteringAreaAFSupported()) {
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[] { new MeteringRectangle(afRect, MeteringRectangle.METERING_WEIGHT_MAX - 1) });
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                mCaptureRequestBuilder.setTag("FOCUS_TAG");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                }

                mCaptureRequest = mCaptureRequestBuilder.build();
                mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, mCaptureCallback, mCameraHandler);
                return true;
            } else {
                // Without AF regions, the AE region alone is applied when supported.
                if (isMeteringAreaAESupported()) {
                    mCaptureRequest = mCaptureRequestBuilder.build();
                    mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, mCaptureCallback, mCameraHandler);
                } else {
                    VELogUtil.w(TAG, "do not support MeteringAreaAE!");
                }
                VELogUtil.w(TAG, "do not support MeteringAreaAF!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VELogUtil.e(TAG, "setRepeatingRequest failed, " + e.getMessage());
            mSessionState = SESSION_STATE_ERROR;
            reset();
            return false;
        }
    }

    /**
     * SurfaceTexture sizes of the last opened camera as {width, height}; empty before open() reads
     * them, with null entries skipped.
     */
    @Override
    public List<int[]> getSupportedPreviewSizes() {
        List<int[]> sizes = new ArrayList<>();
        if (mOutputSizes == null) {
            return sizes;
        }
        for (Size s : mOutputSizes) {
            if (s != null) {
                sizes.add(new int[]{s.getWidth(), s.getHeight()});
            }
        }
        return sizes;
    }

    /**
     * Uses the open camera's AF region count, or that of camera id "0" when none is loaded; an
     * access error gives false.
     */
    private boolean isMeteringAreaAFSupported() {
        if (mCameraCharacteristics != null) {
            return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
        }
        try {
            return mCameraManager.getCameraCharacteristics("0").get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) >= 1;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup as the AF check, for AE regions.
     */
    private boolean isMeteringAreaAESupported() {
        if (mCameraCharacteristics != null) {
            return mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
        }
        try {
            return mCameraManager.getCameraCharacteristics("0").get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) >= 1;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getCameraPosition() {
        return currentCameraPosition;
    }

    /**
     * True when the camera lists any video stabilization mode; false before a camera is opened.
     */
    @Override
    public boolean isVideoStabilizationSupported() {
        if (mCameraCharacteristics != null) {
            int[] modes = mCameraCharacteristics
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            return modes != null && modes.length > 0;
        }
        return false;
    }

    /**
     * Writes stabilization into the shared builder without sending it. Disabling turns OIS and EIS
     * off and returns true. Enabling prefers OIS when the lens lists it, else EIS when listed,
     * each time turning the other off; with neither it returns false and leaves the builder as it
     * was. Needs builder and characteristics to be set.
     */
    public boolean configStabilization(boolean bEnable) {
        if (!bEnable) {
            mCaptureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            return true;
        }
        int[] oisMode = mCameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        boolean bContainsOIS = false;
        if (oisMode != null) {
            for (int anOisMode : oisMode) {
                if (anOisMode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    bContainsOIS = true;
                    break;
                }
            }
        }
        if (bContainsOIS) {
            mCaptureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                    CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                    CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
            VELogUtil.i(TAG, "Enable OIS");
        } else {
            int[] eisMode = mCameraCharacteristics
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
            boolean bContainsEIS = false;
            for (int anEisMode : eisMode) {
                if (anEisMode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    bContainsEIS = true;
                    break;
                }
            }
            if (bContainsEIS) {
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                        CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                mCaptureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
                        CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                VELogUtil.i(TAG, "Enable EIS");
            } else {
                // 不支持防抖
                return false;
            }
        }
        return true;
    }

    /**
     * Applies configStabilization and sends it as the repeating request with no callback; false
     * without a builder, when unsupported, or on an access error.
     */
    @Override
    public boolean setVideoStabilization(boolean bStabilization) {
        if (mCaptureRequestBuilder == null || !configStabilization(bStabilization)) {
            return false;
        }
        mCaptureRequest = mCaptureRequestBuilder.build();
        try {
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, mCameraHandler);
            return true;
        } catch (CameraAccessException e) {
            VELogUtil.e(TAG, "setRepeatingRequest failed, errMsg: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public void setShaderZoomListener(ShaderZoomListener listener) {
        shaderZoomListener = listener;
    }

    /**
     * Picks the JPEG-listed size that best matches the requested picture size relative to the
     * preview size, records it in CameraParams even when null, and builds a one-image YUV reader
     * at that size. Each image is wrapped in an ImageFrame for the capture listener and closed
     * after it returns, freeing the single slot for the next image. With no match mImageReader
     * stays null and captureStillPicture reports a null result.
     */
    private void setupPictureParams(int picWidth, int picHeight) {
        List<Point> eqSizes = new ArrayList<>();
        StreamConfigurationMap captureMap = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] outputSizes = captureMap.getOutputSizes(ImageFormat.JPEG);
        for (Size size : outputSizes) {
            eqSizes.add(new Point(size.getWidth(), size.getHeight()));
        }
        Point bsize = CameraUtils.getBestPictureMatchSize(eqSizes,
                new Point(sWidth, sHeight), picWidth, picHeight);
        mCameraParams.setCameraPictureSize(bsize);
        if (bsize == null) {
            return;
        }
        mImageReader = ImageReader.newInstance(bsize.x, bsize.y, ImageFormat.YUV_420_888, 1);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireNextImage();
                if (image == null) {
                    return;
                }
                int w = image.getWidth();
                int h = image.getHeight();
                ImageFrame frame = new ImageFrame(
                        new Plane(image.getPlanes()), -2, w, h);
                if (mCaptureListener != null) {
                    mCaptureListener.onResult(frame);
                }
                image.close();
            }
        }, mCameraHandler);
    }

    /**
     * Preview-size YUV reader with one slot; acquireLatestImage takes the newest frame, which goes
     * to mFrameCallback. Exceptions while handling a frame are swallowed.
     */
    private void setupPreviewReader() {
        mPreviewImageReader = ImageReader.newInstance(sWidth, sHeight, ImageFormat.YUV_420_888, 1);
        mPreviewImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                try {
                    Image image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    int w = image.getWidth();
                    int h = image.getHeight();
                    ImageFrame frame = new ImageFrame(
                            new Plane(image.getPlanes()), -2, w, h);
                    if (mFrameCallback != null) {
                        mFrameCallback.onPreviewFrame(5, frame);
                    }
                    image.close();
                } catch (Exception e) {
                }
            }
        }, mCameraHandler);
    }

    private void setFlashMode(CaptureRequest.Builder cb) {
        mFlashMode = 1;
        switch (mFlashMode) {
            case 3:
                cb.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
            case 1:
                cb.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            case 2:
                cb.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                cb.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_TORCH);
                break;
            case 0:
                cb.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                cb.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
                break;
        }
    }

    /**
     * Still capture states in mState: lockFocus sets WAITING_LOCK, runPrecaptureSequence sets
     * WAITING_PRECAPTURE, process() moves on to WAITING_NON_PRECAPTURE and PICTURE_TAKEN, and
     * unlockFocus returns to PREVIEW.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;
    private int mState = STATE_PREVIEW;

    /**
     * Issues one still-template capture to the picture reader only, with continuous-picture AF,
     * after stopping the repeating preview. The image reaches the listener through the reader; on
     * failure the listener gets null, and either way unlockFocus follows.
     */
    private void captureStillPicture() {
        // No reader exists when no JPEG size matched, so the picture fails and preview goes on.
        if (mImageReader == null) {
            if (mCaptureListener != null) {
                mCaptureListener.onResult(null);
            }
            unlockFocus();
            return;
        }
        try {
            final CaptureRequest.Builder cb = mCameraDevice.createCaptureRequest(
                    CameraDevice.TEMPLATE_STILL_CAPTURE);
            cb.addTarget(mImageReader.getSurface());

            cb.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            // Preview frames stop while the still is taken; unlockFocus issues the repeating
            // request again when mState has left PREVIEW.
            mCameraCaptureSession.stopRepeating();
            mCameraCaptureSession.capture(cb.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session,
                                            @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                    if (mCaptureListener != null)
                        mCaptureListener.onResult(null);

                    unlockFocus();
                }

                @Override
                public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session,
                                                       int sequenceId, long frameNumber) {
                    super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
                    unlockFocus();
                }
            }, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one capture with the AE precapture trigger; process() then waits for AE to enter and
     * then leave precapture.
     */
    private void runPrecaptureSequence() {
        try {
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // mState is set before the capture so its results are handled in the new state.
            mState = STATE_WAITING_PRECAPTURE;
            mCameraCaptureSession.capture(mCaptureRequestBuilder.build(), mCaptureCallback, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one capture with the AF start trigger; process() waits for a locked AF state before
     * shooting.
     */
    private void lockFocus() {
        try {
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mState = STATE_WAITING_LOCK;
            mCameraCaptureSession.capture(mCaptureRequestBuilder.build(), mCaptureCallback, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one capture cancelling the AF and precapture triggers, then puts mState back to
     * PREVIEW and restarts the repeating request with mCaptureCallback, whose process() ignores
     * preview-state results.
     */
    private void unlockFocus() {
        try {
            if (mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
                return;
            }

            if (mState == STATE_PREVIEW) {
                return;
            }

            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);

            mCameraCaptureSession.capture(mCaptureRequestBuilder.build(), mCaptureCallback, mCameraHandler);


            mState = STATE_PREVIEW;
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequestBuilder.build(), mCaptureCallback, mCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    private CameraCaptureSession.CaptureCallback mCaptureCallback
            = new CameraCaptureSession.CaptureCallback() {

        // Runs on partial and complete results alike. PREVIEW and PICTURE_TAKEN are ignored, and
        // mState becomes PICTURE_TAKEN before each captureStillPicture call, so one sequence
        // shoots once.
        private void process(CaptureResult result, boolean bCompleted) {
            switch (mState) {
                case STATE_WAITING_LOCK:
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // No AF state or inactive AF means there is nothing to wait for, so it shoots
                    // at once.
                    if (afState == null || afState.intValue() == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState.intValue() ||
                            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState.intValue()) {
                        // With AF locked, a converged or missing AE state shoots; otherwise
                        // precapture runs first.
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null || aeState.intValue() == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            mState = STATE_PICTURE_TAKEN;
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    } else if (bCompleted) {
                        // Any other AF state gives up only on a complete result: a final result
                        // still scanning shoots without a lock.
                        VELogUtil.d(TAG, "No Focus");
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    }
                    break;
                case STATE_WAITING_PRECAPTURE:
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // A missing AE state shoots at once; precapture or flash-required moves on to
                    // waiting for AE to leave precapture; other states stay here.
                    if (aeState == null) {
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    } else if (aeState.intValue() == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState.intValue() == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                case STATE_WAITING_NON_PRECAPTURE:
                    aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Once AE leaves precapture, or reports nothing, it shoots.
                    if (aeState == null ||
                            aeState.intValue() != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    }
                    break;
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull CaptureResult partialResult) {
            process(partialResult, false);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                @NonNull TotalCaptureResult result) {
            process(result, true);
        }
    };

    @Override
    public boolean isCapturing() {
        return false;
    }

    @Override
    public void setEnableAntiShake(boolean enable) {
        mEnableAntiShake = enable;
    }
    /**
     * Stores listener and size, then shoots on the current session when picture optimisation is on
     * and the size equals the CameraParams size. Otherwise the session is rebuilt with a reader at
     * the new size: a one-shot mPictureStateCallback is set, startPreview runs, and the shot
     * starts from onConfigured. Flash modes 0 and 2 shoot directly, others lock focus first. A
     * missing device, session or characteristics, or any Throwable, gives the listener null.
     */
    @Override
    public void takePicture(final int pictureWidth, final int pictureHeight, final CaptureListener listener) {
        mCaptureListener = listener;
        mTargetPicSize = new Size(pictureWidth, pictureHeight);
        if (mCameraDevice == null || mCameraCaptureSession == null || mCameraCharacteristics == null) {
            if (listener != null) {
                listener.onResult(null);
            }
            return;
        }
        try {
            mTakingPicture = true;
            if (!mCameraParams.isEnableTakePictrueOpt()
                    || mCameraParams.mPicWidth != pictureWidth || mCameraParams.mPicHeight != pictureHeight) {
                mPictureStateCallback = new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                        mPictureStateCallback = null;
                        try {
                            // Runs after updatePreview has started preview on the new session.
                            if (mFlashMode == 0 || mFlashMode == 2) {
                                captureStillPicture();
                            } else {
                                lockFocus();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            if (listener != null) {
                                listener.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                        mPictureStateCallback = null;
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }
                };
                // Runs while mTakingPicture is true, so startPreview sizes the still reader to
                // mTargetPicSize.
                startPreview(mSurfaceTexture);
            } else {
                if (mFlashMode == 0 || mFlashMode == 2) {
                    captureStillPicture();
                } else {
                    lockFocus();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            if (listener != null) {
                listener.onResult(null);
            }
        } finally {
            // startPreview has already sized the reader synchronously, so clearing the flag here
            // does not affect the pending session.
            mTakingPicture = false;
        }
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        mFrameCallback = callback;
    }

    @Override
    public int getImageFormat() {
        return ImageFormat.YUV_420_888;
    }

    /**
     * Reads and caches the device level only when none is cached or the requirement exceeds the
     * cached one; otherwise returns true. The raw level must be 0 to LEVEL_3 to index
     * CameraHWLevelAndroid2VE; other values fail. Before API 22 a legacy device fails without
     * caching. The mapped level is reported to TEMonitor and compared with requiredLevel.
     */
    private boolean isHardwareLevelSupported(CameraCharacteristics c, int requiredLevel) {
        if (mDeviceHardwareSupportedLevel == 0 || requiredLevel > mDeviceHardwareSupportedLevel) {
            int deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

            if (deviceLevel >= 0 && deviceLevel <= CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (deviceLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                        return false;
                    }
                }
                mDeviceHardwareSupportedLevel = CameraHWLevelAndroid2VE[deviceLevel];

                TEMonitor.perfLong("iesve_record_camera_hw_level", mDeviceHardwareSupportedLevel);
                if (mDeviceHardwareSupportedLevel >= requiredLevel) {
                    VELogUtil.i(TAG, "Camera hardware level supported, deviceLevel = " + mDeviceHardwareSupportedLevel
                            + ", require = " + mCameraHWLevel);
                    return true;
                } else {
                    VELogUtil.e(TAG, "Camera hardware level not supported, deviceLevel = "
                            + mDeviceHardwareSupportedLevel + ", require = " + mCameraHWLevel);
                    return false;
                }
            }

            VELogUtil.e(TAG, "Invalid hardware level = " + deviceLevel);
            return false;
        }
        return true;
    }

    /**
     * 0 until isHardwareLevelSupported has read a valid level.
     */
    public int getDeviceHardwareSupportedLevel() {
        return mDeviceHardwareSupportedLevel;
    }

    /**
     * Maps a touch in view pixels to a metering rect in sensor coordinates. The preview size,
     * swapped for a 90/270 sensor, is scaled to cover the view with centred offsets, the point is
     * rotated by currentOrientation, then scaled into the current crop region. Example: preview
     * 1280x720, sensor 90, view 1080x1920, touch (540, 960): _k 1.5, point (360, 640); crop
     * 4000x3000 gives factor 3.125 and dy 375, centre (1125, 2375), and AF rect (925, 2225, 1325,
     * 2525). Needs mCaptureRequest, built by updatePreview.
     */
    private Rect _calculateRect(int viewWidth, int viewHeight, float[] touchPoint, int currentOrientation, int type) {
        /*确定预览view与图像宽高比例 start*/
        Rect sensorArraySize = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        VELogUtil.d(TAG,
                "SENSOR_INFO_ACTIVE_ARRAY_SIZE: [left, top, right, bottom] = ["
                        + sensorArraySize.left + ", " + sensorArraySize.top + ", " + sensorArraySize.right + ", "
                        + sensorArraySize.bottom + "]");

        Size size = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        VELogUtil.i("onAreaTouchEvent", "mCameraCharacteristics:[width, height]: [" + size.getWidth() + ", "
                + size.getHeight() + "]");

        float touchArea_x = touchPoint[0];
        float touchArea_y = touchPoint[1];

        int _w = sWidth,
                _h = sHeight;
        if (90 == mCameraRotate || 270 == mCameraRotate) { // 横屏状态，宽高互换
            _h = sWidth;
            _w = sHeight;
        }

        float _k = 1.0f, _dw = 0, _dh = 0; // 比例和做cropping时处理的偏移量
        // Cover fit: when the preview is relatively taller than the view, widths match and the
        // vertical overflow is split as _dh; otherwise heights match and _dw is the overflow.
        if (_h * viewWidth >= _w * viewHeight) {
            _k = viewWidth * 1.0f / _w;
            _dh = (_h * _k - viewHeight) / 2.0f;
        } else {
            _k = viewHeight * 1.0f / _h;
            _dw = (_w * _k - viewWidth) / 2.0f;
        }
        /*确定预览view与图像宽高比例 end*/

        float left = (touchArea_x + _dw) / _k;
        float top = (touchArea_y + _dh) / _k;

        // Rotates the point within the preview frame: at 90, (x, y) becomes (y, sHeight - x); at
        // 270, it becomes (sWidth - y, x).
        if (90 == currentOrientation) {
            float tmp = left;
            left = top;
            top = sHeight - tmp;
        } else if (270 == currentOrientation) {
            float tmp = left;
            left = sWidth - top;
            top = tmp;
        }

        Rect cropRegion = mCaptureRequest.get(CaptureRequest.SCALER_CROP_REGION);

        // Without a crop in the request, the whole active array is used.
        if (cropRegion == null) {
            VELogUtil.w(TAG, "can't get crop region");
            cropRegion = sensorArraySize;
        }
        int cw = cropRegion.width(),
                ch = cropRegion.height();
        float factor = 1, dx = 0, dy = 0;
        // Fit inside the crop: the preview's limiting side spans the crop and the other side is
        // centred with dx or dy.
        if (sHeight * cw > sWidth * ch) {
            // sHeight をベースに拡大縮小
            factor = ch * 1.0f / sHeight;
            dx = (cw - sWidth * factor) / 2.0f;
        } else {
            // sWidth をベースに拡大縮小
            factor = cw * 1.0f / sWidth;
            dy = (ch - sHeight * factor) / 2.0f;
        }
        // top x,y
        left = left * factor + dx + cropRegion.left;
        top = top * factor + dy + cropRegion.top;

        Rect rect = new Rect();
        double DraseAreaK = 0.05;
        // AE rects (type 1) are twice the AF size.
        if (type != 0) {
            DraseAreaK = 0.1;
        }
        // Each edge is clamped to the crop region, so rects near the border shrink instead of
        // leaving it.
        rect.left = CameraUtils.clamp((int) (left - cropRegion.width() * DraseAreaK), cropRegion.left, cropRegion.right);
        rect.right = CameraUtils.clamp((int) (left + cropRegion.width() * DraseAreaK), cropRegion.left, cropRegion.right);
        rect.top = CameraUtils.clamp((int) (top - cropRegion.height() * DraseAreaK), cropRegion.top, cropRegion.bottom);
        rect.bottom = CameraUtils.clamp((int) (top + cropRegion.height() * DraseAreaK), cropRegion.top, cropRegion.bottom);

        VELogUtil.d(TAG,
                "Focus Rect: [left, top, right, bottom] = ["
                        + rect.left + ", " + rect.top + ", " + rect.right + ", "
                        + rect.bottom + "]");
        return rect;
    }

    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != mCameraHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Stores the texture that startPreview() uses; it takes effect on the next session build.
     */
    @Override
    public void setSurfaceTexture(SurfaceTexture previewTexture) {
        mSurfaceTexture = previewTexture;
    }

    /**
     * Notified by updatePreview each time a preview request starts.
     */
    @Override
    public void setCameraPreviewListener(CameraPreviewListener listener) {
        this.mCameraPreviewListener = listener;
    }

    /**
     * When anti-shake is enabled, walks OppoCapabilityChecker: the version for this package's map
     * key, the camera id in its camera list, and the capability JSON for the camera. A missing
     * step logs and returns with nothing set. The JSON picks the feature parameter, and size and
     * surface-count checks against the capability gate setCapability. Runs from startPreview
     * before the session is created, so the device is open.
     */
    private void updateAntiShake() {
        VELogUtil.d(TAG, "updateAntiShake");
        if (mEnableAntiShake) {
            Size size = new Size(sWidth, sHeight);
            int surfaceCount = mSurfaceCount;
            String cameraId = mCameraDevice.getId();
            OppoCapabilityChecker checker = OppoCapabilityChecker.getInstance();
            try {
                String version = checker.getOMediaVersion(OPPO_MAP.get(mPackageName));
                if (version == null || version.isEmpty()) {
                    LogUtil.w(TAG, "oMediaVersion is null");
                    return;
                }
                String camList = checker.getCameraList();
                if (camList == null || !camList.contains(cameraId)) {
                    VELogUtil.w(TAG, "omedia camList is null");
                    return;
                }
                String vcap = checker.getCapability(cameraId);
                if (vcap == null || vcap.isEmpty()) {
                    VELogUtil.w(TAG, "omedia camera:" + cameraId + "capability is null");
                    return;
                }

                JSONObject setParm = new JSONObject();

                JSONObject jsonObject = new JSONObject(vcap);
                String needUpdateFeature = null;
                if (1 == jsonObject.optInt("")) {
                    needUpdateFeature = "";
                    setParm.put("", 1);
                } else if (1 == jsonObject.optInt("OIS-Movie")) {
                    needUpdateFeature = "";
                    setParm.put("OIS-Movie", 1);

                }

                boolean finalCheckResult = false;
                if (vcap == null) {
                    finalCheckResult = false;
                } else if (needUpdateFeature == null || needUpdateFeature.isEmpty()) {
                    finalCheckResult = false;
                } else {
                    boolean sizeCheck = OppoCapabilityChecker.checkSizeSupported(vcap, needUpdateFeature,
                            new android.util.Size(size.getWidth(), size.getHeight()));
                    boolean countCheck =
                            OppoCapabilityChecker.checkCountSupported(vcap, needUpdateFeature, surfaceCount);

                    VELogUtil.d(TAG,
                            "" +
                                    size.getWidth() + "" + size.getHeight() +
                                    "sizeCheck:" + sizeCheck + " countCheck:" + countCheck);

                    finalCheckResult = sizeCheck & countCheck;
                }
                if (setParm.length() > 0 && finalCheckResult) {
                    boolean result = checker.setCapability(setParm.toString());
                    VELogUtil.d(TAG, "omedia set capability: "
                            + setParm.toString() + " setFeatureSuccess:" + result);
                } else {
                    VELogUtil.w(TAG,"omedia update parm str is null " + setParm + " " + finalCheckResult);
                }
            } catch (RuntimeException r) {
                // Runtime and JSON errors are only logged; preview setup goes on.
                VELogUtil.e(TAG,
                        "omedia got a RuntimeException");
                r.printStackTrace();
            } catch (JSONException e) {
                VELogUtil.w(TAG,
                        "omedia got a json Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Static pre-open check using the same chain as updateAntiShake; cameraId is an index into
     * getCameraIdList. Returns true when one of the two keys it reads in the capability JSON
     * equals 1. Any Throwable, such as an index past the list, gives false.
     */
    public static boolean isSupportAntiShake(Context context, int cameraId) {
        try {
            OppoCapabilityChecker checker = OppoCapabilityChecker.getInstance();

            CameraManager camMgr = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

            String sCameraId = camMgr.getCameraIdList()[cameraId];
            String packageName = context.getPackageName();

            String version = checker.getOMediaVersion(OPPO_MAP.get(packageName));
            if (version == null || version.isEmpty()) {
                return false;
            }
            String camList = checker.getCameraList();
            if (camList == null || !camList.contains(sCameraId)) {
                return false;
            }
            String vcap = checker.getCapability(sCameraId);
            if (vcap == null || vcap.isEmpty()) {
                return false;
            }

            JSONObject jsonObject = new JSONObject(vcap);
            if (1 == jsonObject.optInt("") || 1 == jsonObject.optInt("OIS-Movie")) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            t.printStackTrace();
            VELogUtil.w(TAG, "AntiShake verify cause this exception");
        }
        return false;
    }

    /**
     * Maps device errors to codes for onOpenFail: in use 1, max cameras in use 2, disabled 3,
     * device 4, service 5, anything else -1.
     */
    private int getCameraErrorCode(int errorStatus) {
        switch (errorStatus) {
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return 4;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return 3;
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return 1;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return 5;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return 2;
            default:
                return -1;
        }
    }
}
