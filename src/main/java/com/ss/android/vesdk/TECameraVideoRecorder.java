/*
 * Drives a camera-backed video recorder: camera frames come in through a capture pipeline, are
 * drawn by a MediaRecordPresenter on its GL thread, and are encoded into segments that can later
 * be concatenated. The class routes camera control to an attached ICameraCapture and effect,
 * beauty and detection calls to the presenter. It keeps a small status machine: 0 uninitialised, 1
 * native player initialised, 2 previewing, 3 recording, with preview and record calls each
 * checking the state they need. A single-thread executor runs the async variants in order. A lock
 * guards frame size, rotation and segment timing, which the camera callback and the GL thread both
 * touch.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.medialib.FaceBeautyInvoker;
import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.medialib.camera.TextureHolder;
import com.ss.android.medialib.common.Common;
import com.ss.android.medialib.common.ImageUtils;
import com.ss.android.medialib.listener.FaceDetectListener;
import com.ss.android.medialib.listener.NativeInitListener;
import com.ss.android.medialib.listener.SlamDetectListener;
import com.ss.android.medialib.model.FaceAttributeInfo;
import com.ss.android.medialib.model.FaceDetectInfo;
import com.ss.android.medialib.model.PreviewFrame;
import com.ss.android.medialib.model.SceneDetectInfo;
import com.ss.android.medialib.model.SkeletonInfo;
import com.ss.android.medialib.model.SmartBeautyInfo;
import com.ss.android.medialib.model.TimeSpeedModel;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.ss.android.ttve.model.TEPlane;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttvecamera.TECamera1;
import com.ss.android.ttvecamera.TECamera2;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.provider.TECameraProvider;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHDRNetDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHandDetectExtParam;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESkeletonInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;
import com.ss.android.vesdk.frame.TEBufferCapturePipeline;
import com.ss.android.vesdk.frame.TECapturePipeline;
import com.ss.android.vesdk.frame.TETextureCapturePipeline;
import com.ss.android.vesdk.model.BefTextLayout;
import com.ss.android.vesdk.model.BefTextLayoutResult;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.runtime.VERuntime;
import com.ss.android.vesdk.utils.TEPlanUtils;
import com.ss.android.vesdk.utils.VETextUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.audio.record.AudioRecordCallback;

/**
 * Status moves 0 to 1 in initInternalRecorder, 1 to 2 in startRecordPreview, 2 to 3 in
 * startRecord, 3 back to 2 in stopRecord, 2 or 3 back to 1 in stopRecordPreview, and any non-zero
 * state to 0 in releaseInteralRecorder. The surface, audio and slam callbacks of the implemented
 * interfaces all land here, so this object is both the public recorder and the listener that the
 * presenter and render view call back.
 */
public class TECameraVideoRecorder extends TERecorderBase implements FaceBeautyInvoker.OnRunningErrorCallback, NativeInitListener, SlamDetectListener, MediaRecordPresenter.OnFrameAvailableListener, VESurfaceCallback, AudioRecordCallback {
    private static final String TAG = "TECameraVideoRecorder";

    private ICameraCapture mCameraCapture;
    private MediaRecordPresenter mRecordPresenter;

    /**
     * Static, so one monitor is shared by every instance of this class; it guards
     * mRecordingSegmentTime, mTotalRecordingTime updates in stopRecord, and the frame size, facing
     * and rotation fields that the capture callback writes and the GL callback reads.
     */
    private static final Object mLock = new Object();

    private String mRecordDirPath;

    private VEPreviewSettings mVEPreviewSettings;
    private boolean mFaceChanged;
    private final VESize DEFAULT_PREVIEW_SIZE = new VESize(1280, 720);
    /**
     * One entry per finished segment, holding its duration and speed; mTotalRecordingTime is
     * rebuilt from this list by TimeSpeedModel.calculateRealTime on restore and on deleting the
     * last fragment, so the two must be kept in step.
     */
    final List<TimeSpeedModel> mDurings = new ArrayList<>();
    private float mSpeed = 1.0f;
    private long mTotalRecordingTime = 0;
    /**
     * Sentinel -1 means no segment is being recorded, so getSegmentFrameTime returns 0;
     * startRecord sets it to 0 and stopRecord back to -1.
     */
    private long mRecordingSegmentTime = -1;
    private VESize mFrameSize = new VESize(0, 0);
    private VESize mPreviewSize = DEFAULT_PREVIEW_SIZE;
    /**
     * Starts at -1 and facing at 0 so the first captured frame always differs and raises
     * mFaceChanged, forcing the GL thread to push rotation to the presenter; resetFrameParams
     * restores these start values.
     */
    private int mRotation = -1;
    private int mFacing = 0;
    private int mCurRecordStatus = 0;         //当前录制状态
    private boolean mSurfaceDestroyed;        //surface是否销毁
    private boolean mUseMusic;

    /**
     * Set when preSurfaceCreated has already queued the preview start, so surfaceCreated must not
     * start it a second time and surfaceChanged must swap in the real surface; the surface
     * callbacks clear it again.
     */
    private boolean mUsePreSurfaceCreated = false;
    private Surface mSurface;
    private boolean mPreventTextureRender;
    private TextureHolder mTextureHolder = new TextureHolder();
    /**
     * A single thread, so queued preview start, stop, record, concat and release tasks run one at
     * a time in the order they were submitted.
     */
    private final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * The pipelines handed to the camera and to preview objects; the GL create callback adds the
     * current pipeline and the GL destroy callback removes it.
     */
    private ConcurrentList<TECapturePipeline> mCapturePipelines = new ConcurrentList<>();
    private TECapturePipeline mCapturePipeline;
    /**
     * Serialises tryRestore against the restore step at the end of startRecordPreview, since both
     * rewrite mDurings and mTotalRecordingTime.
     */
    private Object mRestoreLock = new Object();
    private VEFocusSettings mVEFocusSetting;
    private VERecorder.VEFaceInfoCallback mFocusFaceInfoCallback = null;
    /**
     * Number of face results to skip before focusing, reset to 3 on every setFocusWithFaceDetect
     * call so each request waits for three fresh detections.
     */
    private int mFocusFaceDetectCount = 3;
    private boolean mUseFaceDetectFocus = false;
    /**
     * Closed before an async preview stop is queued and opened by that task, so stopPreviewAsync
     * can wait for the render stop when the preview settings ask for it.
     */
    private ConditionVariable mConditionRenderExit = new ConditionVariable();
    /**
     * When true, execute() hands work to EXECUTOR instead of running it on the caller; set by the
     * async preview paths and cleared by the synchronous startPreview.
     */
    private boolean mRecordInAsyncMode = false;
    /**
     * Created lazily by regFaceInfoCallback; CopyOnWriteArrayList lets the face adapter iterate
     * while callbacks add or remove themselves, as the focus callbacks do from inside onResult.
     */
    private List<VERecorder.VEFaceInfoCallback> mFaceListeners;
    private FaceBeautyInvoker.FaceInfoCallback mFaceInfoCallback;
    private LandMarkFrame landMarkFrame = new LandMarkFrame();
    private VESensorInfoHolder sensorInfo = VESensorInfoHolder.getInstance();

    /**
     * Registers for render-view surface events when a view is given and builds the presenter,
     * handing it the GL callback that creates the capture pipeline once the GL context exists.
     */
    public TECameraVideoRecorder(Context context,
            VERecorderResManager recorderResManager,
            VERenderView renderView) {
        super(context, recorderResManager, renderView);
        if (mRenderView != null) {
            mRenderView.addSurfaceCallback(this);
        }
        mRecordPresenter = new MediaRecordPresenter();
        mRecordPresenter.setOnOpenGLCallback(mOpenGLCallback);
        TEMonitor.perfLong("iesve_use_new_record", 1L);
    }


    /**
     * Builds default preview settings whose render size is the camera preview size, then delegates
     * to the full settings overload.
     */
    @Override
    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEncodeSettings, VEAudioEncodeSettings audioEncodeSettings,
            String recordDir, String mDetectModelsDir) {
        return init(cameraSettings, videoEncodeSettings, audioEncodeSettings, new VEPreviewSettings.Builder()
                .setRenderSize(cameraSettings.getPreviewSize()).build(), recordDir, mDetectModelsDir);
    }

    /**
     * Creates and initialises a VECameraCapture from the camera settings; on a non-zero result it
     * returns that code at once and no recorder state is touched. Otherwise the settings are
     * stored and initialisation continues with the new capture.
     */
    @Override
    public int init(@NonNull VECameraSettings cameraSettings, @NonNull VEVideoEncodeSettings videoEncodeSettings, @NonNull VEAudioEncodeSettings audioEncodeSettings, @NonNull VEPreviewSettings mVEPreviewSettings,
            @NonNull String recordDir, @NonNull String mDetectModelsDir) {
        VECameraCapture cameraCapture = new VECameraCapture();
        cameraCapture.setCameraStateListener(mCameraStateListener);
        cameraCapture.setZoomListener(mCameraZoomListener);
        int ret = cameraCapture.init(mContext, cameraSettings);
        if (ret != 0) {
            VELogUtil.e(TAG, "VECameraCapture init failed");
            return ret;
        }

        mCameraSettings = cameraSettings;
        return init(cameraCapture, videoEncodeSettings, audioEncodeSettings, mVEPreviewSettings, recordDir, mDetectModelsDir);
    }

    /**
     * Attaches the capture, copies its settings and stores the encode, preview and directory
     * values before initialising the native player. mRecordDirPath gets a trailing separator so
     * segment files can be appended directly, while mRecordDir keeps the bare path. The call fails
     * with -105 unless the status is still 0.
     */
    @Override
    public int init(@Nullable ICameraCapture cameraCapture, VEVideoEncodeSettings mVideoEncodeSettings,
            VEAudioEncodeSettings mAudioEncodeSettings, VEPreviewSettings mVEPreviewSettings,
            String mRecordDir, String mDetectModelsDir) {
        attachCameraCapture(cameraCapture);
        mCameraSettings = cameraCapture == null ? null : cameraCapture.getCameraSettings();
        //非camera1时SURFACE_FRAME输出改用SURFACE输出
        if (mCameraSettings != null
                && mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME
                && mCameraSettings.getCameraType() != VECameraSettings.CAMERA_TYPE.TYPE1) {
            // The settings object is changed in place, so the capture itself also sees the switch
            // to SURFACE output.
            mCameraSettings.setOutPutMode(VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE);
        }

        this.mRecordDirPath = mRecordDir + File.separator;
        this.mVideoEncodeSettings = mVideoEncodeSettings;
        this.mAudioEncodeSettings = mAudioEncodeSettings;
        this.mVEPreviewSettings = mVEPreviewSettings;
        this.mRecordDir = mRecordDir;
        this.mDetectModelsDir = mDetectModelsDir;

        return initInternalRecorder();
    }

    @Override
    public ICameraCapture getCurrentCameraCapture() {
        return mCameraCapture;
    }

    /**
     * The cached preview size only follows a non-null capture; attaching null keeps the previous
     * size, which the GL pipeline and face-focus maths still read.
     */
    @Override
    public void attachCameraCapture(ICameraCapture capture) {
        mCameraCapture = capture;

        if (mCameraCapture != null) {
            mPreviewSize = mCameraCapture.getPreviewSize();
        }
    }

    @Override
    public ICameraCapture detachCameraCapture() {
        ICameraCapture capture = mCameraCapture;
        mCameraCapture = null;
        return capture;
    }

    @Override
    public boolean previewDuetVideo() {
        return mRecordPresenter.previewDuetVideo();
    }

    @Override
    public void setPreviewDuetVideoPaused(boolean pause) {
        mRecordPresenter.setPreviewDuetVideoPaused(pause);
    }

    @Override
    public void setSwapDuetRegion(boolean swap) {
        mRecordPresenter.setSwapDuetRegion(swap);
    }

    @Override
    public void setSwapReactionRegion(boolean swap) {
        mRecordPresenter.setSwapReactionRegion(swap);
    }

    @Override
    public void enableDuetMicRecord(boolean enable) {
        mRecordPresenter.enableDuetMicRecord(enable);
    }

    @Override
    public void setReactionBorderParam(int width, int color) {
        mRecordPresenter.setReactionBorderParam(width, color);
    }

    @Override
    public void setReactPosMarginInVideoRecordPixel(int left, int top, int right, int bottom) {
        mRecordPresenter.setReactionPosMargin(left, top, right, bottom);
    }

    @Override
    public int[] getReactionPosMarginInViewPixel() {
        return mRecordPresenter.getReactionPosMarginInViewPixel();
    }

    @Override
    public int[] getReactRegionInViewPixel() {
        return mRecordPresenter.getReactionCameraPosInViewPixel();
    }

    @Override
    public int[] getReactRegionInRecordVideoPixel() {
        return mRecordPresenter.getReactionCameraPosInRecordPixel();
    }

    @Override
    public int[] updateReactionRegion(int dx, int dy, int scaleNumerator, int scaleDenominator, float radian) {
        return mRecordPresenter.updateReactionCameraPosWithRotation(dx, dy, scaleNumerator, scaleDenominator, radian);
    }

    @Override
    public int[] scaleReactionWindow(float scale) {
        return mRecordPresenter.scaleReactionWindow(scale);
    }

    @Override
    public float rotateReactionWindow(float radian) {
        return mRecordPresenter.rotateReactionWindow(radian);
    }

    @Override
    public float getReactionWindowRotation() {
        return mRecordPresenter.getReactionCamRotation();
    }

    @Override
    public boolean setReactionMaskImagePath(String path, boolean isAsyncLoad) {
        return mRecordPresenter.setReactionMaskImage(path, isAsyncLoad);
    }

    @Override
    public boolean posInReactionRegion(int x, int y) {
        return mRecordPresenter.posInReactionRegion(x, y);
    }

    private boolean isRenderReady() {
        return true;
    }

    @Override
    public void preSurfaceCreated() {
        if (mRenderView != null && mRenderView.getWidth() > 0 && mRenderView.getHeight() > 0) {
            mUsePreSurfaceCreated = true;
            mRecordInAsyncMode = true;
            EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    startRecordPreview(null);
                }
            });
        }
        openCamera();
    }

    /**
     * The surface is remembered even when preSurfaceCreated already started the preview, so later
     * status checks in startRecordPreview can compare against it.
     */
    @Override
    public void surfaceCreated(Surface surface) {
        mSurface = surface;
        mSurfaceDestroyed = false;
        if (!mUsePreSurfaceCreated) {
            startPreviewAsync(surface, null);
        }
    }

    @Override
    public void surfaceChanged(final Surface surface, int format, int width, int height) {
        if ((mRenderView != null && mRenderView.isSurfaceChanged()) || mUsePreSurfaceCreated) {
            EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    changeSurface(surface);
                }
            });
            mUsePreSurfaceCreated = false;
        }
    }

    @Override
    public void surfaceDestroyed(Surface surface) {
        stopPreviewAsync(null);
        mSurfaceDestroyed = true;
        mUsePreSurfaceCreated = false;
    }

    @Override
    public void afterSurfaceDestroyed() {
        /* do nothing */
    }

    @Override
    public int getRecordStatus() {
        return mCurRecordStatus;
    }


    @Override
    public int setRecordBGM(final String path, long trimIn, long trimOut, int bgmType) {
        super.setRecordBGM(path, trimIn, trimOut, bgmType);
        mRecordPresenter
                .setMusicPath(mBgmPath)
                .setAudioLoop(mBgmType == 1)
                .setMusicTime(mTrimIn, mTotalRecordingTime);
        mRecordPresenter.changeAudioRecord(mContext, getAudioType(false), null);
        return 0;
    }

    @Override
    public int tryRestore(List<VETimeSpeedModel> models, String path, int startTime, int type) {
        synchronized (mRestoreLock) {
            setRecordBGM(path, startTime, mTrimOut, type);
            mDurings.clear();
            mDurings.addAll(models);
            mTotalRecordingTime = TimeSpeedModel.calculateRealTime(mDurings);
            return mRecordPresenter.tryRestore(models.size(), mRecordDirPath);
        }
    }

    @Override
    public void startPreview(@Nullable Surface surface) {
        mRecordInAsyncMode = false;
        openCamera();
        startRecordPreview(surface);
    }

    @Override
    public void startPreviewAsync(@Nullable final Surface surface, final VEListener.VECallListener listener) {
        mRecordInAsyncMode = true;
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                int result = startRecordPreview(surface);
                if (listener != null) {
                    listener.onDone(result);
                }
            }
        });

        openCamera();
    }

    @Override
    public void stopPreview() {
        closeCamera();
        stopRecordPreview();
    }

    @Override
    public void stopPreviewAsync(final VEListener.VECallListener listener) {
        closeCamera();

        final boolean isBlock = mVEPreviewSettings != null && mVEPreviewSettings.isBlockRenderExit();
        if (isBlock) {
            mConditionRenderExit.close();
        }
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                stopRecordPreview();
                if (listener != null) {
                    listener.onDone(0);
                }
                if (isBlock) {
                    mConditionRenderExit.open();
                }
            }
        });
        if (isBlock) {
            mConditionRenderExit.block(2000);
        }
    }

    @Override
    public int changeSurface(Surface surface) {
        int error = mRecordPresenter.changeSurface(surface);
        mRecordPresenter.setModeChangeState(2);
        return error;
    }

    @Override
    public void setPreviewRatio(final int ratio,
            float beautyFaceInRatio,
            VESize inputSize,
            VESize outputSize) {

        this.mPreviewRadioMode = ratio;
        mUseMultiPreviewRadio = true;
        if (outputSize.isValid()) {
            mRenderSize.width = outputSize.height;
            mRenderSize.height = outputSize.width;
        }

        if (mCameraSettings == null) {//无camera时不设置
            return;
        }

        if (beautyFaceInRatio <= 0) {
            mRecordPresenter.changePreviewRadioMode(ratio);
            if (mVideoOutputSize.isValid()) {
                mRecordPresenter.changeOutputVideoSize(mVideoOutputSize.width, mVideoOutputSize.height);
            } else {
                VELogUtil.e(TAG, "mVideoOutputSize is not valid: " + mVideoOutputSize.toString());
            }
        } else {
            VECameraCapture vecc = (VECameraCapture) mCameraCapture;
            VESize ves2 = vecc.setPreviewRatio(beautyFaceInRatio, inputSize);
            if (ves2 != null) {
                mPreviewSize = ves2;
            }
        }
    }

    @Override
    public void changeVideoOutputSize(int w, int h) {
        super.changeVideoOutputSize(w, h);
        if (mVideoOutputSize.isValid()) {
            mRecordPresenter.changeOutputVideoSize(w, h);
        }
    }

    @Override
    public void chooseAreaFromRatio34(float ratio) {
        super.chooseAreaFromRatio34(ratio);
        mRecordPresenter.chooseAreaFromRatio34(ratio);
    }

    @Override
    public void setPaddingBottomInRatio34(float ratio) {
        super.setPaddingBottomInRatio34(ratio);
        mRecordPresenter.setPaddingBottomInRatio34(ratio);
    }

    @Override
    public int setMaleMakeupState(boolean isMale) {
        return mRecordPresenter.setMaleMakeupState(isMale);
    }

    /**
     * 开始录制
     */
    @Override
    public synchronized int startRecord(final float speed) {
        if (mVideoEncodeSettings == null) {
            return -108;
        }
        if (mCurRecordStatus != 2) {
            VELogUtil.e(TAG, "nativeStartRecord called in a invalid state: " + mCurRecordStatus + "should be : " + 2);
            return -105;
        }
        mCurRecordStatus = 3;

        mRecordPresenter.changeAudioRecord(mContext, getAudioType(true), null);
        this.mSpeed = speed;
        mRecordPresenter.setMusicTime(mTrimIn, mTotalRecordingTime);
        if (mVideoEncodeSettings.getBitrateMode() == VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF) {
            int crfValue = mVideoEncodeSettings.getSwCRF();
            // CRF values below 12 are raised to 12, e.g. a configured 8 is sent as 12 while 23
            // passes unchanged.
            if (crfValue < 12) {
                crfValue = 12;
            }
            mRecordPresenter.setVideoQuality(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF.ordinal(), crfValue);
        } else {
            int qpValue = mVideoEncodeSettings.getSwQP();
            mRecordPresenter.setVideoQuality(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP.ordinal(), qpValue);
        }
        // The bit rate is divided by 4096 * 1024 = 4194304, so 8388608 becomes 2.0 and 4194304
        // becomes 1.0.
        float bps = mVideoEncodeSettings.getBps() * 1.0f / (4096 * 1024);

        // Main profile maps to 2, high to 8 and every other profile to 1 before the value is
        // passed to the presenter.
        int profileValue;
        if (mVideoEncodeSettings.getEncodeProfile() == VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_MAIN.ordinal()) {
            profileValue = 2;
        } else if (mVideoEncodeSettings.getEncodeProfile() == VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH.ordinal()) {
            profileValue = 8;
        } else {
            profileValue = 1;
        }

        mRecordPresenter.enableWaterMark(mEnableWaterMark);
        if (mVEWatermarkParam != null) {
            if (mVEWatermarkParam.waterMarkBitmap == null) {
                mRecordPresenter.setWaterMark(mVEWatermarkParam.images,
                        mVEWatermarkParam.width,
                        mVEWatermarkParam.height,
                        mVEWatermarkParam.xOffset,
                        mVEWatermarkParam.yOffset,
                        mVEWatermarkParam.position.ordinal(),
                        mVEWatermarkParam.interval,
                        mVEWatermarkParam.rotation);
            } else {
                mRecordPresenter.setWaterMark(mVEWatermarkParam.waterMarkBitmap,
                        mVEWatermarkParam.width,
                        mVEWatermarkParam.height,
                        mVEWatermarkParam.xOffset,
                        mVEWatermarkParam.yOffset,
                        mVEWatermarkParam.position.ordinal(),
                        mVEWatermarkParam.interval,
                        mVEWatermarkParam.rotation);
            }
        }

        setAudioRecordStateCallack(mVEAudioRecordStateCallback);

        final int rc = mRecordPresenter.startRecord(
                speed,
                !mVideoEncodeSettings.isSupportHwEnc(),
                bps,
                1,
                profileValue,
                false,
                mVideoEncodeSettings.getDescription(),
                mVideoEncodeSettings.getComment());

        if (rc != 0) {
            VELogUtil.e(TAG, "nativeStartRecord error: " + rc);
        }

        synchronized (mLock) {
            mRecordingSegmentTime = 0;
        }

        return rc;
    }

    /**
     * Wraps the VE callback in a presenter callback that forwards each state code; a null VE
     * callback gives an adapter that drops every code rather than clearing the presenter callback.
     */
    private void setAudioRecordStateCallack(final VEListener.VEAudioRecordStateCallback veCallack) {

        MediaRecordPresenter.AudioRecordStateCallack cb = new MediaRecordPresenter.AudioRecordStateCallack() {

            @Override
            public void onState(int code) {
                if (null != veCallack) {
                    veCallack.onState(code);
                }
            }
        };

        mRecordPresenter.setAudioRecordStateCallack(cb);
    }

    @Override
    public void startRecordAsync(final float speed, final VEListener.VECallListener listener) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                int result = startRecord(speed);
                if (listener != null) {
                    listener.onDone(result);
                }
            }
        });
    }

    @Override
    public synchronized int stopRecord() {
        if (mCurRecordStatus != 3) {
            VELogUtil.e(TAG, "nativeStopRecord called in a invalid state: " + mCurRecordStatus);
            return -105;
        }

        mRecordPresenter.stopRecord();
        final long during = (long) (mRecordPresenter.getEndFrameTime() / 1000.0f);
        mDurings.add(new TimeSpeedModel(during, mSpeed));
        synchronized (mLock) {
            mRecordingSegmentTime = -1;
            mTotalRecordingTime = (long) (mTotalRecordingTime + 1.0f * during / mSpeed);
        }
        mCurRecordStatus = 2;
        return (int) (during / mSpeed);
    }

    @Override
    public void stopRecordAsync(final VEListener.VECallListener listener) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                int result = stopRecord();
                if (listener != null) {
                    listener.onDone(result);
                }
            }
        });
    }

    @Override
    public int stopRecord(boolean stopPCMCallback) {
        mRecordPresenter.stopPCMCallback(stopPCMCallback);
        return stopRecord();
    }

    @Override
    public long getEndFrameTime() {
        final long frameTime = (long) (getSegmentFrameTime() * 1.0f / mSpeed);
        return frameTime + mTotalRecordingTime;
    }

    @Override
    public long getSegmentFrameTimeUS() {
        return mRecordPresenter.getEndFrameTime();
    }


    @Override
    public void deleteLastFrag() {
        execute(new Runnable() {
            @Override
            public void run() {
                synchronized (TECameraVideoRecorder.this) {
                    if (mCurRecordStatus == 3) {
                        VELogUtil.e(TAG, "deleteLastFrag could not be executed in mode: " + mCurRecordStatus);
                        return;
                    }
                    final int e = mDurings.size();
                    if (e > 0) {
                        mDurings.remove(e - 1);
                        mTotalRecordingTime = TimeSpeedModel.calculateRealTime(mDurings);
                    }
                    mRecordPresenter.deleteLastFrag();
                }
            }
        });
    }

    /**
     * True only in DUET mode with settings that carry both a video and an audio path;
     * getDuetAudioPath returns null in every other case.
     */
    public boolean isDuetMode() {
        return mVERecordMode == VERecordMode.DUET &&
                mVEDuetSettings != null &&
                mVEDuetSettings.getDuetVideoPath() != null &&
                mVEDuetSettings.getDuetAudioPath() != null;
    }

    public boolean isReactMode() {
        return mVERecordMode == VERecordMode.REACTION &&
                mVEReactSettings != null &&
                mVEReactSettings.getReactAudioPath() != null &&
                mVEReactSettings.getReactVideoPath() != null;
    }

    @Override
    public void onDestroy() {
        if (!mSurfaceDestroyed) stopPreviewAsync(null);

        if (mRenderView != null) {
            mRenderView.removeSurfaceCallback(this);
        }
        if (mCameraCapture != null) {
            mCameraCapture.destroy();
        }

        mRecordPresenter.setFaceDetectListener(null);
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                releaseInteralRecorder();
            }
        });
        EXECUTOR.shutdown();
        super.onDestroy();
    }

    /**
     * @param inPutVideoPath 输入视频
     * @param inputAudioPath 输入音频
     * @return 错误码
     */
    @Override
    public int concat(@NonNull String inPutVideoPath, @NonNull String inputAudioPath, int profileValue,
            @NonNull String description, @NonNull String comment) {
        //录制中先停止录制
        if (mCurRecordStatus == 3) {
            stopRecord();
        }

        if (mCurRecordStatus == 0) {
            return -105;
        }
        return mRecordPresenter.concat(inPutVideoPath, inputAudioPath, profileValue, description, comment, mVideoEncodeSettings.isOptRemuxWithCopy());
    }

    @Override
    public void concatAsync(@NonNull final String videoPath,
            @NonNull final String audioPath,
            final int displayOrientation,
            @NonNull final String description,
            @NonNull final String comment,
            final VEListener.VECallListener callback) {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (mCurRecordStatus == 3 || mCurRecordStatus == 0) {
                    if (callback != null) {
                        callback.onDone(-105);
                    }
                } else {
                    int result = mRecordPresenter.concat(videoPath, audioPath, displayOrientation, description, comment, mVideoEncodeSettings.isOptRemuxWithCopy());
                    if (callback != null) {
                        callback.onDone(result);
                    }
                }
            }
        });
    }

    @Override
    public void startAudioRecorder() {
        mRecordPresenter.startAudioRecorder();
    }

    @Override
    public void stopAudioRecorder() {
        mRecordPresenter.stopAudioRecorder();
    }


    @Override
    public void changeRecordMode(final VERecordMode mode) {
        if (mVERecordMode == mode) {
            return;
        }

        stopRecord();
        mVERecordMode = mode;
        mTotalRecordingTime = 0;
        mDurings.clear();
        mRecordPresenter.changeRecordMode(new Runnable() {
            @Override
            public void run() {
                int outVideoWidth = mVideoEncodeSettings.getVideoRes().width;
                int outVideoHeight = mVideoEncodeSettings.getVideoRes().height;
                if (mVERecordMode == VERecordMode.DUET) {
                    mRecordPresenter.initDuet(mVEDuetSettings.getDuetVideoPath(),
                            mVEDuetSettings.getDuetAudioPath(),
                            mVEDuetSettings.getXInPercent(),
                            mVEDuetSettings.getYInPercent(),
                            mVEDuetSettings.getAlpha(),
                            mVEDuetSettings.getIsFitMode());
                    // Duet output uses half the configured height, e.g. 720x1280 becomes 720x640,
                    // and BGM looping is turned off.
                    outVideoHeight /= 2;
                    mRecordPresenter.setAudioLoop(false);
                } else if (mVERecordMode == VERecordMode.REACTION) {
                    mRecordPresenter.initReaction(VERuntime.getInstance().getContext(), mVEReactSettings.getReactVideoPath(), mVEReactSettings.getReactAudioPath());
                } else {
                    mRecordPresenter.setMusicPath(mBgmPath)
                            .setAudioLoop(mBgmType == 1)
                            .setMusicTime(mTrimIn, 0);
                }
                mRecordPresenter.changeOutputVideoSize(outVideoWidth, outVideoHeight);
                mRecordPresenter.changeAudioRecord(mContext, getAudioType(false), null);
            }
        });
    }

    @Override
    public void useMusic(boolean useMusic) {
        mUseMusic = useMusic;
        mRecordPresenter.setUseMusic(mUseMusic ? 1 : 0);
    }

    @Override
    public void setDuetVideoCompleteCallback(Runnable callback) {
        mRecordPresenter.setDuetVideoCompleteCallback(callback);
    }

    @Override
    public void setOnFrameAvailableListenerExt(VERecorder.OnFrameAvailableListenerExt listener) {
        // The presenter only calls this object back while an extended listener is set; passing
        // null unhooks it.
        super.setOnFrameAvailableListenerExt(listener);
        this.mRecordPresenter.setOnFrameAvailableListener(listener == null ? null : this);
    }

    @Override
    public void setVolume(VEVolumeParam volumeParam) {
        if (volumeParam.bgmPlayVolume > -1) {
            mRecordPresenter.setMusicVolume(volumeParam.bgmPlayVolume);
        }
        mRecordPresenter.enhanceSysVolume(volumeParam.enhanceSysPlayVolume);
    }

    @Override
    public void setDropFrame(int dropNum) {
        mRecordPresenter.setDropFrames(dropNum);
    }

    /**
     * Requires status 0 and moves to 1 only when the presenter reports success. The render size is
     * the multi-ratio size if one was set, otherwise the preview-settings size with width and
     * height exchanged, e.g. 1280x720 becomes 720x1280. The output height is halved in DUET mode
     * and passed before the width, and the music flag is 1 only for a non-empty BGM path.
     */
    private int initInternalRecorder() {
        int ret = 0;
        if (mCurRecordStatus != 0) {
            VELogUtil.e(TAG, "initInternalRecorder called in a invalid state: " + mCurRecordStatus + "should be : 0");
            return -105;
        }
        if (mAudioEncodeSettings != null) {
            mRecordPresenter.setAudioEncodeConfig(mAudioEncodeSettings.getSampleRate(), mAudioEncodeSettings.getChannelCount());
        }
        mRecordPresenter.setNativeLibraryDir(mContext);
        int outVideoWidth = mVideoEncodeSettings.getVideoRes().width;
        int outVideoHeight = mVideoEncodeSettings.getVideoRes().height;
        boolean setMusicPath = !TextUtils.isEmpty(mBgmPath);
        outVideoHeight = mVERecordMode == VERecordMode.DUET ? outVideoHeight / 2 : outVideoHeight;

        VESize renderSize = mUseMultiPreviewRadio ? mRenderSize :
                new VESize(mVEPreviewSettings.getRenderSize().height, mVEPreviewSettings.getRenderSize().width);

        ret = mRecordPresenter.initFaceBeautyPlay(renderSize.width,
                renderSize.height,
                mRecordDirPath,
                outVideoHeight,
                outVideoWidth,
                mDetectModelsDir,
                setMusicPath ? 1 : 0,
                mCreateEffectUseAmazing);
        if (ret == 0) {
            mCurRecordStatus = 1;
        }
        return ret;
    }

    /**
     * Uninitialises the native player only when it was initialised, so repeated calls leave status
     * at 0 without calling the presenter again.
     */
    private void releaseInteralRecorder() {
        if (mCurRecordStatus != 0) {
            mRecordPresenter.unInitFaceBeautyPlay();
            mCurRecordStatus = 0;
        }
    }

    /**
     * Returns 0 when audio recording is disabled, unless raw audio is requested as startRecord
     * does. Otherwise duet and reaction always use type 5, and normal mode uses 1 without a BGM
     * path and 5 with one.
     */
    private int getAudioType(boolean rawAudio) {
        //主动关闭音频
        if (!mVEPreviewSettings.isAudioRecordEnabled() && !rawAudio) {
            return 0;
        }

        if (mVERecordMode == VERecordMode.DUET || mVERecordMode == VERecordMode.REACTION) {
            return 5;
        }
        return TextUtils.isEmpty(mBgmPath) ? 1 : 5;
    }

    /**
     * Puts rotation, facing and frame size back to their start values so the first frame of a new
     * preview raises mFaceChanged again.
     */
    private void resetFrameParams() {
        mRotation = -1;
        mFacing = 0;
        mFrameSize.width = 0;
        mFrameSize.height = 0;
    }

    /**
     * From status 0 the native player is recreated first; a failure returns -108. In any state
     * other than 1 the preview already runs, so a different surface is swapped in and -105
     * returned. Otherwise ratio, padding, output size, duet, reaction or BGM, detection and
     * callback settings are pushed before playback starts, on the surface or on the view size (-1
     * without a view). Status becomes 2 even if startPlay failed, the recorder starts audio, and
     * any kept segments are restored under the restore lock.
     */
    private synchronized int startRecordPreview(Surface surface) {
        if (mCurRecordStatus == 0) {
            releaseInteralRecorder();
            int ret = initInternalRecorder();
            if (ret != 0) {
                VELogUtil.e(TAG, "nativeInitFaceBeautyPlay error: " + ret);
                return -108;
            }
        }

        if (mCurRecordStatus != 1) {
            VELogUtil.e(TAG, "startRecordPreview statue error: " + mCurRecordStatus);
            if (mSurface != surface) {
                changeSurface(surface);
                mSurface = surface;
            }
            return -105;
        }

        mSurface = surface;
        resetFrameParams();
        mRecordPresenter.setStickerRequestCallback(mStickerRequestCallback);
        mRecordPresenter.changePreviewRadioMode(mPreviewRadioMode);
        //choose face
        mRecordPresenter.chooseAreaFromRatio34(mPaddingBottomInRadio34);
        mRecordPresenter.setPaddingBottomInRatio34(mViewportPaddingBottomInRadio34);
        mRecordPresenter.enablePBO(mEnablePBO);
        final VESize outputVideoSize = mVideoEncodeSettings.getVideoRes();
        // When a different output size was requested, the encode settings' size object is
        // overwritten in place, so later reads of getVideoRes see the new size as well.
        if (mVideoOutputSize.isValid() && !outputVideoSize.equals(mVideoOutputSize)) {
            mRecordPresenter.changeOutputVideoSize(mVideoOutputSize.width, mVideoOutputSize.height);
            outputVideoSize.width = mVideoOutputSize.width;
            outputVideoSize.height = mVideoOutputSize.height;
        }

        if (mVERecordMode == VERecordMode.DUET) {
            mRecordPresenter.initDuet(mVEDuetSettings.getDuetVideoPath(),
                    mVEDuetSettings.getDuetAudioPath(),
                    mVEDuetSettings.getXInPercent(),
                    mVEDuetSettings.getYInPercent(),
                    mVEDuetSettings.getAlpha(),
                    mVEDuetSettings.getIsFitMode());
        } else if (mVERecordMode == VERecordMode.REACTION) {
            mRecordPresenter.initReaction(mContext, mVEReactSettings.getReactVideoPath(), mVEReactSettings.getReactAudioPath());
        } else {
            mRecordPresenter.setMusicPath(mBgmPath)
                    .setAudioLoop(mBgmType == 1)
                    .setMusicTime(mTrimIn, 0);
        }

        mRecordPresenter.setEffectBuildChainType(1);
        mRecordPresenter.setDetectionMode(mVEPreviewSettings.isAsyncDetection());
        mRecordPresenter.setNativeInitListener(this);
        mRecordPresenter.setRunningErrorCallback(this);
        mRecordPresenter.setCameraFirstFrameOptimize(mVEPreviewSettings.isOptFirstFrame());
        mRecordPresenter.setSharedTextureStatus(mVEPreviewSettings.isEGLImageEnable());
        mRecordPresenter.forceFirstFrameHasEffect(mForceFirstFrameHasEffect);
        mRecordPresenter.addSlamDetectListener(this);
        mRecordPresenter.enable3buffer(mVEPreviewSettings.is3bufferEnable());
        mRecordPresenter.enableEffectRT(mVEPreviewSettings.isEffectRTEnable());

        int ret = 0;
        if (mSurface != null) {
            ret = mRecordPresenter.startPlay(surface, Build.DEVICE);
        } else {
            int width = mRenderView != null ? mRenderView.getWidth() : -1;
            int height = mRenderView != null ? mRenderView.getHeight() : -1;
            ret = mRecordPresenter.startPlay(width, height);
        }
        if (ret != 0) {
            VELogUtil.e(TAG, "nativeStartPlay error: " + ret);
        }

        // The listener is called with the start code whether it is 0 or an error.
        if (mRecorderPreviewListener != null) {
            mRecorderPreviewListener.onPreviewResult(ret, "nativeStartPlay error: " + ret);
        }

        mCurRecordStatus = 2;
        //add for audio record
        mRecordPresenter.initRecord(mContext, getAudioType(false), this);

        // A failed restore keeps the segment list but leaves the total untouched; only a
        // successful one rebuilds it from the list.
        synchronized (mRestoreLock) {
            if (!mDurings.isEmpty()) {
                int errorRestore = mRecordPresenter.tryRestore(mDurings.size(), mRecordDirPath);
                if (errorRestore != 0) {
                    VELogUtil.e(TAG, "tryRestore ret: " + errorRestore);
                } else {
                    mTotalRecordingTime = TimeSpeedModel.calculateRealTime(mDurings);
                }
            }
            return ret;
        }

    }

    /**
     * The bit test passes for status 2 and 3 and fails for 0 and 1, so stopping is allowed both
     * while previewing and while recording. Playback stops and the presenter listeners are
     * removed, including the face-focus callback, which is nulled so the next
     * setFocusWithFaceDetect creates a new one. With multiple preview ratios the native player is
     * released to status 0, so the next start rebuilds it with the new render size.
     */
    private synchronized void stopRecordPreview() {
        if ((mCurRecordStatus & 2) == 0) {
            VELogUtil.w(TAG, "stopRecordPreview status error: " + mCurRecordStatus);
            return;
        }
        mRecordPresenter.stopPlay(false);
        mCurRecordStatus = 1;
        mRecordPresenter.finishWithoutNative();

        mRecordPresenter.setNativeInitListener(null);
        mRecordPresenter.setRunningErrorCallback(null);
        mRecordPresenter.removeSlamDetectListener(this);
        removeFaceInfoCallback(mFocusFaceInfoCallback);
        mFocusFaceInfoCallback = null;
        if (mUseMultiPreviewRadio) {
            releaseInteralRecorder();
        } else {
            mCurRecordStatus = 1;
        }
    }

    /**
     * Returns 0 between segments. While recording it refreshes the cached value from the presenter
     * end frame time divided by 1000, so the value is current each time it is read.
     */
    private long getSegmentFrameTime() {
        synchronized (mLock) {
            if (mRecordingSegmentTime < 0) {
                return 0;
            } else {
                mRecordingSegmentTime = mRecordPresenter.getEndFrameTime() / 1000;
                return mRecordingSegmentTime;
            }
        }
    }

    /**
     * In async mode the work is queued behind pending executor tasks, or dropped with a log once
     * the executor has shut down, since submitting would then be rejected; in sync mode it runs on
     * the caller thread.
     */
    private void execute(@NonNull Runnable r) {
        if (mRecordInAsyncMode) {
            if (EXECUTOR.isShutdown()) {
                VELogUtil.e(TAG, "EXECUTOR isShutdown");
                return;
            }
            EXECUTOR.submit(r);
        } else {
            r.run();
        }
    }

    @Override
    public void setCameraZoomListener(@NonNull VERecorder.VECameraZoomListener listener) {
        super.setCameraZoomListener(listener);
        if (mCameraCapture != null) {
            mCameraCapture.setZoomListener(listener);
        }
    }

    @Override
    public void setShaderZoomLisntener(@NonNull VERecorder.VEShaderZoomListener listener) {
        super.setShaderZoomLisntener(listener);
        if (mCameraCapture != null) {
            mCameraCapture.setShaderZoomListener(listener);
        }
    }

    @Override
    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        super.setCameraStateListener(listener);
        if (mCameraCapture != null) {
            mCameraCapture.setCameraStateListener(listener);
        }
    }

    @Override
    public void startCameraPreview() {
        if (mCameraCapture != null) {
            mCameraCapture.start(mCapturePipelines);
        } else {
            VELogUtil.w(TAG, "No Camera capture to startCameraPreview");
        }
    }

    @Override
    public void startCameraFaceDetect() {
        if (mCameraCapture != null) {
            mCameraCapture.startCameraFaceDetect();
        } else {
            VELogUtil.w(TAG, "No Camera capture to startCameraPreview");
        }
    }

    @Override
    public void stopCameraFaceDetect() {
        if (mCameraCapture != null) {
            mCameraCapture.stopCameraFaceDetect();
        } else {
            VELogUtil.w(TAG, "No Camera capture to stopCameraFaceDetect");
        }
    }

    @Override
    public void startCameraPreview(ICameraPreview preview) {
        if (preview == null) {
            return;
        }
        VESize veSize = preview.getPreviewSize();
        TECapturePipeline previewCapturePipeline = null;
        for (TECapturePipeline pipeline : mCapturePipelines.getImmutableList()) {
            if (pipeline.isPreview()) {
                previewCapturePipeline = pipeline;
                break;
            }
        }
        if (veSize != null && previewCapturePipeline != null && previewCapturePipeline.getSize() != null) {
            previewCapturePipeline.getSize().width = veSize.width;
            previewCapturePipeline.getSize().height = veSize.height;
        }
        preview.start(mCapturePipelines);
    }

    @Override
    public String getDuetAudioPath() {
        return isDuetMode() ? mVEDuetSettings.getDuetAudioPath() : null;
    }

    @Override
    public String getReactAudioPath() {
        return isReactMode() ? mVEReactSettings.getReactAudioPath() : null;
    }

    @Override
    public void stopCameraPreview() {
        if (mCameraCapture != null) {
            mCameraCapture.stopPreview();
        } else {
            VELogUtil.w(TAG, "No Camera capture to stopCameraPreview");
        }
    }

    @Override
    public void preventTextureRender(boolean prevent) {
        mPreventTextureRender = prevent;
    }

    @Override
    public void switchTorch(boolean open) {
        if (mCameraCapture != null) {
            mCameraCapture.switchTorch(open);
        } else {
            VELogUtil.w(TAG, "No Camera capture to switchTorch");
        }
    }

    @Override
    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE flashMode) {
        if (mCameraCapture != null) {
            mCameraCapture.switchFlashMode(flashMode);
        } else {
            VELogUtil.w(TAG, "No Camera capture to switchFlashMode");
        }
    }

    @Override
    public void changeCamera() {
        if (mCameraCapture != null) {
            mCameraCapture.switchCamera();
        } else {
            VELogUtil.w(TAG, "No Camera capture to changeCamera");
        }
    }

    @Override
    public void changeCamera(VECameraSettings.CAMERA_FACING_ID cameraFacingId) {
        if (mCameraCapture != null) {
            mCameraCapture.switchCamera(cameraFacingId);
        } else {
            VELogUtil.w(TAG, "No Camera capture to changeCamera(" + cameraFacingId + ")");
        }
    }

    @Override
    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        if (mCameraCapture != null) {
            return mCameraCapture.getCameraFacing();
        }
        throw new IllegalStateException("No Camera capture to getCameraFacing");
    }

    @Override
    public void setFocus(float x, float y) {
        int width = mRenderView != null ? mRenderView.getWidth() : 0;
        int height = mRenderView != null ? mRenderView.getHeight() : 0;
        setFocus(x, y, width, height);
    }

    @Override
    public void setFocusWithFaceDetect() {
        final int[] faceDetectCount = {3};
        regFaceInfoCallback(new VERecorder.VEFaceInfoCallback() {
            @Override
            public void onResult(@Nullable VEFaceAttributeInfo attributeInfo, @Nullable VEFaceDetectInfo faceInfo) {
                if (faceDetectCount[0] != 0) {
                    faceDetectCount[0]--;
                    return;
                }
                if (faceInfo != null && faceInfo.getInfo() != null) {
                    //可视的横纵坐标翻转
                    int centerX = faceInfo.getInfo()[0].getRect().centerX();
                    int centerY = faceInfo.getInfo()[0].getRect().centerY();
                    float tempX = (float) ((centerX * 1.) / mPreviewSize.height) * getRenderView().getWidth();
                    float tempY = (float) ((centerY * 1.) / mPreviewSize.width) * getRenderView().getHeight();
                    setFocus(tempX, tempY);
                } else {
                    setFocus(getRenderView().getWidth() / 2f, getRenderView().getHeight() / 2f);
                }
                removeFaceInfoCallback(this);
            }
        });
    }

    @Override
    public void setFocusWithFaceDetect(VEFocusSettings settings) {
        mUseFaceDetectFocus = true;
        mFocusFaceDetectCount = 3;
        mVEFocusSetting = settings;
        if (mFocusFaceInfoCallback == null) {
            mFocusFaceInfoCallback = new VERecorder.VEFaceInfoCallback() {
                @Override
                public void onResult(@Nullable VEFaceAttributeInfo attributeInfo, @Nullable VEFaceDetectInfo faceInfo) {
                    if (!mUseFaceDetectFocus) {
                        return;
                    }

                    if (mFocusFaceDetectCount != 0) {
                        mFocusFaceDetectCount--;
                        return;
                    }

                    // Uses the first detected face and the same axis exchange as
                    // setFocusWithFaceDetect(), then writes the point into the shared settings
                    // before focusing and notifying the optional face focus listener.
                    if (faceInfo != null && faceInfo.getInfo() != null) {
                        //点击的横纵坐标翻转
                        int centerX = faceInfo.getInfo()[0].getRect().centerX();
                        int centerY = faceInfo.getInfo()[0].getRect().centerY();
                        float tempX = (float) ((centerX * 1.) / mPreviewSize.height) * getRenderView().getWidth();
                        float tempY = (float) ((centerY * 1.) / mPreviewSize.width) * getRenderView().getHeight();
                        mVEFocusSetting.setX((int) tempX);
                        mVEFocusSetting.setY((int) tempY);
                        setFocus(mVEFocusSetting);
                        if (mVEFocusSetting.getCameraFaceFocusPoint() != null) {
                            mVEFocusSetting.getCameraFaceFocusPoint().focusPoint(tempX, tempY);
                        }
                    } else {
                        float tempX = getRenderView().getWidth() / 2f;
                        float tempY = getRenderView().getHeight() / 2f;
                        mVEFocusSetting.setX((int) tempX);
                        mVEFocusSetting.setY((int) tempY);
                        setFocus(mVEFocusSetting);
                        if (mVEFocusSetting.getCameraFaceFocusPoint() != null) {
                            mVEFocusSetting.getCameraFaceFocusPoint().focusPoint(tempX, tempY);
                        }
                    }
                    mUseFaceDetectFocus = false;
                }
            };
            regFaceInfoCallback(mFocusFaceInfoCallback);
        }
    }

    @Override
    public void setFocus(float x, float y, int viewWidth, int viewHeight) {
        VEFocusSettings settings = new VEFocusSettings.Builder((int) x, (int) y, viewWidth, viewHeight, mContext.getResources().getDisplayMetrics().density).build();
        setFocus(settings);
    }

    @Override
    public void setFocus(VEFocusSettings settings) {
        if (mCameraCapture != null) {
            mCameraCapture.focusAtPoint(settings);
        } else {
            VELogUtil.w(TAG, "no Camera capture to setFocus");
        }
    }

    @Override
    public float getMaxZoom() {
        throw new UnsupportedOperationException("Not supported now.");
    }

    @Override
    public int queryZoomAbility() {
        if (mCameraCapture != null) {
            return mCameraCapture.queryZoomAbility();
        }
        return -1;
    }

    @Override
    public float queryShaderStep() {
        if (mCameraCapture != null) {
            return mCameraCapture.queryShaderZoomAbility();
        }
        return 0f;
    }

    @Override
    public void startZoom(float zoom) {
        if (mCameraCapture != null) {
            mCameraCapture.startZoom(zoom);
        }
    }

    @Override
    public void startShaderZoom(float zoom) {
        mRecordPresenter.setScale(zoom);
    }

    @Override
    public void stopZoom() {
        if (mCameraCapture != null) {
            mCameraCapture.stopZoom();
        }
    }

    /**
     * Clears the presenter's camera-closed flag before opening, so the presenter no longer treats
     * the camera as closed when frames begin to arrive.
     */
    private void openCamera() {
        mRecordPresenter.setCameraClose(false);
        if (mCameraCapture != null) {
            mCameraCapture.open();
        }
    }

    @Override
    public int switchCameraMode(int mode) {
        if (mCameraCapture != null) {
            return mCameraCapture.switchCameraMode(mode);
        }
        return 0;
    }

    /**
     * Marks the camera closed on the presenter before closing the capture; preview stop paths rely
     * on this order.
     */
    private void closeCamera() {
        mRecordPresenter.setCameraClose(true);
        if (mCameraCapture != null) {
            mCameraCapture.close();
        }
    }

    @Override
    public void updateCameraOrientation() {
        if (mCameraCapture != null) {
            // Operation type 2 is passed to the capture's process call as given.
            mCameraCapture.process(new VECameraSettings.Operation(2));
        }
    }

    @Override
    public float getCameraFps() {
        return mRecordPresenter.getCameraFrameRate();
    }


    /**
     * Runs once the native GL environment is ready. In reaction mode the margin and initial region
     * fractions are turned into pixels of the output size, e.g. a left margin of 0.1 on a 720-wide
     * output becomes 72. On success the stored beauty, filter, reshape, makeup and sticker state
     * is replayed unless internal effect settings are disabled, so values set before the GL
     * environment existed take effect. The frame listener is then hooked with its configured
     * format, and state listeners hear the result either way.
     */
    @Override
    public void onNativeInitCallBack(int ret) {
        if (isReactMode()) {
            int outputVideoWidth = mVideoEncodeSettings.getVideoRes().width;
            int outputVideoHeight = mVideoEncodeSettings.getVideoRes().height;
            float[] posMargin = mVEReactSettings.getReactionPosMargin();
            mRecordPresenter.setReactionPosMargin((int) (posMargin[0] * outputVideoWidth),//left
                    (int) (posMargin[1] * outputVideoHeight),//top
                    (int) (posMargin[2] * outputVideoWidth),//right
                    (int) (posMargin[3] * outputVideoHeight));//bottom
            mRecordPresenter.setReactionBorderParam(2, 0);
            float[] reactRegion = mVEReactSettings.getReactionInitalRegion();//left,bottom,width,height
            mRecordPresenter.updateReactionCameraPos(0, 0,
                    (int) (reactRegion[2] * outputVideoWidth),
                    (int) (reactRegion[3] * outputVideoHeight));
        }
        if (ret == 0) {
            if (!mVEPreviewSettings.isEffectInternalSettingDisabled()) {
                setBeautyFace(mCurBeauty.getType(), mCurBeauty.getResPath());
                setBeautyFaceIntensity(mCurBeauty.getSmoothIntensity(), mCurBeauty.getWhiteIntensity());
                // The V3 filter path applies both sides with separate intensities, or only the
                // left resource; the older path applies the pair with a position, or the left
                // resource with its stored intensity unless the resource supplies its own.
                if (mCurFilter.ismUseEffectV3()) {
                    if (!TextUtils.isEmpty(mCurFilter.getLeftResPath()) && !TextUtils.isEmpty(mCurFilter.getRightResPath())) {
                        setFilterNew(mCurFilter.getLeftResPath(), mCurFilter.getRightResPath(), mCurFilter.getPosition(), mCurFilter.getIntensity(),
                                mCurFilter.getRightIntensity());
                    } else if (!TextUtils.isEmpty(mCurFilter.getLeftResPath())) {
                        mRecordPresenter.setFilterNew(mCurFilter.getLeftResPath(), mCurFilter.getIntensity());
                    }
                } else {
                    if (!TextUtils.isEmpty(mCurFilter.getLeftResPath()) && !TextUtils.isEmpty(mCurFilter.getRightResPath())) {
                        setFilter(mCurFilter.getLeftResPath(), mCurFilter.getRightResPath(), mCurFilter.getPosition());
                    } else if (!TextUtils.isEmpty(mCurFilter.getLeftResPath())) {
                        mRecordPresenter.setFilter(mCurFilter.getLeftResPath());
                        if (!mCurFilter.useFilterResIntensity()) {
                            mRecordPresenter.setFilterIntensity(mCurFilter.getIntensity());
                        }
                    }
                }
                setFaceReshape(mCurReShape.getResPath(), mCurReShape.getEyeIntensity(), mCurReShape.getCheekIntensity());
                setReshapeParam(mCurReShape.getResPath(), mCurReShape.getIntensityDict());
                setFaceMakeUp(mCurMakeup.getResPath(), mCurMakeup.getLipStickIntensity(), mCurMakeup.getBlusherIntensity());
                // Makeup intensities for types 19 and 20 are replayed only when a makeup resource
                // is set.
                if (!TextUtils.isEmpty(mCurMakeup.getResPath())) {
                    setBeautyIntensity(19, mCurMakeup.getNasolabialIntensity());
                    setBeautyIntensity(20, mCurMakeup.getPouchIntensity());
                }
                switchEffectWithTag(mCurEffectRequest.getResPath(), mCurEffectRequest.getStickerId(),
                        mCurEffectRequest.getRequestId(), mCurEffectRequest.isNeedReload(), mCurEffectRequest.getStickerTag());
            }
            if (mOnFrameAvailableListenerExt == null) {
                mRecordPresenter.setOnFrameAvailableListener(null);
            } else {
                VERecorder.OnFrameAvailableListenerExt.Config config = mOnFrameAvailableListenerExt.config();
                mRecordPresenter.setOnFrameAvailableListener(this, config.format.ordinal());
            }
        } else {
            VELogUtil.e(TAG, "Create native GL env failed");
        }

        if (mRecorderStateListener != null) {
            mRecorderStateListener.onNativeInit(ret, "onNativeInitCallBack");
            if (mRecorderStateListener instanceof VEListener.VERecorderStateExtListener) {
                ((VEListener.VERecorderStateExtListener) mRecorderStateListener).onInfo(1002, ret, "Init onNativeInitCallBack");
            }
        }
    }


    @Override
    public void onNativeInitHardEncoderRetCallback(int ret, int max_frames) {
        if (mRecorderStateListener != null) {
            mRecorderStateListener.onHardEncoderInit(ret != 0);
            if (mRecorderStateListener instanceof VEListener.VERecorderStateExtListener) {
                ((VEListener.VERecorderStateExtListener) mRecorderStateListener).onInfo(1003, ret != 0 ? 1 : -1, "Init HardEncode");
            }
        }
    }

    /**
     * Only -602 and -601 are passed on; every other error reaches the extended listener as code 0.
     */
    @Override
    public void onError(int error) {
        VELogUtil.e(TAG, "running error: " + error);
        int code = 0;
        if (error == -602) {
            code = -602;
        } else if (error == -601) {
            code = -601;
        }

        if (mRecorderStateListener instanceof VEListener.VERecorderStateExtListener) {
            ((VEListener.VERecorderStateExtListener) mRecorderStateListener).onError(code, "");
        }
    }

    @Override
    public void OnFrameAvailable(PreviewFrame frame) {
        VERecorder.OnFrameAvailableListenerExt listenerExt = mOnFrameAvailableListenerExt;
        if (listenerExt != null) {
            VEFrame veFrame = null;
            if (frame.format == VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8.ordinal()) {
                veFrame = VEFrame.createTextureFrame(frame.context,
                        frame.texID,
                        frame.width,
                        frame.height,
                        0,
                        frame.timeStamp,
                        VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8);
            } else if (frame.format == VEFrame.ETEPixelFormat.TEPixFmt_YUV420P.ordinal()) {
                veFrame = VEFrame.createByteBufferFrame(frame.buffer,
                        frame.width,
                        frame.height,
                        0,
                        frame.timeStamp,
                        VEFrame.ETEPixelFormat.TEPixFmt_YUV420P);
            }

            listenerExt.OnFrameAvailable(veFrame);
        }
    }

    @Override
    public boolean shouldFrameRendered() {
        return mOnFrameAvailableListenerExt != null &&
                mOnFrameAvailableListenerExt.config() != null &&
                mOnFrameAvailableListenerExt.config().shouldFrameRendered;
    }

    // 效果 START
    @Override
    public void setDetectionMode(boolean async) {
        mRecordPresenter.setDetectionMode(async);
    }

    @Override
    public void setEffectBgmEnable(boolean enable) {
        mRecordPresenter.enableEffectBGM(enable);
    }

    @Override
    public int setFilterNew(String path, float intensity) {
        mCurFilter.setLeftResPath(path);
        mCurFilter.setRightResPath(path);
        mCurFilter.setIntensity(intensity);
        mCurFilter.setRightIntensity(intensity);
        mCurFilter.setUseFilterResIntensity(false);
        mCurFilter.setPosition(1.0f);

        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        mRecordPresenter.setFilterNew(path, intensity);
        return 0;
    }

    @Override
    public int setFilter(String path, float intensity, boolean bUseResIntensity) {

        mCurFilter.setLeftResPath(path);
        mCurFilter.setIntensity(intensity);
        mCurFilter.setRightIntensity(intensity);
        mCurFilter.setUseFilterResIntensity(bUseResIntensity);

        if (TextUtils.isEmpty(path)) {
            mRecordPresenter.setFilter("");
            return 0;
        }
        mRecordPresenter.setFilter(path);
        if (intensity >= 0 && intensity <= 1.0f && !bUseResIntensity) {
            mRecordPresenter.setFilterIntensity(intensity);
        }
        return 0;
    }

    @Override
    public void setFilter(String leftRes, String rightRes, float position) {
        mCurFilter.setLeftResPath(leftRes);
        mCurFilter.setRightResPath(rightRes);
        mCurFilter.setPosition(position);
        mCurFilter.setUseFilterResIntensity(true);
        mRecordPresenter.setFilter(VETextUtils.emptyIfNull(leftRes), VETextUtils.emptyIfNull(rightRes), position);
    }

    @Override
    public void setFilterNew(String leftRes, String rightRes, float position, float intensity, float rightIntensity) {
        mCurFilter.setLeftResPath(leftRes);
        mCurFilter.setRightResPath(rightRes);
        mCurFilter.setPosition(position);
        mCurFilter.setIntensity(intensity);
        mCurFilter.setRightIntensity(rightIntensity);
        mCurFilter.setUseFilterResIntensity(true);
        mCurFilter.setmUseEffectV3(true);
        mRecordPresenter.setFilterNew(VETextUtils.emptyIfNull(leftRes), VETextUtils.emptyIfNull(rightRes), position, intensity, rightIntensity);
    }

    @Override
    public float getFilterIntensity(String path) {
        return mRecordPresenter.getFilterIntensity(path);
    }

    @Override
    public boolean getFaceClustingResult() {
        return mRecordPresenter.getFaceClustingResult();
    }

    @Override
    public void enableSceneRecognition(boolean enable) {
        mRecordPresenter.enableSceneRecognition(enable);
    }

    @Override
    public void enableSkeletonDetect(boolean enable) {
        mRecordPresenter.enableSkeletonDetect(enable);
    }

    @Override
    public void enableSmartBeauty(boolean enable) {
        mRecordPresenter.enableSmartBeauty(enable);
    }

    @Override
    public void enableFaceBeautifyDetect(int mode) {
        mRecordPresenter.enableFaceBeautifyDetect(mode);
    }

    @Override
    public void enableStickerRecognition(boolean enable) {
        mRecordPresenter.enableStickerRecognition(enable);
    }

    @Override
    public void enableBodyBeauty(boolean enable) {
    }

    @Override
    public int setBeautyFace(int beautyType, String beautyPath) {
        mCurBeauty.setType(beautyType);
        mCurBeauty.setResPath(beautyPath);
        mRecordPresenter.setBeautyFace(beautyType, beautyPath);
        return 0;
    }

    @Override
    public int setBeautyFaceIntensity(float smoothIntensity, float whiteIntensity) {
        mCurBeauty.setSmoothIntensity(smoothIntensity);
        mCurBeauty.setWhiteIntensity(whiteIntensity);
        mRecordPresenter.setBeautyFace(smoothIntensity, whiteIntensity);
        return 0;
    }

    @Override
    public int setFaceReshape(String resPath, float eyeIntensity, float cheekIntensity) {
        mCurReShape.setResPath(resPath);
        mCurReShape.setEyeIntensity(eyeIntensity);
        mCurReShape.setCheekIntensity(cheekIntensity);
        mRecordPresenter.setReshape(VETextUtils.emptyIfNull(resPath), eyeIntensity, cheekIntensity);
        return 0;
    }

    @Override
    public int setReshapeIntensity(int type, float value) {
        mCurReShape.setReshapeIntensity(type, value);
        mRecordPresenter.setIntensityByType(type, value);
        return 0;
    }

    @Override
    public int setReshapeResource(String path) {
        mCurReShape.setResPath(path);
        mRecordPresenter.setReshapeResource(path);
        return 0;
    }

    @Override
    public int setReshapeIntensityDict(Map<Integer, Float> dict) {
        mCurReShape.setIntensityDict(dict);
        mRecordPresenter.setReshapeIntensityDict(dict);
        return 0;
    }

    @Override
    public int setReshapeParam(String path, Map<Integer, Float> dict) {
        mCurReShape.setResPath(path);
        mCurReShape.setIntensityDict(dict);
        mRecordPresenter.setReshapeParam(path, dict);
        return 0;
    }

    @Override
    public int setFaceMakeUp(String resPath, float lipIntensity, float blusherIntensity) {
        mCurMakeup.setResPath(resPath);
        mCurMakeup.setLipStickIntensity(lipIntensity);
        mCurMakeup.setBlusherIntensity(blusherIntensity);
        mRecordPresenter.setFaceMakeUp(VETextUtils.emptyIfNull(resPath), lipIntensity, blusherIntensity);
        return 0;
    }

    @Override
    public int setFaceMakeUp(String path) {
        mCurMakeup.setResPath(path);
        mRecordPresenter.setFaceMakeUp(VETextUtils.emptyIfNull(path));
        return 0;
    }

    @Override
    public int setBeautyIntensity(int beautyType, float value) {
        switch (beautyType) {
            case 1:
                mCurBeauty.setWhiteIntensity(value);
                break;
            case 2:
                mCurBeauty.setSmoothIntensity(value);
                break;
            case 4:
                mCurReShape.setEyeIntensity(value);
                break;
            case 5:
                mCurReShape.setCheekIntensity(value);
                break;
            case 17:
                mCurMakeup.setLipStickIntensity(value);
                break;
            case 18:
                mCurMakeup.setBlusherIntensity(value);
                break;
            case 19:
                mCurMakeup.setNasolabialIntensity(value);
                break;
            case 20:
                mCurMakeup.setPouchIntensity(value);
                break;
            default:
                break;
        }
        mRecordPresenter.setBeautyIntensity(beautyType, value);
        return 0;
    }

    @Override
    public boolean setSharedTextureStatus(boolean enable) {
        return mRecordPresenter.setSharedTextureStatus(enable);
    }


    @Override
    public void enableEffect(boolean enable) {
        mRecordPresenter.enableEffect(enable);
    }

    @Override
    public int enableLandMarkGps(boolean enable) {
        return mRecordPresenter.enableLandMarkGps(enable);
    }

    @Override
    public void setCameraFirstFrameOptimize(boolean enable) {
        mRecordPresenter.setCameraFirstFrameOptimize(enable);
    }

    @Override
    public int switchEffect(String effectName) {
        return switchEffect(effectName, 0, 0, false);
    }

    @Override
    public int switchEffect(String effectName, int requestType, int requestCode, boolean forceLoad) {
        return switchEffectWithTag(VETextUtils.emptyIfNull(effectName), requestType, requestCode, forceLoad, "");
    }

    @Override
    public int switchEffectWithTag(String effectName, int requestType, int requestCode, boolean forceLoad, String stickerTag) {
        mCurEffectRequest.setResPath(effectName);
        mCurEffectRequest.setRequestId(requestCode);
        mCurEffectRequest.setStickerId(requestType);
        mCurEffectRequest.setStickerTag(stickerTag);
        mCurEffectRequest.setNeedReload(forceLoad);
        return mRecordPresenter.setStickerPathWithTag(VETextUtils.emptyIfNull(effectName), requestType, requestCode, forceLoad, stickerTag);
    }

    @Override
    public int switchEffectWithTagSync(String effect_path, int sticker_id, int request_id, String sticker_tag, String[] keys, float[] intensities) {
        mCurEffectRequest.setResPath(effect_path);
        mCurEffectRequest.setRequestId(request_id);
        mCurEffectRequest.setStickerId(sticker_id);
        mCurEffectRequest.setStickerTag(sticker_tag);
        return mRecordPresenter.setStickerPathWithTagSync(VETextUtils.emptyIfNull(effect_path), sticker_id, request_id, sticker_tag, keys, intensities);
    }

    @Override
    public void setStickerRequestCallback(@Nullable IStickerRequestCallback callback) {
        mStickerRequestCallback = callback;
    }

    @Override
    public int setSkinTone(String tone) {
        return mRecordPresenter.setSkinTone(VETextUtils.emptyIfNull(tone));
    }

    @Override
    public int setSkinToneIntensity(float intensity) {
        return mRecordPresenter.setSkinToneIntensity(intensity);
    }

    @Override
    public void regFaceInfoCallback(@NonNull VERecorder.VEFaceInfoCallback callback) {
        super.regFaceInfoCallback(callback);
        if (mFaceListeners == null) {
            mFaceListeners = new CopyOnWriteArrayList<>();
        }
        mFaceListeners.add(callback);
        if (mFaceInfoCallback == null) {
            mFaceInfoCallback = new FaceBeautyInvoker.FaceInfoCallback() {
                @Override
                public void onResult(FaceAttributeInfo faceAttributeInfo, FaceDetectInfo faceDetectInfo) {
                    for (VERecorder.VEFaceInfoCallback callback : mFaceListeners) {
                        callback.onResult(VEFaceAttributeInfo.convert(faceAttributeInfo),
                                VEFaceDetectInfo.covert(faceDetectInfo));
                    }
                }
            };
        }
        mRecordPresenter.registerFaceInfoUpload(true, mFaceInfoCallback);
    }

    @Override
    public void unRegFaceInfoCallback() {
        super.unRegFaceInfoCallback();
        if (mFaceListeners != null) {
            mFaceListeners.clear();
        }
        mRecordPresenter.unRegisterFaceInfoUpload();
    }

    @Override
    public void removeFaceInfoCallback(@NonNull VERecorder.VEFaceInfoCallback callback) {
        super.removeFaceInfoCallback(callback);
        if (mFaceListeners != null) {
            for (VERecorder.VEFaceInfoCallback call : mFaceListeners) {
                if (call.equals(callback)) {
                    mFaceListeners.remove(call);
                }
            }

            if (mFaceListeners.isEmpty()) {
                mRecordPresenter.unRegisterFaceInfoUpload();
            }
        }
    }

    @Override
    public void enableFaceExtInfo(int type) {
        mRecordPresenter.enableFaceExtInfo(type);
    }

    @Override
    public void enableWaterMark(boolean enable) {
        super.enableWaterMark(enable);
        mRecordPresenter.enableWaterMark(enable);
    }

    @Override
    public void setWaterMark(VEWatermarkParam param) {
        super.setWaterMark(param);
        if (param.waterMarkBitmap == null) {
            mRecordPresenter.setWaterMark(param.images,
                    param.width,
                    param.height,
                    param.xOffset,
                    param.yOffset,
                    param.position.ordinal(),
                    param.interval,
                    param.rotation);
        } else {
            mRecordPresenter.setWaterMark(param.waterMarkBitmap,
                    param.width,
                    param.height,
                    param.xOffset,
                    param.yOffset,
                    param.position.ordinal(),
                    param.interval,
                    param.rotation);
        }
    }

    @Override
    public void updateAlgorithmRuntimeParam(int type, float value) {
        mRecordPresenter.updateAlgorithmRuntimeParam(type, value);
    }

    @Override
    public void regEffectAlgorithmCallback(@NonNull final VERecorder.VEEffectAlgorithmCallback callback) {
        super.regEffectAlgorithmCallback(callback);

        FaceBeautyInvoker.EffectAlgorithmCallback call = new FaceBeautyInvoker.EffectAlgorithmCallback() {
            @Override
            public void onResult(int[] types, long[] errors, float intensity) {
                SparseArray<Long> array = new SparseArray<>();
                for (int i = 0; i < types.length; i++) {
                    array.put(types[i], errors[i]);
                }
                callback.onResult(array, intensity);
            }
        };

        mRecordPresenter.registerEffectAlgorithmCallback(call);
    }

    @Override
    public void unregEffectAlgorithmCallback() {
        super.unregEffectAlgorithmCallback();
        mRecordPresenter.unRegisterEffectAlgorithmCallback();
    }

    @Override
    public void initFaceDetectExtParam(VEFaceDetectExtParam extParam) {
        mRecordPresenter.initFaceDetectExtParam(extParam.getDectectIntervalTime(), extParam.isImageMode(), extParam.isUseFastModel());
    }

    @Override
    public void initHandDetectExtParam(VEHandDetectExtParam extParam) {
        mRecordPresenter.initHandDetectExtParam(extParam.getHandLowPowerMode(), extParam.getMode().getValue(), extParam.getHandDetectMaxNum());
    }

    @Override
    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam extParam) {
        mRecordPresenter.initFaceBeautyDetectExtParam(extParam.isUseV3Model());
    }

    @Override
    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam extParam) {
        mRecordPresenter.initFaceBeautifyDetectExtParam(extParam.algoDebug, extParam.alogDespeckle, extParam.algoDespeckleReserve);
    }

    @Override
    public void initHDRNetDetectExtParam(VEHDRNetDetectExtParam extParam) {
        mRecordPresenter.initHDRNetDetectExtParam(extParam.isUseExternalModel(), extParam.getModelPath());
    }

    @Override
    public void addSticker(Bitmap sticker, int screenWidth, int screenHeight) {
        mRecordPresenter.setSticker(sticker, screenWidth, screenHeight);
    }

    @Override
    public void clearSticker() {
        mRecordPresenter.removeSticker();
    }

    @Override
    public void setPreviewRadioListener(final VERecorder.VEPreviewRadioListener listener) {
        super.setPreviewRadioListener(listener);
        FaceBeautyInvoker.OnPreviewRadioListener inner = new FaceBeautyInvoker.OnPreviewRadioListener() {
            @Override
            public void onInfo(int type, int value) {
                VEPreviewRadio radio = VEPreviewRadio.values()[type];
                listener.onInfo(radio, value);
            }
        };
        mRecordPresenter.setPreviewRadioListener(inner);
    }

    @Override
    public void regSkeletonDetectCallback(@NonNull final VERecorder.VESkeletonDetectCallback callback) {
        super.regSkeletonDetectCallback(callback);
        FaceBeautyInvoker.OnSkeletonDetectCallback inner = new FaceBeautyInvoker.OnSkeletonDetectCallback() {
            @Override
            public void onResult(SkeletonInfo info) {
                callback.onResult(VESkeletonInfo.convert(info));
            }
        };
        mRecordPresenter.registerSkeletonDetectCallback(inner);
    }

    @Override
    public void unRegSkeletonDetectCallback() {
        super.unRegSkeletonDetectCallback();
        mRecordPresenter.unRegisterSkeletonDetectCallback();
    }

    @Override
    public void regSmartBeautyCallback(@NonNull final VERecorder.VESmartBeautyCallback callback) {
        super.regSmartBeautyCallback(callback);
        FaceBeautyInvoker.OnSmartBeautyCallback inner = new FaceBeautyInvoker.OnSmartBeautyCallback() {
            @Override
            public void onResult(SmartBeautyInfo info) {
                callback.onResult(VESmartBeautyInfo.convert(info));
            }
        };

        mRecordPresenter.registerSmartBeautyCallback(inner);
    }

    @Override
    public void unRegSmartBeautyCallback() {
        super.unRegSmartBeautyCallback();
        mRecordPresenter.unRegisterSmartBeautyCallback();
    }

    @Override
    public void regHandDetectCallback(int[] types, @NonNull final VERecorder.VEHandDetectCallback callback) {
        super.regHandDetectCallback(types, callback);
        FaceBeautyInvoker.OnHandDetectCallback inner = new FaceBeautyInvoker.OnHandDetectCallback() {

            @Override
            public void onResult(int[] ids) {
                callback.onResult(ids);
            }
        };

        mRecordPresenter.registerHandDetectCallback(types, inner);
    }

    @Override
    public void regSceneDetectCallback(@NonNull final VERecorder.VESceneDetectCallback callback) {
        super.regSceneDetectCallback(callback);
        FaceBeautyInvoker.OnSceneDetectCallback inner = new FaceBeautyInvoker.OnSceneDetectCallback() {
            @Override
            public void onResult(SceneDetectInfo info) {
                callback.onResult(info);
            }
        };
        mRecordPresenter.registerSceneDetectCallback(inner);
    }

    @Override
    public void unregSceneDetectCallback() {
        super.unregSceneDetectCallback();
        mRecordPresenter.unRegisterSceneDetectCallback();
    }

    @Override
    public void registerCherEffectParamCallback(@NonNull final VERecorder.VECherEffectParamCallback callback) {
        super.registerCherEffectParamCallback(callback);
        FaceBeautyInvoker.OnCherEffectParmaCallback inner = new FaceBeautyInvoker.OnCherEffectParmaCallback() {
            @Override
            public void onCherEffect(String[] rpcMaxArray, double[] mabMaxArray, boolean[] useSegMaskArray) {
                callback.onCherEffect(rpcMaxArray, mabMaxArray, useSegMaskArray);
            }
        };
        mRecordPresenter.registerCherEffectParamCallback(inner);
    }

    @Override
    public void recoverCherEffect(VECherEffectParam effect) {
        mRecordPresenter.recoverCherEffect(effect.getMatrix(), effect.getDuration(), effect.getSegUseCher());
    }

    @Override
    public void unRegHandDetectCallback() {
        super.unRegHandDetectCallback();
        mRecordPresenter.unRegisterHandDetectCallback();
    }

    @Override
    public void sendEffectMsg(int msg_type, long arg1, long arg2, String arg3) {
        mRecordPresenter.sendEffectMsg(msg_type, arg1, arg2, arg3);
    }

    @Override
    public void setEffectMessageListener(MessageCenter.Listener listener) {
        mRecordPresenter.setEffectMessageListener(listener);
    }

    @Override
    public void setDetectListener(final VERecorder.DetectListener listener, int type) {
        super.setDetectListener(listener, type);
        mRecordPresenter.setFaceDetectListener(new FaceDetectListener() {
            @Override
            public void onResult(int detectResult, int type) {
                if (listener != null) {
                    listener.onResult(detectResult, type);
                }
            }
        });
    }

    @Override
    public void setDeviceRotation(float[] rotation) {
        mRecordPresenter.setDeviceRotation(rotation);
    }

    @Override
    public void setDeviceRotation(float[] rotation, double timestamp) {
        mRecordPresenter.setDeviceRotation(rotation, timestamp);
    }

    @Override
    public void updateRotation(float x, float y, float z) {
        mRecordPresenter.updateRotation(x, y, z);
    }

    @Override
    public void setEffectSlamEnable(boolean enable) {
        mRecordPresenter.enableSlam(enable);
    }

    @Override
    public int slamDeviceConfig(boolean hasProximity, boolean hasGesture, boolean hasAccelerometer, boolean enableSkeleton) {
        return mRecordPresenter.slamDeviceConfig(hasProximity, hasGesture, hasAccelerometer, enableSkeleton);
    }

    @Override
    public int processTouchEvent(float x, float y) {
        return mRecordPresenter.processTouchEvent(x, y);
    }

    @Override
    public int slamProcessIngestAcc(double x, double y, double z, double timeStamp) {
        return mRecordPresenter.slamProcessIngestAcc(x, y, z, timeStamp);
    }

    @Override
    public int slamProcessIngestGyr(double x, double y, double z, double timeStamp) {
        return mRecordPresenter.slamProcessIngestGyr(x, y, z, timeStamp);
    }

    @Override
    public int slamProcessIngestGra(double x, double y, double z, double timeStamp) {
        return mRecordPresenter.slamProcessIngestGra(x, y, z, timeStamp);
    }

    @Override
    public int slamProcessIngestOri(double[] values, double timeStamp) {
        return mRecordPresenter.slamProcessIngestOri(values, timeStamp);
    }

    @Override
    public int slamProcessTouchEventByType(int action, float x, float y, int type) {
        return mRecordPresenter.slamProcessTouchEventByType(action, x, y, type);
    }

    @Override
    public int slamProcessPanEvent(float gestureState, float startX, float startY, float movingX,
            float movingY) {
        return mRecordPresenter.slamProcessPanEvent(gestureState, startX, startY, movingX, movingY);
    }

    @Override
    public int slamProcessScaleEvent(float scale, float gestureState) {
        return mRecordPresenter.slamProcessScaleEvent(scale, gestureState);
    }

    @Override
    public int slamProcessRotationEvent(float degree, float gestureState) {
        return mRecordPresenter.slamProcessRotationEvent(degree, gestureState);
    }

    @Override
    public int slamProcessDoubleClickEvent(float x, float y) {
        return mRecordPresenter.slamProcessDoubleClickEvent(x, y);
    }

    @Override
    public int slamSetInputText(String text, int resultState, int wordMaxLength, String lineSep) {
        return mRecordPresenter.slamSetInputText(text, resultState, wordMaxLength, lineSep);
    }

    @Override
    public int slamNotifyHideKeyBoard(boolean hide) {
        return mRecordPresenter.slamNotifyHideKeyBoard(hide);
    }

    @Override
    public int slamSetLanguage(String lang) {
        return mRecordPresenter.slamSetLanguage(lang);
    }

    @Override
    public int slamGetTextLimitCount(final VERecorder.OnARTextCallback callback) {
        return mRecordPresenter.slamGetTextLimitCount(new FaceBeautyInvoker.OnARTextCountCallback() {
            @Override
            public void onResult(int limitCount) {
                if (callback != null) {
                    callback.onLimitCountResult(limitCount);
                }
            }
        });
    }

    @Override
    public int slamGetTextParagraphContent(final VERecorder.OnARTextCallback callback) {
        return mRecordPresenter.slamGetTextParagraphContent(new FaceBeautyInvoker.OnARTextContentCallback() {
            @Override
            public void onResult(String[] textContent) {
                if (callback != null) {
                    callback.onContentResult(textContent);
                }
            }
        });
    }

    @Override
    public int slamGetTextBitmap(final VERecorder.OnARTextBitmapCallback callback) {
        mRecordPresenter.slamGetTextBitmap(new FaceBeautyInvoker.OnARTextBitmapCallback() {
            @Override
            public BefTextLayoutResult onResult(String textContentJson, BefTextLayout layout) {
                if (callback != null) {
                    return callback.onBefTextLayoutResult(textContentJson, layout);
                }
                return null;
            }
        });
        return 0;
    }

    @Override
    public int setSlamFace(Bitmap bitmap) {
        return mRecordPresenter.setSlamFace(bitmap);
    }

    @Override
    public void chooseSlamFace(int index) {
        mRecordPresenter.chooseSlamFace(index);
    }

    @Override
    public int getSlamFaceCount() {
        return mRecordPresenter.getSlamFaceCount();
    }

    @Override
    public void addLandMarkDetectListener(@NonNull VELandMarkDetectListener listener) {
        mRecordPresenter.addLandMarkDetectListener(listener);
    }

    @Override
    public void removeLandMarkDetectListener(@NonNull VELandMarkDetectListener listener) {
        mRecordPresenter.removeLandMarkDetectListener(listener);
    }

    @Override
    public void clearLandMarkDetectListener() {
        mRecordPresenter.clearLandMarkDetectListener();
    }

    @Override
    public void pauseEffectAudio(boolean pause) {
        mRecordPresenter.pauseEffectAudio(pause);
    }

    @Override
    public void setRenderCacheTexture(String key, String name) {
        mRecordPresenter.setRenderCacheTexture(key, name);
    }

    @Override
    public void setRenderCacheString(String key, String name) {
        mRecordPresenter.setRenderCacheString(key, name);
    }

    @Override
    public void handleEffectAudioPlay(boolean enable) {
        if (enable) {
            mRecordPresenter.bindEffectAudioProcessor(mContext);
        } else {
            mRecordPresenter.unBindEffectAudioProcessor();
        }
    }

    @Override
    public void setForceAlgorithmExecuteCount(int count) {
        mRecordPresenter.setForceAlgorithmExecuteCount(count);
    }

    @Override
    public void setLargeMattingModelEnable(boolean enable) {
        mRecordPresenter.useLargeMattingModel(enable);
    }

    @Override
    public void setHandDetectLowpowerEnable(boolean enable) {
        mRecordPresenter.setHandDetectLowpower(enable);
    }

    @Override
    public void setAlgorithmChangeMsgEnable(int msgId, boolean enable) {
        mRecordPresenter.setAlgorithmChangeMsg(msgId, enable);
    }

    @Override
    public void setMusicNodes(String nodes) {
        mRecordPresenter.setMusicNodes(nodes);
    }

    @Override
    public void setDLEEnable(boolean enable) {
        mRecordPresenter.setDLEEnable(enable);
    }

    // 效果 END


    //拍照，截屏相关的代码 begin
    public int TEFormat2ImageFormat(TECameraFrame.ETEPixelFormat format) {
        int imageFormat = -1;
        switch (format) {
            case PIXEL_FORMAT_JPEG:
                imageFormat = 1;
                break;
            case PIXEL_FORMAT_NV21:
                imageFormat = -3;
                break;
            case PIXEL_FORMAT_YUV420:
                imageFormat = -2;
                break;
        }
        return imageFormat;
    }

    @Override
    public int shotScreen(final String strFileName, final int expectW, final int expectH,
            final boolean needPreviewAfterShotScreen, final boolean hdEnable, final Bitmap.CompressFormat format, final VERecorder.IShotScreenCallback callback) {
        if (expectW <= 720) { //通过算法画布获取
            Common.IShotScreenCallback shotScreenCallback = new Common.IShotScreenCallback() {
                @Override
                public void onShotScreen(int ret) {
                    callback.onShotScreen(ret);
                }
            };
            return mRecordPresenter.shotScreen(strFileName, new int[]{expectW, expectH}, hdEnable, format, shotScreenCallback);
        } else {
            if (mCameraCapture == null) {
                throw new IllegalStateException("No Camera capture to capture");
            }

            final MediaRecordPresenter.OnPictureCallback onPictureCallback = new MediaRecordPresenter.OnPictureCallback() {
                @Override
                public void onResult(Bitmap image, int error) {
                    // The bitmap is written to strFileName before the callback runs.
                    ImageUtils.saveBitmapWithPath(image, strFileName, format);
                    callback.onShotScreen(error);
                    if (error != 0 || needPreviewAfterShotScreen) {
                        mCameraCapture.startPreview();
                    }
                }
            };

            mCameraCapture.takePicture(expectW, expectH, new TECameraSettings.PictureCallback() {
                @Override
                public void onPictureTaken(TECameraFrame teCameraFrame, TECameraBase teCameraBase) {
                    if (teCameraFrame == null) {
                        onPictureCallback.onResult(null, -1000);
                        return;
                    }

                    ImageFrame imageFrame = null;
                    // Camera1 frames carry one byte buffer and Camera2 frames planes; for any
                    // other camera the frame stays null.
                    if (teCameraBase instanceof TECamera1) {
                        imageFrame = new ImageFrame(teCameraFrame.getBufferData(),
                                TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                                teCameraFrame.getSize().width,
                                teCameraFrame.getSize().height);
                    } else if (teCameraBase instanceof TECamera2) {
                        imageFrame = new ImageFrame(TEPlanUtils.convert(teCameraFrame.getPlans()),
                                TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                                teCameraFrame.getSize().width,
                                teCameraFrame.getSize().height);
                    }

                    mRecordPresenter.renderPicture(imageFrame, expectW, expectH, 0, new MediaRecordPresenter.OnPictureCallbackV2() {
                        @Override
                        public void onImage(Bitmap image) {
                            onPictureCallback.onResult(image, 0);
                        }

                        @Override
                        public void onResult(int customerMsg, int errorCode) {
                            // Only negative result codes are reported as failures; a successful
                            // result waits for onImage.
                            if (errorCode < 0) {
                                onPictureCallback.onResult(null, errorCode);
                            }
                        }
                    });
                }

                @Override
                public void onTakenFail(Exception e) {
                    onPictureCallback.onResult(null, -1000);
                }
            });
        }
        return 0;
    }

    @Override
    public int shotScreen(final int expectW, final int expectH, final boolean needPreviewAfterShotScreen,
            final boolean hdEnable, final VERecorder.IBitmapShotScreenCallback callback) {
        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        }

        final MediaRecordPresenter.OnPictureCallback onPictureCallback = new MediaRecordPresenter.OnPictureCallback() {
            @Override
            public void onResult(Bitmap image, int error) {
                if (error != 0 || needPreviewAfterShotScreen) {
                    mCameraCapture.startPreview();
                }
                if (callback != null) callback.onShotScreen(image, error);
            }
        };

        if (expectW <= 720) { //通过算法画布获取
            return mRecordPresenter.shotScreen(new int[]{expectW, expectH}, hdEnable, onPictureCallback);
        } else {
            mCameraCapture.takePicture(expectW, expectH, new TECameraSettings.PictureCallback() {
                @Override
                public void onPictureTaken(TECameraFrame teCameraFrame, TECameraBase teCameraBase) {
                    if (teCameraFrame == null) {
                        onPictureCallback.onResult(null, -1000);
                        return;
                    }

                    ImageFrame imageFrame = null;
                    if (teCameraBase instanceof TECamera1) {
                        imageFrame = new ImageFrame(teCameraFrame.getBufferData(),
                                TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                                teCameraFrame.getSize().width,
                                teCameraFrame.getSize().height);
                    } else if (teCameraBase instanceof TECamera2) {
                        imageFrame = new ImageFrame(TEPlanUtils.convert(teCameraFrame.getPlans()),
                                TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                                teCameraFrame.getSize().width,
                                teCameraFrame.getSize().height);
                    }
                    mRecordPresenter.renderPicture(imageFrame, expectW, expectH, 0, new MediaRecordPresenter.OnPictureCallbackV2() {
                        @Override
                        public void onImage(Bitmap image) {
                            onPictureCallback.onResult(image, 0);
                        }

                        @Override
                        public void onResult(int customerMsg, int errorCode) {
                            if (errorCode < 0) {
                                onPictureCallback.onResult(null, errorCode);
                            }
                        }
                    });
                }

                @Override
                public void onTakenFail(Exception e) {
                    onPictureCallback.onResult(null, -1000);
                }
            });
        }
        return 0;
    }

    @Override
    public int shotScreen(final int expectW, final int expectH, final boolean hdEnable, final VERecorder.IBitmapShotScreenCallback callback, boolean veframe, final VERecorder.IVEFrameShotScreenCallback frameCallback) {
        int ret = 0;
        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        }
        final MediaRecordPresenter.OnPictureCallback onPictureCallback = new MediaRecordPresenter.OnPictureCallback() {
            @Override
            public void onResult(Bitmap image, int error) {
                if (callback != null) callback.onShotScreen(image, error);
            }
        };

        MediaRecordPresenter.OnVEFrameCallback onVEFrameCallback = null;
        final boolean hdScreenRet = hdEnable && veframe;
        if (hdScreenRet && frameCallback != null) {
            onVEFrameCallback = new MediaRecordPresenter.OnVEFrameCallback() {
                @Override
                public void onResult(int[] rgba, int width, int height, int code) {
                    VEFrame frame = VEFrame.createIntArrayFrame(rgba, width, height, 0, 0, VEFrame.ETEPixelFormat.TEPixFmt_ARGB8);
                    frameCallback.onShotScreen(frame, 0);
                }
            };
        }

        ret = mRecordPresenter.shotHDScreen(new int[]{expectW, expectH}, hdEnable, onPictureCallback, hdScreenRet, onVEFrameCallback);
        return ret;
    }

    @Override
    public void capture(final int expectW,
            final int expectH,
            final int displayOrientation,
            final boolean needPreviewAfterCapture,
            final boolean preventTextureRender,
            final VERecorder.ILightSoftCallback lightSoftCallback,
            final VERecorder.IBitmapCaptureCallback callback) {
        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        }

        // The bundle is filled with defaults first, so a capture that does not answer reads as
        // facing 0 without soft-light support.
        final Bundle bundle = new Bundle();
        bundle.putInt("facing", 0);
        bundle.putBoolean("support_light_soft", false);
        mCameraCapture.queryFeatures(bundle);
        final int value = bundle.getInt("facing");
        if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && bundle
                .getBoolean("support_light_soft")) {
            switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH);
        } else if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && lightSoftCallback != null) {
            lightSoftCallback.increaseLight();
        }

        mCameraCapture.takePicture(expectW, expectH, new TECameraSettings.PictureCallback() {
            @Override
            public void onPictureTaken(TECameraFrame teCameraFrame, TECameraBase teCameraBase) {
                if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && bundle
                        .getBoolean("support_light_soft")) {
                    switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF);
                }
                if (teCameraFrame == null) {
                    if (mTakePictureListener != null) {
                        mTakePictureListener.onResult(-1, expectW, expectH);
                    }
                    callback.onResult(0, -1000);
                    if (needPreviewAfterCapture) {
                        mCameraCapture.startPreview();
                    }
                    return;
                }

                if (mTakePictureListener != null) {
                    mTakePictureListener.onResult(0, expectW, expectH);
                }
                ImageFrame imageFrame = null;
                VEFrame tFrame = null;
                if (teCameraBase instanceof TECamera1) {

                    imageFrame = new ImageFrame(teCameraFrame.getBufferData(),
                            TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height);
                    tFrame = VEFrame.createByteArrayFrame(teCameraFrame.getBufferData(), teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(), teCameraFrame.getTimeStampNS(),
                            VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_JPEG);
                } else if (teCameraBase instanceof TECamera2) {
                    imageFrame = new ImageFrame(TEPlanUtils.convert(teCameraFrame.getPlans()),
                            TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height);
                    tFrame = VEFrame.createYUVPlanFrame(new TEPlane(teCameraFrame.getPlans().getPlanes()), teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(),
                            teCameraFrame.getTimeStampNS(), VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_YUV420);
                }
                final VEFrame finalRawFrame = tFrame;
                mRecordPresenter.renderPicture(imageFrame, expectW, expectH, displayOrientation, new MediaRecordPresenter.OnPictureCallbackV2() {
                    boolean failed = false;

                    @Override
                    public void onImage(Bitmap image) {
                        if (callback != null) {
                            callback.onImage(image, finalRawFrame);
                        }
                    }

                    @Override
                    public void onResult(int customerMsg, int errorCode) {
                        if (callback != null) {
                            callback.onResult(customerMsg, errorCode);
                        }

                        // A failed render always restarts the preview; a successful one does so
                        // only when asked, and also sets the texture-render block flag first.
                        if (errorCode < 0) {
                            failed = true;
                            mCameraCapture.startPreview();
                        } else if (needPreviewAfterCapture) {
                            mPreventTextureRender = preventTextureRender;
                            mCameraCapture.startPreview();
                        }
                    }
                });
            }

            @Override
            public void onTakenFail(Exception e) {
                if (mTakePictureListener != null) {
                    mTakePictureListener.onResult(-1, expectW, expectH);
                }
                callback.onResult(0, -1000);
                if (needPreviewAfterCapture) {
                    mCameraCapture.startPreview();
                }
            }
        });
    }


    @Override
    public void capture(final int size,
            final int displayOrientation,
            final boolean needPreviewAfterCapture,
            final boolean preventTextureRender,
            @Nullable final VERecorder.ILightSoftCallback lightSoftCallback,
            final VERecorder.IBitmapCaptureCallback callback) {
        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("facing", 0);
        bundle.putBoolean("support_light_soft", false);
        mCameraCapture.queryFeatures(bundle);
        final int value = bundle.getInt("facing");
        if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && bundle
                .getBoolean("support_light_soft")) {
            switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH);
        } else if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && lightSoftCallback != null) {
            lightSoftCallback.increaseLight();
        }
        mCameraCapture.takePicture(size, new TECameraSettings.PictureCallback() {
            @Override
            public void onPictureTaken(TECameraFrame teCameraFrame, TECameraBase teCameraBase) {
                if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && bundle
                        .getBoolean("support_light_soft")) {
                    switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF);
                }
                if (teCameraFrame == null) {
                    if (mTakePictureListener != null) {
                        mTakePictureListener.onResult(-1, -1, -1);
                    }
                    callback.onResult(0, -1000);
                    if (needPreviewAfterCapture) {
                        mCameraCapture.startPreview();
                    }
                    return;
                }
                VESize preCurSize = new VESize(teCameraFrame.getSize().width, teCameraFrame.getSize().height);

                if (mPreviewRadioMode == VEPreviewRadio.RADIO_1_1.ordinal()
                        || mPreviewRadioMode == VEPreviewRadio.RADIO_ROUND.ordinal()) {
                    preCurSize.width = preCurSize.height;
                }

                if (mTakePictureListener != null) {
                    mTakePictureListener.onResult(0, preCurSize.height, preCurSize.width);
                }

                VEFrame tFrame = null;
                ImageFrame imageFrame = null;
                if (teCameraBase instanceof TECamera1) {
                    ImageFrame cameraImageFrame = new ImageFrame(teCameraFrame.getBufferData(),
                            TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height);
                    imageFrame = cameraImageFrame;
                    tFrame = VEFrame.createByteArrayFrame(teCameraFrame.getBufferData(), teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(), teCameraFrame.getTimeStampNS(),
                            VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_JPEG);
                } else if (teCameraBase instanceof TECamera2) {
                    imageFrame = new ImageFrame(TEPlanUtils.convert(teCameraFrame.getPlans()),
                            TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height);
                    tFrame = VEFrame.createYUVPlanFrame(new TEPlane(teCameraFrame.getPlans().getPlanes()), teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(),
                            teCameraFrame.getTimeStampNS(), VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_YUV420);
                }
                final VEFrame finalRawFrame = tFrame;
                mRecordPresenter.renderPicture(imageFrame, preCurSize.height, preCurSize.width, displayOrientation, new MediaRecordPresenter.OnPictureCallbackV2() {
                    boolean failed = false;

                    @Override
                    public void onImage(Bitmap image) {
                        if (callback != null) {
                            callback.onImage(image, finalRawFrame);
                        }
                    }

                    @Override
                    public void onResult(int customerMsg, int errorCode) {
                        if (callback != null) {
                            callback.onResult(customerMsg, errorCode);
                        }

                        if (errorCode < 0) {
                            failed = true;
                            mCameraCapture.startPreview();
                        } else if (needPreviewAfterCapture) {
                            mPreventTextureRender = preventTextureRender;
                            mCameraCapture.startPreview();
                        }
                    }

                });
            }

            @Override
            public void onTakenFail(Exception e) {
                if (mTakePictureListener != null) {
                    mTakePictureListener.onResult(-1, -1, -1);
                }
                callback.onResult(0, -1000);
                if (needPreviewAfterCapture) {
                    mCameraCapture.startPreview();
                }
            }
        });
    }

    @Override
    public void capture(final int displayOrientation,
            final boolean needPreviewAfterCapture,
            final boolean preventTextureRender,
            @Nullable final VERecorder.ILightSoftCallback lightSoftCallback,
            final VERecorder.IBitmapCaptureCallback callback) {

        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("facing", 0);
        bundle.putBoolean("support_light_soft", false);
        mCameraCapture.queryFeatures(bundle);
        final int value = bundle.getInt("facing");
        if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && bundle
                .getBoolean("support_light_soft")) {
            switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_TORCH);
        } else if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && lightSoftCallback != null) {
            lightSoftCallback.increaseLight();
        }

        mCameraCapture.takePicture(new TECameraSettings.PictureCallback() {
            @Override
            public void onPictureTaken(TECameraFrame teCameraFrame, TECameraBase teCameraBase) {
                if (value == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT.ordinal() && bundle
                        .getBoolean("support_light_soft")) {
                    switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE.CAMERA_FLASH_OFF);
                }

                if (teCameraFrame == null) {
                    if (mTakePictureListener != null) {
                        mTakePictureListener.onResult(-1, -1, -1);
                    }
                    callback.onResult(0, -1000);
                    if (needPreviewAfterCapture) {
                        mCameraCapture.startPreview();
                    }
                    return;
                }

                VESize preCurSize = new VESize(teCameraFrame.getSize().width, teCameraFrame.getSize().height);
                if (mPreviewRadioMode == VEPreviewRadio.RADIO_1_1.ordinal()
                        || mPreviewRadioMode == VEPreviewRadio.RADIO_ROUND.ordinal()) {
                    preCurSize.width = preCurSize.height;
                }
                if (mTakePictureListener != null) {
                    mTakePictureListener.onResult(0, preCurSize.height, preCurSize.width);
                }
                ImageFrame imageFrame = null;
                VEFrame tFrame = null;
                if (teCameraBase instanceof TECamera1) {
                    ImageFrame cameraImageFrame = new ImageFrame(teCameraFrame.getBufferData(),
                            TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height);

                    imageFrame = cameraImageFrame;
                    tFrame = VEFrame.createByteArrayFrame(teCameraFrame.getBufferData(), teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(), teCameraFrame.getTimeStampNS(),
                            VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_JPEG);
                } else if (teCameraBase instanceof TECamera2) {
                    if (teCameraFrame.getPixelFormat() == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_YUV420) {
                        imageFrame = new ImageFrame(TEPlanUtils.convert(teCameraFrame.getPlans()),
                                TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                                teCameraFrame.getSize().width,
                                teCameraFrame.getSize().height);
                        tFrame = VEFrame.createYUVPlanFrame(new TEPlane(teCameraFrame.getPlans().getPlanes()), teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(),
                                teCameraFrame.getTimeStampNS(), VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_YUV420);
                    } else if (teCameraFrame.getPixelFormat() == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_JPEG) {
                        // Copying with remaining() and get() moves the buffer position to its
                        // limit, so a later reader of this plane sees no bytes left.
                        ByteBuffer buffer = teCameraFrame.getPlans().getPlanes()[0].getBuffer();
                        byte[] data = new byte[buffer.remaining()];
                        buffer.get(data);
                        imageFrame = new ImageFrame(data,
                                TEFormat2ImageFormat(teCameraFrame.getPixelFormat()),
                                teCameraFrame.getSize().width,
                                teCameraFrame.getSize().height);
                        tFrame = VEFrame.createByteArrayFrame(data, teCameraFrame.getSize().width, teCameraFrame.getSize().height, teCameraFrame.getRotation(), teCameraFrame.getTimeStampNS(),
                                VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_JPEG);
                    }
                }
                final VEFrame finalRawFrame = tFrame;
                mRecordPresenter.renderPicture(imageFrame, preCurSize.height, preCurSize.width, displayOrientation, new MediaRecordPresenter.OnPictureCallbackV2() {
                    boolean failed = false;

                    @Override
                    public void onImage(Bitmap image) {
                        if (callback != null) {
                            callback.onImage(image, finalRawFrame);
                        }
                    }

                    @Override
                    public void onResult(int customerMsg, int errorCode) {
                        if (callback != null) {
                            callback.onResult(customerMsg, errorCode);
                        }

                        if (errorCode < 0) {
                            failed = true;
                            mCameraCapture.startPreview();
                        } else if (needPreviewAfterCapture) {
                            mPreventTextureRender = preventTextureRender;
                            mCameraCapture.startPreview();
                        }
                    }

                });
            }

            @Override
            public void onTakenFail(Exception e) {
                if (mTakePictureListener != null) {
                    mTakePictureListener.onResult(-1, -1, -1);
                }
                callback.onResult(0, -1000);
                if (needPreviewAfterCapture) {
                    mCameraCapture.startPreview();
                }
            }
        });
    }
    //拍照，截屏相关的代码 end

    @Override
    public void setCaptureMirror(boolean mirror) {
        mRecordPresenter.setCaptureMirror(mirror);
    }

    @Override
    public void setCaptureResize(boolean enable, int[] desSize, int[] sourceSize) {
        mRecordPresenter.setCaptureResize(enable, desSize, sourceSize);
    }

    @Override
    public void setImageExposure(float exposureCompensation) {
        mRecordPresenter.setImageExposure(exposureCompensation);
    }

    @Override
    public int setComposerResourcePath(String resourcePath) {
        return mRecordPresenter.setComposerResourcePath(resourcePath);
    }

    @Override
    public int setComposerNodes(String[] nodes, int nodeStartIndex) {
        return mRecordPresenter.setComposerNodes(nodes, nodeStartIndex);
    }

    @Override
    public int updateComposerNode(String nodeName, String key, float value) {
        return mRecordPresenter.updateComposerNode(nodeName, key, value);
    }

    @Override
    public int setAlgorithmPreConfig(int config, int value) {
        return mRecordPresenter.setAlgorithmPreConfig(config, value);
    }

    @Override
    public int setComposerMode(int mode, int index) {
        return mRecordPresenter.setComposerMode(mode, index);
    }

    @Override
    public int reloadComposerNodes(@NonNull String[] nodes, int nodeStartIndex) {
        return mRecordPresenter.reloadComposerNodes(nodes, nodeStartIndex);
    }

    @Override
    public int appendComposerNodes(@NonNull String[] nodes, int nodeStartIndex) {
        return mRecordPresenter.appendComposerNodes(nodes, nodeStartIndex);
    }

    @Override
    public int removeComposerNodes(@NonNull String[] nodes, int nodeStartIndex) {
        return mRecordPresenter.removeComposerNodes(nodes, nodeStartIndex);
    }

    @Override
    public int replaceComposerNodes(@NonNull String[] oldNodes, int oldNodeStartIndex, @NonNull String[] newNodes, int newNodeStartIndex) {
        return mRecordPresenter.replaceComposerNodes(oldNodes, oldNodeStartIndex, newNodes, newNodeStartIndex);
    }

    @Override
    public float getComposerNodeValue(@NonNull String nodePath, String key) {
        return mRecordPresenter.getComposerNodeValue(nodePath, key);
    }

    @Override
    public String getComposerNodePaths() {
        return mRecordPresenter.getComposerNodePaths();
    }

    @Override
    public int animateImageToPreview(@NonNull String jsonParams, @NonNull String imageName) {
        return mRecordPresenter.animateImageToPreview(jsonParams, imageName);
    }

    @Override
    public boolean isSupportBodyBeauty() {
        return false;
    }

    @Override
    public boolean isSupportWideAngle(VECameraSettings.CAMERA_TYPE cameraType) {
        return false;
    }

    @Override
    public void setDetectInterval(int inverval) {
        mRecordPresenter.setDetectInterval(inverval);
    }

    @Override
    public int setEffectMaxMemoryCache(int maxCache) {
        return mRecordPresenter.setEffectMaxMemoryCache(maxCache);
    }

    @Override
    public void onSlam(boolean isCountours) {
        for (VERecorder.VESlamDetectListener listener : mVESlamDetectListeners.getImmutableList()) {
            if (listener != null) {
                listener.onSlam(isCountours);
            }
        }
    }

    @Override
    public void setClientState(int state) {
        mRecordPresenter.setClientState(state);
    }

    @Override
    public void setCameraClose(boolean close) {
        mRecordPresenter.setCameraClose(close);
    }

    @Override
    public int initWavFile(int sampleRate, int channelCount, double speed) {
        VELogUtil.d(TAG, "initWavFile...");
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.onStartRecord(2, sampleRate, channelCount);
        }
        return 0;
    }

    @Override
    public int addPCMData(byte[] data, int size) {
        VELogUtil.d(TAG, "addPCMData...");
        if (mAudioRecorderStateListener != null) {
            // Copies the first size bytes into a new array of exactly that length, so the listener
            // never sees the audio recorder's buffer or its unused tail.
            mAudioRecorderStateListener.onPCMDataAvailable(Arrays.copyOf(data, size), size);
        }
        return 0;
    }

    @Override
    public int closeWavFile(boolean success) {
        VELogUtil.d(TAG, "closeWavFile...");
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.onStopRecord(success);
        }
        return 0;
    }

    @Override
    public void lackPermission() {
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.audioRecorderOpenFailed(0, "lackPermission");
        }
    }

    @Override
    public void recordStatus(boolean status) {
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.onAudioRecordError();
        }
    }

    @Override
    public void setBodyBeautyLevel(int level) {
    }

    /**
     * The presenter runs these on its GL thread. Create builds the surface texture and a capture
     * pipeline matching the output mode, then starts the camera on it. Running updates the texture
     * each frame and applies frame size and rotation changes. Destroy releases the texture and
     * drops the pipeline from the shared list.
     */
    private Common.IOnOpenGLCallback mOpenGLCallback = new Common.IOnOpenGLCallback() {
        @Override
        public void onOpenGLCreate() {
            VELogUtil.v(TAG, "onOpenGLCreate");
            mTextureHolder.onCreate();
            mRecordPresenter.setSurfaceTexture(mTextureHolder.getSurfaceTexture());

            // No camera settings or SURFACE output gives a texture pipeline; SURFACE_FRAME on a
            // non-TYPE1 camera is switched to SURFACE and takes the same path. Everything else
            // gets a buffer pipeline, flagged 1 for SURFACE_FRAME, plus an image drawer: 0 for
            // TYPE1 cameras and 1 for others.
            if (mCameraSettings == null
                    || mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE) {
                mCapturePipeline = new TETextureCapturePipeline(new TEFrameSizei(mPreviewSize.width, mPreviewSize.height),
                        mCaptureListener,
                        true,
                        mTextureHolder.getSurfaceTextureID(),
                        mTextureHolder.getSurfaceTexture());
            } else if (mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME && mCameraSettings.getCameraType() != VECameraSettings.CAMERA_TYPE.TYPE1) {
                mCameraSettings.setOutPutMode(VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE);
                mCapturePipeline = new TETextureCapturePipeline(new TEFrameSizei(mPreviewSize.width, mPreviewSize.height),
                        mCaptureListener,
                        true,
                        mTextureHolder.getSurfaceTextureID(),
                        mTextureHolder.getSurfaceTexture());
            } else {
                mCapturePipeline = new TEBufferCapturePipeline(new TEFrameSizei(mPreviewSize.width, mPreviewSize.height), mCaptureListener, true, mTextureHolder.getSurfaceTexture(), mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME ? 1 : 0);
                //Camera1下开启camera帧数据，需要创建imagedrawer在渲染
                if (mCameraSettings.getCameraType() == VECameraSettings.CAMERA_TYPE.TYPE1) {
                    mRecordPresenter.initImageDrawer(0);
                } else {
                    mRecordPresenter.initImageDrawer(1);
                }
            }
            mCapturePipelines.add(mCapturePipeline);

            // Without a camera, state listeners get info 1000 instead, so frames can be supplied
            // through other pipelines once the render environment exists.
            if (mCameraCapture != null) {
                mCameraCapture.start(mCapturePipelines);
            } else {
                if (mRecorderStateListener != null &&
                        mRecorderStateListener instanceof VEListener.VERecorderStateExtListener) {
                    ((VEListener.VERecorderStateExtListener) mRecorderStateListener).onInfo(1000, 0, "Render Env Created.");
                }
            }
        }

        // A changed frame size, facing or rotation is pushed under the lock and the flag cleared.
        // Portrait pipelines use width over height and landscape ones the inverse, e.g. 720x1280
        // not landscape gives 0.5625. In FRAME mode the texture updates only for TYPE1 cameras
        // with the forceRunUpdateTexImg extra. Other modes always update it and pass the surface
        // timestamp to the presenter. Returning -1 while texture rendering is blocked skips the
        // frame.
        @Override
        public int onOpenGLRunning() {
            //由于分辨率变化
            if (mFaceChanged) {
                synchronized (mLock) {
                    if (mFrameSize.width > 0 && mFrameSize.height > 0) {
                        float ratio = 1;
                        if (!mCapturePipeline.isFrameLandscape()) {
                            ratio = (float) mFrameSize.width / mFrameSize.height;
                        } else {
                            ratio = (float) mFrameSize.height / mFrameSize.width;
                        }
                        mRecordPresenter.setPreviewSizeRatio(ratio, mFrameSize.width, mFrameSize.height);
                    }

                    boolean isFront = mFacing == 1;
                    mRecordPresenter.updateRotation(mRotation, isFront);
                    mFaceChanged = false;
                }
            }

            int ret = 0;
            if (mCameraSettings != null
                    && mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.FRAME) {
                if (mCameraSettings.getCameraType() == VECameraSettings.CAMERA_TYPE.TYPE1
                        && mCameraSettings.getExtParameters().getBoolean("forceRunUpdateTexImg", false)) {
                    try {
                        // Exceptions from the texture update are logged and swallowed, so one bad
                        // frame does not stop the GL loop.
                        mTextureHolder.updateTexImage();
                    } catch (Exception ex) {
                        VELogUtil.e(TAG, "onOpenGLRunning error: " + ex.getMessage());
                    }
                }
                ret = mPreventTextureRender ? -1 : 0;
            } else {
                try {
                    mTextureHolder.updateTexImage();
                    ret = mPreventTextureRender ? -1 : 0;
                    if (ret == 0 && mTextureHolder.getSurfaceTexture() != null) {
                        mRecordPresenter.onDrawFrameTime(mTextureHolder.getSurfaceTimeStamp());
                    }
                } catch (Exception ex) {
                    VELogUtil.e(TAG, "onOpenGLRunning error: " + ex.getMessage());
                }
            }
            return ret;
        }

        @Override
        public void onOpenGLDestroy() {
            VELogUtil.v(TAG, "onOpenGLDestroy");
            mTextureHolder.onDestroy();
            mCapturePipelines.remove(mCapturePipeline);
            VEListener.VERecorderStateListener recorderStateListener = mRecorderStateListener;
            if (recorderStateListener instanceof VEListener.VERecorderStateExtListener) {
                ((VEListener.VERecorderStateExtListener) recorderStateListener).onInfo(
                        10001, 0, "Render Env Destroyed.");
            }
        }
    };

    /**
     * Runs for every camera frame. It records size, facing and rotation changes for the GL thread,
     * then routes the frame by format: OES textures are drawn directly, with landmark sensor data
     * attached when sensor mode is on; plane frames and NV21 or JPEG buffers become image frames
     * with formats -2, -3 or 1.
     */
    TECameraProvider.CaptureListener mCaptureListener = new TECameraProvider.CaptureListener() {
        @Override
        public void onFrameCaptured(TECameraFrame teCameraFrame) {
            // A size change is written under the lock and flags the GL thread to update the
            // preview size ratio on its next frame.
            if (mFrameSize.width != teCameraFrame.getSize().width || mFrameSize.height != teCameraFrame.getSize().height) {
                synchronized (mLock) {
                    mFrameSize.width = teCameraFrame.getSize().width;
                    mFrameSize.height = teCameraFrame.getSize().height;
                    mFaceChanged = true;
                }
            }

            // Facing and rotation are compared outside the lock, so a change is caught on the
            // first frame after it, and the shared flag then triggers updateRotation on the GL
            // thread.
            if (mFacing != teCameraFrame.getFacing() || mRotation != teCameraFrame.getRotation()) {
                synchronized (mLock) {
                    mFacing = teCameraFrame.getFacing();
                    mRotation = teCameraFrame.getRotation();

                    mFaceChanged = true;
                }
            }

            TECameraFrame.ETEPixelFormat pixelFormat = teCameraFrame.getPixelFormat();
            if (pixelFormat == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_OpenGL_OES) {
                if (sensorInfo.isSensorMode()) {
                    landMarkFrame.setInfo(
                            sensorInfo.getLatitude(),
                            sensorInfo.getLongitude(),
                            sensorInfo.getAccuracy(),
                            sensorInfo.getGpsTimestamp(),
                            sensorInfo.getRotationSensorTimestamp(),
                            sensorInfo.getTrueHeading(),
                            sensorInfo.getQuaternion(),
                            sensorInfo.getFov()
                    );
                    mRecordPresenter.enableLandMark(true);
                    mRecordPresenter.setLandMarkInfo(landMarkFrame);
                } else {
                    mRecordPresenter.enableLandMark(false);
                }
                mRecordPresenter.onDrawFrame(teCameraFrame.getTextureID(), teCameraFrame.getMVPMatrix());
            } else {
                ImageFrame imageFrame = null;
                if (teCameraFrame.getType() == 3) {
                    imageFrame = new ImageFrame(TEPlanUtils.convert(teCameraFrame.getPlans()),
                            -2,
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height
                    );
                    // In SURFACE_FRAME mode the buffer is drawn together with the surface texture;
                    // with no settings or FRAME output its timestamp, divided by 1000, is sent
                    // first and the buffer drawn alone; in other modes the buffer is not drawn
                    // here.
                    if (null != mCameraSettings && mCameraSettings.getOutputMode() != VECameraSettings.CAMERA_OUTPUT_MODE.FRAME) {
                        if (mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME) {
                            mRecordPresenter.onDrawFrame(imageFrame, mTextureHolder.getSurfaceTextureID());
                        }
                    } else {
                        mRecordPresenter.onDrawFrameTime(teCameraFrame.getTimeStampNS() / 1000);
                        mRecordPresenter.onDrawFrame(imageFrame);
                    }
                } else if (pixelFormat == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_NV21 || pixelFormat == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_JPEG) {
                    int format = -1;
                    if (pixelFormat == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_NV21) {
                        format = -3;
                    } else if (pixelFormat == TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_JPEG) {
                        format = 1;
                    }
                    imageFrame = new ImageFrame(teCameraFrame.getBufferData(),
                            format,
                            teCameraFrame.getSize().width,
                            teCameraFrame.getSize().height);
                    if (null != mCameraSettings && mCameraSettings.getOutputMode() != VECameraSettings.CAMERA_OUTPUT_MODE.FRAME) {
                        if (mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME) {
                            mRecordPresenter.onDrawFrame(imageFrame, mTextureHolder.getSurfaceTextureID());
                        }
                    } else {
                        mRecordPresenter.onDrawFrameTime(teCameraFrame.getTimeStampNS() / 1000);
                        mRecordPresenter.onDrawFrame(imageFrame);
                    }
                } else {
                    VELogUtil.e(TAG, "Not support now!!");
                }
            }
        }
    };


}
