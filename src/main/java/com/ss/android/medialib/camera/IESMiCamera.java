/*
 * Drives a camera2 device that is opened through MiCameraHelper, behind IESCameraInterface. init
 * stores the parameters and the callback handler, open picks a preview size and FPS range and
 * requests the device, and startPreview builds a capture session once the device has arrived.
 * mSessionState sets the order: open moves it to OPENING, onOpened to PENDING, and updatePreview
 * on a configured session to RUNNING, while failures go through reset back to IDLE. Preview, zoom,
 * flash, torch and focus requests are all built from one shared mCaptureRequestBuilder, so their
 * settings build up in it. Still pictures come from a YUV ImageReader that startPreview adds as a
 * session output, either directly or through the focus and precapture state machine in
 * mCaptureCallback, and each picture ends by closing the session.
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
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.miui.camera.AntiShakeHelper;
import com.miui.camera.MiCameraHelper;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.vesdk.VELogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The API 23 target matches calls below such as MediaCodec.createPersistentInputSurface and
 * MediaRecorder.setInputSurface, which first appear at that level.
 */
@TargetApi(Build.VERSION_CODES.M)
public class IESMiCamera implements IESCameraInterface {
    private static final String TAG = "IESMiCamera";

    /**
     * Values of mSessionState. Every path here that sets ERROR then calls reset, which stores
     * IDLE, so the state reads IDLE once reset returns. PENDING is entered only from onOpened and
     * RUNNING only from updatePreview.
     */
    private static final int SESSION_STATE_IDLE = 0; // 初始状态，此时 CameraDevice 可能为空
    private static final int SESSION_STATE_OPENING = 1; // 此时 CameraDevice 可能为空，onOpened之前
    private static final int SESSION_STATE_PENDING = 2;  // 刚刚打开相机，CameraDevice 一定存在，但 SessionParams 可能需要更新
    private static final int SESSION_STATE_RUNNING = 3; // 此时 SessionParams 已更新
    private static final int SESSION_STATE_ERROR = 4; // 相机打开错误

    /**
     * Volatile because device and session callbacks write it on the camera handler's thread, while
     * the public methods read it on whatever thread calls them.
     */
    private volatile int mSessionState = SESSION_STATE_IDLE;
    /**
     * The chosen AE target range, stored multiplied by mFpsUnitFactor; updatePreview divides by
     * the factor again. It stays [0, 0] until setFPSRange runs during open.
     */
    int[] mFpsRange = new int[2];
    /**
     * Either 1 or 1000, as set by getFpsUnitFactor. With 1000, a device range of [15, 30] is kept
     * in mFpsRange as [15000, 30000].
     */
    int mFpsUnitFactor = 1;
    /**
     * Preview size picked in open. It sizes the SurfaceTexture buffers, the preview and video
     * readers and the temp recorder, guides the picture size choice, and is the space
     * _calculateRect maps touches into. It is 0x0 until an open finds a match, and a later open
     * that finds none keeps the old value.
     */
    private int sWidth;
    private int sHeight;
    /**
     * States of the still-capture sequence that mCaptureCallback.process drives; setFocusAreas
     * refuses to run unless the state is STATE_PREVIEW.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_LOCK = 1;
    private static final int STATE_WAITING_PRECAPTURE = 2;
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    private static final int STATE_PICTURE_TAKEN = 4;

    /**
     * Minimum level required, taken from the params in init and compared against
     * mDeviceHardwareSupportedLevel.
     */
    private int mCameraHWLevel = 1;
    /**
     * Device level after translation through CameraHWLevelAndroid2VE; 0 means
     * isHardwareLevelSupported has not stored one yet.
     */
    private int mDeviceHardwareSupportedLevel = 0;

    private int mCameraRotation;//经过SetRotate（）处理的角度，可供外界取到处理后的值
    private int mCameraRotate;//原始的角度

    /**
     * True only for the duration of a takePicture call, so the startPreview it triggers sizes the
     * picture reader from mTargetPicSize.
     */
    private boolean mTakingPicture = false;
    /**
     * Last position passed to open, stored before it is validated; setOrientationDegrees treats 1
     * differently from every other value.
     */
    private int currentCameraPosition = -1;
    private CameraManager mCameraManager;
    private CameraDevice mCameraDevice;
    private CaptureRequest mCaptureRequest;
    private Surface mPreviewSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Size from the latest takePicture call, null before the first one. startPreview compares it
     * with the params' picture size to decide which size the picture reader gets.
     */
    private Size mTargetPicSize;
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    /**
     * Created in init on the calling thread's looper; device callbacks, session callbacks and
     * reader listeners are dispatched on it.
     */
    private Handler mDefaultCameraHandler;
    /**
     * YUV reader for still pictures, created by setupPictureParams and closed in
     * closePreviewSession; null means the current session has no still output.
     */
    private ImageReader mImageReader;
    /**
     * Receives preview frames in place of the caller's texture when mOutputType is 2.
     */
    private ImageReader mPreviewImageReader;
    private CameraCharacteristics mCameraCharacteristics;
    /**
     * Shared builder for the repeating preview request. Zoom, flash, torch and focus settings
     * written into it stay in later builds until overwritten. Every startPreview replaces it and
     * reset clears it.
     */
    private CaptureRequest.Builder mCaptureRequestBuilder;
    private CameraOpenListener mCameraOpenListener;
    private CameraParams mCameraParams;
    /**
     * setFocusAreas returns early while this is true; it is cleared when a focus sequence ends or
     * its capture fails.
     */
    private volatile boolean mManualFocusEngaged = false;

    private CaptureListener mCaptureListener;
    private FrameCallback mFrameCallback;
    /**
     * Restricts the hardware level check in open to attempts made before the first successful
     * onOpened.
     */
    private boolean mIsFirstOpenCamera = true;
    private ZoomListener zoomListener;
    /**
     * Last mode accepted by switchFlashMode. takePicture captures directly for 0 and 2 and runs
     * the focus lock sequence for any other value.
     */
    private int mFlashMode = 0;
    /**
     * Number of focus-tagged results seen in the current manual focus; set back to 0 when the
     * sequence ends.
     */
    private int mFocusTryCount = 0;
    private ShaderZoomListener shaderZoomListener;
    /**
     * Used to report open failures on the main thread after open has already returned.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read when a session is built and when the preview request is filled in, so a change takes
     * effect at the next startPreview.
     */
    private boolean mEnableAntiShake = false;

    /**
     * Prepared against mRecorderSurface when a session is built with anti-shake; released in
     * closePreviewSession.
     */
    private MediaRecorder mTempMediaRecorder;
    /**
     * Persistent MediaCodec input surface, created on each successful open and released by close
     * and release; it becomes a session output only with anti-shake.
     */
    private Surface mRecorderSurface;
    private ImageReader mVideoImageReader;

    /**
     * Current still-capture state; unlockFocus returns it to STATE_PREVIEW.
     */
    private int mState = STATE_PREVIEW;

    /**
     * 相机设备状态回调
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        // Moving to PENDING lets startPreview build a session. The listener hears of success
        // before any session exists.
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            VELogUtil.i(TAG, "StateCallback::onOpened...");
            mSessionState = SESSION_STATE_PENDING;
            mCameraDevice = camera;
            if (mCameraOpenListener != null) {
                mCameraOpenListener.onOpenSuccess(4);
            }
            mIsFirstOpenCamera = false;
        }

        // Delegates to close, which does nothing while the state is still OPENING.
        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            VELogUtil.e(TAG, "StateCallback::onDisconnected...");
            close();
        }

        // Reports the framework error, mapped by getCameraErrorCode, then drops the listener so
        // this open reports no second failure, and releases everything through reset.
        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            VELogUtil.e(TAG, "StateCallback::onError...");
            mSessionState = SESSION_STATE_ERROR;
            if (mCameraOpenListener != null) {
                mCameraOpenListener.onOpenFail(4, getCameraErrorCode(error), "StateCallback::onError");
                mCameraOpenListener = null;
            }
            reset();
        }
    };

    /**
     * CameraCaptureSession Capture CallBack
     */
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        // Only logs the partial AE, AF and AWB states of the repeating request installed by
        // updatePreview and by the end of a manual focus.
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
            VELogUtil.d(TAG, String.format("onCaptureProgressed: state[AE, AF, AWB] = [%d, %d, %d]", partialResult.get(CaptureResult.CONTROL_AE_STATE),
                    partialResult.get(CaptureResult.CONTROL_AF_STATE), partialResult.get(CaptureResult.CONTROL_AWB_STATE)));
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }

        // Failed preview captures are logged; nothing is retried.
        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            VELogUtil.e(TAG, "Manual AF failure: " + failure);
        }
    };
    /**
     * Must run before open. Null or invalid params return early and leave every field as it was,
     * so an open without a valid init fails inside its try block and is reported through the
     * listener.
     */
    @Override
    public void init(CameraParams params) {
        if (params == null || !params.isValid()) {
            VELogUtil.e(TAG, "Invalid CameraParams");
            return;
        }
        mCameraParams = params;
        // The no-argument Handler binds to the calling thread's looper, so that thread must have
        // one; all camera callbacks in this class are delivered there.
        mDefaultCameraHandler = new Handler();
        mCameraHWLevel = mCameraParams.mCameraHardwareSupportLevel;

        // The CameraManager is looked up once and reused by later inits.
        if (mCameraManager == null)
            mCameraManager = (CameraManager) mCameraParams.mContext.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * Tears down the session, preview surface and device and clears every per-open field. It is
     * synchronized with startPreview, so a session isn't built while another thread is tearing
     * things down.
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

        } catch (Throwable t) { }

        // Because the listener is dropped here, any failure reported after reset must use a copy
        // taken beforehand, as the catch block in open does.
        mCameraOpenListener = null;
        mSessionState = SESSION_STATE_IDLE;
        mCameraDevice = null;
        mCaptureRequestBuilder = null;
        mCameraCaptureSession = null;
        mCameraCharacteristics = null;
        mCaptureRequest = null;
    }

    /**
     * Validates the position, reads the camera's characteristics, picks the preview size and FPS
     * range, then requests the device asynchronously. A true return only means the open was
     * requested; success or failure arrives later through mStateCallback and the listener.
     */
    @Override
    public boolean open(int cameraPosition, CameraOpenListener openListener) {
        VELogUtil.d(TAG, "open...");
        if (mSessionState == SESSION_STATE_ERROR) {
            reset();
        }

        mCameraOpenListener = openListener;

        try {
            // OPENING is set before validation, so close is ignored for the rest of this call. The
            // invalid-position and hardware-level branches set the state back to IDLE.
            mSessionState = SESSION_STATE_OPENING;
            currentCameraPosition = cameraPosition;
            mCameraManager.getCameraIdList();
            int cameraId = cameraPosition;
            // Positions 0 and 1 are used as the id directly. Position 2 becomes 21 before
            // MiCameraHelper.getHideCameraId resolves the string id.
            if(cameraPosition == 2) {
                // 广角摄像头
                cameraId = 21;
            }else if (cameraPosition < 0 || cameraPosition > 2) {
                final int _position = cameraPosition;
                // The failure is posted to the main thread, so the listener hears of it after this
                // method has already returned false.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCameraOpenListener != null) {
                            mCameraOpenListener.onOpenFail(4, -2, "Invalid position = " + _position);
                        }
                    }
                });
                mSessionState = SESSION_STATE_IDLE;
                return false;
            }
            // CameraManager is queried with the string id from MiCameraHelper, while
            // MiCameraHelper.openCamera below gets the int cameraId.
            String id = MiCameraHelper.getHideCameraId(cameraId);
            mCameraCharacteristics = mCameraManager.getCameraCharacteristics(id);
            if(mCameraCharacteristics == null){
                return false;
            }

            // The hardware level is only checked until a first open succeeds; after that, onOpened
            // has cleared mIsFirstOpenCamera.
            if (mIsFirstOpenCamera && !isHardwareLevelSupported(mCameraCharacteristics, mCameraHWLevel)) {
                if (mCameraOpenListener != null) {
                    mCameraOpenListener.onOpenFail(4,
                            -4,
                            "Camera hardware level not supported, deviceLevel = " + mDeviceHardwareSupportedLevel + ", require = " + mCameraHWLevel);
                }
                mSessionState = SESSION_STATE_IDLE;
                return false;
            }

            // Sensor orientation in degrees; setOrientationDegrees builds on it, and
            // _calculateRect uses it to swap width and height.
            mCameraRotate = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

            StreamConfigurationMap map = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Kept so getSupportedPreviewSizes can report these SurfaceTexture sizes later.
            mOutputSizes = map.getOutputSizes(SurfaceTexture.class);  //获取相机预览尺寸

            List<Point> bestSupportSize = new ArrayList<>();
            for (Size s : mOutputSizes) {
                Point point = new Point(s.getWidth(), s.getHeight());
                bestSupportSize.add(point);
            }
            Point bestPreview;
            // Both helpers come from CameraUtils; only the first also weighs the JPEG output sizes
            // and the requested mPicWidth x mPicHeight.
            if (mCameraParams.isEnableTakePictrueOpt()) {
                //启动takePictrue 优化， 需要预览匹配(takePictrue输入比例+宽度)比例的预览分辨率
                Size[] pictrueSizeArray = map.getOutputSizes(ImageFormat.JPEG);
                List<Point> supportPicSize = new ArrayList<>();
                for (Size s : pictrueSizeArray) {
                    Point point = new Point(s.getWidth(), s.getHeight());
                    supportPicSize.add(point);
                }
                bestPreview = CameraUtils.getBestPreviewByPictureMatchSize(bestSupportSize, mCameraParams.mWidth, mCameraParams.mHeight,
                        supportPicSize, mCameraParams.mPicWidth, mCameraParams.mPicHeight);
            } else {
                bestPreview = CameraUtils.getBestPreviewMatchSize(bestSupportSize, mCameraParams.mWidth, mCameraParams.mHeight);
            }
            // A null match leaves sWidth and sHeight at their previous values, which are 0 on a
            // first open.
            if (null != bestPreview){
                sWidth = bestPreview.x;
                sHeight = bestPreview.y;
            }

            // Must follow the assignment of mCameraCharacteristics above, because it reads the AE
            // target FPS ranges from it.
            setFPSRange();
            // mStateCallback runs on mDefaultCameraHandler, so onOpened arrives on the init thread
            // after this method returns.
            MiCameraHelper.openCamera(cameraId, mStateCallback, mDefaultCameraHandler, mCameraManager);
            TEMonitor.perfLong("iesve_record_camera_type", 2L);
            // A new persistent input surface is created on each open; close and release free it.
            initRecorderSurface();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            mSessionState = SESSION_STATE_ERROR;
            // The listener is copied before reset, because reset nulls mCameraOpenListener and the
            // posted Runnable runs later.
            final CameraOpenListener listener = mCameraOpenListener;
            reset();

            final Throwable error = e;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onOpenFail(4, -1, error.getLocalizedMessage());
                    }

                }
            });
            return false;
        }
    }

    /**
     * Scales the camera's AE target FPS ranges by the unit factor and stores in mFpsRange the one
     * that CameraUtils.getClosestFpsRange picks for the params' min and max, scaled the same way.
     * Missing characteristics or ranges leave mFpsRange and mFpsUnitFactor unchanged. For example,
     * ranges [15, 30] and [30, 30] get factor 1000 and become [15000, 30000] and [30000, 30000],
     * and params of 30 to 30 are compared as [30000, 30000].
     */
    private void setFPSRange() {
        if (mCameraCharacteristics == null) {
            return;
        }
        Range<Integer>[] fpsRanges = mCameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges == null) {
            return;
        }

        mFpsUnitFactor = getFpsUnitFactor(fpsRanges);
        List<int[]> fpsRangeList = new ArrayList<>(fpsRanges.length);
        int[] fps = null;
        for (Range<Integer> range : fpsRanges) {
            fps = new int[]{range.getLower() * mFpsUnitFactor, range.getUpper() * mFpsUnitFactor};
            fpsRangeList.add(fps);
            VELogUtil.d(TAG, "Fps Range: [" + fps[0] + ", " + fps[1] + "]");
        }

        int[] targetFps = CameraUtils.getClosestFpsRange(new int[]{mCameraParams.mFpsRangeMin * mFpsUnitFactor,
                mCameraParams.mFpsRangeMax * mFpsUnitFactor}, fpsRangeList);
        mFpsRange = targetFps;
        VELogUtil.i(TAG, "Set Fps Range: [" + mFpsRange[0] + ", " + mFpsRange[1] + "]");
    }

    /**
     * Returns 1 for an empty array. Otherwise it returns 1000 when the first range's upper bound
     * is below 1000, and 1 when it isn't. Only index 0 is examined: an array starting with [15,
     * 30] yields 1000, and one starting with [15000, 30000] yields 1.
     */
    public int getFpsUnitFactor(Range<Integer>[] frameRateRanges)
    {
        if (frameRateRanges.length <= 0)
        {
            return 1;
        }
        // An upper bound below 1000 means the ranges are not in thousandths and need scaling.
        int m = 1;
        for (int i = 0; i < 1; ++i)
        {
            int frameRate = frameRateRanges[i].getUpper();
            if (frameRate < 1000)
            {
                m = 1000;
                break;
            }
        }
        return m;
    }

    /**
     * Does nothing without a builder and session. FLASH_MODE is written into the shared builder,
     * so later requests keep the torch setting. The replacement repeating request has no callback
     * and no handler, so the logging callback that updatePreview attached stops receiving results.
     */
    @Override
    public void enableTorch(boolean enable) {
        if (mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return;
        }

        try {
            mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                    enable ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequestBuilder.build(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes AE and flash settings into the shared builder and resends the repeating request with
     * mCaptureCallback, so the still-capture state machine sees every preview result. Returns
     * false without a session, for values outside 0 to 4, or when sending throws; mFlashMode is
     * stored just before sending. Modes 1, 3 and 4 set only the AE mode, so FLASH_MODE keeps
     * whatever the builder held, for example TORCH after mode 2.
     */
    @Override
    public boolean switchFlashMode(@FlashMode int flashMode) {
        boolean res = true;
        if (mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return false;
        }

        try {
            switch (flashMode) {
                case 0:
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON);
                    mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_OFF);
                    break;
                case 1:
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    break;
                case 2:
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON);
                    mCaptureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_TORCH);
                    break;
                case 3:
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    break;
                case 4:
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                    break;
                default:
                    res = false;
                    break;
            }
            if(res != false) {
                mFlashMode = flashMode;
                mCameraCaptureSession.setRepeatingRequest(mCaptureRequestBuilder.build(), mCaptureCallback, mDefaultCameraHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    /**
     * Refused while OPENING, since the device hasn't arrived yet. From any other state it resets,
     * drops the capture listener and frees the recorder surface.
     */
    @Override
    public void close() {
        VELogUtil.d(TAG, "close...");
        if (mSessionState == SESSION_STATE_OPENING) {
            VELogUtil.w(TAG, "Camera is opening or pending, ignore close operation.");
            return;
        }
        mSessionState = SESSION_STATE_IDLE;
        // 释放相机资源
        reset();
        mCaptureListener = null;

        releaseRecorderSurface();
    }

    /**
     * Same teardown as close but without the state check, so it also runs while an open is in
     * flight.
     */
    @Override
    public void release() {
        // 释放相机资源
        mSessionState = SESSION_STATE_IDLE;
        reset();
        mCaptureListener = null;
        releaseRecorderSurface();
    }
    /**
     * Persistent input surface the temp recorder encodes from. It outlives individual sessions and
     * is freed by releaseRecorderSurface.
     */
    private void initRecorderSurface() {
        mRecorderSurface = MediaCodec.createPersistentInputSurface();
        VELogUtil.d(TAG, "initRecorderSurface: jdoe");
    }

    private void releaseRecorderSurface() {
        if (mRecorderSurface != null) {
            mRecorderSurface.release();
            mRecorderSurface = null;
        }
    }
    /**
     * Configures a MediaRecorder with microphone audio, surface video from mRecorderSurface, MP4
     * output, H.264 at the preview size, 30 fps and 10,000,000 bit/s, plus AAC audio. It has to
     * run before that surface goes into createSession. Only the IOException from prepare is
     * caught; other exceptions from the setters propagate out of startPreview.
     */
    private void setUpTempMediaRecorder() {
        try {
            mTempMediaRecorder = new MediaRecorder();
            mTempMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mTempMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mTempMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mTempMediaRecorder.setOutputFile("/storage/emulated/0/xiaomi_camera.mp4");
            mTempMediaRecorder.setVideoEncodingBitRate(10000000);
            mTempMediaRecorder.setVideoFrameRate(30);
            mTempMediaRecorder.setVideoSize(sWidth, sHeight);
            mTempMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mTempMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mTempMediaRecorder.setInputSurface(mRecorderSurface);
            mTempMediaRecorder.setOrientationHint(0);
            mTempMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the temp recorder if one was built; closePreviewSession calls it before each new
     * session.
     */
    private void releaseTempMediaRecorder() {
        if (mTempMediaRecorder != null) {
            mTempMediaRecorder.release();
        }
    }

    /**
     * Closes any previous video reader and creates a JPEG reader at the preview size that holds up
     * to 2 images; its listener takes no action on arriving images. It is a session output only
     * when anti-shake is on.
     */
    private void prepareVideoImageReader() {
        if (mVideoImageReader != null) {
            mVideoImageReader.close();
        }
        ImageReader.OnImageAvailableListener mOnVideoImageAvailableListener = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
            }
        };
        mVideoImageReader = ImageReader.newInstance(sWidth, sHeight, ImageFormat.JPEG, 2);
        mVideoImageReader.setOnImageAvailableListener(mOnVideoImageAvailableListener, mDefaultCameraHandler);
    }

    private void closeVideoImageReader() {
        if (mVideoImageReader != null) {
            mVideoImageReader.close();
        }
    }

    /**
     * Returns at once for a null texture. Otherwise the texture's buffers are sized to the chosen
     * preview size and the texture is wrapped in a new Surface.
     */
    @Override
    public void startPreview(@NonNull SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        // Without this the texture would allocate buffers at its own default size rather than
        // sWidth x sHeight.
        surfaceTexture.setDefaultBufferSize(sWidth, sHeight);
        Surface surface = new Surface(surfaceTexture);
        startPreview(surface, surfaceTexture);
    }

    /**
     * Builds a new capture session for the current device, replacing any old one, and runs only
     * with a device in PENDING or RUNNING. Configuration is asynchronous: onConfigured finishes
     * through updatePreview and then hands the session to mPictureStateCallback if takePicture set
     * one.
     */
    private synchronized void startPreview(Surface previewSurface, SurfaceTexture surfaceTexture) {
        VELogUtil.d(TAG, "startPreview...");
        if (mCameraDevice == null || previewSurface == null) {
            return;
        }

        if (mSessionState != SESSION_STATE_PENDING && mSessionState != SESSION_STATE_RUNNING) {
            VELogUtil.w(TAG, "Invalid state: " + mSessionState);
            return;
        }

        try {
            // Closing first releases the previous session together with its readers and recorder,
            // which are rebuilt below for the new output list.
            closePreviewSession();
            mSurfaceTexture = surfaceTexture;

            // TEMPLATE_RECORD is used even for plain preview. A new builder also drops any zoom,
            // flash or focus settings written into the old one.
            mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            List<Surface> outputs = new ArrayList<>();

            if (mPreviewSurface != null) {
                mCaptureRequestBuilder.removeTarget(mPreviewSurface);
            }
            // Output type 2 sends preview frames to a YUV ImageReader instead of the caller's
            // texture; if mPreviewImageReader is null, the texture surface is kept.
            if (mCameraParams.mOutputType == 2) {
                setupPreviewReader();
                if (mPreviewImageReader != null) {
                    previewSurface = mPreviewImageReader.getSurface();
                }
            }
            // Only the preview surface is a target of the repeating request. The picture, recorder
            // and video surfaces are session outputs that receive frames only from requests that
            // target them.
            mPreviewSurface = previewSurface;
            outputs.add(mPreviewSurface);
            mCaptureRequestBuilder.addTarget(mPreviewSurface);

            //如果目标分辨率没有更新，使用默认更新圖片大小信息
            //如果目标分辨率更新，則需要判斷是否正在photo，才可以重新設置大小
            if (mCameraParams.isEnableTakePictrueOpt()
                    && (mTargetPicSize == null
                    || (mTargetPicSize.getWidth() == mCameraParams.mPicWidth && mTargetPicSize.getHeight() == mCameraParams.mPicHeight))) {
                // Example: with the optimisation on and 1920x1080 in the params, a first
                // takePicture of 1920x1080 stays in this branch. A later request for 4000x3000
                // falls to the else branch, which builds the reader only while takePicture is
                // running.
                setupPictureParams(mCameraParams.mPicWidth, mCameraParams.mPicHeight);
                if (mImageReader != null) {
                    outputs.add(mImageReader.getSurface());
                }
            } else {
                // Outside that case a still reader exists only when takePicture rebuilt the
                // session, so ordinary preview sessions carry no picture output.
                if (mTargetPicSize != null && mTakingPicture) {
                    setupPictureParams(mTargetPicSize.getWidth(), mTargetPicSize.getHeight());
                    if (mImageReader != null) {
                        outputs.add(mImageReader.getSurface());
                    }
                }
            }

            // Anti-shake adds the recorder's persistent surface and a JPEG reader as extra
            // outputs; setUpTempMediaRecorder prepares the recorder before its surface joins the
            // session.
            if (mEnableAntiShake) {
                setUpTempMediaRecorder();
                outputs.add(mRecorderSurface);

                prepareVideoImageReader();
                outputs.add(mVideoImageReader.getSurface());
            }

            // 防抖时使用厂商的 session 模式
            int sessionParams = mEnableAntiShake ? 32772 : 0;
            // The session parameter, 32772 with anti-shake and 0 otherwise, goes to
            // MiCameraHelper.createSession together with the outputs, this callback, the handler
            // and the device.
            MiCameraHelper.createSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // updatePreview runs before the picture callback, so the preview request is
                    // already repeating when captureStillPicture or lockFocus starts.
                    VELogUtil.d(TAG, "onConfigured...");
                    mCameraCaptureSession = session;
                    updatePreview();

                    if (mPictureStateCallback != null) {
                        mPictureStateCallback.onConfigured(session);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    VELogUtil.e(TAG, "onConfigureFailed...");
                    // A failed configuration tears everything down; reset ends in IDLE, so the
                    // camera has to be opened again.
                    mSessionState = SESSION_STATE_ERROR;
                    reset();

                    if (mPictureStateCallback != null) {
                        mPictureStateCallback.onConfigureFailed(session);
                    }
                }
            }, mDefaultCameraHandler, mCameraDevice, sessionParams);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPreview() {
        // Both branches call startPreview(SurfaceTexture) with the stored texture; the output type
        // is handled inside startPreview(Surface, SurfaceTexture).
        if (mCameraParams.mOutputType == 1) {
            startPreview(mSurfaceTexture);
        } else {
            startPreviewWithCallback();
        }
    }

    @Override
    public void setPreviewRatio(float previewRatio) {
        // Derives the requested preview width from the height and the ratio, for example 720 ×
        // 16/9 = 1280, truncated to int. Only the params change; the preview size is chosen again
        // at the next open.
        mCameraParams.mWidth = (int)(mCameraParams.mHeight * previewRatio);
    }

    @Override
    public void startPreviewWithCallback() {
        // Same path as startPreview with the stored texture; startPreview selects the YUV reader
        // path from mOutputType.
        startPreview(mSurfaceTexture);
    }

    @Override
    public void stopPreview() {
        // Closes the session and readers but keeps the device, so startPreview can later build a
        // new session without reopening.
        closePreviewSession();
    }

    /**
     * Stops the repeating request through MiCameraHelper, then closes the session before the
     * readers and recorder that fed it. Each step checks for null, so this can run when no session
     * exists.
     */
    private void closePreviewSession() {
        if (mCameraCaptureSession != null) {
            if (mCaptureRequestBuilder != null) {
                MiCameraHelper.stopRepeating(mCameraCaptureSession, mCaptureRequestBuilder);
            }
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
        closeVideoImageReader();
        releaseTempMediaRecorder();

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
     * Fills the shared builder with auto control, 50 Hz antibanding, the chosen FPS range and the
     * anti-shake setting, and starts it as the repeating request. On success the state becomes
     * RUNNING, which the focus calls require, and mCaptureRequest is stored; _calculateRect later
     * reads its crop region.
     */
    private void updatePreview() {
        VELogUtil.d(TAG, "updatePreview");
        if (mCameraDevice == null || mCaptureRequestBuilder == null) {
            return;
        }
        try {
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE,
                    CaptureRequest.CONTROL_MODE_AUTO);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_50HZ);
            // Undoes the unit scaling: with factor 1000, mFpsRange [15000, 30000] becomes
            // Range(15, 30).
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                    new Range<Integer>(mFpsRange[0] / mFpsUnitFactor, mFpsRange[1] / mFpsUnitFactor));

            // AntiShakeHelper receives the builder, characteristics and flag before the build
            // below, so its settings become part of the preview request.
            AntiShakeHelper.applyAntiShake(mCaptureRequestBuilder, mCameraCharacteristics, mEnableAntiShake);
            VELogUtil.i(TAG, "EnableAntiShake: " + mEnableAntiShake);

            mCaptureRequest = mCaptureRequestBuilder.build();
            mCameraCaptureSession
                    .setRepeatingRequest(mCaptureRequest, mSessionCaptureCallback, mDefaultCameraHandler);
            // RUNNING is set only after the request was accepted, so if setRepeatingRequest
            // throws, the focus calls stay disabled.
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

    @Override
    public boolean changeCamera(int cameraPosition, CameraOpenListener openListener) {
        VELogUtil.d(TAG, "changeCamera...");
        if (mSessionState == SESSION_STATE_OPENING || mSessionState == SESSION_STATE_PENDING) {
            VELogUtil.w(TAG, "Camera is opening or pending, ignore changeCamera operation.");
            return false;
        }
        close();
        open(cameraPosition, openListener);

        IESCameraManager.misPrintMVP = true;
        return true;
    }

    @Override
    public int setOrientationDegrees(int degrees) {
        int rotation;
        if (currentCameraPosition == 1) {
            rotation = (mCameraRotate + degrees) % 360;
            rotation = (360 - rotation + 180) % 360;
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

    @Override
    public int[] initCameraParam() {
        // Returns the preview size chosen in open, 0x0 before any successful choice; getPreviewWH
        // returns the same pair.
        return new int[]{
                sWidth,
                sHeight,
        };
    }

    @Override
    public int[] getPreviewWH() {
        return new int[]{
                sWidth,
                sHeight,
        };
    }

    /**
     * SurfaceTexture output sizes from the last open; null before any open.
     */
    private Size[] mOutputSizes;

    @Override
    public void setZoom(float zoom) {
        // Zoom is applied as a centred crop of the active array, with zoom clamped to [1, 100].
        // Example: a 4000x3000 array at zoom 2 gives offsets 1000 and 750 and the region (1000,
        // 750, 3000, 2250). Nothing happens before a session and builder exist, and the crop stays
        // in the shared builder for later requests.
        zoom = Math.min(Math.max(1.0f, zoom), 100);
        if (mCameraCharacteristics == null || mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return;
        }
        Rect activeRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int cropW, cropH;
        double zoomWidth = (activeRect.width()) / zoom;
        double zoomHeight = (activeRect.height()) / zoom;
        cropW = (int) ((activeRect.width() - zoomWidth) / 2);
        cropH = (int) ((activeRect.height() - zoomHeight) / 2);
        VELogUtil.d(TAG, "cropW: " + cropW + ", cropH: " + cropH + ", width: " + activeRect.width() + ", height: " + activeRect.height());
        Rect rect = new Rect(cropW, cropH, activeRect.width() - cropW, activeRect.height() - cropH);
        try {
            mCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
            mCaptureRequest = mCaptureRequestBuilder.build();
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getMaxZoom() {
        // Always returns 99. A listener, if set, receives half the camera's maximum digital zoom
        // in hundredths: a maximum of 8 becomes 4 and is sent as 400. Without characteristics the
        // value is -1 / 2 = -0.5, so support is reported as false.
        float maxZoom = mCameraCharacteristics == null ? -1 : (mCameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
        maxZoom /= 2;
        if (zoomListener != null) {
            List<Integer> list = new ArrayList<>(1);
            list.add((int) (maxZoom * 100));
            zoomListener.onZoomSupport(2, maxZoom > 0, false, 99f, list);
        }
        return 99f;
    }

    @Override
    public float getShaderStep() {
        // Reports and returns a fixed step of 0.03.
        if (shaderZoomListener != null) {
            shaderZoomListener.getShaderStep(0.03f);
        }
        return 0.03f;
    }

    @Override
    public void stopZoom() {

    }

    /**
     * Maps zoomLevel, clamped to [0, 99], onto an exponential crop. scaleW is the tenth root of
     * baseNumber, raised here to zoomLevel / 10, so each side is scaled by baseNumber^(zoomLevel /
     * 100). Level 0 gives factor 1 and no crop; level 50 keeps baseNumber^0.5 of each side. The
     * listener learns the clamped level only after the request was sent.
     */
    @Override
    public void startZoom(float zoomLevel) {
        if (mCameraCharacteristics == null || mCaptureRequestBuilder == null || mCameraCaptureSession == null) {
            return;
        }
        Rect activeRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int cropW, cropH;
        if (zoomLevel > 99) {
            zoomLevel = 99f;
        }
        if (zoomLevel < 0) {
            zoomLevel = 0f;
        }
        double baseNumber = 0.10000000149011612;
        double scaleW = Math.pow(baseNumber, 1 / 10.0f);
        double zoomWidth = Math.pow(scaleW, zoomLevel / 10.0f) * activeRect.width();
        double scaleH = Math.pow(baseNumber, 1 / 10.0f);
        double zoomHeight = Math.pow(scaleH, zoomLevel / 10.0f) * activeRect.height();

        cropW = (int) ((activeRect.width() - zoomWidth) / 2);
        cropH = (int) ((activeRect.height() - zoomHeight) / 2);
        VELogUtil.d(TAG, "cropW: " + cropW + ", cropH: " + cropH + ", width: " + activeRect.width() + ", height: " + activeRect.height() + "zoom: " + zoomLevel);
        Rect rect = new Rect(cropW, cropH, activeRect.width() - cropW, activeRect.height() - cropH);
        try {
            mCaptureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
            mCaptureRequest = mCaptureRequestBuilder.build();
            mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, null);
            if (zoomListener != null)
                zoomListener.onChange(2, zoomLevel, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Always asks about camera id "0", whichever camera is open; an access error yields false.
     */
    @Override
    public boolean isTorchSupported() {
        boolean isSpurrted = false;
        try {
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics("0");
            isSpurrted = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (CameraAccessException e) {

        }
        return isSpurrted;
    }

    /**
     * Runs only in RUNNING and when AF regions are supported. It cancels any AF trigger, returns
     * to continuous-video AF and resends the repeating request with no callback, so a pending
     * focus callback stops receiving results.
     */
    @Override
    public void cancelAutoFocus() {
        if (mSessionState != SESSION_STATE_RUNNING) {
            VELogUtil.w(TAG, "Ignore cancelAutoFocus operation, invalid state = " + mSessionState);
            return;
        }
        if (!isMeteringAreaAFSupported()) return;

        if (mCaptureRequestBuilder != null && mCameraDevice != null) {
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);

            mCaptureRequest = mCaptureRequestBuilder.build();
            try {
                mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, null, mDefaultCameraHandler);
            } catch (CameraAccessException e) {
                VELogUtil.e(TAG, "setRepeatingRequest failed, errMsg: " + e.getMessage());
            }
        }

    }

    @Override
    public boolean currentValid() {
        // True from the moment onOpened stores a device until reset clears it.
        return mCameraDevice != null;
    }

    /**
     * Starts a one-off tap to focus and meter. It runs only in RUNNING, with builder, device and
     * session present, and while no still capture is in progress. The request is tagged FOCUS_TAG
     * and repeats with a callback that ends the sequence once AF and AE settle or after five
     * tagged results. Returns true when an AF request was sent and false when AF regions aren't
     * supported, even if AE regions were applied. Any exception sets ERROR and resets the camera.
     */
    @Override
    public boolean setFocusAreas(int x, int y, float viewRatio, float[] focusPoint, int cameraRotation) {
        VELogUtil.d(TAG, "setFocusAreas...");
        if (mSessionState != SESSION_STATE_RUNNING) {
            VELogUtil.w(TAG, "Ignore setFocusAreas operation, invalid state = " + mSessionState);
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

        if (mState != STATE_PREVIEW) {
            VELogUtil.w(TAG, "capturing now");
            return false;
        }
        // Type 0 gives the smaller AF box and type 1 the larger AE box, both in sensor coordinates
        // within the current crop.
        Rect targetAFRect = _calculateRect(x, y, focusPoint, cameraRotation, 0);
        Rect targetAERect = _calculateRect(x, y, focusPoint, cameraRotation, 1);

        CameraCaptureSession.CaptureCallback captureCallBack =  new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
                super.onCaptureProgressed(session, request, partialResult);
            }

            @Override
            public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                // Only results of requests tagged by this method are evaluated; others are logged
                // and ignored.
                if (request != null && request.getTag() == "FOCUS_TAG") {

                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    boolean isFocusSuccess = false;
                    boolean isAESuccess = false;

                    if (afState != null) {
                        VELogUtil.d(TAG, "afState = " + afState);
                        // Locked, passive and inactive AF states all count as finished, so a
                        // camera that never starts scanning still ends the loop.
                        isFocusSuccess = CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                                CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState ||
                                CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED == afState ||
                                CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED == afState ||
                                afState == CaptureResult.CONTROL_AF_STATE_INACTIVE;
                    } else {
                        VELogUtil.w(TAG, "afState is null");
                    }

                    if (aeState != null) {
                        // AE counts as settled when it is locked, converged or asking for flash.
                        isAESuccess = CaptureRequest.CONTROL_AE_STATE_LOCKED == aeState ||
                                CaptureRequest.CONTROL_AE_STATE_CONVERGED == aeState ||
                                CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED == aeState;

                        VELogUtil.d(TAG, "aeState = " + aeState);

                    } else {
                        VELogUtil.w(TAG, "aeState is null");
                    }

                    if (mCaptureRequestBuilder != null) {
                        //重新变焦
                        mFocusTryCount++;
                        // Example: four tagged results without both AF and AE settled keep the
                        // focus request repeating, and the fifth ends it whatever the states; any
                        // earlier result with both settled also ends it.
                        if (mFocusTryCount < 5 && (!isFocusSuccess || !isAESuccess)) {
                            VELogUtil.i(TAG, "Focus not finished, do " + mFocusTryCount + " capture.");
                        } else {
                            // After this, the camera will go back to the normal state of preview.
                            mManualFocusEngaged = false;
                            // Resetting the count lets the next tap start from zero.
                            mFocusTryCount = 0;
                            try {
                                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                                }
                                mCaptureRequest = mCaptureRequestBuilder.build();
                                // The restored request goes back to the logging callback, so this
                                // callback gets no further results.
                                mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, mSessionCaptureCallback, mDefaultCameraHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    VELogUtil.w(TAG, "Not focus request!");
                }

            }

            @Override
            public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
                VELogUtil.e(TAG, "Manual AF failure: " + failure);
                // A failed capture only clears the flag; the repeating focus request stays in
                // place.
                mManualFocusEngaged = false;
            }
        };
        try {
            mCameraCaptureSession.stopRepeating();
            if (isMeteringAreaAESupported()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
                }

                // METERING_WEIGHT_MAX - 1 gives the region almost the highest weight the framework
                // accepts.
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS,
                        new MeteringRectangle[]{new MeteringRectangle(targetAERect, MeteringRectangle.METERING_WEIGHT_MAX - 1)});
            }

            if (isMeteringAreaAFSupported()) {
                // AF mode is set to OFF and then to AUTO in the same builder, so only AUTO reaches
                // the request; AUTO is the mode in which AF_TRIGGER_START runs a single scan.
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS,
                        new MeteringRectangle[]{new MeteringRectangle(targetAFRect, MeteringRectangle.METERING_WEIGHT_MAX - 1)});
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                // The tag stays on the shared builder, so requests built from it later also carry
                // FOCUS_TAG.
                mCaptureRequestBuilder.setTag("FOCUS_TAG");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                }
                mCaptureRequest = mCaptureRequestBuilder.build();
                mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, captureCallBack, mDefaultCameraHandler);
                return true;

            } else {
                // Without AF support the request can still carry the AE region, and false tells
                // the caller that no focus was started.
                if (isMeteringAreaAESupported()) {
                    mCaptureRequest = mCaptureRequestBuilder.build();
                    mCameraCaptureSession.setRepeatingRequest(mCaptureRequest, captureCallBack, mDefaultCameraHandler);
                } else {
                    VELogUtil.w(TAG, "do not support MeteringAreaAE!");
                }
                VELogUtil.w(TAG, "do not support MeteringAreaAF!");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            VELogUtil.e(TAG, "setRepeatingRequest failed, " + e.getMessage());
            // Any failure here is treated as fatal for the session: the state becomes ERROR, then
            // reset leaves it IDLE.
            mSessionState = SESSION_STATE_ERROR;
            reset();
            return false;
        }
    }

    @Override
    public List<int[]> getSupportedPreviewSizes() {
        // Copies mOutputSizes into width and height pairs, skipping nulls; the list is empty
        // before any open.
        List<int[]> ret = new ArrayList<>();
        if (mOutputSizes == null) {
            return ret;
        }
        for (Size s : mOutputSizes) {
            if (s != null) {
                int[] ss = new int[2];
                ss[0] = s.getWidth();
                ss[1] = s.getHeight();
                ret.add(ss);
            }
        }
        return ret;
    }

    /**
     * False when the camera allows no AF regions. Without loaded characteristics it asks camera
     * "0" instead, and an access error counts as unsupported.
     */
    private boolean isMeteringAreaAFSupported() {
        if (mCameraCharacteristics != null) {
            if (mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) < 1) {
                return false;
            }
        } else {
            try {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics("0");
                if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) < 1) {
                    return false;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Same check as isMeteringAreaAFSupported, for AE regions.
     */
    private boolean isMeteringAreaAESupported() {
        if (mCameraCharacteristics != null) {
            if (mCameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) < 1) {
                return false;
            }
        } else {
            try {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics("0");
                if (characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) < 1) {
                    return false;
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }


    @Override
    public int getCameraPosition() {
        return currentCameraPosition;
    }

    @Override
    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public void setShaderZoomListener(ShaderZoomListener listener) {
        shaderZoomListener = listener;
    }

    CameraCaptureSession.StateCallback mPictureStateCallback;//主要是为了处理TakePicture的准备，新建的Session通知

    @Override
    public void setFrameCallback(FrameCallback frameCallback) {
    }

    /**
     * Current session, set in onConfigured and cleared by closePreviewSession, unlockFocus and
     * reset; most methods that send requests return early while it is null.
     */
    private CameraCaptureSession mCameraCaptureSession;

    /**
     * Chooses a picture size from the camera's JPEG sizes, guided by the preview size and the
     * requested size, stores it in the params and creates mImageReader at that size. When no size
     * is chosen no reader is created, and a later still capture then fails at once.
     */
    private void setupPictureParams(int targetPicWidth, int targetPicHeight) {
        //注意 这个函数是用于处理TakePictrue的
        Size[] outputSizes =
                mCameraCharacteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputSizes(ImageFormat.JPEG);

        List<Point> supportPicSize = new ArrayList<>();
        for (Size s : outputSizes) {
            Point point = new Point(s.getWidth(), s.getHeight());
            supportPicSize.add(point);
        }
        Point targetSize = new Point(sWidth, sHeight);
        Point bestPicture = CameraUtils.getBestPictureMatchSize(supportPicSize, targetSize, targetPicWidth, targetPicHeight);
        // The params learn the chosen size, even when it is null, before the null check below.
        mCameraParams.setCameraPictureSize(bestPicture);
        if (bestPicture == null) {
            return;
        }

        // With maxImages 1, each image has to be closed before the next can be acquired, which the
        // listener does right after onResult.
        mImageReader = ImageReader.newInstance(bestPicture.x, bestPicture.y,
                ImageFormat.YUV_420_888, 1);
        ImageReader.OnImageAvailableListener l = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireNextImage();
                if (image == null) {
                    return;
                }
                int width = image.getWidth();
                int height = image.getHeight();
                Plane plane = new Plane(image.getPlanes());
                ImageFrame imageFrame = new ImageFrame(plane, -2, width, height);

                if (mCaptureListener != null)
                    mCaptureListener.onResult(imageFrame);
                image.close();
            }
        };
        mImageReader.setOnImageAvailableListener(l, mDefaultCameraHandler);
    }

    /**
     * Creates the YUV reader that replaces the preview texture for output type 2; each frame is
     * passed to mFrameCallback as an ImageFrame. acquireLatestImage skips older frames. Exceptions
     * inside the listener are swallowed, so they don't propagate into the handler thread.
     */
    private void setupPreviewReader() {
        mPreviewImageReader = ImageReader.newInstance(sWidth, sHeight,
                ImageFormat.YUV_420_888, 1);

        ImageReader.OnImageAvailableListener l = new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                try {
                    Image image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    int width = image.getWidth();
                    int height = image.getHeight();
                    ImageFrame outImage = new ImageFrame(new Plane(image.getPlanes()), -2,
                            width, height);
                    if (mFrameCallback != null)
                        mFrameCallback.onPreviewFrame(2, outImage);
                    image.close();
                } catch (Exception e) {
                }
            }
        };
        mPreviewImageReader.setOnImageAvailableListener(l, mDefaultCameraHandler);
    }

    /**
     * Sets mFlashMode to 1 and writes the matching AE mode into the given builder; for 1 only
     * CONTROL_AE_MODE_ON_ALWAYS_FLASH is set.
     */
    private void setFlashMode(CaptureRequest.Builder captureRequestBuilder) {
        // flash
        int flashMode = 1;
        mFlashMode = flashMode;
        switch (mFlashMode) {
            case 0:
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_OFF);
                break;
            case 1:
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                break;
            case 2:
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON);
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                        CaptureRequest.FLASH_MODE_TORCH);
                break;
            case 3:
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                        CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a single still request to mImageReader, which setupPictureParams must have created
     * first; without one the picture fails at once. When it finishes or fails, unlockFocus closes
     * the session, so preview does not resume here.
     */
    private void captureStillPicture() {
        // Even without a reader, unlockFocus still runs here, so mState returns to STATE_PREVIEW
        // and the session is closed.
        if (mImageReader == null) {
            if (mCaptureListener != null) {
                mCaptureListener.onResult(null);
            }
            unlockFocus();
            return;
        }
        try {
            // A separate still-capture builder targets only mImageReader, so the preview surface
            // gets no frame from this request and the shared builder's settings aren't carried
            // over.
            final CaptureRequest.Builder captureBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(mImageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            mCameraCaptureSession.stopRepeating();
            mCameraCaptureSession.capture(captureBuilder.build(), new CameraCaptureSession.CaptureCallback() {

                @Override
                public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
                    if (mCaptureListener != null) {
                        mCaptureListener.onResult(null);
                    }

                    unlockFocus();
                }

                @Override
                public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {
                    super.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
                    unlockFocus();
                }

            }
                    , mDefaultCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Still-capture state machine, attached to the repeating request from switchFlashMode and to
     * the captures sent by lockFocus and runPrecaptureSequence. Partial and complete results both
     * feed process. Each branch that captures sets STATE_PICTURE_TAKEN first, so further results
     * can't start a second capture.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback
            = new CameraCaptureSession.CaptureCallback() {


        private void process(CaptureResult result) {
            switch (mState) {
                case STATE_PREVIEW: {
                    // We have nothing to do when the camera preview is working normally.
                    break;
                }
                case STATE_WAITING_LOCK: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // AF absent or inactive leaves nothing to wait for. Once AF is locked, focused
                    // or not, a converged or unreported AE captures at once, and any other AE
                    // state runs the precapture sequence first. Other AF states wait for the next
                    // result.
                    if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_INACTIVE) {
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    } else if ((CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState) ||
                            (CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState)) {
                        // CONTROL_AE_STATE can be null on some devices
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null ||
                                aeState == CaptureRequest.CONTROL_AE_STATE_CONVERGED) {
                            mState = STATE_PICTURE_TAKEN;
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    }
                    break;
                }
                case STATE_WAITING_PRECAPTURE: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Waits for AE to enter PRECAPTURE or FLASH_REQUIRED; if AE isn't reported,
                    // the capture happens at once.
                    if (aeState == null) {
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    } else if (aeState == CaptureRequest.CONTROL_AE_STATE_PRECAPTURE ||
                            aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        mState = STATE_WAITING_NON_PRECAPTURE;
                    }
                    break;
                }
                case STATE_WAITING_NON_PRECAPTURE: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Captures as soon as AE leaves PRECAPTURE, or when AE isn't reported.
                    if (aeState == null || aeState != CaptureRequest.CONTROL_AE_STATE_PRECAPTURE) {
                        mState = STATE_PICTURE_TAKEN;
                        captureStillPicture();
                    }
                    break;
                }
            }
        }
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                        @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            process(result);
        }

    };
    /**
     * Sends one capture from the shared builder with AE_PRECAPTURE_TRIGGER_START. mState is set
     * before sending, so the results of that capture are judged as WAITING_PRECAPTURE. The trigger
     * value stays in the builder for later builds until something overwrites it.
     */
    private void runPrecaptureSequence() {
        try {
            // This is how to tell the camera to trigger.
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // Tell #mCaptureCallback to wait for the precapture sequence to be set.
            mState = STATE_WAITING_PRECAPTURE;
            mCameraCaptureSession.capture(mCaptureRequestBuilder.build(), mCaptureCallback,
                    mDefaultCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern with AF_TRIGGER_START, moving the machine to WAITING_LOCK; mCaptureCallback
     * then chooses between capturing at once and running precapture.
     */
    private void lockFocus() {
        try {
            // This is how to tell the camera to lock focus.
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_START);
            // Tell #mCaptureCallback to wait for the lock.
            mState = STATE_WAITING_LOCK;
            mCameraCaptureSession.capture(mCaptureRequestBuilder.build(), mCaptureCallback,
                    mDefaultCameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the machine to PREVIEW and closes the session without restarting preview; a new
     * startPreview is needed before the next focus, zoom or picture.
     */
    private void unlockFocus() {
        mState = STATE_PREVIEW;
        if (mCameraCaptureSession != null) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
    }
    /**
     * Only stored; it takes effect when the next session is built.
     */
    @Override
    public void setEnableAntiShake(boolean enableAntiShake){
        mEnableAntiShake = enableAntiShake;
    }

    /**
     * Without a device, session or characteristics the listener gets null at once. When the
     * optimisation is off or the size differs from the params, the session is rebuilt with a
     * picture reader of this size and the capture starts from onConfigured; otherwise the existing
     * reader is used directly. Flash modes 0 and 2 capture straight away, while other modes first
     * lock focus through mCaptureCallback.
     */
    @Override
    public void takePicture(int width, int height, CaptureListener listener) {
        mCaptureListener = listener;
        // Stored before the null checks, so it affects the next startPreview even when this call
        // returns early.
        mTargetPicSize = new Size(width, height);
        if (mCameraDevice == null || mCameraCaptureSession == null || mCameraCharacteristics == null) {
            if(listener!=null) {
                listener.onResult(null);
            }
            return;
        }
        try {
            mTakingPicture = true;
            if (!mCameraParams.isEnableTakePictrueOpt()
                    || (mCameraParams.mPicWidth != width || mCameraParams.mPicHeight != height)) {  //重新构建Capture

                // onConfigured of the rebuilt session calls this after updatePreview. It clears
                // itself so that later session rebuilds don't trigger another picture.
                mPictureStateCallback = new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        mPictureStateCallback = null;
                        try {
                            if (mFlashMode == 0 || mFlashMode == 2) {

                                captureStillPicture();
                            } else {
                                lockFocus();//takePicture
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            if (listener != null) {
                                listener.onResult(null);
                            }
                        }
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        mPictureStateCallback = null;
                        if (listener != null) {
                            listener.onResult(null);
                        }
                    }
                };
                // mTakingPicture is still true during this synchronous call, so startPreview sizes
                // the picture reader from mTargetPicSize; the finally block clears the flag only
                // afterwards.
                startPreview(mSurfaceTexture);//这里是用于变更image分辨率用的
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
            mTakingPicture = false;
        }
    }

    @Override
    public int getImageFormat() {
        return ImageFormat.YUV_420_888;
    }


    @Override
    public boolean setVideoStabilization(boolean enable) {
        return false;
    }

    @Override
    public boolean isVideoStabilizationSupported() {
        return false; //不支持
    }

    @Override
    public void setCameraPreviewListener(CameraPreviewListener listener) {
        mCameraPreviewListener = listener;
    }

    /**
     * 0 until isHardwareLevelSupported has queried a device.
     */
    public int getDeviceHardwareSupportedLevel(){
        return mDeviceHardwareSupportedLevel;
    }

    /**
     * Returns true at once when a cached nonzero level already meets the requirement. Otherwise it
     * reads the framework level and rejects values outside LIMITED to LEVEL_3, and LEGACY below
     * API 22. It then translates the level through CameraHWLevelAndroid2VE, caches and reports it,
     * and compares it with requiredLevel.
     */
    private boolean isHardwareLevelSupported(CameraCharacteristics c, int requiredLevel) {
        if(mDeviceHardwareSupportedLevel != 0 && mDeviceHardwareSupportedLevel >= requiredLevel){
            return true;
        }

        int deviceLevel = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (deviceLevel < CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED
                || deviceLevel > CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3) {
            VELogUtil.e(TAG, "Invalid hardware level = " + deviceLevel);
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
                && deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            return false;
        }

        // deviceLevel lies between LIMITED and LEVEL_3 here, 0 to 3, so it indexes
        // CameraHWLevelAndroid2VE directly.
        mDeviceHardwareSupportedLevel = CameraHWLevelAndroid2VE[deviceLevel];
        TEMonitor.perfLong("iesve_record_camera_hw_level", mDeviceHardwareSupportedLevel);
        if (mDeviceHardwareSupportedLevel >= requiredLevel) {
            VELogUtil.i(TAG, "Camera hardware level supported, deviceLevel = " + mDeviceHardwareSupportedLevel
                    + ", require = " + mCameraHWLevel);
            return true;
        } else {
            VELogUtil.e(TAG, "Camera hardware level not supported, deviceLevel = " + mDeviceHardwareSupportedLevel
                    + ", require = " + mCameraHWLevel);
            return false;
        }
    }

    /**
     * Throws unless called on the thread of mDefaultCameraHandler's looper.
     */
    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != mDefaultCameraHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Maps a point in the view to a metering rectangle in sensor active-array coordinates. tapX
     * and tapY serve as the view's width and height, and coord[0] and coord[1] as the point. The
     * preview is taken to cover the view, centred. The point is moved into preview pixels, rotated
     * when cameraRotation is 90 or 270, scaled into the current crop region and boxed.
     */
    private Rect _calculateRect(int tapX, int tapY, float[] coord, int cameraRotation, int meteringAreaType) {
        //映射
        Rect activeRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        VELogUtil.d("IESMiCamera", "SENSOR_INFO_ACTIVE_ARRAY_SIZE: [left, top, right, bottom] = [" + activeRect.left + ", " +
                activeRect.top + ", " + activeRect.right + ", " + activeRect.bottom + "]");

        Size pixelRect = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        VELogUtil.i("onAreaTouchEvent", "mCameraCharacteristics:[width, height]: [" + pixelRect.getWidth() + ", " + pixelRect.getHeight() + "]");

        float x = coord[0] * 1.0f;
        float y = coord[1] * 1.0f;

        int surfaceTextureWidth = sWidth;
        int surfaceTextureHeight = sHeight;

        // With a 90 or 270 degree sensor the preview stands upright in the view, so its width and
        // height swap for the cover calculation.
        if (90 == mCameraRotate || 270 == mCameraRotate) {
            int temp = surfaceTextureHeight;
            surfaceTextureHeight = surfaceTextureWidth;
            surfaceTextureWidth = temp;
        }

        float param = 0, tmpRation = 0;
        float offsetX = 0, offsetY = 0;
        // Example: a 1280x720 preview on a 90-degree sensor becomes 720x1280. In a 1080x1920 view,
        // 1280×1080 equals 720×1920, so param = 1080/720 = 1.5 and offsetY = (1280×1.5 − 1920)/2 =
        // 0, and the point (540, 960) maps to (360, 640).
        if (surfaceTextureHeight * tapX >= surfaceTextureWidth * tapY) {
            param = tapX * 1.0f / surfaceTextureWidth;
            offsetY = (surfaceTextureHeight * param - tapY) / 2;
        } else {
            param = tapY * 1.0f / surfaceTextureHeight;
            offsetX = (surfaceTextureWidth * param - tapX) / 2;
        }
        x = (x + offsetX) / param;
        y = (y + offsetY) / param;

        // Continuing the example with cameraRotation 90, (360, 640) becomes (640, 720 − 360) =
        // (640, 360), back in sWidth x sHeight preview coordinates.
        if (90 == cameraRotation) {
            tmpRation = x;
            x = y;
            y = sHeight - tmpRation;
        } else if (270 == cameraRotation) {
            tmpRation = x;
            x = sWidth - y;
            y = tmpRation;
        }

        //根据crop移动
        Rect cropRegion = mCaptureRequest.get(CaptureRequest.SCALER_CROP_REGION);
        // Without a crop region in the last preview request, the full active array is used.
        if (cropRegion == null) {
            VELogUtil.w(TAG, "can't get crop region");
            cropRegion = activeRect;
        }
        int cropWidth = cropRegion.width();
        int cropHeight = cropRegion.height();
        float cropOffsetX = 0;
        float cropOffsetY = 0;
        // The preview is fitted inside the crop region at its own aspect and centred, and the
        // spare side gets the offset. Example: for a 4000x3000 crop at (0, 0) and a 1280x720
        // preview, 720×4000 < 1280×3000, so the scale is 4000/1280 = 3.125 and cropOffsetY = (3000
        // − 720×3.125)/2 = 375. (640, 360) then maps to (2000, 1500).
        if (sHeight * cropWidth > sWidth * cropHeight) {
            tmpRation = cropHeight * 1.0f / sHeight;
            cropOffsetX = (cropWidth - sWidth * tmpRation) / 2;
        } else {
            tmpRation = cropWidth * 1.0f / sWidth;
            cropOffsetY = (cropHeight - sHeight * tmpRation) / 2;
        }
        x = x * tmpRation + cropOffsetX + cropRegion.left;
        y = y * tmpRation + cropOffsetY + cropRegion.top;

        //计算
        Rect focusRect = new Rect();
        // Type 0 (AF) uses a box of ±5% of the crop size. Any other type (AE) uses ±10%. Edges are
        // clamped to the crop region, in the same sensor coordinates as the point.
        if (meteringAreaType == 0) {
            // Continuing the example, AF gives [1800, 1350, 2200, 1650], which is ±200 and ±150,
            // and AE gives [1600, 1200, 2400, 1800].
            focusRect.left = CameraUtils.clamp((int)(x - (double)cropRegion.width() * 0.05), cropRegion.left, cropRegion.right);
            focusRect.right = CameraUtils.clamp((int)(x + (double)cropRegion.width() * 0.05), cropRegion.left, cropRegion.right);
            focusRect.top = CameraUtils.clamp((int)(y - (double)cropRegion.height() * 0.05), cropRegion.top, cropRegion.bottom);
            focusRect.bottom = CameraUtils.clamp((int)(y + (double)cropRegion.height() * 0.05), cropRegion.top, cropRegion.bottom);
        } else {
            focusRect.left = CameraUtils.clamp((int)(x - (double)cropRegion.width() * 0.1), cropRegion.left, cropRegion.right);
            focusRect.right = CameraUtils.clamp((int)(x + (double)cropRegion.width() * 0.1), cropRegion.left, cropRegion.right);
            focusRect.top = CameraUtils.clamp((int)(y - (double)cropRegion.height() * 0.1), cropRegion.top, cropRegion.bottom);
            focusRect.bottom = CameraUtils.clamp((int)(y + (double)cropRegion.height() * 0.1), cropRegion.top, cropRegion.bottom);
        }
        VELogUtil.d(TAG, "Focus Rect: [left, top, right, bottom] = [" + focusRect.left + ", " +
                focusRect.top + ", " + focusRect.right + ", " + focusRect.bottom + "]");
        return focusRect;
    }

    /**
     * Notified from updatePreview each time a repeating preview request has started.
     */
    CameraPreviewListener mCameraPreviewListener;

    /**
     * The context isn't used; the answer depends only on the id that MiCameraHelper resolves for
     * 21.
     */
    public static boolean isSupportWideAngle(Context context) {
        return isSupportWideAngle(MiCameraHelper.getHideCameraId(21));
    }

    /**
     * Any id other than "0" counts as supported.
     */
    public static boolean isSupportWideAngle(String cameraId) {
        return !"0".equals(cameraId);
    }

    /**
     * Scans every camera not facing front, including those without a LENS_FACING value, and
     * returns the one whose first listed focal length is smallest. It returns "0" when there is no
     * such camera or on an access error. Example: first focal lengths of 4.7 for "0" and 1.8 for
     * "2" pick "2".
     */
    private static String getWideAngleId(Context context) {
        CameraManager cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
        String wideAngleId = "0";
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            float min = Float.MAX_VALUE;

            for(String cameraId : cameraIds) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT)
                    continue;
                float availableFocalLengths[] = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                if (availableFocalLengths[0] < min) {
                    min = availableFocalLengths[0];
                    wideAngleId = cameraId;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return wideAngleId;
    }

    /**
     * Translates CameraDevice.StateCallback error codes into 1 to 5 for the listener; unknown
     * codes give -1.
     */
    private int getCameraErrorCode(int errorCode) {
        switch (errorCode) {
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return 1;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return 2;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return 3;
            case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                return 4;
            case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    public boolean isCapturing() {
        return false;//不支持
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture st) {
        // Used by the no-argument startPreview and by the session rebuild in takePicture; a
        // session that is already running keeps its old surface until the next startPreview.
        mSurfaceTexture = st;
    }
}
