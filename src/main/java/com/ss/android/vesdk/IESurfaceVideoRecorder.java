/*
 * Drives camera preview and segmented video recording on top of MediaRecordPresenter and the
 * shared IESCameraManager, rendering into the Surface taken from the attached render view. A
 * surface callback or startPreview runs onPreview, which links the presenter to the camera manager
 * and opens the camera; the open-success callback runs initRecord, which sets up the effect
 * pipeline and starts play. When the native layer reports init through onNativeInitCallBack, the
 * beauty, filter, reshape, makeup and effect choices cached in the inherited mCur* objects are
 * applied again. init(...) must run first, or initCamera refuses to open the camera. Each
 * startRecord/stopRecord pair records one segment into mDurings and adds its speed-adjusted length
 * to mTotalRecordingTime, while stopPreview and onDestroy undo these links.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.medialib.FaceBeautyInvoker;
import com.ss.android.medialib.FaceBeautyManager;
import com.ss.android.medialib.camera.CameraOpenListener;
import com.ss.android.medialib.camera.CameraParams;
import com.ss.android.medialib.camera.IESCameraInterface;
import com.ss.android.medialib.camera.IESCameraManager;
import com.ss.android.medialib.common.Common;
import com.ss.android.medialib.common.ImageUtils;
import com.ss.android.medialib.listener.FaceDetectListener;
import com.ss.android.medialib.listener.NativeInitListener;
import com.ss.android.medialib.model.FaceAttributeInfo;
import com.ss.android.medialib.model.FaceDetectInfo;
import com.ss.android.medialib.model.PreviewFrame;
import com.ss.android.medialib.model.TimeSpeedModel;
import com.ss.android.medialib.presenter.CameraPreviewSizeInterface;
import com.ss.android.medialib.presenter.CameraRotationInterface;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHDRNetDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHandDetectExtParam;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.model.BefTextLayout;
import com.ss.android.vesdk.model.BefTextLayoutResult;
import com.ss.android.vesdk.render.VERenderSurfaceView;
import com.ss.android.vesdk.render.VERenderTextureView;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.runtime.VERuntime;
import com.ss.android.vesdk.runtime.hardware.MTKKit;
import com.ss.android.vesdk.utils.VETextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.media.audio.AudioPlayback;
import org.media.audio.AudioRecordListener;

/**
 * Besides the recorder API, this object is the presenter's and camera manager's listener for
 * native init, preview size, camera rotation, surface events, audio playback completion and audio
 * recording, so many methods here are called back by those components rather than by the app.
 */
public class IESurfaceVideoRecorder extends TERecorderBase implements NativeInitListener, CameraPreviewSizeInterface,
        CameraRotationInterface, VESurfaceCallback, AudioPlayback.CompletionListener, AudioRecordListener {

    /**
     * One entry per finished segment, holding its duration and speed. stopRecord appends,
     * deleteLastFrag drops the last entry, tryRestore replaces the list and changeRecordMode
     * clears it. Each of these also recomputes or adjusts mTotalRecordingTime, and the list size
     * is passed to the presenter's tryRestore.
     */
    final List<TimeSpeedModel> mDurings = new ArrayList<>();
    /**
     * Process-wide instance taken in init(Context); onDestroy nulls it.
     */
    IESCameraManager mCameraManager;
    private String TAG = "IESurfaceVideoRecorder";
    /**
     * Surface that startPlay renders into; surfaceCreated, startPreview and changeSurface each
     * replace it.
     */
    private SurfaceWrapper mSurface;
    /**
     * Record directory ending in a separator, built by init(...).
     */
    private String mRecordDirPath;
    private MediaRecordPresenter mMediaRecordPresenter;
    /**
     * Set after surfaceDestroyed has stopped preview, so onDestroy does not stop it a second time;
     * surfaceCreated clears it.
     */
    private boolean mSurfaceDestroyed;
    /**
     * True while no segment is open: startRecord refuses to begin while it is false, and
     * stopRecord does nothing while it is true.
     */
    private boolean mHasStoped = true;

    SurfaceView mSurfaceView;
    TextureView mTextureView;
    VEPreviewSettings mVEPreviewSettings;

    /**
     * Set by startRecord and cleared by stopRecord; onPause uses it to close a segment that is
     * still open.
     */
    private boolean mIsRecording = false;


    /**
     * Speed of the current or last segment; segment lengths are divided by it before they are
     * added to the total.
     */
    private float mSpeed = 1f;
    /**
     * Sum over finished segments of length divided by speed, in the same units as
     * getSegmentFrameTime.
     */
    long mTotalRecordingTime = 0;
    /**
     * Latest angle from onCameraRotationChanged, handed to the camera manager with each focus
     * request.
     */
    private int mCameraRotation;
    /**
     * Set by init(...); initCamera and the zoom-listener setup in onPreview both depend on it.
     */
    private boolean mInited = false;


    /**
     * Only one of mSurfaceView and mTextureView is set, depending on the render view type; any
     * other render view leaves both null. Registering this object as a surface callback is what
     * later starts preview through surfaceCreated.
     */
    public IESurfaceVideoRecorder(Context  context,  VERecorderResManager resManager, VERenderView renderView) {
        super(context, resManager, renderView);
        if (renderView instanceof VERenderSurfaceView){
            mSurfaceView = ((VERenderSurfaceView) renderView).getSurfaceView();
        }else if (renderView instanceof VERenderTextureView){
            mTextureView = ((VERenderTextureView) renderView).getTextureView();
        }
        if (mRenderView != null) {
            mRenderView.addSurfaceCallback(this);
        }
        init(context);
    }

    @Override
    public void onNativeInitHardEncoderRetCallback(int ret, int encodeid) {
        if (mRecorderStateListener != null){
            mRecorderStateListener.onHardEncoderInit(ret !=0);
        }
    }

    @Override
    public void onNativeInitCallBack(int ret) {
        if (isReactMode()) {
            int videoWidth = mVideoEncodeSettings.getVideoRes().width;
            int videoHeight = mVideoEncodeSettings.getVideoRes().height;
            // Left and right (indexes 0 and 2) are scaled by video width, top and bottom (1 and 3)
            // by height. A value of 0.1 on a 1280-pixel height gives 128.
            float[] reactMargin = mVEReactSettings.getReactionPosMargin();
            mMediaRecordPresenter.setReactionPosMargin((int) (reactMargin[0] * videoWidth), (int) (reactMargin[1] * videoHeight), (int) (reactMargin[2] * videoWidth), (int) (reactMargin[3] * videoHeight));
            // Border width 2 and colour 0x00 are fixed starting values; setReactionBorderParam can
            // change them later.
            mMediaRecordPresenter.setReactionBorderParam(2, 0x00);

            // Only indexes 2 and 3 are used: the camera window starts at 0,0 and its size is
            // scaled by the video width and height. For example, 0.3 on a 720-pixel width gives
            // 216.
            float[] reactInitRegion = mVEReactSettings.getReactionInitalRegion();
            //0.1.2.3分别是左上角坐标X，Y和宽高比例
            mMediaRecordPresenter.updateReactionCameraPos(0, 0, (int) (reactInitRegion[2] * videoWidth), (int) (reactInitRegion[3] * videoHeight));
        }

        if (mRecorderStateListener != null) {
            mRecorderStateListener.onNativeInit(ret, "onNativeInitCallBack");
        }
        if (ret < 0) {
            return;
        }

        // Applies the settings cached in the mCur* objects again, so choices made before native
        // init or before a preview restart take effect now. This is skipped when the preview
        // settings disable internal effect handling.
        if (!mVEPreviewSettings.isEffectInternalSettingDisabled()) {
            //美白美颜
            setBeautyFace(mCurBeauty.getType(), mCurBeauty.getResPath());
            setBeautyFaceIntensity(mCurBeauty.getSmoothIntensity(), mCurBeauty.getWhiteIntensity());

            //滤镜
            if (mCurFilter.ismUseEffectV3()) {
                if (!TextUtils.isEmpty(mCurFilter.getLeftResPath()) && !TextUtils.isEmpty(mCurFilter.getRightResPath())) {
                    setFilterNew(mCurFilter.getLeftResPath(), mCurFilter.getRightResPath(), mCurFilter.getPosition(), mCurFilter.getIntensity(), mCurFilter.getRightIntensity());
                } else if (!TextUtils.isEmpty(mCurFilter.getLeftResPath())) {
                    mMediaRecordPresenter.setFilterNew(mCurFilter.getLeftResPath(), mCurFilter.getIntensity());
                }
            } else {
                if (!TextUtils.isEmpty(mCurFilter.getLeftResPath()) && !TextUtils.isEmpty(mCurFilter.getRightResPath())) {
                    setFilter(mCurFilter.getLeftResPath(), mCurFilter.getRightResPath(), mCurFilter.getPosition());
                } else if (!TextUtils.isEmpty(mCurFilter.getLeftResPath())) {
                    mMediaRecordPresenter.setFilter(mCurFilter.getLeftResPath());
                    // Intensity is pushed only when the filter is not set to use the intensity
                    // stored in its own resource.
                    if (!mCurFilter.useFilterResIntensity()) {
                        mMediaRecordPresenter.setFilterIntensity(mCurFilter.getIntensity());
                    }
                }
            }

            //微整形
            setFaceReshape(mCurReShape.getResPath(), mCurReShape.getEyeIntensity(), mCurReShape.getCheekIntensity());
            setReshapeParam(mCurReShape.getResPath(), mCurReShape.getIntensityDict());
            //美妆
            setFaceMakeUp(mCurMakeup.getResPath(), mCurMakeup.getLipStickIntensity(), mCurMakeup.getBlusherIntensity());
            // Codes 19 and 20 are the ones setBeautyIntensity caches as nasolabial and pouch
            // intensity; they are applied again only when a makeup resource is set.
            if (!TextUtils.isEmpty(mCurMakeup.getResPath())) {
                setBeautyIntensity(19, mCurMakeup.getNasolabialIntensity());
                setBeautyIntensity(20, mCurMakeup.getPouchIntensity());
            }
            //特效
            switchEffectWithTag(mCurEffectRequest.getResPath(), mCurEffectRequest.getStickerId(), mCurEffectRequest.getRequestId(),
                    mCurEffectRequest.isNeedReload(), mCurEffectRequest.getStickerTag());
        }
        // Restores earlier segments from the record directory, using the number of entries in
        // mDurings. On success the total is recomputed from the list; on failure the code is only
        // logged and the total stays as it was.
        int ret2 = mMediaRecordPresenter.tryRestore(mDurings.size(), mRecordDirPath);
        if (ret2 != 0) {
            VELogUtil.e(TAG, "tryRestore ret: " + ret2);
        } else {
            mTotalRecordingTime = TimeSpeedModel.calculateRealTime(mDurings);
        }
        // The ratio and the frame listener are pushed again after every native init, so a frame
        // listener stored earlier through setOnFrameAvailableListenerExt reaches the new native
        // state.
        updatePreviewSizeRatio();
        setOnFrameAvailableListenerExt(mOnFrameAvailableListenerExt);
    }

    /**
     * Non-landscape scene modes use width over height and landscape uses height over width. For
     * example, sizes 1280 and 720 give about 1.78 in portrait and 0.5625 in landscape. The raw
     * sizes are passed along with the ratio.
     */
    private void updatePreviewSizeRatio() {
        float ratio;
        if (!"landscape".equals(mCameraSettings.getSceneMode())) {
            ratio = (float) mCameraManager.getsWidth() / mCameraManager.getsHeight();
        } else {
            ratio = (float) mCameraManager.getsHeight() / mCameraManager.getsWidth();
        }
        mMediaRecordPresenter.setPreviewSizeRatio(ratio, mCameraManager.getsWidth(), mCameraManager.getsHeight());
    }

    /**
     * The camera manager is the shared singleton, while each recorder gets its own presenter;
     * audio playback completion is reported back to onComplete.
     */
    private void init(Context context) {
        this.mContext = context;
        this.mCameraManager = IESCameraManager.getInstance();
        this.mMediaRecordPresenter = new MediaRecordPresenter();
        this.mMediaRecordPresenter.setAudioPlayCompletedCallback(this);
    }

    /**
     * For a SurfaceView, the holder's own Surface is used and the holder is set to push buffers;
     * otherwise the Surface passed in is used. The wrapper is reference-only, so releasing it
     * leaves the Surface alone. Setting the same layout params again and requesting layout makes
     * the view lay itself out again after preview starts.
     */
    @Override
    public void surfaceCreated(Surface surface) {
        mSurfaceDestroyed = false;
        VELogUtil.d(TAG, "surfaceCreated");
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mSurface = new SurfaceWrapper(mSurfaceView == null ? surface : mSurfaceView.getHolder().getSurface(), true);
        onPreview(mSurfaceView == null ? null : mSurfaceView.getHolder());
        if (mSurfaceView != null) {
            mSurfaceView.setLayoutParams(mSurfaceView.getLayoutParams());
            mSurfaceView.requestLayout();
        }
    }

    /**
     * Acts only when the render view reports a real change. As in changeSurface, mode-change state
     * 2 is set after the presenter switches surfaces.
     */
    @Override
    public void surfaceChanged(Surface surface, int format, int width, int height) {
        if (mRenderView == null || !mRenderView.isSurfaceChanged()) {
            return;
        }
        mMediaRecordPresenter.changeSurface(surface);
        mMediaRecordPresenter.setModeChangeState(2);
    }

    /**
     * Preview is stopped before the flag is set, so onDestroy sees the flag and skips a second
     * stop.
     */
    @Override
    public void surfaceDestroyed(Surface surface) {
        stopPreview();
        mSurfaceDestroyed = true;
    }

    public MediaRecordPresenter getMediaRecordPresenter() {
        return mMediaRecordPresenter;
    }

    /**
     * Builds default preview settings whose render size equals the camera preview size.
     */
    @Override
    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoSettings, VEAudioEncodeSettings
            audioSettings, String recordDir, String projectName) {
        return init(cameraSettings, videoSettings, audioSettings, new VEPreviewSettings.Builder().setRenderSize(cameraSettings.getPreviewSize()).build(), recordDir, projectName);
    }

    /**
     * Must run before preview: it initialises the camera manager with the converted params and
     * sets mInited, which initCamera checks. It always returns 0. Audio config reaches the
     * presenter only when mAudioEncodeSettings is non-null after the superclass init.
     */
    @Override
    public int init(@NonNull VECameraSettings cameraSettings, @NonNull VEVideoEncodeSettings recorderSettings,@NonNull VEAudioEncodeSettings
            audioSettings,@NonNull VEPreviewSettings vePreviewSettings, @NonNull String recordDir, @NonNull String projectName) {
        super.init(cameraSettings, recorderSettings, audioSettings, recordDir, projectName);
        // Gives a directory path that ends in the separator; for example, "rec" becomes "rec/".
        mRecordDirPath = recordDir + File.separator;
        CameraParams cameraParams = cameraSettingToParams(mContext.getApplicationContext(), cameraSettings);
        mCameraManager.init(cameraParams);
        mInited = true;
        this.mVEPreviewSettings = vePreviewSettings;
        if(null!=mAudioEncodeSettings) {
            mMediaRecordPresenter.setAudioEncodeConfig(mAudioEncodeSettings.getSampleRate(),
                    mAudioEncodeSettings.getChannelCount());
        }
        return 0;
    }

    /**
     * Null unless duet mode is fully configured, as checked by isDuetMode.
     */
    @Override
    public String getDuetAudioPath() {
        if (isDuetMode()) {
            return mVEDuetSettings.getDuetAudioPath();
        }
        return null;
    }

    /**
     * Null unless reaction mode is fully configured, as checked by isReactMode.
     */
    @Override
    public String getReactAudioPath() {
        if (isReactMode()) {
            return mVEReactSettings.getReactAudioPath();
        }
        return null;
    }

    private CameraParams cameraSettingToParams(Context context, VECameraSettings settings) {
        // 竖屏，宽高呼唤
        CameraParams params = new CameraParams(context, settings.getCameraType().ordinal(),
                settings.getPreviewSize().height, settings.getPreviewSize().width,
                settings.getCaptureSize().height, settings.getCaptureSize().width, false);
        // The first element of the FPS range is taken as the minimum and the second as the
        // maximum.
        params.mFpsRangeMin = settings.getFpsRange()[0];
        params.mFpsRangeMax = settings.getFpsRange()[1];
        // The hardware level goes through two lookup tables: its ordinal indexes
        // CameraHWLevelTE2Android, and that result indexes CameraHWLevelAndroid2VE.
        params.mCameraHardwareSupportLevel = IESCameraInterface.CameraHWLevelAndroid2VE[settings
                .CameraHWLevelTE2Android[settings.getHwLevel().ordinal()
                ]];
        params.mSceneMode = settings.getSceneMode();
        params.mOptionFlags = settings.getOptionFlag();
        params.enableMTKZsl = MTKKit.isSupportZsdMode() && MTKKit.isSupportZsdMode();
        params.isMTKPlatform = MTKKit.isMTKPlatform();
        params.enableVideoStabilization = settings.getCameraAntiShake();
        params.enableFallBack = settings.getEnableFallback();
        // Output type rules: surface-frame mode gives 4 for TYPE1 and 1 for any other camera type,
        // surface mode gives 1, and every other mode gives 2.
        if (settings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME) {
            if (settings.getCameraType() != VECameraSettings.CAMERA_TYPE.TYPE1) {
                params.mOutputType = 1;
            } else {
                params.mOutputType = 4;
            }
        } else if (settings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE) {
            params.mOutputType = 1;
        } else {
            params.mOutputType = 2;
        }
        return params;
    }

    /**
     * The superclass is called first. Only in DEFAULT mode are the music path, a start time of 0
     * and looping (repeat equal to 1) pushed to the presenter. In other modes nothing else happens
     * here. The method always returns 0.
     */
    @Override
    public int setRecordBGM(String musicPath, long bgmStart, long bgmEnd, int repeat) {
        super.setRecordBGM(musicPath, bgmStart, bgmEnd, repeat);
        if (mVERecordMode == VERecordMode.DEFAULT) {
            mMediaRecordPresenter.setMusicPath(musicPath)
                    .setMusicTime(bgmStart, 0)
                    .setAudioLoop(repeat == 1);
            // The audio record mode becomes 1 when mBgmPath is empty after the superclass call,
            // and 5 when it is not.
            if (TextUtils.isEmpty(mBgmPath)) {
                mMediaRecordPresenter.changeAudioRecord(mContext.getApplicationContext(), 1, this);
            } else {
                mMediaRecordPresenter.changeAudioRecord(mContext.getApplicationContext(), 5, this);
            }
        }
        return 0;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Does nothing when there are no segments. The duration list and total are updated before the
     * presenter removes its own last fragment.
     */
    @Override
    public void deleteLastFrag() {
        VELogUtil.i(TAG, "delete last frag !!!");
        if (mDurings.size() > 0) {
            mDurings.remove(mDurings.size() - 1);
            mTotalRecordingTime = TimeSpeedModel.calculateRealTime(mDurings);
            mMediaRecordPresenter.deleteLastFrag();
        }
    }

    /**
     * A background-music volume of -1 or less leaves the music volume unchanged, while the system
     * volume enhancement is always sent.
     */
    @Override
    public void setVolume(VEVolumeParam volumeParam) {
        super.setVolume(volumeParam);
        if (volumeParam.bgmPlayVolume > -1) {
            mMediaRecordPresenter.setMusicVolume(volumeParam.bgmPlayVolume);
        }
        mMediaRecordPresenter.enhanceSysVolume(volumeParam.enhanceSysPlayVolume);
    }

    @Override
    public void setDropFrame(int dropCount) {
        mMediaRecordPresenter.setDropFrames(dropCount);
    }

    /**
     * Flags up to 720 shoot the rendered frame; larger flags take a camera picture. In the picture
     * branch the bitmap is saved before the caller is notified. Preview restarts on failure or
     * when requested. A negative degree counts as failure and is passed on as the code, with no
     * bitmap.
     */
    @Override
    public int shotScreen(final String imgName,  int flag, int sync, boolean needPreviewAfterShotScreen, boolean isWatermark, final Bitmap.CompressFormat format, final VERecorder.IShotScreenCallback callback) {
        VELogUtil.d(TAG, "shot screen save to " + imgName);
        if (flag <= 720) {
            Common.IShotScreenCallback shotScreenCallback = new Common.IShotScreenCallback() {
                @Override
                public void onShotScreen(int ret) {
                    callback.onShotScreen(ret);
                    if (ret == 0) {
                        boolean needPreview = needPreviewAfterShotScreen;
                    }
                }
            };
            // Flag and sync travel as a two-element array. This branch returns the presenter's
            // result, while the picture branch below always returns 0 and reports only through the
            // callback.
            return mMediaRecordPresenter.shotScreen(imgName, new int[]{flag, sync}, isWatermark, format, shotScreenCallback);
        } else {
            final MediaRecordPresenter.OnPictureCallback pictureCallback = new MediaRecordPresenter.OnPictureCallback() {
                @Override
                public void onResult(Bitmap img, int code) {
                    if (img != null) {
                        ImageUtils.saveBitmapWithPath(img, imgName, format);
                    }
                    callback.onShotScreen(code);
                    if (code != 0 || needPreviewAfterShotScreen) {
                        IESCameraManager.getInstance().startPreview();
                    }
                }
            };
            // takePicture receives flag, sync and a mode of 0. A non-negative degree in onResult
            // does nothing here, so on success the caller hears back from onImage with code 0.
            mMediaRecordPresenter.takePicture(flag, sync, 0, new MediaRecordPresenter.OnPictureCallbackV2() {
                @Override
                public void onImage(Bitmap bitmap) {
                    pictureCallback.onResult(bitmap, 0);
                }

                @Override
                public void onResult(int code, int degree) {
                    if (degree < 0) {
                        pictureCallback.onResult(null, degree);
                    }
                }
            });
            return 0;
        }
    }

    /**
     * Unlike the save-to-file variant, both branches share one handler, which restarts preview
     * before handing the bitmap and code to the caller. The rendered-frame branch also delivers a
     * bitmap instead of saving one.
     */
    @Override
    public int shotScreen(int flag, int sync, boolean needPreviewAfterShotScreen, boolean isWatermark, VERecorder.IBitmapShotScreenCallback callback) {
        final MediaRecordPresenter.OnPictureCallback pictureCallback =
                new MediaRecordPresenter.OnPictureCallback() {
                    @Override
                    public void onResult(Bitmap img, int code) {
                        if (code != 0 || needPreviewAfterShotScreen) {
                            IESCameraManager.getInstance().startPreview();
                        }
                        callback.onShotScreen(img, code);
                    }
                };

        // The same 720 threshold separates rendered-frame shots from camera pictures as in the
        // other shotScreen.
        if (flag <= 720) {
            return mMediaRecordPresenter.shotScreen(new int[]{flag, sync}, isWatermark, pictureCallback);
        } else {
            mMediaRecordPresenter.takePicture(flag, sync, 0, new MediaRecordPresenter.OnPictureCallbackV2() {

                @Override
                public void onImage(Bitmap bitmap) {
                    pictureCallback.onResult(bitmap, 0);
                }

                @Override
                public void onResult(int code, int degree) {
                    // Only a negative degree is reported from here, as a null bitmap with the
                    // degree as its code.
                    if (degree < 0) {
                        pictureCallback.onResult(null, degree);
                    }
                }
            });
            return 0;
        }

    }

    /**
     * Every code and degree goes to the caller first, then preview is handled. A negative degree
     * restarts preview. Code 1 together with needPreviewAfterCapture first applies
     * preventRenderAfterRender and then restarts preview. Any other result does not restart
     * preview here.
     */
    @Override
    public void capture(int sync, int flag, int mode, boolean needPreviewAfterCapture, boolean
            preventRenderAfterRender, VERecorder.ILightSoftCallback callback, final VERecorder.IBitmapCaptureCallback pictureCallback) {
        mMediaRecordPresenter.takePicture(sync, flag, mode, new MediaRecordPresenter.OnPictureCallbackV2() {
            boolean failed = false;

            @Override
            public void onImage(Bitmap bitmap) {
                if (pictureCallback != null) {
                    pictureCallback.onImage(bitmap, null);
                }
            }

            @Override
            public void onResult(int code, int degree) {
                if (pictureCallback != null) {
                    pictureCallback.onResult(code, degree);
                }
                if (degree < 0) {
                    failed = true;
                    IESCameraManager.getInstance().startPreview();
                } else if (code == 1 && needPreviewAfterCapture) {
                    IESCameraManager.getInstance().preventTextureRender(preventRenderAfterRender);
                    IESCameraManager.getInstance().startPreview();
                }
            }
        });
    }

    @Override
    public void setCaptureMirror(boolean isMirror) {
        mMediaRecordPresenter.setCaptureMirror(isMirror);
    }

    @Override
    public void preventTextureRender(boolean isWatermark) {
        IESCameraManager.getInstance().preventTextureRender(isWatermark);
    }

    /**
     * ON, TORCH, AUTO and RED_EYE map to 1 through 4, and any other mode sends 0.
     */
    @Override
    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE err) {
        int ret = 0;
        switch (err) {
            case CAMERA_FLASH_ON:
                ret = 1;
                break;
            case CAMERA_FLASH_TORCH:
                ret = 2;
                break;
            case CAMERA_FLASH_AUTO:
                ret = 3;
                break;
            case CAMERA_FLASH_RED_EYE:
                ret = 4;
                break;
            default:
                break;
        }

        IESCameraManager.getInstance().switchFlashMode(ret);
    }

    @Override
    public void startCameraPreview() {
        IESCameraManager.getInstance().startPreview();
    }

    @Override
    public void stopCameraPreview() {
        IESCameraManager.getInstance().stopPreview();
    }

    /**
     * Skipped when the camera manager is null, as it is after onDestroy.
     */
    @Override
    public void updateCameraOrientation() {
        if (mCameraManager != null) {
            mCameraManager.updateCameraOrientation();
        }
    }

    /**
     * Recorded time so far is the finished segments plus the open segment scaled by speed. For
     * example, a total of 3000 with 2000 into a segment at speed 2 gives 3000 + 1000 = 4000.
     * Outside a segment the open part is 0.
     */
    @Override
    public long getEndFrameTime() {
        return mTotalRecordingTime + (long) (getSegmentFrameTime() * 1.0f / mSpeed);
    }

    /**
     * Returns the presenter's value as is, without the division by 1000 used by
     * getSegmentFrameTime and stopRecord.
     */
    @Override
    public long getSegmentFrameTimeUS() {
        return mMediaRecordPresenter.getEndFrameTime();
    }

    /**
     * Holds -1 while no segment is recording. startRecord sets it to 0 and stopRecord resets it to
     * -1, both while holding the lock on this.
     */
    private long mRecordingSegmentTime = -1;

    /**
     * Returns 0 outside a segment. Inside one, it polls the presenter and caches the value divided
     * by 1000; for example, 2,500,000 gives 2500.
     */
    private synchronized long getSegmentFrameTime() {
        if (mRecordingSegmentTime < 0) {
            return 0;
        }
        mRecordingSegmentTime = (mMediaRecordPresenter.getEndFrameTime()) / 1000;
        return mRecordingSegmentTime;
    }

    public long getTotalRecordingTime() {
        return mTotalRecordingTime;
    }

    /**
     * Like the other effect setters, this updates the cached mCur* state along with the presenter
     * so that onNativeInitCallBack can apply it again.
     */
    @Override
    public int setBeautyFace(int beauty, String filterPath) {
        mCurBeauty.setType(beauty);
        mCurBeauty.setResPath(filterPath);
        mMediaRecordPresenter.setBeautyFace(beauty, filterPath);
        return 0;
    }

    @Override
    public int setBeautyFaceIntensity(float skinging, float sharping) {
        mCurBeauty.setSmoothIntensity(skinging);
        mCurBeauty.setWhiteIntensity(sharping);
        mMediaRecordPresenter.setBeautyFace(skinging, sharping);
        return 0;
    }

    /**
     * Only the listed codes update cached state: whitening, smoothing, eye, cheek, lipstick,
     * blusher, nasolabial and pouch. Any other code goes to the presenter without being cached, so
     * it is not applied again after native init.
     */
    @Override
    public int setBeautyIntensity(int path, float value) {
        switch (path) {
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
        return mMediaRecordPresenter.setBeautyIntensity(path, value);
    }


    @Override
    public int switchEffect(String folder, int needWait, int keep, boolean multi) {
        return switchEffectWithTag(folder, needWait, keep, multi, "");
    }

    /**
     * A null or empty folder or tag becomes an empty string. The arguments are cached as sticker
     * id (needWait), request id (keep) and reload flag (multi), in the order onNativeInitCallBack
     * passes them back. The cache is updated whatever the presenter returns.
     */
    @Override
    public int switchEffectWithTag(String folder, int needWait, int keep, boolean multi, String extraInfo) {
        if(TextUtils.isEmpty(folder)){
            folder = "";
        }
        if(TextUtils.isEmpty(extraInfo)){
            extraInfo = "";
        }
        int ret = mMediaRecordPresenter.setStickerPathWithTag(folder, needWait, keep, multi,extraInfo);
        mCurEffectRequest.setResPath(folder);
        mCurEffectRequest.setWithoutFace(false);
        mCurEffectRequest.setStickerTag(extraInfo);
        mCurEffectRequest.setStickerId(needWait);
        mCurEffectRequest.setRequestId(keep);
        mCurEffectRequest.setNeedReload(multi);
        return ret;
    }

    @Override
    public void setStickerRequestCallback(@Nullable IStickerRequestCallback requestCallback) {
        mStickerRequestCallback = requestCallback;
    }

    /**
     * An empty path sends zero intensities and caches the path as empty, but the given eye and
     * cheek values are still cached.
     */
    @Override
    public int setFaceReshape(String bigEye, float eyeValue, float cheekValue) {
        int ret;
        if (TextUtils.isEmpty(bigEye)) {
            bigEye = "";
            ret = mMediaRecordPresenter.setReshape("", 0f, 0f);
        } else {
            ret = mMediaRecordPresenter.setReshape(bigEye, eyeValue, cheekValue);
        }
        mCurReShape.setResPath(bigEye);
        mCurReShape.setEyeIntensity(eyeValue);
        mCurReShape.setCheekIntensity(cheekValue);

        return ret;
    }

    /**
     * Caches the intensity per type as well as sending it, so the stored dictionary can be applied
     * again later.
     */
    @Override
    public int setReshapeIntensity(int path, float intensity) {
        mCurReShape.setReshapeIntensity(path, intensity);
        return mMediaRecordPresenter.setIntensityByType(path, intensity);
    }

    @Override
    public int setReshapeResource(String resPath) {
        mCurReShape.setResPath(resPath);
        return mMediaRecordPresenter.setReshapeResource(resPath);
    }

    @Override
    public int setReshapeIntensityDict(Map<Integer, Float> map) {
        mCurReShape.setIntensityDict(map);
        mMediaRecordPresenter.setReshapeIntensityDict(map);
        return 0;
    }

    /**
     * Resource path and dictionary are cached together; this pair is what onNativeInitCallBack
     * applies again through this same method.
     */
    @Override
    public int setReshapeParam(String resPath, Map<Integer, Float> map) {
        mCurReShape.setResPath(resPath);
        mCurReShape.setIntensityDict(map);
        mMediaRecordPresenter.setReshapeParam(resPath, map);
        return 0;
    }

    /**
     * As in setFaceReshape, an empty id sends zero intensities while the given lipstick and blush
     * values stay cached.
     */
    @Override
    public int setFaceMakeUp(String makeupId, float lipstick, float blush) {
        mCurMakeup.setResPath(makeupId);
        mCurMakeup.setLipStickIntensity(lipstick);
        mCurMakeup.setBlusherIntensity(blush);
        if (TextUtils.isEmpty(makeupId)) {
            mCurMakeup.setResPath("");
            return mMediaRecordPresenter.setFaceMakeUp("", 0f, 0f);
        } else {
            mCurMakeup.setResPath(makeupId);
            return mMediaRecordPresenter.setFaceMakeUp(makeupId, lipstick, blush);
        }
    }

    /**
     * The presenter receives an empty string in place of null, while the cache keeps the value
     * exactly as passed.
     */
    @Override
    public int setFaceMakeUp(String resPath) {
        mCurMakeup.setResPath(resPath);
        return mMediaRecordPresenter.setFaceMakeUp(VETextUtils.emptyIfNull(resPath));
    }

    @Override
    public boolean setSharedTextureStatus(boolean open) {
        return mMediaRecordPresenter.setSharedTextureStatus(open);
    }

    @Override
    public void setCameraFirstFrameOptimize(boolean optimize) {
        mMediaRecordPresenter.setCameraFirstFrameOptimize(optimize);
    }

    /**
     * Uses 0, 0 and false for the sticker id, request id and reload flag.
     */
    @Override
    public int switchEffect(String effectId) {
        return this.switchEffect(effectId, 0, 0, false);
    }

    /**
     * Caches the filter as two equal sides at position 1 with the V3 flag set, so it is applied
     * again through the two-path setFilterNew. An empty filter is cached as empty and is not
     * applied again.
     */
    @Override
    public int setFilterNew(String filter, float strength) {
        if (TextUtils.isEmpty(filter)) {
            filter = "";
        }
        mMediaRecordPresenter.setFilterNew(filter, strength);
        mCurFilter.setLeftResPath(filter);
        mCurFilter.setRightResPath(filter);
        mCurFilter.setIntensity(strength);
        mCurFilter.setRightIntensity(strength);
        mCurFilter.setUseFilterResIntensity(false);
        mCurFilter.setPosition(1);
        mCurFilter.setmUseEffectV3(true);
        return 0;
    }

    /**
     * Intensity reaches the presenter only for a non-empty folder with useEffect false. The cache
     * still records rate and useEffect for both sides and clears the V3 flag.
     */
    @Override
    public int setFilter(String folder, float rate, boolean useEffect) {
        if (TextUtils.isEmpty(folder)) {
            mMediaRecordPresenter.setFilter("");
            folder = "";
        } else {
            mMediaRecordPresenter.setFilter(folder);
            if (!useEffect) {
                mMediaRecordPresenter.setFilterIntensity(rate);
            }
        }
        mCurFilter.setLeftResPath(folder);
        mCurFilter.setRightResPath(folder);
        mCurFilter.setIntensity(rate);
        mCurFilter.setRightIntensity(rate);
        mCurFilter.setUseFilterResIntensity(useEffect);
        mCurFilter.setPosition(1);
        mCurFilter.setmUseEffectV3(false);
        return 0;
    }

    /**
     * This API takes no intensity, so -1 is cached for both sides and resource intensity is marked
     * as in use. The V3 flag is cleared.
     */
    @Override
    public void setFilter(String folderLeft, String folderRight, float position) {
        if (TextUtils.isEmpty(folderLeft)) {
            folderLeft = "";
        }
        if (TextUtils.isEmpty(folderRight)) {
            folderRight = "";
        }
        mCurFilter.setLeftResPath(folderLeft);
        mCurFilter.setRightResPath(folderRight);
        mCurFilter.setPosition(position);
        mCurFilter.setUseFilterResIntensity(true);
        mCurFilter.setIntensity(-1);
        mCurFilter.setRightIntensity(-1);
        mCurFilter.setmUseEffectV3(false);
        mMediaRecordPresenter.setFilter(folderLeft, folderRight, position);
    }

    /**
     * Each side keeps its own intensity in the cache, and the V3 flag is set so the same call is
     * used when the filter is applied again.
     */
    @Override
    public void setFilterNew(String folderLeft, String folderRight, float position, float leftIntensity, float rightIntensity) {
        if (TextUtils.isEmpty(folderLeft)) {
            folderLeft = "";
        }
        if (TextUtils.isEmpty(folderRight)) {
            folderRight = "";
        }
        mCurFilter.setLeftResPath(folderLeft);
        mCurFilter.setRightResPath(folderRight);
        mCurFilter.setPosition(position);
        mCurFilter.setUseFilterResIntensity(true);
        mCurFilter.setRightIntensity(rightIntensity);
        mCurFilter.setIntensity(leftIntensity);
        mCurFilter.setmUseEffectV3(true);
        mMediaRecordPresenter.setFilterNew(folderLeft, folderRight, position, leftIntensity, rightIntensity);
    }

    @Override
    public float getFilterIntensity(String filterPath) {
        return mMediaRecordPresenter.getFilterIntensity(filterPath);
    }

    @Override
    public boolean getFaceClustingResult() {
        return mMediaRecordPresenter.getFaceClustingResult();
    }

    @Override
    public void enableSceneRecognition(boolean enable) {
        mMediaRecordPresenter.enableSceneRecognition(enable);
    }

    @Override
    public void enableStickerRecognition(boolean enable) {
        mMediaRecordPresenter.enableStickerRecognition(enable);
    }

    @Override
    public void enableSkeletonDetect(boolean enable) {
        mMediaRecordPresenter.enableSkeletonDetect(enable);
    }

    @Override
    public void enableFaceBeautifyDetect(int state) {
        mMediaRecordPresenter.enableFaceBeautifyDetect(state);
    }

    /**
     * Returns 1 when the current facing is back, and 0 otherwise or when no settings exist.
     */
    private int getOtherCameraIndex() {
        if (mCameraSettings != null && mCameraSettings.getCameraFacing() == VECameraSettings
                .CAMERA_FACING_ID.FACING_BACK) {
            return 1;
        }
        return 0;
    }

    /**
     * Back switches to front; front, wide angle or missing settings switch to back.
     */
    @Override
    public void changeCamera() {
        int otherCamera = getOtherCameraIndex();
        VECameraSettings.CAMERA_FACING_ID id;
        switch (otherCamera) {
            case 0:
                id = VECameraSettings.CAMERA_FACING_ID.FACING_BACK;
                break;
            case 1:
                id = VECameraSettings.CAMERA_FACING_ID.FACING_FRONT;
                break;
            case 2:
                id = VECameraSettings.CAMERA_FACING_ID.FACING_WIDE_ANGLE;
                break;
            default:
                if (otherCamera == 1) {
                    id = VECameraSettings.CAMERA_FACING_ID.FACING_FRONT;
                } else {
                    id = VECameraSettings.CAMERA_FACING_ID.FACING_BACK;
                }
                break;
        }
        changeCamera(id);
    }

    /**
     * The facing is written into the settings only after the camera reports a successful open, so
     * a failed switch keeps the previous facing and only the failure listener hears about it.
     */
    @Override
    public void changeCamera(final VECameraSettings.CAMERA_FACING_ID cameraFacing) {
        int cameraIndex = getCameraID(cameraFacing);
        mCameraManager.changeCamera(mContext, cameraIndex, new CameraOpenListener() {
            @Override
            public void onOpenSuccess(int cameraType) {
                IESurfaceVideoRecorder.this.mCameraSettings.setCameraFacing(cameraFacing);
                if (mCameraStateListener != null) {
                    mCameraStateListener.cameraOpenSuccess();
                }
            }

            @Override
            public void onOpenFail(int cameraType, int errorCode, String msg) {
                onOpenCameraFail(cameraType, errorCode, msg);
            }
        });
    }

    /**
     * Only two camera types from the current settings are checked with the manager; any other
     * current type returns false without asking. The argument's ordinal is what the manager is
     * asked about.
     */
    @Override
    public boolean isSupportWideAngle(VECameraSettings.CAMERA_TYPE cameraType) {
        if (mCameraSettings.getCameraType() == VECameraSettings.CAMERA_TYPE.TYPE_HuaWei
                || mCameraSettings.getCameraType() == VECameraSettings.CAMERA_TYPE.TYPE_Mi) {
            return IESCameraManager.isSupportWideAngle(mContext, cameraType.ordinal());
        }
        return false;
    }

    private void onOpenCameraFail(int cameraType, int errorCode, String msg) {
        if (mCameraStateListener != null) {
            mCameraStateListener.cameraOpenFailed(errorCode);
        }
    }

    @Override
    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        return mCameraSettings.getCameraFacing();
    }

    /**
     * Closes an open segment so its duration is kept when the app pauses.
     */
    @Override
    public void onPause() {
        if (mIsRecording) {
            stopRecord();
        }
    }

    /**
     * Runs from the camera open callback while holding the lock on this. Duet mode halves the
     * detection height, so 1280 becomes 640. A missing render size falls back to 1280 by 720,
     * passed height first. Effect and pipeline setup come before the camera starts, and startPlay
     * comes last; its result, where negative means failure, goes to the preview listener.
     */
    private void initRecord() {
        final int videoWidth = mVideoEncodeSettings.getVideoRes().width;
        final int videoHeight = mVideoEncodeSettings.getVideoRes().height;
        final int hasBGM = TextUtils.isEmpty(mBgmPath) ? 0 : 1;
        final boolean isDuet = isDuetMode();
        final int detectHeight = isDuet ? (videoHeight / 2) : videoHeight;
        VESize previewSize = mVEPreviewSettings.getRenderSize();
        mMediaRecordPresenter.setEffectBuildChainType(1);
        mMediaRecordPresenter.setEffectType(0);
        mMediaRecordPresenter.initFaceBeautyPlay(previewSize == null ? 1280 : previewSize.height,
                previewSize == null ? 720 : previewSize.width, mRecordDirPath, detectHeight,
                videoWidth, mDetectModelsDir, hasBGM, mCreateEffectUseAmazing);
        mMediaRecordPresenter.setStickerRequestCallback(mStickerRequestCallback);
        if (isDuet) {
            mMediaRecordPresenter.initDuet(mVEDuetSettings.getDuetVideoPath(),
                    mVEDuetSettings.getDuetAudioPath(),
                    mVEDuetSettings.getXInPercent(),
                    mVEDuetSettings.getYInPercent(),
                    mVEDuetSettings.getAlpha(),
                    mVEDuetSettings.getIsFitMode());
        } else if (isReactMode()) {
            mMediaRecordPresenter.initReaction(mContext, mVEReactSettings.getReactVideoPath(),
                    mVEReactSettings.getReactAudioPath());
        }
        mMediaRecordPresenter.enableTTFaceDetect(true);
        mMediaRecordPresenter.enableBlindWaterMark(false);
        mMediaRecordPresenter.setCameraFirstFrameOptimize(mVEPreviewSettings.isOptFirstFrame());
        mCameraManager.setEnableAntiShake(mCameraSettings.getCameraAntiShake());
        VELogUtil.d(TAG, "onOpenSuccess... thread id = " + Thread.currentThread().getId());
        mCameraManager.start(mContext);
        // Loops audio only in DEFAULT mode with background music of type 1.
        mMediaRecordPresenter.setAudioLoop(mVERecordMode == VERecordMode.DEFAULT && mBgmType == 1);
        // Audio type is chosen without forced output, so it can be 0 when audio recording is
        // disabled in the preview settings.
        mMediaRecordPresenter.initRecord(mContext.getApplicationContext(), getAudioType(false), this);
        mMediaRecordPresenter.setEffectBuildChainType(1);
        mMediaRecordPresenter.setDetectionMode(mVEPreviewSettings.isAsyncDetection());
        int startPlayRet = mMediaRecordPresenter.startPlay(mSurface.getSurface(), Build.DEVICE);
        if (mRecorderPreviewListener != null) {
            mRecorderPreviewListener.onPreviewResult(startPlayRet, startPlayRet < 0 ? "startPlay error" : "Preview success");
        }
    }

    /**
     * Does nothing but log until init(...) has set mInited.
     */
    private void initCamera() {
        VELogUtil.d(TAG, "initCamera... thread id = " + Thread.currentThread().getId());
        if (!mInited) {
            VELogUtil.e(TAG, "No init!!!");
            return;
        }
        CameraOpenListener cameraOpenListener = new CameraOpenListener() {
            @Override
            public void onOpenSuccess(int idx) {
                // Uses the same lock as the detach in stopPreview. Record setup runs only while
                // the camera manager still reports a valid current camera.
                synchronized (IESurfaceVideoRecorder.this) {
                    if (mCameraManager != null && mCameraManager.currentValid()) {
                        initRecord();
                    }
                }
                if (mCameraStateListener != null) {
                    mCameraStateListener.cameraOpenSuccess();
                }
            }

            // This overload has no @Override and reports -1 to both the preview listener and the
            // camera state listener.
            public void onOpenFail(int idx) {
                if (mRecorderPreviewListener != null) {
                    mRecorderPreviewListener.onPreviewResult(-1, "Camera open error, preview failed");
                }
                onOpenCameraFail(idx, -1, "Camera open failed!");
            }

            // The preview listener hears only negative codes, while the camera state listener
            // hears every failure.
            @Override
            public void onOpenFail(int idx, int ret, String msg) {
                if (mRecorderPreviewListener != null && ret < 0) {
                    mRecorderPreviewListener.onPreviewResult(ret, "Camera open error, preview failed");
                }
                onOpenCameraFail(idx, ret, msg);
            }
        };
        // Defaults to the back camera when no settings exist.
        VECameraSettings.CAMERA_FACING_ID facingID = VECameraSettings.CAMERA_FACING_ID.FACING_BACK;
        if (mCameraSettings != null) {
            facingID = mCameraSettings.getCameraFacing();
        }
        int cameraType = getCameraID(facingID);
        mCameraManager.open(cameraType, cameraOpenListener);
    }

    /**
     * Wide angle maps to 2 and front maps to 1. Anything else, including back and null, maps to 0.
     */
    public int getCameraID(VECameraSettings.CAMERA_FACING_ID id) {
        if (id == VECameraSettings.CAMERA_FACING_ID.FACING_WIDE_ANGLE) {
            return 2;
        } else {
            if (id == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Duet counts only in DUET mode with settings that hold both a video path and an audio path;
     * any missing part means not duet.
     */
    public boolean isDuetMode() {
        return mVERecordMode == VERecordMode.DUET
                && mVEDuetSettings != null
                && mVEDuetSettings.getDuetVideoPath() != null
                && mVEDuetSettings.getDuetAudioPath() != null;
    }

    /**
     * Reaction counts only in REACTION mode with settings that hold both audio and video paths.
     */
    public boolean isReactMode() {
        return mVERecordMode == VERecordMode.REACTION
                && mVEReactSettings != null
                && mVEReactSettings.getReactAudioPath() != null
                && mVEReactSettings.getReactVideoPath() != null;
    }


    /**
     * The surface callback may already have stopped preview; if not, preview is stopped here.
     * Afterwards the presenter and camera manager are null, so methods that use them without a
     * null check must not be called.
     */
    @Override
    public void onDestroy() {
        if (!mSurfaceDestroyed) {
            stopPreview();
        }

        //最后清理下资源
        mCurFilter = null;
        mCurReShape = null;
        mCurMakeup = null;
        mCurBeauty = null;
        mCurEffectRequest = null;
        mCameraManager = null;
        mSurfaceView = null;
        mCameraStateListener = null;
        mRecorderStateListener = null;
        mAudioRecorderStateListener = null;
        mCameraZoomListener = null;
        mTextureView = null;
        mContext = null;
        this.mMediaRecordPresenter = null;
        if (mRenderView != null) {
            mRenderView.removeSurfaceCallback(this);
        }
        super.onDestroy();
    }

    /**
     * Order of steps: background music is set first, then mDurings is replaced and the total
     * recomputed, and then the presenter restores the same number of segments from the record
     * directory. The trim-out value comes from the stored mTrimOut.
     */
    @Override
    public int tryRestore(@NonNull List<VETimeSpeedModel> timeSpeedModels, String bgmPath, int bgmTrimIn, int bgmType) {
        setRecordBGM(bgmPath, bgmTrimIn, mTrimOut, bgmType);
        mDurings.clear();
        mDurings.addAll(convertTimeSpeedModels(timeSpeedModels));
        mTotalRecordingTime = TimeSpeedModel.calculateRealTime(mDurings);
        return mMediaRecordPresenter.tryRestore(timeSpeedModels.size(), mRecordDirPath);
    }

    /**
     * Null or empty input gives an immutable empty list, which is only read by addAll.
     */
    private List<TimeSpeedModel> convertTimeSpeedModels(List<VETimeSpeedModel> timeSpeedModels) {
        if (timeSpeedModels == null || timeSpeedModels.size() == 0) {
            return Collections.emptyList();
        }
        List<TimeSpeedModel> ret = new ArrayList<>();
        for (VETimeSpeedModel model : timeSpeedModels) {
            ret.add(new TimeSpeedModel(model.getDuration(), model.getSpeed()));
        }
        return ret;
    }

    @Override
    public void startAudioRecorder() {
        mMediaRecordPresenter.startAudioRecorder();
    }

    @Override
    public void stopAudioRecorder() {
        mMediaRecordPresenter.stopAudioRecorder();
    }

    /**
     * Returns -105 while a previous segment is still open. Audio recording is reconfigured with
     * output forced on, and music restarts at trim-in, offset by the time already recorded.
     * mHasStoped turns false and the segment timer becomes 0 only after the encoder call, whatever
     * it returned.
     */
    @Override
    public int startRecord(float speed) {
        if (!mHasStoped) {
            return -105;
        }
        mIsRecording = true;

        mSpeed = speed;

        mMediaRecordPresenter.changeAudioRecord(mContext, getAudioType(true), this);
        mMediaRecordPresenter.setMusicTime(mTrimIn, mTotalRecordingTime);

        int quality;
        // In CRF mode a value of 8 is raised to 12, while 20 stays 20. Any other bitrate mode
        // sends the QP value under the QP mode ordinal.
        if (mVideoEncodeSettings != null && mVideoEncodeSettings.getBitrateMode() ==VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF) {
            quality=mVideoEncodeSettings.getSwCRF();
            //crf值越低视频码率越高，在这作保护处理
            if (quality < 12) {
                quality = 12;
            }
            mMediaRecordPresenter.setVideoQuality(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_CRF.ordinal(), quality);
        } else {
            quality=mVideoEncodeSettings.getSwQP();
            mMediaRecordPresenter.setVideoQuality(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_QP.ordinal(), quality);
        }
        int ret = startRecord(mSpeed, mVideoEncodeSettings);

        mHasStoped = false;

        synchronized (this) {
            mRecordingSegmentTime = 0;
        }
        return ret;
    }

    /**
     * The bitrate ratio is bps divided by 4*1024*1024, so 8,388,608 gives 2.0. The profile code is
     * 2 for main, 8 for high and 1 otherwise. Software encoding is requested when the settings do
     * not support hardware encoding.
     */
    public int startRecord(float speed, VEVideoEncodeSettings videoEncodeSettings) {
        float bitrateRatioV2 = videoEncodeSettings.getBps() * 1.0f / (4.0f * 1024 * 1024);
        int profileV2 = 1;
        if (videoEncodeSettings.getEncodeProfile() == VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_MAIN.ordinal()) {
            profileV2 = 2;
        }else if (videoEncodeSettings.getEncodeProfile() == VEVideoEncodeSettings.ENCODE_PROFILE.ENCODE_PROFILE_HIGH.ordinal()) {
            profileV2 = 8;
        }
        return mMediaRecordPresenter.startRecord(speed, !videoEncodeSettings.isSupportHwEnc(), bitrateRatioV2, 1,profileV2, false);
    }

    /**
     * Returns 0 without doing anything when no segment is open. Otherwise it blocks the caller,
     * polling every 5 ms until the presenter finishes stopping; an interrupt is printed and
     * polling continues.
     */
    @Override
    public int stopRecord() {
        if (mHasStoped || !mIsRecording) {
            return 0;
        }
        mIsRecording = false;

        mMediaRecordPresenter.stopRecord();

        while (mMediaRecordPresenter.isStopRecording()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Segment length is the presenter's end time divided by 1000. The list keeps it unscaled,
        // while the total gets it divided by speed. For example, 6,000,000 at speed 2 adds 3000
        // and returns 3000; 1,000,000 at speed 3 adds about 333, with the fraction dropped when
        // the sum is stored as a long.
        long segmentTime = (mMediaRecordPresenter.getEndFrameTime()) / 1000;
        mDurings.add(new TimeSpeedModel(segmentTime, mSpeed));
        float segmentSecond;
        // The timer reset and the total update happen under the lock that getSegmentFrameTime
        // takes, so that method never returns a live value after the segment has been added to the
        // total.
        synchronized (this) {
            mRecordingSegmentTime = -1;
            mTotalRecordingTime += (segmentSecond = segmentTime * 1.0f) / mSpeed;
        }

        mHasStoped = true;

        return (int) (segmentSecond / mSpeed);
    }


    /**
     * The PCM callback is stopped or kept according to the flag before the segment is closed.
     */
    @Override
    public int stopRecord(boolean cancelPCMCallback) {
        mMediaRecordPresenter.stopPCMCallback(cancelPCMCallback);
        return stopRecord();
    }

    @Override
    public void switchTorch(boolean open) {
        mCameraManager.enableTorch(open);
    }

    /**
     * Uses the SurfaceView's size and density, so it needs a SurfaceView-based render view. The
     * point and the latest camera rotation go to the manager.
     */
    @Override
    public void setFocus(float x, float y) {
        mCameraManager.setFocusAreas(mSurfaceView.getWidth(), mSurfaceView.getHeight(), mSurfaceView.getContext().getResources().getDisplayMetrics().density, new float[]{x, y}, mCameraRotation);
    }

    /**
     * Returns quietly after onDestroy, which nulls mContext.
     */
    @Override
    public void setFocus(float x, float y, int width, int height) {
        if (mContext == null){
            return;
        }
        mCameraManager.setFocusAreas(width, height, mContext.getResources().getDisplayMetrics().density, new float[]{x, y}, mCameraRotation);
    }

    /**
     * Wraps the given Surface as reference-only and follows the same preview path as
     * surfaceCreated.
     */
    @Override
    public void startPreview(Surface surface) {
        mSurface = new SurfaceWrapper(surface, true);
        onPreview(null);
    }

    /**
     * Links the presenter and the rotation and preview-size callbacks into the camera manager
     * before the camera is opened. The zoom and shader listeners read mCameraZoomListener and
     * mShaderZoomListener on every call, so later changes to those fields take effect without
     * registering again; these listeners are installed only after init.
     */
    private void onPreview(final SurfaceHolder surfaceHolder) {

        FaceBeautyInvoker.setNativeInitListener(this);
        mCameraManager.attach(mMediaRecordPresenter);
        mCameraManager.setCameraRotationInterface(this);
        mCameraManager.setCameraPreviewSizeInterface(this);

        if (mInited) {
            mCameraManager.setZoomListener(new IESCameraInterface.ZoomListener() {
                @Override
                public boolean enablbeSmooth() {
                    return mCameraZoomListener!=null&&mCameraZoomListener.enableSmooth();
                }

                @Override
                public void onZoomSupport(int curZoom, boolean zoomIn , boolean zoomSupport, float factor, List<Integer> ratios) {
                   if (mCameraZoomListener!=null){
                       mCameraZoomListener.onZoomSupport(curZoom,zoomIn,zoomSupport,factor,ratios);
                   }
                }

                @Override
                public void onChange(int oldZoom, float shaderZoom, boolean zoomIn) {
                   if (mCameraZoomListener!=null){
                       mCameraZoomListener.onChange(oldZoom,shaderZoom,zoomIn);
                   }
                }
            });

            mCameraManager.setShaderListener(new IESCameraInterface.ShaderZoomListener() {
                @Override
                public void getShaderStep(float step) {
                    if (mShaderZoomListener!=null){
                        mShaderZoomListener.getShaderStep(step);
                    }
                }
            });
        }
        // Opens the camera last, once all listeners are in place, so the open callback finds the
        // presenter already attached.
        initCamera();
    }

    /**
     * Closes any open segment first so its duration is kept, then detaches from the camera under
     * the lock the camera open callback takes. Finally it stops play and clears the static
     * FaceBeautyInvoker listeners, including the detect listener from setDetectListener. Each part
     * checks for null first, so it still runs after onDestroy has cleared these fields.
     */
    @Override
    public void stopPreview() {
        if (mMediaRecordPresenter != null) {
            stopRecord();
        }
        synchronized (this) {
            if (mCameraManager != null) {
                mCameraManager.detach();
                mCameraManager.setCameraRotationInterface(null);
                mCameraManager.setCameraPreviewSizeInterface(null);
                mCameraManager.setZoomListener(null);
                mCameraManager.setShaderListener(null);
            }
        }
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.stopPlay();
            mMediaRecordPresenter.finish();
            FaceBeautyInvoker.setNativeInitListener(null);
            mMediaRecordPresenter.setOnOpenGLCallback(null);
            FaceBeautyInvoker.setFaceDetectListener(null);
        }
    }

    /**
     * Runs synchronously and always reports 0.
     */
    @Override
    public void startPreviewAsync(@Nullable Surface surface, VEListener.VECallListener callListener) {
        VELogUtil.w(TAG, "startPreviewAsync is now not asynchronous!!!");
        startPreview(surface);
        if (callListener != null) {
            callListener.onDone(0);
        }
    }

    /**
     * Runs synchronously and always reports 0.
     */
    @Override
    public void stopPreviewAsync(VEListener.VECallListener callListener) {
        VELogUtil.w(TAG, "stopPreviewAsync is now not asynchronous!!!");
        stopPreview();
        if (callListener != null) {
            callListener.onDone(0);
        }
    }

    /**
     * Runs synchronously and reports startRecord's result, such as -105 when a segment is already
     * open.
     */
    @Override
    public void startRecordAsync(float speed, final VEListener.VECallListener callListener) {
        VELogUtil.w(TAG, "startRecordAsync is now not asynchronous!!!");
        int ret = startRecord(speed);
        if (callListener != null) {
            callListener.onDone(ret);
        }
    }

    /**
     * Runs synchronously and reports stopRecord's result.
     */
    @Override
    public void stopRecordAsync(VEListener.VECallListener callListener) {
        VELogUtil.w(TAG, "stopRecordAsync is now not asynchronous!!!");
        int ret = stopRecord();
        if (callListener != null) {
            callListener.onDone(ret);
        }
    }

    /**
     * Performs the same swap as surfaceChanged but without a condition, and also replaces the
     * stored wrapper used by a later startPlay.
     */
    @Override
    public int changeSurface(Surface surface) {
        mSurface = new SurfaceWrapper(surface, true);
        int ret = mMediaRecordPresenter.changeSurface(surface);
        mMediaRecordPresenter.setModeChangeState(2);
        return ret;
    }

    @Override
    public void afterSurfaceDestroyed() {

    }

    @Override
    public void preSurfaceCreated() {

    }

    /**
     * Stored for focus requests.
     */
    @Override
    public void onCameraRotationChanged(int angle) {
        this.mCameraRotation = angle;
    }

    /**
     * Recomputes the ratio from the camera manager's own sizes rather than from w and h.
     */
    @Override
    public void previewSize(int w, int h) {
        VELogUtil.d(TAG, "previewSize");
        updatePreviewSizeRatio();
    }

    /**
     * From here on, the duet and reaction accessors check the presenter for null and return null,
     * false or 0 after onDestroy.
     */
    @Override
    public boolean previewDuetVideo() {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.previewDuetVideo();
        }
        return false;
    }

    @Override
    public void setPreviewDuetVideoPaused(boolean paused) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setPreviewDuetVideoPaused(paused);
        }
    }

    @Override
    public void setDuetVideoCompleteCallback(Runnable callback) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setDuetVideoCompleteCallback(callback);
        }
    }

    @Override
    public void setSwapDuetRegion(boolean isSwap) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setSwapDuetRegion(isSwap);
        }
    }

    @Override
    public void setSwapReactionRegion(boolean isSwap) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setSwapReactionRegion(isSwap);
        }
    }

    @Override
    public void enableDuetMicRecord(boolean isEnable) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.enableDuetMicRecord(isEnable);
        }
    }

    @Override
    public void setReactionBorderParam(int borderWidth, int borderColor) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setReactionBorderParam(borderWidth, borderColor);
        }
    }

    @Override
    public void setReactPosMarginInVideoRecordPixel(int top, int left, int bottom, int right) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setReactionPosMargin(top, left, bottom, right);
        }
    }

    @Override
    public int[] getReactionPosMarginInViewPixel() {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.getReactionPosMarginInViewPixel();
        }
        return null;
    }

    @Override
    public int[] getReactRegionInViewPixel() {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.getReactionCameraPosInViewPixel();
        }
        return null;
    }

    @Override
    public int[] getReactRegionInRecordVideoPixel() {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.getReactionCameraPosInRecordPixel();
        }
        return null;
    }

    @Override
    public int[] updateReactionRegion(int x, int y, int width, int height, float rotation) {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.updateReactionCameraPosWithRotation(x, y, width, height, rotation);
        }
        return null;
    }

    @Override
    public int[] scaleReactionWindow(float scale) {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.scaleReactionWindow(scale);
        }
        return null;
    }

    @Override
    public float rotateReactionWindow(float rotation) {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.rotateReactionWindow(rotation);
        }
        return 0;
    }

    @Override
    public float getReactionWindowRotation() {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.getReactionCamRotation();
        }
        return 0;
    }

    @Override
    public boolean setReactionMaskImagePath(String imagePath, boolean needForceFullscreen) {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.setReactionMaskImage(imagePath, needForceFullscreen);
        }
        return false;
    }

    @Override
    public boolean posInReactionRegion(int x, int y) {
        if (mMediaRecordPresenter != null) {
            return mMediaRecordPresenter.posInReactionRegion(x, y);
        }
        return false;
    }


    /**
     * Audio record callback that announces the start with type 2, the sample rate and the channel
     * count. Nothing is written here, and it always returns 0.
     */
    @Override
    public int initWavFile(int sampleRate, int channelNum, double seconds) {
        VELogUtil.d(TAG, "initWavFile...");
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.onStartRecord(2, sampleRate, channelNum);
        }
        return 0;
    }

    /**
     * Copies the first size bytes, so the listener gets its own array apart from the caller's
     * buffer.
     */
    @Override
    public int addPCMData(byte[] buf, int size) {
        VELogUtil.d(TAG, "addPCMData...");
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.onPCMDataAvailable(Arrays.copyOf(buf, size), size);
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

    /**
     * Reported to the listener as code 0 with the message lackPermission.
     */
    @Override
    public void lackPermission() {
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.audioRecorderOpenFailed(0, "lackPermission");
        }
    }

    @Override
    public void recordStatus(boolean success) {
        if (mAudioRecorderStateListener != null) {
            mAudioRecorderStateListener.onAudioRecordError();
        }
    }

    @Override
    public int concat(String input1, String input2, int durationType, String output, String workDir) {
        return mMediaRecordPresenter.concat(input1, input2, durationType, output, workDir);
    }

    @Override
    public int setSkinTone(String skinTonePath) {
        return mMediaRecordPresenter.setSkinTone(skinTonePath);
    }

    @Override
    public int setSkinToneIntensity(float intensity) {
        return mMediaRecordPresenter.setSkinToneIntensity(intensity);
    }

    @Override
    public int setMaleMakeupState(boolean enable) {
        return 0;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isSupportBodyBeauty() {
        return mCameraManager.isSupportBodyBeauty();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void enableBodyBeauty(boolean enable) {
        mCameraManager.enableBodyBeauty(enable);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setBodyBeautyLevel(int level) {
        mCameraManager.setBodyBeautyLevel(level);
    }

    /**
     * Closes any open segment even when the mode is unchanged. A new mode drops all segments and
     * zeroes the total, then hands the reconfiguration below to the presenter's changeRecordMode.
     */
    @Override
    public void changeRecordMode(VERecordMode mode) {
        stopRecord();
        if (mVERecordMode == mode) {
            return;
        }
        mVERecordMode = mode;
        mTotalRecordingTime = 0;
        mDurings.clear();
        mMediaRecordPresenter.changeRecordMode(new Runnable() {
            @Override
            public void run() {
                // Duet halves the output height and turns looping off. Reaction re-inits with the
                // runtime context. Any other mode restores background music, loops for type 1 and
                // restarts at trim-in from 0. Output size then uses the full width with that
                // height, and the audio mode comes from getAudioType without forced output, using
                // mSurfaceView's context.
                final int videoWidth = mVideoEncodeSettings.getVideoRes().width;
                final int videoHeight = mVideoEncodeSettings.getVideoRes().height;
                final int detectHeight;
                if (mVERecordMode == VERecordMode.DUET) {
                    mMediaRecordPresenter.initDuet(mVEDuetSettings.getDuetVideoPath(),
                            mVEDuetSettings.getDuetAudioPath(),
                            mVEDuetSettings.getXInPercent(),
                            mVEDuetSettings.getYInPercent(),
                            mVEDuetSettings.getAlpha(),
                            mVEDuetSettings.getIsFitMode());
                    detectHeight = videoHeight / 2;
                    mMediaRecordPresenter.setAudioLoop(false);
                } else if (mVERecordMode == VERecordMode.REACTION) {
                    mMediaRecordPresenter.initReaction(VERuntime.getInstance().getContext(),
                            mVEReactSettings.getReactVideoPath(),
                            mVEReactSettings.getReactAudioPath());
                    detectHeight = videoHeight;
                } else {
                    detectHeight = videoHeight;
                    mMediaRecordPresenter.setMusicPath(mBgmPath)
                            .setAudioLoop(mBgmType == 1)
                            .setMusicTime(mTrimIn, 0);
                }
                mMediaRecordPresenter.changeOutputVideoSize(videoWidth, detectHeight);
                mMediaRecordPresenter.changeAudioRecord(mSurfaceView.getContext(), getAudioType(false), IESurfaceVideoRecorder.this);
            }
        });
    }

    /**
     * With audio recording enabled or output forced, the result is 5 in duet or reaction mode, 1
     * without background music, and 5 otherwise. When neither is set, it is 0. For example,
     * recording enabled in default mode with no music gives 1.
     */
    int getAudioType(boolean needAudioOutput) {
        if (mVEPreviewSettings.isAudioRecordEnabled() || needAudioOutput) {
            if (mVERecordMode == VERecordMode.DUET || mVERecordMode == VERecordMode.REACTION) {
                return 5;
            }
            if (TextUtils.isEmpty(mBgmPath)) {
                return 1;
            }
            return 5;
        }
        return 0;
    }

    @Override
    public float getMaxZoom() {
        return mCameraManager.getMaxZoom();
    }

    @Override
    public int queryZoomAbility() {
        mCameraManager.getMaxZoom();
        return 0;
    }

    @Override
    public float queryShaderStep() {
        return mCameraManager.getShaderStep();
    }

    @Override
    public void startZoom(float scale) {
        mCameraManager.startZoom(scale);
    }

    @Override
    public void startShaderZoom(float scale) {
        if (mMediaRecordPresenter != null) {
            mMediaRecordPresenter.setScale(scale);
        }
    }

    @Override
    public void stopZoom() {
        mCameraManager.stopZoom();
    }

    /**
     * Converts the presenter's face results into the VE types before calling the app callback.
     */
    @Override
    public void regFaceInfoCallback(@NonNull final VERecorder.VEFaceInfoCallback callback) {
        FaceBeautyInvoker.FaceInfoCallback cb = new FaceBeautyInvoker.FaceInfoCallback() {
            @Override
            public void onResult(FaceAttributeInfo faceAttributeInfo, FaceDetectInfo faceDetectInfo) {
                callback.onResult(VEFaceAttributeInfo.convert(faceAttributeInfo), VEFaceDetectInfo.covert(faceDetectInfo));
            }
        };
        mMediaRecordPresenter.registerFaceInfoUpload(true, cb);
    }

    @Override
    public void unRegFaceInfoCallback() {
        mMediaRecordPresenter.unRegisterFaceInfoUpload();
    }

    /**
     * Pairs each handle with the timestamp at the same index, so handles [3,7] with [100,120] give
     * 3 to 100 and 7 to 120. ts_ms must be at least as long as effectHandle, and a repeated handle
     * keeps its last timestamp.
     */
    @Override
    public void regEffectAlgorithmCallback(@NonNull final VERecorder.VEEffectAlgorithmCallback callback) {
        super.regEffectAlgorithmCallback(callback);
        FaceBeautyInvoker.EffectAlgorithmCallback cb = new FaceBeautyInvoker.EffectAlgorithmCallback() {
            @Override
            public void onResult(int[] effectHandle, long[] ts_ms, float taskId) {
                SparseArray<Long> result = new SparseArray<>();
                for (int i = 0; i < effectHandle.length; i++) {
                    result.put(effectHandle[i], ts_ms[i]);
                }
                callback.onResult(result, taskId);
            }
        };
        mMediaRecordPresenter.registerEffectAlgorithmCallback(cb);
    }

    @Override
    public void unregEffectAlgorithmCallback() {
        super.unregEffectAlgorithmCallback();
        mMediaRecordPresenter.unRegisterEffectAlgorithmCallback();
    }

    @Override
    public void addSticker(Bitmap imgSticker, int Offset_x, int Offset_y) {
        mMediaRecordPresenter.setSticker(imgSticker, Offset_x, Offset_y);
    }

    @Override
    public void clearSticker() {
        mMediaRecordPresenter.removeSticker();
    }

    @Override
    public void registerCherEffectParamCallback(@NonNull final VERecorder.VECherEffectParamCallback callback) {
        super.registerCherEffectParamCallback(callback);
        FaceBeautyInvoker.OnCherEffectParmaCallback cb = new FaceBeautyInvoker.OnCherEffectParmaCallback() {
            @Override
            public void onCherEffect(String[] stringlist, double[] metrix, boolean[] segusecher) {
                callback.onCherEffect(stringlist, metrix, segusecher);
            }
        };
        mMediaRecordPresenter.registerCherEffectParamCallback(cb);
    }

    @Override
    public void recoverCherEffect(VECherEffectParam cherEffectParam) {
        mMediaRecordPresenter.recoverCherEffect(cherEffectParam.getMatrix(), cherEffectParam.getDuration(), cherEffectParam.getSegUseCher());
    }

    @Override
    public void regHandDetectCallback(int[] actionList, @NonNull final VERecorder.VEHandDetectCallback callback) {
        super.regHandDetectCallback(actionList, callback);
        FaceBeautyInvoker.OnHandDetectCallback cb = new FaceBeautyInvoker.OnHandDetectCallback() {
            @Override
            public void onResult(int[] actions) {
                callback.onResult(actions);
            }
        };
        mMediaRecordPresenter.registerHandDetectCallback(actionList, cb);
    }

    @Override
    public void unRegHandDetectCallback() {
        super.unRegHandDetectCallback();
        mMediaRecordPresenter.unRegisterHandDetectCallback();
    }

    /**
     * Sends 1 for true and 0 for false.
     */
    @Override
    public void useMusic(boolean enable) {
        mMediaRecordPresenter.setUseMusic(enable ? 1 : 0);
    }

    @Override
    public void sendEffectMsg(int key, long value, long extra, String token) {
        mMediaRecordPresenter.sendEffectMsg(key, value, extra, token);
    }

    @Override
    public void setEffectMessageListener(MessageCenter.Listener listener) {
        super.setEffectMessageListener(listener);
        FaceBeautyInvoker.setMessageListener(listener);
    }

    /**
     * Replaces the static face detect listener; a null listener makes the wrapper drop events.
     * stopPreview clears it.
     */
    @Override
    public void setDetectListener( final VERecorder.DetectListener listener , int intervalMS) {
        FaceBeautyInvoker.setFaceDetectListener(new FaceDetectListener() {
            @Override
            public void onResult(int event, int ret) {
                if (listener == null){
                    return;
                }
                listener.onResult(event,ret);
            }
        });
    }

    @Override
    public void setDeviceRotation(float[] rotationMatric) {
        FaceBeautyManager.getInstance().setDeviceRotation(rotationMatric);
    }

    @Override
    public void updateRotation(float x, float y, float z) {
       mMediaRecordPresenter.updateRotation(x,y,z);
    }

    /**
     * Puts false, 0 and an empty string in front of the four flags.
     */
    @Override
    public int slamDeviceConfig(boolean worldEnabled, boolean planeDetEnabled, boolean bodyDetEnabled, boolean faceDetEnabled) {
        return mMediaRecordPresenter.slamDeviceConfig(false,0,worldEnabled,planeDetEnabled,bodyDetEnabled,faceDetEnabled,"");
    }

    /**
     * The touch and sensor calls below pass straight to the presenter and return its result.
     */
    @Override
    public int processTouchEvent(float x, float y) {
        return mMediaRecordPresenter.processTouchEvent(x,y);
    }

    @Override
    public int slamProcessIngestAcc(double x, double y, double z, double time) {
        return mMediaRecordPresenter.slamProcessIngestAcc(x,y,z,time);
    }

    @Override
    public int slamProcessIngestGyr(double x, double y, double z, double time) {
        return mMediaRecordPresenter.slamProcessIngestGyr(x,y,z,time);
    }

    @Override
    public int slamProcessIngestGra(double x, double y, double z, double time) {
        return mMediaRecordPresenter.slamProcessIngestGra(x,y,z,time);
    }

    @Override
    public int slamProcessIngestOri(double[] eul, double time) {
        return mMediaRecordPresenter.slamProcessIngestOri(eul,time);
    }

    @Override
    public int slamProcessTouchEventByType(int type, float x, float y, int state) {
        return mMediaRecordPresenter.slamProcessTouchEventByType(type,x,y,state);
    }

    @Override
    public int slamProcessPanEvent(float deltaX, float deltaY, float velX, float velY, float time) {
        return mMediaRecordPresenter.slamProcessPanEvent(deltaX,deltaY,velX,velY,time);
    }

    @Override
    public int slamProcessScaleEvent(float velScale, float time) {
        return mMediaRecordPresenter.slamProcessScaleEvent(velScale,time);
    }

    @Override
    public int slamProcessRotationEvent(float offset, float velRot) {
        return mMediaRecordPresenter.slamProcessRotationEvent(offset,velRot);
    }

    @Override
    public int slamProcessDoubleClickEvent(float x, float y) {
        return mMediaRecordPresenter.slamProcessDoubleClickEvent(x,y);
    }

    @Override
    public int slamSetInputText(String text, int type, int result, String extra) {
       return mMediaRecordPresenter.slamSetInputText(text,type,result,extra);
    }

    @Override
    public int slamNotifyHideKeyBoard(boolean isFinish) {
      return mMediaRecordPresenter.slamNotifyHideKeyBoard(isFinish);
    }

    @Override
    public int slamSetLanguage(String text) {
       return mMediaRecordPresenter.slamSetLanguage(text);
    }

    /**
     * The callback is checked for null when the result arrives, so a null callback simply discards
     * the count.
     */
    @Override
    public int slamGetTextLimitCount(final VERecorder.OnARTextCallback callback) {
        return mMediaRecordPresenter.slamGetTextLimitCount(new FaceBeautyInvoker.OnARTextCountCallback(){

            @Override
            public void onResult(int limitCount) {
                if (callback!=null){
                    callback.onLimitCountResult(limitCount);
                }
            }
        });
    }

    @Override
    public int slamGetTextParagraphContent(final VERecorder.OnARTextCallback callback) {
       return mMediaRecordPresenter.slamGetTextParagraphContent(new FaceBeautyInvoker.OnARTextContentCallback() {
           @Override
           public void onResult(String[] content) {
               if (callback!=null){
                   callback.onContentResult(content);
               }
           }
       });
    }

    /**
     * Always returns 0. A null callback gives a null layout result back to the native side.
     */
    @Override
    public int slamGetTextBitmap(final VERecorder.OnARTextBitmapCallback callback) {
        mMediaRecordPresenter.slamGetTextBitmap(new FaceBeautyInvoker.OnARTextBitmapCallback(){

            @Override
            public BefTextLayoutResult onResult(String name, BefTextLayout textLayout) {
                if (callback!=null){
                   return callback.onBefTextLayoutResult(name, textLayout);
                }
                return null;
            }
        });

        return 0;
    }

    @Override
    public void pauseEffectAudio(boolean enable) {
        mMediaRecordPresenter.pauseSlamAudio(enable);
    }

    @Override
    public void setDetectionMode(boolean isAsync) {
        mMediaRecordPresenter.setDetectionMode(isAsync);
    }

    @Override
    public void setEffectBgmEnable(boolean enable) {
        mMediaRecordPresenter.enableEffectBGM(enable);
    }

    /**
     * The config is read once here, so later changes to it on the listener have no effect until it
     * is registered again. RGBA8 frames become texture frames, YUV420P frames become byte-buffer
     * frames, and any other format reaches the listener as null. A null listener removes the
     * presenter's listener.
     */
    @Override
    public void setOnFrameAvailableListenerExt(VERecorder.OnFrameAvailableListenerExt listener) {
        super.setOnFrameAvailableListenerExt(listener);
        if (listener == null) {
            mMediaRecordPresenter.setOnFrameAvailableListener(null);
        } else {
            final VERecorder.OnFrameAvailableListenerExt.Config config = listener.config();
            mMediaRecordPresenter.setOnFrameAvailableListener(new MediaRecordPresenter.OnFrameAvailableListener() {
                @Override
                public boolean shouldFrameRendered() {
                    return config.shouldFrameRendered;
                }

                @Override
                public void OnFrameAvailable(PreviewFrame frame) {
                    final VEFrame veFrame;
                    if (frame.format == VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8.ordinal()) {
                        veFrame = VEFrame.createTextureFrame(frame.context, frame.texID, frame.width, frame.height, 0, frame.timeStamp,
                                VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8);
                    } else if (frame.format == VEFrame.ETEPixelFormat.TEPixFmt_YUV420P.ordinal()) {
                        veFrame = VEFrame.createByteBufferFrame(frame.buffer, frame.width, frame.height, 0, frame.timeStamp,
                                VEFrame.ETEPixelFormat.TEPixFmt_YUV420P);
                    } else {
                        veFrame = null;
                    }
                    listener.OnFrameAvailable(veFrame);
                }
            }, config.format.ordinal());
        }
    }

    @Override
    public void setRenderCacheTexture(String texName, String imagePath) {
        mMediaRecordPresenter.setRenderCacheTexture(texName, imagePath);
    }

    @Override
    public void setRenderCacheString(String texName, String str) {
        mMediaRecordPresenter.setRenderCacheString(texName, str);
    }

    /**
     * True binds the effect audio processor with the current context, and false unbinds it.
     */
    @Override
    public void handleEffectAudioPlay(boolean bind) {
        if (bind) {
            mMediaRecordPresenter.bindEffectAudioProcessor(mContext);
        }else{
            mMediaRecordPresenter.unBindEffectAudioProcessor();
        }
    }

    @Override
    public void setForceAlgorithmExecuteCount(int count) {
        mMediaRecordPresenter.setForceAlgorithmExecuteCount(count);
    }

    @Override
    public void setLargeMattingModelEnable(boolean enable) {
        mMediaRecordPresenter.useLargeMattingModel(enable);
    }

    @Override
    public void setDLEEnable(boolean enable) {
        mMediaRecordPresenter.setDLEEnable(enable);
    }

    /**
     * The composer calls below forward to the presenter and return its result unchanged.
     */
    @Override
    public int setComposerResourcePath(String resPath) {
        return mMediaRecordPresenter.setComposerResourcePath(resPath);
    }

    @Override
    public int setComposerNodes(String[] nodes, int tag) {
        return mMediaRecordPresenter.setComposerNodes(nodes,tag);
    }

    @Override
    public int setComposerMode(int mode, int aiType) {
        return mMediaRecordPresenter.setComposerMode(mode, aiType);
    }

    @Override
    public int reloadComposerNodes(@NonNull String[] filterNodes, int intensity) {
        return mMediaRecordPresenter.reloadComposerNodes(filterNodes, intensity);
    }

    @Override
    public int appendComposerNodes(@NonNull String[] tags, int use) {
        return mMediaRecordPresenter.appendComposerNodes(tags, use);
    }

    @Override
    public int removeComposerNodes(@NonNull String[] filterNodes, int filterType) {
        return mMediaRecordPresenter.removeComposerNodes(filterNodes, filterType);
    }

    @Override
    public int replaceComposerNodes(@NonNull String[] filterNodes, int intensity, @NonNull String[] filterNodes2, int intensity2) {
        return mMediaRecordPresenter.replaceComposerNodes(filterNodes, intensity, filterNodes2, intensity2);
    }

    @Override
    public float getComposerNodeValue(@NonNull String nodePath, String key) {
        return mMediaRecordPresenter.getComposerNodeValue(nodePath, key);
    }

    @Override
    public String getComposerNodePaths() {
        return mMediaRecordPresenter.getComposerNodePaths();
    }

    @Override
    public int updateComposerNode(String nodePath, String key, float value) {
        return mMediaRecordPresenter.updateComposerNode(nodePath, key, value);
    }

    @Override
    public int switchCameraMode(int cameraMode) {
        return 0;
    }

    @Override
    public void setPreviewRatio(int previewType, float r, VESize vePreviewSize, VESize previewSize) {

    }

    @Override
    public void setFocus(VEFocusSettings focusMonitorSettings) {

    }

    @Override
    public int setAlgorithmPreConfig(int type, int config) {
        return mMediaRecordPresenter.setAlgorithmPreConfig(type, config);
    }

    @Override
    public int switchEffectWithTagSync(String path, int reqKey, int muxKey, String tag, String[] tags, float[] vs) {
        return 0;
    }

    @Override
    public void updateAlgorithmRuntimeParam(int key, float value) {

    }

    @Override
    public void enableFaceExtInfo(int config) {

    }


    @Override
    public int animateImageToPreview(@NonNull String bundlePath, @NonNull String imagePath) {
        return mMediaRecordPresenter.animateImageToPreview(bundlePath, imagePath);
    }

    @Override
    public void capture(int type, boolean needPreview, boolean preventRender, @Nullable VERecorder.ILightSoftCallback cb, VERecorder.IBitmapCaptureCallback cbk) {}

    @Override
    public int shotScreen(int width, int height, boolean needPreview, VERecorder.IBitmapShotScreenCallback backCb, boolean isWatermark, VERecorder.IVEFrameShotScreenCallback frameBack) {
        return 0;
    }

    @Override
    public int setEffectMaxMemoryCache(int size) {
        return mMediaRecordPresenter.setEffectMaxMemoryCache(size);
    }

    @Override
    public void enableSmartBeauty(boolean enable) {

    }



    @Override
    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam veFaceBeautifyDetectExtParam) {

    }

    @Override
    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam veFaceBeautyDetectExtParam) {

    }

    @Override
    public void initFaceDetectExtParam(VEFaceDetectExtParam veFaceDetectExtParam) {

    }

    @Override
    public void initHDRNetDetectExtParam(VEHDRNetDetectExtParam veHDRNetDetectExtParam) {
    }

    @Override
    public void initHandDetectExtParam(VEHandDetectExtParam veHandDetectExtParam) {

    }

    @Override
    public void capture(int width, int height, boolean needPreview, boolean preventRender, @Nullable VERecorder.ILightSoftCallback cb, VERecorder.IBitmapCaptureCallback cbk) {}

    @Override
    public void enableEffect(boolean enable) {

    }

    /**
     * Holds a Surface with a flag that stops release from freeing it; every wrapper created in
     * this class passes true.
     */
    public static class SurfaceWrapper{
        private Surface surface;
        private boolean isRefOnly;
        public SurfaceWrapper(Surface surface, boolean isRefOnly) {
            this.surface = surface;
            this.isRefOnly = isRefOnly;
        }

        public boolean isRefOnly() {
            return isRefOnly;
        }

        public Surface getSurface() {
            return surface;
        }

        /**
         * Releases the Surface only when the wrapper is not reference-only.
         */
        public void release() {
            if (surface != null && !isRefOnly) {
                surface.release();
            }
        }
    }

    @Override
    public float getCameraFps() {
        return mMediaRecordPresenter.getCameraFrameRate();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onComplete(boolean completed) {

    }
}
