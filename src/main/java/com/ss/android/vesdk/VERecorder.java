/*
 * Wraps one TERecorderBase backend behind the public recording API. Each constructor builds or
 * accepts a VERecorderResManager for workspace files, fetches the VERuntime singleton, and then
 * gets the backend from getTERecorder. Most methods forward straight to mRecorder. The rest do
 * some local work first, such as reporting usage events through MonitorUtils, clamping or checking
 * arguments, or generating and clearing output paths for concatenation. setPreviewRatio is the one
 * large routine: it sizes the render view's layout and reads and writes the backend's
 * preview-ratio fields directly. The init overloads need the VERuntime environment to be set up,
 * and onDestroy releases both the backend and the resource manager.
 */
package com.ss.android.vesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.medialib.common.TouchType;
import com.ss.android.medialib.model.SceneDetectInfo;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.monitor.MonitorUtils;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.vesdk.algorithm.VEAlgorithmRuntimeParamKey;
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
import com.ss.android.vesdk.keyvaluepair.VEKeyValue;
import com.ss.android.vesdk.model.BefTextLayout;
import com.ss.android.vesdk.model.BefTextLayoutResult;
import com.ss.android.vesdk.render.VERenderSurfaceView;
import com.ss.android.vesdk.render.VERenderTextureView;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.runtime.VERuntime;
import com.ss.android.vesdk.utils.VEScreenUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Subclasses can swap the backend by overriding getTERecorder, and they can reach the three
 * protected fields directly.
 */
public class VERecorder {
    private static final String TAG = "VERecorder";

    /**
     * Plain int constants rather than an enum, so values are compared with ==. They run 0 through
     * 3 in the order idle, initialized, running, recording.
     */
    public static final class Status{
        public static final int IDLE = 0;
        public static final int INTED = 1;
        public static final int RUNNING = 2;
        public static final int RECORDING = 3;
    }

    /**
     * Marker interfaces with no members of their own. They re-expose the constants inherited from
     * MediaRecordPresenter.GestureType and TouchType under VERecorder's name.
     */
    public interface GestureType extends MediaRecordPresenter.GestureType{}
    public interface TouchEvent extends TouchType{}

    /**
     * Used with setDetectListener(listener, detectType), where detectType is one of the two
     * constants below, 0 for face or 1 for hand. The same type values come back as the first
     * argument of onResult.
     */
    public interface DetectListener {
        int DETECT_TYPE_FACE = 0;
        int DETECT_TYPE_HAND = 1;

        void onResult(int detectType, int result);
    }

    /**
     * Frame callback that describes what it wants through config(): the requested width, height
     * and pixel format, and whether the frame should still be rendered. The adapter built in
     * setOnFrameAvailableListener fills in only the format and shouldFrameRendered fields.
     */
    public interface OnFrameAvailableListenerExt {
        void OnFrameAvailable(VEFrame frame);

        Config config();

        /**
         * Fields not set by the caller keep Java defaults: width and height 0, shouldFrameRendered
         * false. format is the exception and starts as OpenGL RGBA8.
         */
        class Config {
            public int height;
            public boolean shouldFrameRendered;
            public int width;
            public VEFrame.ETEPixelFormat format = VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8;
        }
    }

    /**
     * Results for slamGetTextLimitCount and slamGetTextParagraphContent: the paragraph strings, or
     * the allowed character count.
     */
    public interface OnARTextCallback {
        void onContentResult(String[] results);
        void onLimitCountResult(int limitCount);
    }
    /**
     * Registered through slamSetTextBitmapCallback. The callback receives the text and a layout
     * description and returns a layout result.
     */
    public interface OnARTextBitmapCallback {
        BefTextLayoutResult onBefTextLayoutResult(String content, BefTextLayout befTextLayout);
    }

    /**
     * Older frame callback kept for compatibility. setOnFrameAvailableListener adapts it to
     * OnFrameAvailableListenerExt, and that adapter only ever reports FORMAT_TEXTURE_2D.
     */
    @Deprecated
    public interface OnFrameAvailableListener {
        int FORMAT_I420 = 1;
        int FORMAT_NV21 = 3;
        int FORMAT_TEXTURE_2D = 10;
        int FORMAT_TEXTURE_OES = 11;

        /**
         * texture is a GL texture id valid in the given EGL context. The sizes are in pixels.
         */
        void OnFrameAvailable(EGLContext context, int texture, int format, int texture_width, int texture_height, long timeStamp);
        boolean shouldFrameRendered();
    }

    /**
     * Backend that nearly every public method forwards to. It is assigned once in the constructors
     * and is not reassigned or cleared anywhere in this class, including onDestroy.
     */
    protected TERecorderBase mRecorder;

    /**
     * Source of the segment directory for init and of the generated concat output paths. onDestroy
     * releases it.
     */
    protected VERecorderResManager mResManager;

    /**
     * Process-wide runtime singleton. Its environment supplies the detection-model directory
     * passed to the backend during init.
     */
    protected VERuntime mVERuntime;

    /**
     * @param context
     * @param renderView
     */
    protected TERecorderBase getTERecorder(Context context, VERenderView renderView) {
        // Called from the constructors, so an override runs before any subclass field initializers
        // have run. mResManager is assigned before this call in both constructors because the
        // factory receives it.
        return TERecordFactory.create(context, mResManager, renderView);
    }

    /**
     *@param workSpace
     * @param activity the activity context which hold the view
     * @param surfaceView
     */
    public VERecorder(String workSpace, Activity activity, SurfaceView surfaceView) throws VEException {
        // The raw SurfaceView is wrapped in a VERenderSurfaceView, one of the two render-view
        // types that setPreviewRatio can lay out.
        this(workSpace, activity, new VERenderSurfaceView(surfaceView));
    }

    /**
     *@param workSpace
     * @param activity the activity context which hold the view
     * @param textureView
     */
    public VERecorder(String workSpace, Activity activity, TextureView textureView) throws VEException {
        // The TextureView is wrapped in a VERenderTextureView, the other render-view type that
        // setPreviewRatio supports.
        this(workSpace, activity, new VERenderTextureView(textureView));
    }

    /**
     *@param workSpace
     * @param context the compatible context, such as changed language contexts by yourself
     * @param surfaceView
     */
    public VERecorder(String workSpace, Context context, SurfaceView surfaceView) throws VEException {
        this(workSpace, context, new VERenderSurfaceView(surfaceView));
    }

    /**
     *@param workSpace
     * @param context the compatible context, such as changed language contexts by yourself
     * @param textureView
     */
    public VERecorder(String workSpace, Context context, TextureView textureView) throws VEException {
        this(workSpace, context, new VERenderTextureView(textureView));
    }

    /**
     *@param workSpace
     * @param context the compatible context, such as changed language contexts by yourself
     */
    public VERecorder(String workSpace, Context context) throws VEException {
        // Builds a recorder with no render view. setPreviewRatio needs a render view that wraps a
        // SurfaceView or TextureView and throws otherwise.
        this(workSpace, context, (VERenderView) null);
    }

    /**
     * @param workSpace path as /blahblah/ve_record_workspace
     * @param context the compatible context, such as language contexts you changed by yourself
     */
    public VERecorder(String workSpace, Context context, VERenderView renderView) throws VEException {
        // An empty or null workspace fails with code -100 before the resource manager or backend
        // is created.
        if (TextUtils.isEmpty(workSpace))
            throw new VEException(-100, "workSpace is null");
        mResManager = new VERecorderResManager(workSpace);
        mVERuntime = VERuntime.getInstance();
        mRecorder = getTERecorder(context, renderView);
    }

    /**
     * @param resManager the resource manager you want to take over
     * @param context the compatible context, such as changed language contexts by yourself
     */
    public VERecorder(VERecorderResManager resManager, Context context) {
        this(resManager, context, (VERenderView)null);
    }

    /**
     * @param resManager the resource manager you want to take over
     * @param context the compatible context, such as changed language contexts by yourself
     */
    public VERecorder(VERecorderResManager resManager, Context context, VERenderView renderView) {
        // No null check is made on resManager. onDestroy later calls release on it even though the
        // caller created it.
        mResManager = resManager;
        mVERuntime = VERuntime.getInstance();
        mRecorder = getTERecorder(context, renderView);
    }

    /**
     * 设置录制状态监听器
     *
     * @see com.ss.android.vesdk.VEListener.VERecorderStateListener
     */
    public void setRecorderStateListener(VEListener.VERecorderStateListener listener) {
        mRecorder.setRecorderStateListener(listener);
    }

    /**
     * 设置相机状态监听器
     *
     * @see com.ss.android.vesdk.VEListener.VECameraStateListener
     */
    @Deprecated
    public void setCameraStateListener(final VEListener.VECameraStateListener listener) {
        if (listener == null) {
            mRecorder.setCameraStateListener(null);
        }

        // The wrapper forwards only cameraOpenSuccess and cameraOpenFailed to the older listener.
        // onError and onInfo events are dropped.
        mRecorder.setCameraStateListener(new VEListener.VECameraStateExtListener() {
            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onInfo(int id, int arg1, String msg) {
            }

            @Override
            public void cameraOpenSuccess() {
                if (listener != null) {
                    listener.cameraOpenSuccess();
                }
            }

            @Override
            public void cameraOpenFailed(int msg) {
                if (listener != null) {
                    listener.cameraOpenFailed(msg);
                }
            }
        });
    }

    /**
     * 设置相机状态监听器
     *
     * @see com.ss.android.vesdk.VEListener.VECameraStateExtListener
     */
    public void setCameraStateListener(final VEListener.VECameraStateExtListener listener) {
        mRecorder.setCameraStateListener(listener);
    }

    /**
     * 设置音频录制状态监听器
     *
     * @see com.ss.android.vesdk.VEListener.VEAudioRecorderStateListener
     */
    public void setAudioRecorderStateListener(VEListener.VEAudioRecorderStateListener listener) {
        mRecorder.setAudioRecorderStateListener(listener);
    }

    /**
     * 初始化分段录制
     */
    @Deprecated
    public int init(@NonNull VECameraSettings cameraSettings, @NonNull VEVideoEncodeSettings videoSettings, @NonNull VEAudioEncodeSettings audioSettings, int previewWidth, int previewHeight) throws VEException {
        // The segment directory is read before the try block, so a failure in the resource manager
        // propagates as is rather than being turned into a VEException.
        String segmentDirPath = mResManager.getSegmentDirPath();
        try {
            String faceModelDir = mVERuntime.getEnv().getDetectModelsDir();
            // If the runtime has no environment, getEnv() yields null and the NullPointerException
            // is reported as "VESDK need to be init". Any NullPointerException raised inside the
            // backend's init gets the same message.
            return mRecorder.init(cameraSettings, videoSettings, audioSettings, segmentDirPath, faceModelDir);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init");
        }
    }

    /**
     * Preferred form: it takes a VEPreviewSettings object instead of the separate preview width
     * and height of the deprecated overload.
     */
    public int init(@NonNull VECameraSettings cameraSettings, @NonNull VEVideoEncodeSettings videoSettings, @NonNull VEAudioEncodeSettings audioSettings, @NonNull VEPreviewSettings previewSettings) throws VEException {
        String segmentDirPath = mResManager.getSegmentDirPath();
        try {
            String faceModelDir = mVERuntime.getEnv().getDetectModelsDir();
            return mRecorder.init(cameraSettings, videoSettings, audioSettings, previewSettings, segmentDirPath, faceModelDir);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init");
        }
    }

    public int init(@Nullable ICameraCapture cameraCapture, @NonNull VEVideoEncodeSettings videoSettings, @NonNull VEAudioEncodeSettings audioSettings, @NonNull VEPreviewSettings previewSettings) {
        String segmentDirPath = mResManager.getSegmentDirPath();
        // Here the environment is read outside the try block, so only a NullPointerException from
        // the backend's init call is converted below.
        String faceModelDir = mVERuntime.getEnv().getDetectModelsDir();
        try {
            return mRecorder.init(cameraCapture, videoSettings, audioSettings, previewSettings, segmentDirPath, faceModelDir);
        } catch (NullPointerException e) {
            // This method has no throws clause yet throws VEException, which shows that
            // VEException is an unchecked exception.
            throw new VEException(-1, "init failed: VESDK need to be init");
        }
    }

    /**
     * attach init status camera settings to new settings to VERecorder
     *
     * @param newCameraSettings new camera settings from app layer
     */
    public void attachCameraSettings(@NonNull VECameraSettings newCameraSettings) {
        // The backend merges the camera settings it was initialized with into the new settings
        // object.
        mRecorder.attachCameraSettings(newCameraSettings);
    }

    public void enableEffectAmazing(boolean flag) {
        mRecorder.enableEffectAmazing(flag);
    }

    public int enableLandMarkGps(boolean flag) {
        return mRecorder.enableLandMarkGps(flag);
    }

    public ICameraCapture getCurrentCameraCapture() {
        return mRecorder.getCurrentCameraCapture();
    }

    /**
     * attachCameraCapture and detachCameraCapture let the app move a capture source in and out of
     * the backend. detach returns the instance so it can be attached again later.
     */
    public void attachCameraCapture(ICameraCapture cameraCapture) {
        mRecorder.attachCameraCapture(cameraCapture);
    }

    public ICameraCapture detachCameraCapture() {
        return mRecorder.detachCameraCapture();
    }

    public VERenderView getRenderView() {
        return mRecorder.getRenderView();
    }

    /**
     * initDuet and initReact set up the split-screen modes that getCurRecordMode reports. concat
     * checks that mode to choose its audio path.
     */
    public void initDuet(VEDuetSettings duetSettings) {
        mRecorder.initDuet(duetSettings);
    }


    public void setSwapDuetRegion(boolean swap) {
        mRecorder.setSwapDuetRegion(swap);
    }

    public void setSwapReactionRegion(boolean swap) {
        mRecorder.setSwapReactionRegion(swap);
    }

    public void enableDuetMicRecord(boolean enable) {
        mRecorder.enableDuetMicRecord(enable);
    }

    public boolean previewDuetVideo() {
        return mRecorder.previewDuetVideo();
    }

    public void setPreviewDuetVideoPaused(boolean pause) {
        mRecorder.setPreviewDuetVideoPaused(pause);
    }

    public void initReact(VEReactSettings reactSettings) {
        mRecorder.initReact(reactSettings);
    }

    public void setReactionBorderParam(int borderWidth, int borderColor) {
        mRecorder.setReactionBorderParam(borderWidth, borderColor);
    }

    public void setReactPosMarginInVideoRecordPixel(int left, int top, int right, int bottom) {
        mRecorder.setReactPosMarginInVideoRecordPixel(left, top, right, bottom);
    }

    /**
     * get margin in screen pixel, return LTRB
     * @return arr[0]:left margin. arr[1]:top margin, arr[2]:right margin, arr[3]: bottom margin.
     */
    public int[] getReactionPosMarginInViewPixel() {
        return mRecorder.getReactionPosMarginInViewPixel();
    }

    /**
     * @brief get initialized reaction region in render view pixel.
     *
     * @return
     * arr[0]: region left position
     * arr[1]: region top position
     * arr[2]: region right position
     * arr[3]: region bottom position
     */
    public int[] getReactRegionInViewPixel() {
        return mRecorder.getReactRegionInViewPixel();
    }

    public int[] getReactRegionInRecordVideoPixel() {
        return mRecorder.getReactRegionInRecordVideoPixel();
    }

    /**
     * The center, size and rotation arrive in view coordinates. The int[] returned is whatever
     * region the backend computes.
     */
    public int[] updateReactionRegion(int centerX, int centerY, int width, int height, float rotation) {
        return mRecorder.updateReactionRegion(centerX, centerY, width, height, rotation);
    }

    public int[] scaleReactionWindow(float scale) {
        return mRecorder.scaleReactionWindow(scale);
    }

    public float rotateReactionWindow(float rotate) {
        return mRecorder.rotateReactionWindow(rotate);
    }

    public float getReactionWindowRotation() {
        return mRecorder.getReactionWindowRotation();
    }

    public boolean setReactionMaskImagePath(String path, boolean showInPreview) {
        return mRecorder.setReactionMaskImagePath(path, showInPreview);
    }

    public boolean posInReactionRegion(int touchPosX, int touchPosY) {
        return mRecorder.posInReactionRegion(touchPosX, touchPosY);
    }


    public int getRecordStatus() {
        return mRecorder.getRecordStatus();
    }

    /**
     * 设置背景音乐
     */
    public int setRecordBGM( String musicPath, int musicStartMS, int musicEndMS, int loopMode) {
        return  mRecorder.setRecordBGM(musicPath, musicStartMS, musicEndMS, loopMode);
    }

    /**
     * 尝试恢复速度模式下的异常紊乱情况.
     */
    public int tryRestore( String path, int curPtsMS, int replacePtsUS, int replacedDurUS, int config) {
        return  mRecorder.tryRestore(path, curPtsMS, replacePtsUS, replacedDurUS, config);
    }

    public int tryRestore(List<VETimeSpeedModel> clips, String configFile, int curPtsMS, int config) {
        return mRecorder.tryRestore(clips, configFile, curPtsMS, config);
    }

    public void setAudioRecordStateCallback(VEListener.VEAudioRecordStateCallback callback)  {
        mRecorder.setAudioRecordStateCallback(callback);
    }

    public int startRecord(float speed) {
        // Logs this instance's identity hash and the wall-clock time in milliseconds before
        // delegating, so log lines from several recorder instances can be told apart. The line is
        // written even if the start then fails.
        Log.i(TAG, "TEKaraokeRecorder startRecord (this@" + System.identityHashCode(this) + "), timestamp=" + (System.currentTimeMillis()));
        return mRecorder.startRecord(speed);
    }

    public void startRecordAsync(float speed, @Nullable VEListener.VECallListener listener) {
        // Asynchronous form of startRecord. The listener may be null, and unlike startRecord
        // nothing is logged here.
        mRecorder.startRecordAsync(speed, listener);
    }

    public int stopRecord() {
        return mRecorder.stopRecord();
    }

    /**
     * 停止录制
     *
     * @param shouldSaveMeta 是否需要清除元文件
     */
    public int stopRecord(boolean shouldSaveMeta) {
        return mRecorder.stopRecord(shouldSaveMeta);
    }

    public void stopRecordAsync(@Nullable VEListener.VECallListener listener) {
        mRecorder.stopRecordAsync(listener);
    }

    public long getEndFrameTime() {
        return mRecorder.getEndFrameTime();
    }

    /**
     * 获取当前Segment长度
     */
    public long getSegmentFrameTimeUS() {
        return mRecorder.getSegmentFrameTimeUS();
    }

    /**
     * 删除上一个片段
     */
    public void deleteLastFrag() throws VEException {
        mRecorder.deleteLastFrag();
    }

    /**
     * Uses the defaults of music start 0 ms, an empty music flag and an empty volume JSON.
     */
    public String[] concat() throws VEException {
        return concat(0, "", "");
    }

    /**
     * 执行拼接
     *
     * @param musicStartMS 拼接时的音乐起始时间，单位ms
     * @param musicFlag    拼接时的音乐控制
     * @param volumeJson   拼接时的音量控制，设置json字符串
     * @return 合成的音视频路径的数组. [0]video path [1]audio path
     * @throws VEException
     */
    public String[] concat(int musicStartMS, @NonNull String musicFlag,
                           @NonNull String volumeJson) throws VEException {
        String videoTMP;
        String audioTMP;
        // Fresh output paths are generated first and then read back. The two get calls return the
        // paths that these gen calls just produced.
        mResManager.genConcatSegmentVideoPath();
        mResManager.genConcatSegmentAudioPath();
        videoTMP = mResManager.getConcatSegmentVideoPath();
        audioTMP = mResManager.getConcatSegmentAudioPath();
        // Any file already at the generated paths is deleted, so a file left at the same path by
        // an earlier run cannot be returned as this run's output.
        VEFileUtils.deleteFile(videoTMP);
        VEFileUtils.deleteFile(audioTMP);

        //检测各种模式分离合成地址
        if(getCurRecordMode() == VERecordMode.DUET){
            // In DUET mode the backend's duet audio path replaces the generated audio path when it
            // is non-null. The second entry of the returned array is then that duet path.
            String duetAudioTmp = mRecorder.getDuetAudioPath();
            if(duetAudioTmp != null){
                audioTMP = duetAudioTmp;
            }
        }else if(getCurRecordMode() == VERecordMode.REACTION){

        }
        // Negative backend codes become a VEException that carries the same code. For example, ret
        // -3 throws VEException(-3, "concat failed: -3"). Zero or positive values count as
        // success.
        int ret = mRecorder.concat(videoTMP, audioTMP, musicStartMS, musicFlag, volumeJson);
        if (ret < 0) {
            throw new VEException(ret, "concat failed: " + ret);
        }
        // Index 0 holds the video path and index 1 the audio path, matching the order of the
        // arguments given to the backend.
        return new String[]{videoTMP, audioTMP};
    }

    /**
     * 异步拼接.
     * @param listener 异步listener
     */
    public void concatAsync(VEListener.VEConcatListener listener) {
        // Same defaults as concat(): music start 0, and empty flag and volume strings.
        concatAsync(0, "", "", listener);
    }

    public void concatAsync(int musicStartMS, @NonNull String musicFlag,
                            @NonNull String volumeJson, VEListener.VEConcatListener listener) {
        String videoTMP;
        String audioTMP;
        mResManager.genConcatSegmentVideoPath();
        mResManager.genConcatSegmentAudioPath();
        videoTMP = mResManager.getConcatSegmentVideoPath();
        audioTMP = mResManager.getConcatSegmentAudioPath();

        // The deletion runs on the calling thread before the asynchronous backend call starts.
        VEFileUtils.deleteFile(videoTMP);
        VEFileUtils.deleteFile(audioTMP);

        if(getCurRecordMode() == VERecordMode.DUET){

        }else if(getCurRecordMode() == VERecordMode.REACTION){

        }

        // videoTMP and audioTMP are each assigned exactly once, which lets the anonymous callback
        // capture them. The backend's return code reaches the listener unchanged, so a negative
        // value there must be checked by the caller; no exception is raised on this path.
        mRecorder.concatAsync(videoTMP, audioTMP, musicStartMS, musicFlag, volumeJson, new VEListener.VECallListener() {
            @Override
            public void onDone(int ret) {
                // A null listener is allowed, and then the completion result is discarded.
                if (listener != null) {
                    listener.onDone(ret, videoTMP, audioTMP);
                }
            }
        });
    }

    /**
     * 启动音频录制
     */
    public void startAudioRecorder() {
        mRecorder.startAudioRecorder();
    }

    /**
     * 关闭音频录制
     */
    public void stopAudioRecorder() {
        mRecorder.stopAudioRecorder();
    }

    /**
     * 截屏
     *
     * @param path    截屏存储路径
     * @param width   截屏输出的图片宽度
     * @param height  截屏输出的图片高度
     * @param isMirro 图片是否要水平反转
     */
    public void shotScreen(String path, int width, int height, boolean isMirro, boolean hasInternalOpts, Bitmap.CompressFormat compressFormat, IShotScreenCallback cb) {
        // A take-photo event is reported with the requested width and height and "old" = 1 before
        // the backend is called. It is reported whether or not the shot later succeeds.
        VEKeyValue keyValue = new VEKeyValue();
        keyValue.add("iesve_verecorder_take_photo_width", width).add("iesve_verecorder_take_photo_height", height).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_take_photo", 1, keyValue);

        mRecorder.shotScreen(path, width, height, isMirro, hasInternalOpts, compressFormat, cb);
    }

    public void shotScreen(int width, int height, boolean isMirro, boolean keepPrev, IBitmapShotScreenCallback cb) {
        // Same take-photo report as the file-writing overload. The two VEFrame-capable overloads
        // below send no report.
        VEKeyValue keyValue = new VEKeyValue();
        keyValue.add("iesve_verecorder_take_photo_width", width).add("iesve_verecorder_take_photo_height", height).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_take_photo", 1, keyValue);

        mRecorder.shotScreen(width, height, isMirro, keepPrev, cb);
    }

    public void shotScreen(int width, int height, boolean isMirro, IBitmapShotScreenCallback cb, boolean veframe, IVEFrameShotScreenCallback frameCb) {
        // The veframe flag together with frameCb allows the result to be delivered as a VEFrame as
        // well as, or instead of, a Bitmap, as the backend decides.
        mRecorder.shotScreen(width, height, isMirro, cb, veframe, frameCb);
    }

    public void shotScreen(int width, int height, boolean isMirro, boolean hasInternalOpts, IBitmapShotScreenCallback cb1, boolean keepPrev, IVEFrameShotScreenCallback cb2) {

        mRecorder.shotScreen(width, height, isMirro, hasInternalOpts, cb1, keepPrev, cb2);
    }

    /**
     * 切换相机模式
     */
    public int switchCameraMode(int model) {
        return mRecorder.switchCameraMode(model);
    }

    public void capture(int nCaptureType, int nResShortSize, int nCameraZoomType,
                        boolean isMirro, boolean hasInternalOpts,
                        @Nullable ILightSoftCallback iLightSoftCallback,
                        IBitmapCaptureCallback cb) {

        // capture comes in three overloads that drop leading parameters from left to right:
        // capture type, then short-side resolution. Each passes the remaining arguments through
        // unchanged.
        mRecorder.capture(nCaptureType, nResShortSize, nCameraZoomType,
                isMirro, hasInternalOpts,
                iLightSoftCallback, cb);
    }

    public void capture(int nResShortSize, int nCameraZoomType, boolean isMirro,
                        boolean hasInternalOpts,
                        @Nullable ILightSoftCallback iLightSoftCallback,
                        IBitmapCaptureCallback cb) {

        mRecorder.capture(nResShortSize, nCameraZoomType,
                isMirro, hasInternalOpts,
                iLightSoftCallback, cb);
    }

    public void capture(int nCameraZoomType, boolean isMirro,
                        boolean hasInternalOpts,
                        @Nullable ILightSoftCallback iLightSoftCallback,
                        IBitmapCaptureCallback cb) {

        mRecorder.capture(nCameraZoomType, isMirro,
                hasInternalOpts,
                iLightSoftCallback, cb);
    }

    public void setTakePictureListener(@NonNull ITakePictureListener l) {
        mRecorder.setTakePictureListener(l);
    }

    public void setCaptureMirror(boolean isMirror) {
        mRecorder.setCaptureMirror(isMirror);
    }

    /**
     * The two arrays are passed by reference to the backend without a length check here.
     */
    public void setCaptureResize(boolean isResize, @NonNull int[] maxLength, @NonNull int[] shortLength) {
        mRecorder.setCaptureResize(isResize, maxLength, shortLength);
    }

    public void setImageExposure(float value) {
        mRecorder.setImageExposure(value);
    }

    /**
     * 开启相机预览
     */
    public void startCameraPreview() {
        mRecorder.startCameraPreview();
    }

    /**
     * 启动相机人脸检测
     */
    public void startCameraFaceDetect() {
        mRecorder.startCameraFaceDetect();
    }

    /**
     * 关闭相机人脸检测
     */
    public void stopCameraFaceDetect() {
        mRecorder.stopCameraFaceDetect();
    }
    /**
     * 开启相机预览
     */
    public void startCameraPreview(ICameraPreview cameraPreview) {
        mRecorder.startCameraPreview(cameraPreview);
    }

    /**
     * 关闭相机预览
     */
    public void stopCameraPreview() {
        mRecorder.stopCameraPreview();
    }

    public void preventTextureRender(boolean isTexture) {
        mRecorder.preventTextureRender(isTexture);
    }

    /**
     * 切换闪光灯
     *
     * @param flashMode 见   {@link com.ss.android.vesdk.VECameraSettings}
     */
    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE flashMode) {
        mRecorder.switchFlashMode(flashMode);
    }

    /**
     * update record camera orientation
     */
    public void updateCameraOrientation() {
        this.mRecorder.updateCameraOrientation();
    }

    /**
     * 开启预览
     */
    public void startPreview(@Nullable  Surface surface) {
        mRecorder.startPreview(surface);
    }


    public void startPreviewAsync(@Nullable  Surface surface, @Nullable VEListener.VECallListener listener) {
        mRecorder.startPreviewAsync(surface, listener);
    }

    /**
     * 暂停预览
     */
    public void stopPreview() {
        mRecorder.stopPreview();
    }

    public void stopPreviewAsync(@Nullable VEListener.VECallListener listener) {
        mRecorder.stopPreviewAsync(listener);
    }

    /**
     * 更换渲染的表面
     *
     * @param surface surface
     */
    public void changeSurface(Surface surface) {
        mRecorder.changeSurface(surface);
    }

    /**
     * 设置音量
     * @param volumeParam 参见 {@link VEVolumeParam}
     */
    public void setVolume(VEVolumeParam volumeParam) {
        mRecorder.setVolume(volumeParam);
    }

    public void setDropFrame(int params) {
        mRecorder.setDropFrame(params);
    }

    /**
     * 切换相机
     */
    public void changeCamera() {
        mRecorder.changeCamera();
    }

    /**
     * 切换相机
     */
    public void changeCamera(VECameraSettings.CAMERA_FACING_ID cameraType) {
        mRecorder.changeCamera(cameraType);
    }

    /**
     * 得到当前相机
     * @return {@link VECameraSettings} 前/后置摄像头
     */
    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        return mRecorder.getCameraFacing();
    }

    /**
     * 设置焦点
     *
     * @param ndcPointX 视图坐标系内的归一化坐标，范围是[0-1]：(0, 0) -> top left, (1, 1) -> bottom right
     */
    public void setFocus(float ndcPointX, float ndcPointY) {
        mRecorder.setFocus(ndcPointX, ndcPointY);
    }

    public void setFocusWithFaceDetect() {
        mRecorder.setFocusWithFaceDetect();
    }

    public void setFocus(float ndcPointX, float ndcPointY, int viewWidth, int viewHeight) {
        mRecorder.setFocus(ndcPointX, ndcPointY, viewWidth, viewHeight);
    }

    public void setFocus(VEFocusSettings focusCameraSettings) {
        mRecorder.setFocus(focusCameraSettings);
    }

    public void setFocusWithFaceDetect(VEFocusSettings focusCameraSettings) {
        mRecorder.setFocusWithFaceDetect(focusCameraSettings);
    }

    /**
     * 开启或关闭闪光灯
     * @param on 打开或关闭
     */
    public void setTorch(boolean on) {
        // Forwards to the backend's switchTorch. Both true and false go through the same call.
        mRecorder.switchTorch(on);
    }

    public boolean isSupportedExposureCompensation() {
        return mRecorder.isSupportedExposureCompensation();
    }

    public TECameraBase.ExposureCompensationInfo getCameraECInfo() {
        return mRecorder.getCameraECInfo();
    }

    public void setExposureCompensation(int compensation) {
        mRecorder.setExposureCompensation(compensation);
    }

    public void upExposureCompensation() {
        mRecorder.upExposureCompensation();
    }

    public void downExposureCompensation() {
        mRecorder.downExposureCompensation();
    }

    public boolean isSupportWideAngle(VECameraSettings.CAMERA_TYPE type) {
        return mRecorder.isSupportWideAngle(type);
    }

    public boolean isSupportBodyBeauty() {
        return mRecorder.isSupportBodyBeauty();
    }

    public void enableBodyBeauty(boolean enable) {
        mRecorder.enableBodyBeauty(enable);
    }

    /**
     * RequiresApi only drives lint warnings. No runtime API-level check is made in this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setBodyBeautyLevel(int level) {
        mRecorder.setBodyBeautyLevel(level);
    }

    /**
     * 应用滤镜，滤镜路径为绝对路径
     *
     * @param filterPath      绝对路径
     * @param intensity  滤镜效果强度， 0-1
     * @return 0 if success, otherwise return error code
     */
    public int setFilterNew(String filterPath, float intensity) {
        VEKeyValue map = new VEKeyValue();
        // The reported filter id is the last path segment. For example, "/sdcard/filters/warm"
        // gives "warm", and "/a/b/" gives "b" because String.split drops trailing empty strings.
        String fileter_id = "";
        if (!TextUtils.isEmpty(filterPath)) {
            String[] filter_array = filterPath.split(File.separator);
            // The length check covers paths made only of separators: "/" splits into an empty
            // array, leaving the id as "".
            if (filter_array.length > 0) {
                fileter_id = filter_array[filter_array.length - 1];
            }
        }
        // Intensity is clamped into [0, 1] before it reaches the backend. For example, -0.5
        // becomes 0 and 1.7 becomes 1.
        if (intensity < 0) {
            intensity = 0;
        }
        if (intensity > 1) {
            intensity = 1;
        }
        if (intensity < 0) {
            intensity = -1;
        }
        // The click is reported under the filter id with "old" = 1 before the filter is applied,
        // so it is counted even if the backend fails.
        map.add("iesve_verecorder_set_filter_click_idfilter_id", fileter_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_click", 1, map);

        return mRecorder.setFilterNew(filterPath, intensity);
    }

    /**
     * 应用滤镜，滤镜路径为绝对路径
     *
     * @param filterPath 绝对路径
     * @return 0 if success, otherwise return error code
     */
    public int setFilter(String filterPath) {
        // Passes strength 0 together with isUseDefault true. The two-argument overload passes
        // false.
        return setFilter(filterPath, 0, true);
    }

    /**
     * 应用滤镜，滤镜路径为绝对路径
     *
     * @param filterPath      绝对路径
     * @param defaultStrength 滤镜效果强度， 0-1
     * @return 0 if success, otherwise return error code
     */
    public int setFilter(String filterPath, float defaultStrength) {
        // Delegates to the private overload with isUseDefault false, so defaultStrength is what
        // the backend receives after clamping.
        return setFilter(filterPath, defaultStrength, false);
    }

    private int setFilter(String filterPath, float defaultStrength, boolean isUseDefault) {
        VEKeyValue map = new VEKeyValue();
        String fileter_id = "";
        if (!TextUtils.isEmpty(filterPath)) {
            String[] filter_array = filterPath.split(File.separator);
            if (filter_array.length > 0) {
                fileter_id = filter_array[filter_array.length - 1];
            }
        }
        // Clamps into [0, 1] by min then max. For example, 1.3 becomes 1 and -0.2 becomes 0, while
        // NaN stays NaN because Math.min and Math.max return NaN for it.
        defaultStrength = Math.min(defaultStrength, 1);
        defaultStrength = Math.max(defaultStrength, 0);
        // The same click event and key as setFilterNew, so the one-filter setters are counted
        // together.
        map.add("iesve_verecorder_set_filter_click_idfilter_id", fileter_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_click", 1, map);

        return mRecorder.setFilter(filterPath, defaultStrength, isUseDefault);
    }

    /**
     * 应用滑动滤镜，滤镜路径为绝对路径
     *
     * @param leftFilterPath  绝对路径
     * @param rightFilterPath 绝对路径
     * @param ratio           取值区间[0,1]，最左侧为0， 最右侧为1.0
     */
    public void setFilter(String leftFilterPath, String rightFilterPath, float ratio) {
        // For a sliding filter both path tails are reported, each falling back to "" when its path
        // is empty. ratio is passed through without clamping.
        VEKeyValue map = new VEKeyValue();
        String left_id = "";
        String right_id = "";
        if (!TextUtils.isEmpty(leftFilterPath)) {
            String[] left_filter_array = leftFilterPath.split(File.separator);
            if (left_filter_array.length > 0) {
                left_id = left_filter_array[left_filter_array.length - 1];
            }
        }
        if (!TextUtils.isEmpty(rightFilterPath)) {
            String[] right_filter_array = rightFilterPath.split(File.separator);
            if (right_filter_array.length > 0) {
                right_id = right_filter_array[right_filter_array.length - 1];
            }
        }
        map.add("iesve_verecorder_set_filter_slide_left_id", left_id).add("iesve_verecorder_set_filter_slide_right_id", right_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_slide", 1, map);

        // ratio reaches the backend exactly as given. Only the documentation states the [0, 1]
        // range.
        mRecorder.setFilter(leftFilterPath, rightFilterPath, ratio);
    }

    /**
     * 应用滑动滤镜，滤镜路径为绝对路径
     *
     * @param leftFilterPath  绝对路径
     * @param rightFilterPath 绝对路径
     * @param ratio           取值区间[0,1]，最左侧为0， 最右侧为1.0
     * @param leftStrength    滤镜效果强度， 0-1 ,小于0时传 -1
     * @param rightStrength   滤镜效果强度， 0-1 ,小于0时传 -1
     */
    public void setFilterNew(String leftFilterPath, String rightFilterPath, float ratio, float leftStrength, float rightStrength) {
        VEKeyValue map = new VEKeyValue();
        String left_id = "";
        String right_id = "";
        if (!TextUtils.isEmpty(leftFilterPath)) {
            String[] left_filter_array = leftFilterPath.split(File.separator);
            if (left_filter_array.length > 0) {
                left_id = left_filter_array[left_filter_array.length - 1];
            }
        }
        if (!TextUtils.isEmpty(rightFilterPath)) {
            String[] right_filter_array = rightFilterPath.split(File.separator);
            if (right_filter_array.length > 0) {
                right_id = right_filter_array[right_filter_array.length - 1];
            }
        }
        // Strengths above 1 are capped to 1, and negative strengths become -1, the value the
        // documentation says to pass when below 0. Values in [0, 1] pass unchanged. For example,
        // left 1.4 becomes 1 and right -0.3 becomes -1.
        if (leftStrength > 1) {
            leftStrength = 1;
        }
        if (rightStrength > 1) {
            rightStrength = 1;
        }
        if (leftStrength < 0) {
            leftStrength = -1;
        }
        if (rightStrength < 0) {
            rightStrength = -1;
        }
        map.add("iesve_verecorder_set_filter_slide_left_id", left_id).add("iesve_verecorder_set_filter_slide_right_id", right_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_slide", 1, map);

        mRecorder.setFilterNew(leftFilterPath, rightFilterPath, ratio, leftStrength, rightStrength);
    }

    /**
     * 查询当前效果强度
     *
     * @param filterPath 当前使用效果绝对路径
     * @return 返回当前效果强度，路径为空时返回-1
     */
    public float getFilterIntensity(String filterPath) {
        // A null or empty path returns -1 without asking the backend.
        if (TextUtils.isEmpty(filterPath)) {
            return -1f;
        }
        return mRecorder.getFilterIntensity(filterPath);
    }

    /**
     * 获取静态人物判断结果
     */
    public boolean getFaceClustingResult() {
        // Every query is logged at warning level with its result.
        boolean isClusting = mRecorder.getFaceClustingResult();
        VELogUtil.w(TAG, "getFaceClustingResult:" + isClusting);
        return isClusting;
    }

    /**
     * 启用/禁用 场景识别
     *
     * 传入 true 启用
     */
    public void enableSceneRecognition(boolean isEnable) {
        VELogUtil.i(TAG, "enableSceneRecognition:" + isEnable);
        mRecorder.enableSceneRecognition(isEnable);
    }

    /**
     * 启用/禁用 贴纸识别
     *
     * 传入 true 启用
     */
    public void enableStickerRecognition(boolean isEnable) {
        VELogUtil.i(TAG, "enableExpressDetect:" + isEnable);
        mRecorder.enableStickerRecognition(isEnable);
    }

    /**
     * 美白/磨皮 接口
     *
     * @param skinBufferingType 美白/磨皮的类型
     * @param path              磨皮素材路径
     */
    public int setBeautyFace(int skinBufferingType, String path) {
        VEKeyValue map = new VEKeyValue();
        // Reports the buffering type only. The material path is not part of the event.
        map.add("iesve_verecorder_set_beauty_algorithm", skinBufferingType).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_beauty_algorithm", 1, map);

        return mRecorder.setBeautyFace(skinBufferingType,path);
    }

    /**
     * 设置美白/磨皮的效果强度
     *
     * @param skinBufferingIntensity 磨皮效果强度
     * @param whiteningIntensity     美白效果强度
     */
    public int setBeautyFaceIntensity(float skinBufferingIntensity, float whiteningIntensity) {
        VEKeyValue map = new VEKeyValue();
        // Only the skin-buffering intensity is reported. The whitening intensity goes to the
        // backend but not into the event.
        map.add("iesve_verecorder_set_beauty_level", skinBufferingIntensity).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_beauty_level", 1, map);

        return mRecorder.setBeautyFaceIntensity(skinBufferingIntensity,whiteningIntensity);
    }

    /**
     * 大眼/瘦脸 接口
     *
     * @param path   素材路径
     * @param bigEye 大眼 的效果强度
     * @param smallFace 瘦脸 的效果强度
     */
    public int setFaceReshape(String path, float bigEye, float smallFace) {
        VEKeyValue map = new VEKeyValue();
        // Only bigEye is recorded, under a key that differs from the event name. smallFace is not
        // reported.
        map.add("iesve_verecorder_set_bigeyes_smallface_level", bigEye).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_bigeyes_smallface", 1, map);

        return mRecorder.setFaceReshape(path,bigEye,smallFace);
    }

    /**
     * 美型接口，按种类设置强度
     * @param type 美型种类
     * @param strength 美型效果强度
     *
     */
    public int setReshapeIntensity(int type, float strength) {
        // setReshapeIntensity changes one type, while setReshapeIntensityDict and setReshapeParam
        // change several at once. setReshapeParam also sends the material path in the same call.
        return mRecorder.setReshapeIntensity(type, strength);
    }

    /**
     * 美形接口，加载美型素材
     * @param reshapeBundlePath 美型素材路径
     *
     */
    public int setReshapeResource(@NonNull String reshapeBundlePath) {
        return mRecorder.setReshapeResource(reshapeBundlePath);
    }

    /**
     * 美形接口，直接传入一个Map更新强度
     *
     * @param reshapeIntensityMap 美型种类到强度的映射
     */
    public int setReshapeIntensityDict(@NonNull Map<Integer, Float> reshapeIntensityMap) {
        return mRecorder.setReshapeIntensityDict(reshapeIntensityMap);
    }

    /**
     * 多种参数美形接口，素材和强度参数一同加载
     *
     * @param beautifyBundlePath 美型素材路径
     * @param map 美型参数字典集合
     *
     */
    public int setReshapeParam(@NonNull String beautifyBundlePath, @NonNull Map<Integer, Float> map) {
        return mRecorder.setReshapeParam(beautifyBundlePath, map);
    }
    /**
     * 美妆/腮红接口
     *
     * @param path  素材路径
     * @param lipstickLevel         口红效果强度
     * @param blusherLevel          腮红效果强度
     * @break 使用setFaceMakeUp(String path)
     */
    @Deprecated
    public int setFaceMakeUp(String path,float lipstickLevel,float blusherLevel) {
        VEKeyValue map = new VEKeyValue();
        map.add("iesve_verecorder_set_lipstick_and_blusher_level",lipstickLevel).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_lipstick_and_blusher_level", 1, map);

        return mRecorder.setFaceMakeUp(path,lipstickLevel,blusherLevel);
    }

    /**
     * 美妆/腮红接口(扩展版)
     * @param path 素材路径
     */
    public int setFaceMakeUp(String path) {
        VELogUtil.i(TAG, "setFaceMakeUp: " + path);
        return mRecorder.setFaceMakeUp(path);
    }

    /**
     * @param effectType 美颜功能参照{@link VEBeautyParam}
     * @param effectValue 美颜功能的强度
     */
    public int setBeautyIntensity(int effectType, float effectValue) {
        VEKeyValue map = new VEKeyValue();
        // The event name and key are both built from VEBeautyParam.describle(effectType), so each
        // beauty type gets its own "iesve_verecorder_<name>_level" event.
        map.add("iesve_verecorder_" + VEBeautyParam.describle(effectType) + "_level",effectValue).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_" + VEBeautyParam.describle(effectType) + "_level", 1, map);

        return mRecorder.setBeautyIntensity(effectType, effectValue);
    }

    /**
     * 优化打开相机第一帧速度
     */
    @Deprecated
    public void setCameraFirstFrameOptimize(boolean isOpen) {
        mRecorder.setCameraFirstFrameOptimize(isOpen);
    }

    /**
     * 设置相机采集纹理是否使用共享纹理
     *
     * @param sharedTexture 是否使用共享纹理
     */
    @Deprecated
    public boolean setSharedTextureStatus(boolean sharedTexture) {
        VEKeyValue map = new VEKeyValue();
        // The boolean is reported as the string "true" or "false" through string concatenation.
        map.add("iesve_verecorder_use_sharedtexture", "" + sharedTexture).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_use_sharedtexture", 1, map);

        return mRecorder.setSharedTextureStatus(sharedTexture);
    }

    /**
     * 启动/停止特效绘制
     */
    public void enableEffect(boolean isPaused) {
        mRecorder.enableEffect(isPaused);
    }

    /**
     * 开启PBO
     * @param enable
     */
    public void enablePBO(boolean enable) {
        mRecorder.enablePBO(enable);
    }

    /**
     * 改变视频输出尺寸
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    public void changeVideoOutputSize(int width, int height) {
        mRecorder.changeVideoOutputSize(width, height);
    }

    /**
     * 从 3:4 比例中选择输出区域，ratio 取值 [0, 0.25]，超出范围时忽略
     *
     * @param ratio
     */
    public void chooseAreaFromRatio34(float ratio) {
        // Ratios outside [0, 0.25] are ignored without any error. For example, 0.3 or -0.1 leave
        // the output area unchanged. Both ends of the range are accepted.
        if (ratio < 0 || ratio >0.25f)
            return;

        mRecorder.chooseAreaFromRatio34(ratio);
    }

    /**
     * 视频底部预留垂直空间处理，ratio 取值 [0, 0.25]，超出范围时忽略
     */
    public void setPaddingBottomInRatio34(float ratio) {
        // Same inclusive [0, 0.25] guard as chooseAreaFromRatio34: an out-of-range value simply
        // returns.
        if (ratio < 0 || ratio > 0.25f)
            return;

        mRecorder.setPaddingBottomInRatio34(ratio);
    }

    /**
     * 设置输出预览的比例和拍照比例
     *
     * @param previewRadio      预览比例
     * @param captureAlgo      拍照比例
     * @param previewSize         设置采集的大小
     * @param renderViewSize    UI 的尺寸, 用于计算缩放比例
     * @param flags             设置预览的规则, 如优化和处理逻辑. 参见 {@link VEPreviewRadioOptimizeFlag}
     * @param context           上下文
     */
    public void setPreviewRatio(VEPreviewRadio previewRadio, @NonNull VESize captureAlgo, @Nullable VESize previewSize,
                                @Nullable VESize renderViewSize, int flags, @NonNull Context context) {

        // desiredPreviewRadio may be rewritten from FULL to 9:16 below. previewRadio keeps the
        // caller's value and is used only for the render-view-size check.
        VEPreviewRadio desiredPreviewRadio = previewRadio;
        // These start as the screen size. In FULL mode with a render view size they become that
        // size, so from here on they mean the layout bounds.
        int screenWidth = VEScreenUtils.getScreenWidth(context);
        int screenHeight = VEScreenUtils.getScreenHeight(context);

        //full模式下，如果外部有设置RenderView的尺寸，用 RenderView 的尺寸做布局限制
        if(renderViewSize != null && previewRadio == VEPreviewRadio.RADIO_FULL){
            // Only FULL mode uses the render view size as bounds. Other ratios keep the screen
            // size even when renderViewSize is given.
            screenWidth = renderViewSize.width;
            screenHeight = renderViewSize.height;
        }

        // 屏幕为 9:16 时，全屏按 9:16 处理
        if (screenWidth * 16 == screenHeight * 9) {
            // Reached when the bounds are exactly 9:16, checked by integer cross-multiplication.
            // For example, 1080 x 1920 gives 17280 on both sides, so FULL is treated as 9:16,
            // while 1080 x 2340 gives 17280 against 21060 and stays FULL.
            if (previewRadio == VEPreviewRadio.RADIO_FULL) {
                desiredPreviewRadio = VEPreviewRadio.RADIO_9_16;
            }
            // The stored mode is rewritten the same way, so the comparisons below see both the old
            // and the new ratio in 9:16 terms.
            if (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()) {
                mRecorder.mPreviewRadioMode = VEPreviewRadio.RADIO_9_16.ordinal();
            }
        }

        // 比例未变且相机已设置时，只有 RenderView 尺寸变化才继续处理
        if (desiredPreviewRadio.ordinal() == mRecorder.mPreviewRadioMode && null != mRecorder.mCameraSettings) {
            // The ratio is unchanged and the camera settings exist. The method continues only when
            // both render view sizes are known and differ. It then stores the new size and sets
            // mRenderViewSizeChanged, which later blocks an environment reset and skips the
            // backend ratio call. Before the camera settings exist, this early exit never happens.
            if(renderViewSize != null && mRecorder.mRenderViewSize != null ) {
                if(!(renderViewSize.equals(mRecorder.mRenderViewSize))) {
                    mRecorder.mRenderViewSize = renderViewSize;
                    mRecorder.mRenderViewSizeChanged = true;
                    VELogUtil.i(TAG, "setPreviewRatio: View size will be changed to " + renderViewSize.toString());
                }else{
                    return;
                }
            }else {
                return;
            }
        }

        // actual is previewSize itself or a copy of captureAlgo. The code below that changes
        // actual runs only when previewSize is null, so the object the caller passed is never
        // modified.
        VESize actual;
        if (previewSize != null) {
            actual = previewSize;
        } else {
            actual = new VESize(captureAlgo.width, captureAlgo.height);
        }

        // 是否需要重置算法环境
        boolean isNeedResetEnv = false;
        // A reset is needed whenever 9:16 or FULL is the old or the new ratio. Switching only
        // among 3:4, 1:1 and round never resets.
        if (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_9_16.ordinal()
                || desiredPreviewRadio == VEPreviewRadio.RADIO_9_16
                || mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()
                || desiredPreviewRadio == VEPreviewRadio.RADIO_FULL)
            isNeedResetEnv = true;

        // With opt916ArbitrarilyViewRadio set, switching between FULL and 9:16 in either direction
        // skips the reset.
        if ((flags & VEPreviewRadioOptimizeFlag.opt916ArbitrarilyViewRadio) != 0) {
            if ((mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal()
                    && desiredPreviewRadio == VEPreviewRadio.RADIO_9_16)
                    || (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_9_16.ordinal()
                    && desiredPreviewRadio == VEPreviewRadio.RADIO_FULL)) {
                isNeedResetEnv = false;

            }
        }

        // A change in render view size alone never triggers a reset.
        if (mRecorder.mRenderViewSizeChanged) {
            isNeedResetEnv = false;
        }


        // The layout is applied to the wrapped platform view. Any render view other than the two
        // wrapper types ends the call with an unchecked AndroidRuntimeException.
        View view;
        if (mRecorder.getRenderView() instanceof VERenderSurfaceView) {
            view = ((VERenderSurfaceView) mRecorder.getRenderView()).getSurfaceView();
        } else if (mRecorder.getRenderView() instanceof VERenderTextureView) {
            view = ((VERenderTextureView) mRecorder.getRenderView()).getTextureView();
        } else {
            throw new AndroidRuntimeException("renderView not support!");
        }

        //DESIRED 是layout后想要的比例
        float DESIRED = 1.0F;

        // DESIRED is the width-to-height ratio of the laid-out view. It keeps 1.0 for a ratio that
        // reaches the default branch, and it is only sent to the backend on the reset path.
        switch (desiredPreviewRadio) {
            case RADIO_9_16:
                // The capture size must be exactly 9:16. For example, 720 x 1280 passes because
                // 11520 equals 11520. On a mismatch the method logs and returns before any layout
                // change, and mPreviewRadioMode is not set to the new ratio.
                if (captureAlgo != null && captureAlgo.width * 16 != captureAlgo.height * 9) {
                    VELogUtil.e(TAG, "previewSize is not fit with PREVIEW_RADIO!");
                    return;
                }
                DESIRED = 9.0F / 16;
                // The width fills the bounds. The height either matches the parent when
                // opt916ArbitrarilyViewRadio is set, or is width x 16 / 9, so 1080 gives 1920.
                view.getLayoutParams().width = screenWidth;
                if ((flags & VEPreviewRadioOptimizeFlag.opt916ArbitrarilyViewRadio) != 0) {
                    view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    view.getLayoutParams().height = (int) (screenWidth / 9F * 16);
                }
                break;
            case RADIO_3_4:
            case RADIO_1_1:
            case RADIO_ROUND:
                // 3:4, 1:1 and round all require a 3:4 capture size and lay the view out at 3:4.
                // For example, a width of 1080 gives a height of 1440. Squaring for 1:1 and round
                // happens only to the capture size further down.
                if (captureAlgo !=null && captureAlgo.width * 4 != captureAlgo.height * 3) {
                    VELogUtil.e(TAG, "previewSize is not fit with PREVIEW_RADIO!");
                    return;
                }
                DESIRED = 3.0F / 4;
                view.getLayoutParams().width = screenWidth;
                view.getLayoutParams().height = (int) (screenWidth / 3F * 4);
                break;
            case RADIO_FULL:
                // For example, bounds of 1080 x 2340 give DESIRED of about 0.4615.
                DESIRED = screenWidth * 1.0F / screenHeight;
                view.getLayoutParams().width = screenWidth;

                // With no render view size the height becomes MATCH_PARENT. Otherwise it is
                // screenHeight, which by this point holds the render view's height.
                if(renderViewSize == null) {
                    //unspecified 的时候，不用更改大小
                    view.getLayoutParams().height = (renderViewSize != null) ? renderViewSize.height : ViewGroup.LayoutParams.MATCH_PARENT;
                }else{
                    view.getLayoutParams().height = screenHeight;
                }
                break;
            default:
                break;
        }

        // 未指定采集大小时，按比例调整
        if (previewSize == null) {
            // Only applies when no preview size was given. 1:1 and round square the copied capture
            // size, so 720 x 960 becomes 720 x 720.
            if (desiredPreviewRadio == VEPreviewRadio.RADIO_1_1 || desiredPreviewRadio == VEPreviewRadio.RADIO_ROUND) {
                actual.height = actual.width;
            }

            // With optMemoryOptimize set and a capture width of 720 or more, the width is capped
            // at 720, or at the render view's width if that is smaller. The height keeps the
            // current ratio: 1080 x 1440 becomes 720 x 960, or 540 x 720 with a 540-wide view. The
            // ratio is taken after any squaring.
            if ((flags & VEPreviewRadioOptimizeFlag.optMemoryOptimize) != 0 && actual.width >= 720) {
                float ratio = actual.height * 1.0F / actual.width;
                int width = 720;
                if (mRecorder.getRenderView().getWidth() < 720) {
                    width = mRecorder.getRenderView().getWidth();
                }
                int height = (int) (width * ratio);
                actual.width = width;
                actual.height = height;
            }
        }

        // The full reset path runs only when the camera settings exist and a reset was judged
        // necessary. Every other case takes the lighter path below.
        boolean isAlgoEnvInited = mRecorder.mCameraSettings != null? isNeedResetEnv : false;
        if (isAlgoEnvInited) {
            // Set Surface resize
            if ((flags & VEPreviewRadioOptimizeFlag.optFirstFrameHasEffect) != 0) {
                //优化首帧有特效
                mRecorder.forceFirstFrameHasEffect(true);
            }
            // Before this call, optFirstFrameHasEffect asks the backend to apply effects to the
            // first frame. The backend then receives the new ratio ordinal, DESIRED, the capture
            // size and the final preview size.
            mRecorder.setPreviewRatio(desiredPreviewRadio.ordinal(), DESIRED, captureAlgo, actual);
            // Stop and start preview when algo env reset.
            mRecorder.getRenderView().addSurfaceCallback(new VESurfaceCallback() {
                @Override
                public void surfaceCreated(Surface surface) {
                }

                @Override
                public void surfaceChanged(Surface surface, int format, int width, int height) {
                    // One-shot callback: on the next surface change it restarts preview
                    // asynchronously on that surface and unregisters itself. It is added before
                    // the stop and relayout below, so the size change they cause is caught.
                    mRecorder.startPreviewAsync(surface, null);
                    mRecorder.getRenderView().removeSurfaceCallback(this);
                }

                @Override
                public void surfaceDestroyed(Surface surface) {

                }

                @Override
                public void preSurfaceCreated() {

                }

                @Override
                public void afterSurfaceDestroyed() {

                }
            });
            // Preview is stopped first and layout is requested second. The resulting surface
            // change fires the callback above, which restarts preview.
            mRecorder.stopPreview();
            view.requestLayout();
        } else {
            // On the light path a relayout is requested only for a switch between FULL and 9:16 or
            // for a changed render view size.
            if ((mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_9_16.ordinal() && desiredPreviewRadio == VEPreviewRadio.RADIO_FULL) ||
                    (mRecorder.mPreviewRadioMode == VEPreviewRadio.RADIO_FULL.ordinal() && desiredPreviewRadio == VEPreviewRadio.RADIO_9_16) ||
                    mRecorder.mRenderViewSizeChanged) {
                view.requestLayout();
            }
            // The backend gets the new ratio with DESIRED 0 and no capture size, unless this call
            // came only from a size change. The flag is then cleared so the next call starts
            // clean.
            if (!mRecorder.mRenderViewSizeChanged) {
                mRecorder.setPreviewRatio(desiredPreviewRadio.ordinal(), 0, null, actual);
            }
            mRecorder.mRenderViewSizeChanged = false;
        }

        // Every path that reaches this line records the new ratio. The early returns above leave
        // the stored mode as it was.
        mRecorder.mPreviewRadioMode = desiredPreviewRadio.ordinal();
    }

    /**
     * FIRST_FRAME_ON_SCREEN is the info code sent when the first frame at the current ratio is
     * shown.
     */
    public interface VEPreviewRadioListener {
        /**
         * @property FIRST_FRAME_ON_SCREEN: 第一帧上屏时触发给外面
         */
        int FIRST_FRAME_ON_SCREEN = 1;
        /**
         * 处理onPreviewRadio事件
         * @param radio     当前比例
         * @param info      事件类型
         */
        void onInfo(VEPreviewRadio radio, int info);
    }

    /**
     * Bit flags combined with | for the flags argument of setPreviewRatio. For example,
     * optMemoryOptimize | optFirstFrameHasEffect is 3.
     */
    public interface VEPreviewRadioOptimizeFlag {
        /**
         * 内存优化，限制采集宽度
         */
        int optMemoryOptimize = 1;
        /**
         * 解决第一帧没有特效的问题
         */
        int optFirstFrameHasEffect = 2;
        int optFull916WithNoInitEnvironmet = 4;
        /**
         * In setPreviewRatio this flag makes 9:16 layouts match the parent's height and prevents a
         * reset when switching between FULL and 9:16.
         */
        int opt916ArbitrarilyViewRadio = 8;
    }

    /**
     * 切换贴纸效果
     *
     * @param path 特效路径. 如果想要移除特效资源，请将 path 设置为 空("")
     */
    @Deprecated
    public int switchEffect(String path) {
        // Same as the four-argument form with frames 0 and 0 and replaced false, which in turn
        // uses an empty category.
        return switchEffect(path, 0, 0, false);
    }

    /**
     * 切换贴纸效果
     *
     * @param path 特效路径
     * @param toReplaceStartFrameIndex 从哪一帧开始替换素材
     * @param toReplaceEndFrameIndex 替换到哪一帧结束
     * @param replaced 未使用
     */
    @Deprecated
    public int switchEffect(String path, int toReplaceStartFrameIndex, int toReplaceEndFrameIndex, boolean replaced) {
        // replaced is not forwarded. The tagged call always sends false to the backend.
        return switchEffectWithTag(path, toReplaceStartFrameIndex, toReplaceEndFrameIndex, "");
    }

    /**
     * 切换贴纸效果
     *
     * @param path 特效路径
     * @param toReplaceStartFrameIndex 从哪一帧开始替换素材
     * @param toReplaceEndFrameIndex 替换到哪一帧结束
     * @param category 分类标签，为 null 时按空字符串处理
     */
    public int switchEffectWithTag(String path, int toReplaceStartFrameIndex, int toReplaceEndFrameIndex, String category) {
        VEKeyValue keyValue = new VEKeyValue();
        // A null category is replaced with "", so the backend never receives null.
        if (category == null)
            category = "";

        String sticker_id = "";
        if (!TextUtils.isEmpty(path)) {
            String[] filter_array = path.split(File.separator);
            if (filter_array.length > 0) {
                sticker_id = filter_array[filter_array.length - 1];
            }
        }

        // The sticker id is the last path segment, reported as "0" when the path is empty, which
        // is how an effect is removed, or has no segments.
        keyValue.add("iesve_verecorder_set_sticker_id", TextUtils.isEmpty(sticker_id) ? "0" : sticker_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_sticker", 1, keyValue);
        return mRecorder.switchEffectWithTag(path, toReplaceStartFrameIndex, toReplaceEndFrameIndex, false, category);
    }

    public int switchEffectWithTag(String path, int toReplaceStartFrameIndex, int toReplaceEndFrameIndex, boolean replaced, String category) {
        VEKeyValue keyValue = new VEKeyValue();
        if (category == null)
            category = "";

        String sticker_id = "";
        if (!TextUtils.isEmpty(path)) {
            String[] filter_array = path.split(File.separator);
            if (filter_array.length > 0) {
                sticker_id = filter_array[filter_array.length - 1];
            }
        }

        keyValue.add("iesve_verecorder_set_sticker_id", TextUtils.isEmpty(sticker_id) ? "0" : sticker_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_sticker", 1, keyValue);
        // Unlike the four-argument tagged form, this overload passes the caller's replaced flag
        // through.
        return mRecorder.switchEffectWithTag(path, toReplaceStartFrameIndex, toReplaceEndFrameIndex, replaced, category);
    }

    public int switchEffectWithTagSync(String path, int toReplaceStartFrameIndex, int toReplaceEndFrameIndex, String category, String[] requestStickerName, float[] requestScore) {
        VEKeyValue keyValue = new VEKeyValue();
        if (category == null)
            category = "";

        String sticker_id = "";
        if (!TextUtils.isEmpty(path)) {
            String[] filter_array = path.split(File.separator);
            if (filter_array.length > 0) {
                sticker_id = filter_array[filter_array.length - 1];
            }
        }

        keyValue.add("iesve_verecorder_set_sticker_id", TextUtils.isEmpty(sticker_id) ? "0" : sticker_id).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_sticker", 1, keyValue);
        // The two request arrays are passed to the backend by reference, along with the same
        // report made by the other switch methods.
        return mRecorder.switchEffectWithTagSync(path, toReplaceStartFrameIndex, toReplaceEndFrameIndex, category, requestStickerName, requestScore);
    }
    /**
     * 设置素材请求回调
     */
    public void setStickerRequestCallback(@Nullable  IStickerRequestCallback callback) {
        mRecorder.setStickerRequestCallback(callback);
    }


    /**
     * onResume and onPause pass the host's lifecycle changes straight to the backend. This class
     * keeps no state of its own for them.
     */
    public void onResume() {
        mRecorder.onResume();
    }

    public void onPause() {
        mRecorder.onPause();
    }

    /**
     * 释放录制器和资源管理器
     */
    public void onDestroy() {
        // Each field is checked for null separately, so the resource manager is still released if
        // mRecorder is null. Neither field is cleared, so a second call runs both release steps
        // again.
        if (mRecorder != null) {
            mRecorder.onDestroy();
        }
        if (mResManager != null) {
            mResManager.release();
        }
    }

    public float getCameraFps() {
        return mRecorder.getCameraFps();
    }

    /**
     * 设置肤色
     * */
    public int setSkinTone(String skinTone) {
        return mRecorder.setSkinTone(skinTone);
    }

    /**
     * 设置肤色接口的浓郁程度
     * @intensity 肤色程度
     * */
    public int setSkinToneIntensity(float intensity) {
        return mRecorder.setSkinToneIntensity(intensity);
    }

    public interface VECameraZoomListener {
        /**
         * 相机是否支持变焦，和支持哪些放大倍数.
         *
         * @param cameraCount
         * @param zoomSupported 是否支持放大,true/false
         * @param smoothSupported 是否支持平滑过渡, true/false
         * @param maxZoom 最大放大倍数
         * @param ratios 所支持的放大倍数
         */
        void onZoomSupport(int cameraCount, boolean zoomSupported, boolean smoothSupported, float maxZoom, List<Integer> ratios);

        /**
         * 当前相机放大倍数的变化
         * @param currentCamera
         * @param currentRatio 当前使用的放大倍数
         * @param smoothSupported 是否是平滑过渡
         */
        void onChange(int currentCamera, float currentRatio, boolean smoothSupported);

        /**
         * 是否需要平滑放大到指定倍数
         * @return
         */
        boolean enableSmooth();
    }

    public interface VEShaderZoomListener {
        /**
         * 执行缩放步长
         * @param ratio
         */
        void getShaderStep(float ratio);
    }

    /**
     * 设置相机变焦监听器
     *
     * @param cameraZoomListener 相机变焦监听器
     */
    public void setCameraZoomListener(@NonNull VECameraZoomListener cameraZoomListener) {
        mRecorder.setCameraZoomListener(cameraZoomListener);
    }

    public void setShaderZoomListender(@NonNull VEShaderZoomListener shaderZoomListener) {
        mRecorder.setShaderZoomLisntener(shaderZoomListener);
    }

    public void setRecorderPreviewListener(VEListener.VERecorderPreviewListener listener) {
        mRecorder.setRecorderPreviewListener(listener);
    }

    /**
     * @return 当前相机的最大变焦倍数
     */
    @Deprecated
    public float getMaxZoom() {
        return mRecorder.getMaxZoom();
    }

    /**
     * 查询变焦能力
     */
    public int queryZoomAbility() {
        return mRecorder.queryZoomAbility();
    }

    /**
     * 查询shaderzoom时执行的步长
     *
     * @return 步长值
     */
    public float queryShaderStep() {
        return mRecorder.queryShaderStep();
    }

    /**
     * 对摄像机进行放大缩小
     *
     * @param relativeRatio 相对系数，大于1.0为放大，小于1.0为缩小
     */
    public void startZoom(float relativeRatio) {
        mRecorder.startZoom(relativeRatio);
    }
    /**
     * shader的方式进行放大缩小
     *
     * @param relactiveRatio 相对系数，大于1.0为放大，小于1.0为缩小
     *
     */
    public void startShaderZoom(float relactiveRatio) {
        mRecorder.startShaderZoom(relactiveRatio);
    }

    public void stopZoom() {
        mRecorder.stopZoom();
    }

    /**
     * 动态切换录制模式
     *
     * @param newMode
     */
    public void changeRecordMode(VERecordMode newMode){
        // Changing the mode also changes concat's path handling, since concat reads
        // getCurRecordMode on every call.
        mRecorder.changeRecordMode(newMode);
    }

    public VERecordMode getCurRecordMode(){
        return  mRecorder.getCurRecordMode();
    }

    /**
     * Bit flags for enableFaceExtInfo, combined with |. For example, EYEINFO | LIP is 5.
     */
    public interface VEFaceInfoCallback {
        int EYEINFO = 0x1; //眼部信息
        int EYEBROW = 0x1 << 1; // 眉毛的信息
        int LIP = 0x1 << 2; //嘴唇点信息
        int IRIS = 0x1<<3; //眼珠

        void onResult(@Nullable VEFaceAttributeInfo faceAttributeInfo, @Nullable VEFaceDetectInfo faceDetectInfo);
    }

    /**
     * 开启人脸扩展信息
     *
     * @param flag 参见 {@link VEFaceInfoCallback} 中的标志位
     */
    public void enableFaceExtInfo(int flag) {
        mRecorder.enableFaceExtInfo(flag);
    }

    /**
     * 注册检测人脸信息
     */
    public void regFaceInfoCallback(@NonNull VEFaceInfoCallback faceInfoCallback) {
        mRecorder.regFaceInfoCallback(faceInfoCallback);
    }

    /**
     * 注销当前设置的监听器
     *
     * @note 你也可以调用 {@link VERecorder#removeFaceInfoCallback(VEFaceInfoCallback)}
     */
    public void unregFaceInfoCallback() {
        mRecorder.unRegFaceInfoCallback();
    }

    /**
     * 移除指定监听器
     *
     * @param faceInfoCallback
     */
    public void removeFaceInfoCallback(@NonNull VEFaceInfoCallback faceInfoCallback) {
        mRecorder.removeFaceInfoCallback(faceInfoCallback);
    }

    /**
     * Algorithm bits run from 0x1 to 1 << 6, that is 1 through 64, each a distinct power of two so
     * they can be combined.
     */
    public interface VEEffectAlgorithmCallback {
        int FACE_DETECT = 0x1; //人脸检测
        int MATTING = 0x1 << 1;//背景分割
        int HAIR = 0x1 << 2;// 头发检测
        int SLAM = 0x1 << 3;// slam检测
        int BODY = 0x1 << 4;// 身体检测
        int FACE_TRACK = 1 << 5;// 人脸的3D Mesh点
        int JOINT = 1 << 6;// joint数据

        void onResult(@Nullable SparseArray<Long> result, float timestamp);
    }

    /**
     * 注册特效算法结果回调
     */
    public void regEffectAlgorithmCallback(@NonNull VEEffectAlgorithmCallback seiCallback) {
        mRecorder.regEffectAlgorithmCallback(seiCallback);
    }

    public void unregEffectAlgorithmCallback() {
        mRecorder.unregEffectAlgorithmCallback();
    }

    public void addSticker(Bitmap bm, int leftTopX, int leftTopY) {
        mRecorder.addSticker(bm, leftTopX, leftTopY);
    }

    public void clearSticker() {
        mRecorder.clearSticker();
    }

    /**
     * 注册魔法效果参数回调
     */
    public void registerCherEffectParamCallback(@NonNull VECherEffectParamCallback vecherEffectParamCallback) {
        mRecorder.registerCherEffectParamCallback(vecherEffectParamCallback);
    }

    /**
     * 恢复魔法效果
     */
    public void recoverCherEffect(@NonNull VECherEffectParam vecherEffectParam) {
        mRecorder.recoverCherEffect(vecherEffectParam);
    }

    public interface VECherEffectParamCallback {
        void onCherEffect(String[] effectPaths, double[] params, boolean[] isSlider);
    }

    /**
     * 场景识别结果
     */
    public interface VESceneDetectCallback {
        void onResult(SceneDetectInfo info);
    }

    /**
     * 注册场景识别回调
     */
    public void regSceneDetectCallback(VESceneDetectCallback sceneDetectCallback) {
        mRecorder.regSceneDetectCallback(sceneDetectCallback);
    }

    /**
     * 反注册场景识别回调
     */
    public void unregSceneDetectCallback() {
        mRecorder.unregSceneDetectCallback();
    }

    public interface VEHandDetectCallback {
        void onResult(int[] type);

    }


    /**
     *
     * @param type {@link VEHandType} 手势类型数组
     */
    public void regHandDetectCallback(int[] type, @NonNull VEHandDetectCallback handDetectCallback) {
        // type holds VEHandType values for the gestures of interest. The array is passed to the
        // backend by reference.
        mRecorder.regHandDetectCallback(type,handDetectCallback);
    }

    public void unregHandDetecCallback() {
        mRecorder.unRegHandDetectCallback();
    }

    /**
     * 开启骨骼识别
     */
    public void enableSkeletonDetect(boolean enable) {
        mRecorder.enableSkeletonDetect(enable);
    }

    /**
     * 注册骨骼识别回调
     * @note 配合 {@link #enableSkeletonDetect(boolean)} 使用
     */
    public void regSkeletonDetectCallback(@NonNull VESkeletonDetectCallback regSkeletonDetectCallback) {
        mRecorder.regSkeletonDetectCallback(regSkeletonDetectCallback);
    }

    public void unRegSkeletonDetectCallback() {
        mRecorder.unRegSkeletonDetectCallback();
    }

    /**
     * 开启「智能美颜」
     * @param enable true 开启，false 关闭
     */
    public void enableSmartBeauty(boolean enable) {
        mRecorder.enableSmartBeauty(enable);
    }

    public void enableFaceBeautifyDetect(@VEFaceBeautifyDetectExtParam.BeautifyPlace int beautifyPlace) {
        mRecorder.enableFaceBeautifyDetect(beautifyPlace);
    }

    /**
     * 注册智能美颜回调
     */
    public void regSmartBeautyCallback(@NonNull VESmartBeautyCallback smartBeautyCallback) {
        mRecorder.regSmartBeautyCallback(smartBeautyCallback);
    }

    public void unRegSmartBeautyCallback() {
        mRecorder.unRegSmartBeautyCallback();
    }

    /**
     *
     * @param use true 效果需要使用,false 不需要效果使用
     */
    public void useMusic(boolean use) {
        mRecorder.useMusic(use);
    }

    /**
     * 效果包是否需要背景音乐
     * @param useBgm true 开启；false 关闭
     */
    public void setEffectBgmEnable(boolean useBgm) {
        mRecorder.setEffectBgmEnable(useBgm);
    }

    public void sendEffectMsg(int what, long arg1, long arg2, String arg3) {
        mRecorder.sendEffectMsg(what, arg1, arg2, arg3);
    }

    public void setEffectMessageListener(MessageCenter.a_2 listener) {
        mRecorder.setEffectMessageListener(listener);
    }

    /**
     * @param direction 手机方向
     */
    public void setDeviceRotation(float[] direction) {
        mRecorder.setDeviceRotation(direction);
    }

    /**
     * @param time 手机旋转角度的时间
     */
    public void setDeviceRotation(float[] direction, double time) {
        mRecorder.setDeviceRotation(direction, time);
    }

    public void setDuetVideoCompleteCallback(Runnable callback){
        mRecorder.setDuetVideoCompleteCallback(callback);
    }

    /**
     * 更新方向信息
     */
    public void updateRotation(float roll, float pitch, float yaw){
        mRecorder.updateRotation(roll,pitch,yaw);
    }

    public interface VESlamDetectListener {
        void onSlam(boolean slamEffective);
    }

    public void addSlamDetectListener(VESlamDetectListener slamDetectListener) {
        mRecorder.addSlamDetectListener(slamDetectListener);
    }

    public void removeSlamDetectListener(VESlamDetectListener slamDetectListener) {
        mRecorder.removeSlamDetectListener(slamDetectListener);
    }

    public void setEffectSlamEnable(boolean enable) {
        mRecorder.setEffectSlamEnable(enable);
    }

    /**
     * 请使用 slamDeviceConfig(boolean, boolean, boolean, boolean) API
     */
    @Deprecated
    public int slamDeviceConfig(boolean hasPitchYaw, int type, boolean isUseFront, boolean isUseAcceleration, boolean isUseGravity, boolean isUseOrientation, String config) {
        // Only four of the seven arguments are forwarded. isUseFront goes into the gyro slot,
        // acceleration, gravity and orientation keep their slots, and hasPitchYaw, type and config
        // are dropped.
        return slamDeviceConfig(isUseFront, isUseAcceleration, isUseGravity, isUseOrientation);
    }

    public int slamDeviceConfig(boolean isUseGyro, boolean isUseAccelerator, boolean isUseGravity, boolean isUseOrientation) {
        return mRecorder.slamDeviceConfig(isUseGyro, isUseAccelerator, isUseGravity, isUseOrientation);
    }

    public int processTouchEvent(float x,float y){
        return mRecorder.processTouchEvent(x,y);
    }

    /**
     * 加速器数据
     */
    public int slamProcessIngestAcc(double x, double y, double z, double stamp) {
        return mRecorder.slamProcessIngestAcc(x, y, z, stamp);
    }
    /**
     * 陀螺仪数据
     */
    public int slamProcessIngestGyr(double x, double y, double z, double stamp) {
        return mRecorder.slamProcessIngestGyr(x, y, z, stamp);
    }
    /**
     * 重力
     */
    public int slamProcessIngestGra(double x, double y, double z, double stamp) {
        return mRecorder.slamProcessIngestGra(x, y, z, stamp);
    }
    /**
     * 方向传感器数据
     */
    public int slamProcessIngestOri(double[] R, double stamp) {
        return mRecorder.slamProcessIngestOri(R, stamp);
    }

    /**
     * 请使用 processTouchEvent(float, float) API
     */
    @Deprecated
    public int slamProcessTouchEvent(float x, float y) {
        // Same as processTouchEvent.
        return processTouchEvent(x, y);
    }

    /**
     * 通过手势类型
     * @param touch_type
     * @param x
     * @param y
     * @return
     */
    public int slamProcessTouchEventByType(int touch_type,float x,float y, int state){
      return  mRecorder.slamProcessTouchEventByType(touch_type,x,y,state);
    }

    public int slamProcessPanEvent(float start_x,float start_y,float end_x,float end_y,float velocity){
        return  mRecorder.slamProcessPanEvent(start_x,start_y,end_x,end_y,velocity);
    }

    public int slamProcessScaleEvent(float start_x,float start_y){
        return mRecorder.slamProcessScaleEvent(start_x,start_y);
    }

    /**
     * @param start_r 开始旋转的 角度
     * @param rotate_change_i 角度的变化
     */
    public int slamProcessRotationEvent(float start_r,float rotate_change_i){
       return  mRecorder.slamProcessRotationEvent(start_r,rotate_change_i);
    }
    public int slamProcessDoubleClickEvent(float x,float y){
        return  mRecorder.slamProcessDoubleClickEvent(x,y);
    }

    public int slamSetInputText(String text, int left, int right, String hintText){
        return mRecorder.slamSetInputText( text, left,  right, hintText);
    }

    public int slamNotifyHideKeyBoard(boolean isHide){
        return mRecorder.slamNotifyHideKeyBoard(isHide);
    }

    public int slamSetLanguage(String language){ return mRecorder.slamSetLanguage(language);}

    public int slamGetTextLimitCount(OnARTextCallback listener) {
        return mRecorder.slamGetTextLimitCount(listener);
    }

    public int slamGetTextParagraphContent(OnARTextCallback listener) {
        return mRecorder.slamGetTextParagraphContent(listener);
    }

    public int slamSetTextBitmapCallback(OnARTextBitmapCallback listener) {
        // Registers the callback through the backend's slamGetTextBitmap.
        return mRecorder.slamGetTextBitmap(listener);
    }

    public int setSlamFace(Bitmap image) {
        return mRecorder.setSlamFace(image);
    }

    public int getSlamFaceCount() {
        return mRecorder.getSlamFaceCount();
    }

    public void chooseSlamFace(int index) {
        mRecorder.chooseSlamFace(index);
    }

    /**
     * 请使用 pauseEffectAudio(boolean) API
     */
    @Deprecated
    public void pauseSlamAudio(boolean pasue) {
        // Same as pauseEffectAudio.
        pauseEffectAudio(pasue);
    }


    public void addLandMarkDetectListener(@NonNull VELandMarkDetectListener landMarkDetectListener) {
        mRecorder.addLandMarkDetectListener(landMarkDetectListener);
    }

    public void removeLandMarkDetectListener(@NonNull VELandMarkDetectListener landMarkDetectListener) {
        mRecorder.removeLandMarkDetectListener(landMarkDetectListener);
    }

    public void clearLandMarkDetectListener() {
        mRecorder.clearLandMarkDetectListener();
    }

    /**
     * @pause 暂停/恢复特效音频
     */
    public void pauseEffectAudio(boolean pause) {
        mRecorder.pauseEffectAudio(pause);
    }

    /**
     * 设置检测监听器
     */
    public void setDetectListener(DetectListener listener, int detectType) {
        // Like onDestroy, this method checks mRecorder for null before forwarding.
        if (mRecorder != null) {
            mRecorder.setDetectListener(listener, detectType);
        }
    }

    /**
     * 设置检测间隔
     * @param interval 间隔
     */
    public void setDetectInterval(int interval) {
        mRecorder.setDetectInterval(interval);
    }

    /**
     * 注册帧回调
     */
    @Deprecated
    public void setOnFrameAvailableListener(final OnFrameAvailableListener listener) {
        // A null listener becomes a null extended listener, which is passed on as is.
        OnFrameAvailableListenerExt listenerExt = listener == null ? null : new OnFrameAvailableListenerExt() {
            @Override
            public void OnFrameAvailable(VEFrame frame) {
                if (listener == null){
                    return;
                }
                // A non-null RGBA8 frame is unpacked into its EGL context, texture id, size and
                // timestamp. The cast assumes RGBA8 frames carry a TextureFrame.
                if (frame != null && frame.getFormat() == VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8) {
                    VEFrame.TextureFrame textureFrame = (VEFrame.TextureFrame)frame.getFrame();
                    listener.OnFrameAvailable(textureFrame.getContext(), textureFrame.getTexID(), OnFrameAvailableListener.FORMAT_TEXTURE_2D,
                            frame.getWidth(), frame.getHeight(), frame.getTimeStamp());
                } else {
                    // A null frame or any other format still calls the listener, with a null
                    // context, texture 0, zero sizes and timestamp 0, but always tagged
                    // FORMAT_TEXTURE_2D.
                    listener.OnFrameAvailable(null, 0, OnFrameAvailableListener.FORMAT_TEXTURE_2D, 0, 0, 0);
                }
            }

            @Override
            public Config config() {
                // The config always requests RGBA8 and asks the old listener for
                // shouldFrameRendered each time config() is called. Width and height stay 0.
                Config config = new Config();
                config.format = VEFrame.ETEPixelFormat.TEPixFmt_OpenGL_RGBA8;
                config.shouldFrameRendered = listener == null ? false : listener.shouldFrameRendered();
                return config;
            }
        };

        // The deprecated path ends in the same registration as setOnFrameAvailableListenerExt.
        setOnFrameAvailableListenerExt(listenerExt);
    }

    public void setOnFrameAvailableListenerExt(final OnFrameAvailableListenerExt listener) {
        mRecorder.setOnFrameAvailableListenerExt(listener);
    }

    /**
     *
     * 传入自定义的素材号和对应的图片路径
     *
     * @param custID
     * @param file
     */
    public void setRenderCacheTexture(String custID, String file){
        mRecorder.setRenderCacheTexture(custID, file);
    }

    public void setRenderCacheString(String custID, String file){
        mRecorder.setRenderCacheString(custID, file);
    }

    /**
     * app层的前后台变化时，可以通过这个函数
     * 来暂停 或则 播放 声音
     * @param forceStop true 是停止 false 是播放
     */
    public void handleEffectAudioPlay(boolean forceStop) {
        mRecorder.handleEffectAudioPlay(forceStop);
    }

    /**
     * 设置强制算法执行次数
     * @param count
     */
    public void setForceAlgorithmExecuteCount(int count) {
        mRecorder.setForceAlgorithmExecuteCount(count);
    }

    /**
     * Gesture ids for the type array of regHandDetectCallback. They are declared alphabetically
     * rather than by value, and the 45 constants cover 0 through 44 with no gaps or repeats.
     */
    public interface VEHandType {
        int HAND_GESTURE_BEG = 17;
        int HAND_GESTURE_BIG_V = 15;
        int HAND_GESTURE_CABBAGE = 20;
        int HAND_GESTURE_DOUBLE_FINGER_UP = 13;
        int HAND_GESTURE_FIST = 11;
        int HAND_GESTURE_FOUR = 22;
        int HAND_GESTURE_HAND_OPEN = 5;
        int HAND_GESTURE_HEART_A = 0;
        int HAND_GESTURE_HEART_B = 1;
        int HAND_GESTURE_HEART_C = 2;
        int HAND_GESTURE_HEART_D = 3;
        int HAND_GESTURE_HOLDFACE = 26;
        int HAND_GESTURE_INDEX_FINGER_UP = 12;
        int HAND_GESTURE_NAMASTE = 9;
        int HAND_GESTURE_NARUTO1 = 34;
        int HAND_GESTURE_NARUTO10 = 42;
        int HAND_GESTURE_NARUTO11 = 43;
        int HAND_GESTURE_NARUTO12 = 44;
        int HAND_GESTURE_NARUTO2 = 35;
        int HAND_GESTURE_NARUTO3 = 36;
        int HAND_GESTURE_NARUTO4 = 37;
        int HAND_GESTURE_NARUTO5 = 38;
        int HAND_GESTURE_NARUTO7 = 39;
        int HAND_GESTURE_NARUTO8 = 40;
        int HAND_GESTURE_NARUTO9 = 41;
        int HAND_GESTURE_OK = 4;
        int HAND_GESTURE_PALM_DOWN = 32;
        int HAND_GESTURE_PHONECALL = 16;
        int HAND_GESTURE_PISTOL = 23;
        int HAND_GESTURE_PISTOL2 = 33;
        int HAND_GESTURE_PLAM_UP = 10;
        int HAND_GESTURE_PRAY = 29;
        int HAND_GESTURE_QIGONG = 30;
        int HAND_GESTURE_ROCK = 8;
        int HAND_GESTURE_ROCK2 = 24;
        int HAND_GESTURE_SALUTE = 27;
        int HAND_GESTURE_SLIDE = 31;
        int HAND_GESTURE_SPREAD = 28;
        int HAND_GESTURE_SWEAR = 25;
        int HAND_GESTURE_THANKS = 18;
        int HAND_GESTURE_THREE = 21;
        int HAND_GESTURE_THUMB_DOWN = 7;
        int HAND_GESTURE_THUMB_UP = 6;
        int HAND_GESTURE_UNKNOWN = 19;
        int HAND_GESTURE_VICTORY = 14;
    }

    public interface VESkeletonDetectCallback {
        void onResult(@Nullable VESkeletonInfo resultInfo);
    }

    public interface VESmartBeautyCallback {
        void onResult(@Nullable VESmartBeautyInfo smartBeautyInfo);
    }

    /**
     * 开启、关闭 大模型
     * @param enable 小模型false，大模型true
     */
    public void setLargeMattingModelEnable(boolean enable) {
        mRecorder.setLargeMattingModelEnable(enable);
    }


    /**
     * 开启、关闭 低功耗手势识别算法逻辑
     * @param enable
     */
    public void setHandDetectLowpowerEnable(boolean enable){
        mRecorder.setHandDetectLowpowerEnable(enable);
    }

    /**
     * 设置算法状态变化消息的通知开关
     *
     * @param msgType 消息类型
     * @param enable 设置为 true 对外通知
     */
    public void setAlgorithmChangeMsgEnable(int msgType,boolean enable){
        mRecorder.setAlgorithmChangeMsgEnable(msgType,enable);
    }

    /**
     * 设置 DLE 的开关
     *
     * @param enable 是否开启
     */
    public void setDLEEnable(boolean enable) {
        mRecorder.setDLEEnable(enable);
    }

    public void setMusicNodes(String musicNodes) {
        mRecorder.setMusicNodes(musicNodes);
    }

    /**
     *
     *  选择美化的模式
     *  @param beautyMode 模式
     *  @param beautyFaceLabelLimit 设置美化的区域数
     */
    public int setComposerMode(int beautyMode, int beautyFaceLabelLimit){
        return  mRecorder.setComposerMode(beautyMode, beautyFaceLabelLimit);

    }

    /**
     * 设置基础资源
     * @param path 素材路径
     */
    public int setComposerResourcePath(@NonNull String path){
        return mRecorder.setComposerResourcePath(path);
    }

    /**
     * 设置男性美妆
     * @param enable true打开男性美妆 false关闭
     */
    public int setMaleMakeupState(boolean enable) {
        return mRecorder.setMaleMakeupState(enable);
    }

    /**
     * 使用 多种 类型的 美化 节点  Composer 模式下使用
     *
     * @param tags 节点路径数组
     */
    public int setComposerNodes(@NonNull String[] tags,int mode){
        return mRecorder.setComposerNodes(tags, mode);
    }

    public int reloadComposerNodes(@NonNull String[] tags,int mode){
        return mRecorder.reloadComposerNodes(tags, mode);
    }

    /**
     * 更新 渲染图层内的某个参数，重新赋值
     *
     * @param node 节点路径
     * @param key 对应 node 内的 key
     * @param intensity 更新的值
     */
    public int updateComposerNode(@NonNull String node, @NonNull String key, float intensity){
        return mRecorder.updateComposerNode(node, key, intensity);
    }

    /**
     * 设置算法预配置项
     */
    public int setAlgorithmPreConfig(int config, int value){
        return mRecorder.setAlgorithmPreConfig(config, value);
    }

    /**
     * 追加 Composer 节点
     *
     * @param tags 节点路径数组
     */
    public int appendComposerNodes(@NonNull String[] tags, int mode){
        return mRecorder.appendComposerNodes(tags, mode);
    }

    /**
     * 移除 Composer 节点
     *
     * @param tags 节点路径数组
     */
    public int removeComposerNodes(@NonNull String[] tags, int mode){
        return mRecorder.removeComposerNodes(tags, mode);
    }

    /**
     * 替换 Composer 节点
     *
     * @param inputTags 被替换的节点
     * @param outputTags 替换后的节点
     */
    public int replaceComposerNodes(@NonNull String[] inputTags,int inputCount, @NonNull String[] outputTags, int outputCount){
        // The counts are passed apart from the arrays and are not checked against the array
        // lengths here.
        return mRecorder.replaceComposerNodes(inputTags, inputCount, outputTags, outputCount);
    }

    /**
     * 获取 渲染图层内的某个参数的强度
     *
     * @return 获取相应的参数值
     */
    public float getComposerNodeValue(@NonNull String tag, String key){
        return mRecorder.getComposerNodeValue(tag, key);
    }

    /**
     * 获取当前 Composer 节点路径
     */
    public String getComposerNodePaths(){
        return mRecorder.getComposerNodePaths();
    }

    /**
     * 图片动画到预览
     *
     * @param identifier 唯一标识
     * @param path image 路径，为 null 时返回 -100
     */
    public int animateImageToPreview(@NonNull String identifier, @NonNull String path){
        // A null path returns -100 and logs without calling the backend. An empty path is passed
        // on, as the log text suggests for cancelling. identifier is not checked.
        if(path == null) {
            VELogUtil.e(TAG, "Illegal argument. imagePath can't be null. Consider using empty string to cancel.");
            return -100;
        }
        return mRecorder.animateImageToPreview(identifier, path);
    }

    public void setWaterMark(@NonNull VEWatermarkParam param){
        // The caller's parameter object is changed in place. Java's remainder keeps the sign, so
        // 450 becomes 90, 360 becomes 0, and -450 becomes -90.
        param.rotation %= 360;
        mRecorder.setWaterMark(param);
    }

    public void enableWaterMark(boolean enable){
        mRecorder.enableWaterMark(enable);
    }

    public void updateAlgorithmRuntimeParam(@NonNull VEAlgorithmRuntimeParamKey param, float value){
        // The enum key is converted to its raw value with getValue before it reaches the backend.
        mRecorder.updateAlgorithmRuntimeParam(param.getValue(), value);
    }

    /**
     * init facedetect external parameters
     */
    public void initFaceDetectExtParam(@NonNull VEFaceDetectExtParam faceDetectExtParam){
        mRecorder.initFaceDetectExtParam(faceDetectExtParam);
    }

    /**
     * init handdetect external parameters
     */
    public void initHandDetectExtParam(@NonNull VEHandDetectExtParam handDetectExtParam){
        mRecorder.initHandDetectExtParam(handDetectExtParam);
    }

    /**
     * init professional hdr external parameters
     */
    public void initHDRNetDetectExtParam(@NonNull VEHDRNetDetectExtParam hdrNetDetectExtParam){
        mRecorder.initHDRNetDetectExtParam(hdrNetDetectExtParam);
    }

    /**
     * init newnet faceBeauty external parameters
     */
    public void initFaceBeautyDetectExtParam(@NonNull VEFaceBeautyDetectExtParam faceBeautyDetectExtParam){
        mRecorder.initFaceBeautyDetectExtParam(faceBeautyDetectExtParam);
    }

    /**
     * newnet faceBeautify external parameters
     */
    public void initFaceBeautifyDetectExtParam(@NonNull VEFaceBeautifyDetectExtParam faceBeautifyDetectExtParam){
        mRecorder.initFaceBeautifyDetectExtParam(faceBeautifyDetectExtParam);
    }

    /**
     * 设置特效最大内存缓存
     * @param size 缓存大小，小于0时返回 -100
     */
    public int setEffectMaxMemoryCache(int size) {
        VELogUtil.w(TAG, "setEffectMaxMemoryCache size:" + size);
        // The size is logged first. A negative size returns -100 without calling the backend,
        // while 0 is accepted.
        if (size < 0)
            return -100;

        int ret = mRecorder.setEffectMaxMemoryCache(size);
        // Any nonzero backend code, positive or negative, is logged and returned. Only 0 counts as
        // success.
        if (ret != 0) {
            VELogUtil.e(TAG, "setEffectMaxMemoryCache failed, ret = " + ret);
            return ret;
        }
        return 0;
    }

    /**
     * 设置预览比例状态监听
     * @param previewRadioListener
     */
    public void setPreviewRadioListener(VEPreviewRadioListener previewRadioListener) {
        mRecorder.setPreviewRadioListener(previewRadioListener);
    }


    /**
     * 设置运行时状态
     *
     * @param clientState 客户端状态
     */
    public void setClientState(int clientState) {
        mRecorder.setClientState(clientState);
    }

    public void setCameraClose(boolean isCameraClose){
        mRecorder.setCameraClose(isCameraClose);
    }

    public interface ITakePictureListener {
        void onResult(int result, int width, int height);
    }

    public interface ILightSoftCallback {
        void increaseLight();
    }

    /**
     * onResult's state is STATE_CAMERA (0) or STATE_RENDER (1). The image itself arrives
     * separately through onImage as a Bitmap together with its VEFrame.
     */
    public interface IBitmapCaptureCallback {
        int STATE_CAMERA = 0;
        int STATE_RENDER = 1;

        void onImage(Bitmap bitmap, VEFrame frame);

        void onResult(int state, int result);
    }

    public interface IVEFrameShotScreenCallback {
        void onShotScreen(VEFrame frame, int result);
    }

    public interface IBitmapShotScreenCallback {
        void onShotScreen(Bitmap bitmap, int result);
    }

    public interface IShotScreenCallback {
        void onShotScreen(int result);
    }

}
