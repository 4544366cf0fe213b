// Stand-in for the VE SDK's TERecorderBase (outside SDK, not served): the recorder base class; it keeps the
// settings, listeners and effect state the recorders share. Calls a recorder does not override do nothing.
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHDRNetDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHandDetectExtParam;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TERecorderBase {
    /** Current filter: left/right resources, their intensities and the split position. */
    public static class FilterState {
        private String leftResPath = "";
        private String rightResPath = "";
        private float intensity = -1;
        private float rightIntensity = -1;
        private float position = 1.0f;
        private boolean useFilterResIntensity;
        private boolean mUseEffectV3;

        public String getLeftResPath() { return leftResPath; }
        public void setLeftResPath(String v) { leftResPath = v; }
        public String getRightResPath() { return rightResPath; }
        public void setRightResPath(String v) { rightResPath = v; }
        public float getIntensity() { return intensity; }
        public void setIntensity(float v) { intensity = v; }
        public float getRightIntensity() { return rightIntensity; }
        public void setRightIntensity(float v) { rightIntensity = v; }
        public float getPosition() { return position; }
        public void setPosition(float v) { position = v; }
        public boolean useFilterResIntensity() { return useFilterResIntensity; }
        public void setUseFilterResIntensity(boolean v) { useFilterResIntensity = v; }
        public boolean ismUseEffectV3() { return mUseEffectV3; }
        public void setmUseEffectV3(boolean v) { mUseEffectV3 = v; }
    }

    /** Current beauty: type, resource and the smooth/white intensities. */
    public static class BeautyState {
        private int type;
        private String resPath = "";
        private float smoothIntensity;
        private float whiteIntensity;

        public int getType() { return type; }
        public void setType(int v) { type = v; }
        public String getResPath() { return resPath; }
        public void setResPath(String v) { resPath = v; }
        public float getSmoothIntensity() { return smoothIntensity; }
        public void setSmoothIntensity(float v) { smoothIntensity = v; }
        public float getWhiteIntensity() { return whiteIntensity; }
        public void setWhiteIntensity(float v) { whiteIntensity = v; }
    }

    /** Current sticker/effect request. */
    public static class EffectRequest {
        private String resPath = "";
        private int stickerId;
        private int requestId;
        private String stickerTag = "";
        private boolean needReload;
        private boolean withoutFace;

        public String getResPath() { return resPath; }
        public void setResPath(String v) { resPath = v; }
        public int getStickerId() { return stickerId; }
        public void setStickerId(int v) { stickerId = v; }
        public int getRequestId() { return requestId; }
        public void setRequestId(int v) { requestId = v; }
        public String getStickerTag() { return stickerTag; }
        public void setStickerTag(String v) { stickerTag = v; }
        public boolean isNeedReload() { return needReload; }
        public void setNeedReload(boolean v) { needReload = v; }
        public boolean isWithoutFace() { return withoutFace; }
        public void setWithoutFace(boolean v) { withoutFace = v; }
    }

    /** Current makeup: resource and intensities. */
    public static class MakeupState {
        private String resPath = "";
        private float lipStickIntensity;
        private float blusherIntensity;
        private float nasolabialIntensity;
        private float pouchIntensity;

        public String getResPath() { return resPath; }
        public void setResPath(String v) { resPath = v; }
        public float getLipStickIntensity() { return lipStickIntensity; }
        public void setLipStickIntensity(float v) { lipStickIntensity = v; }
        public float getBlusherIntensity() { return blusherIntensity; }
        public void setBlusherIntensity(float v) { blusherIntensity = v; }
        public float getNasolabialIntensity() { return nasolabialIntensity; }
        public void setNasolabialIntensity(float v) { nasolabialIntensity = v; }
        public float getPouchIntensity() { return pouchIntensity; }
        public void setPouchIntensity(float v) { pouchIntensity = v; }
    }

    /** Current reshape: resource, eye/cheek intensities and the per-type dictionary. */
    public static class ReshapeState {
        private String resPath = "";
        private float eyeIntensity;
        private float cheekIntensity;
        private Map<Integer, Float> intensityDict = new HashMap<>();

        public String getResPath() { return resPath; }
        public void setResPath(String v) { resPath = v; }
        public float getEyeIntensity() { return eyeIntensity; }
        public void setEyeIntensity(float v) { eyeIntensity = v; }
        public float getCheekIntensity() { return cheekIntensity; }
        public void setCheekIntensity(float v) { cheekIntensity = v; }
        public Map<Integer, Float> getIntensityDict() { return intensityDict; }
        public void setIntensityDict(Map<Integer, Float> v) { intensityDict = v == null ? new HashMap<Integer, Float>() : v; }
        public void setReshapeIntensity(int type, float value) { intensityDict.put(type, value); }
    }

    protected Context mContext;
    protected VERecorderResManager mResManager;
    protected VERenderView mRenderView;

    protected VECameraSettings mCameraSettings;
    protected VEVideoEncodeSettings mVideoEncodeSettings;
    protected VEAudioEncodeSettings mAudioEncodeSettings;
    protected String mRecordDir;
    protected String mDetectModelsDir;

    protected String mBgmPath;
    protected long mTrimIn;
    protected long mTrimOut;
    protected int mBgmType;

    protected VERecordMode mVERecordMode = VERecordMode.DEFAULT;
    protected VEDuetSettings mVEDuetSettings;
    protected VEReactSettings mVEReactSettings;
    protected VEWatermarkParam mVEWatermarkParam;
    protected VESize mVideoOutputSize = new VESize(0, 0);
    protected VESize mRenderSize = new VESize(0, 0);
    protected boolean mUseMultiPreviewRadio;
    protected int mPreviewRadioMode = VEPreviewRadio.RADIO_9_16.ordinal();
    protected float mPaddingBottomInRadio34;
    protected float mViewportPaddingBottomInRadio34;
    protected boolean mCreateEffectUseAmazing;
    protected boolean mEnablePBO;
    protected boolean mEnableWaterMark;
    protected boolean mForceFirstFrameHasEffect;

    protected VEListener.VERecorderStateListener mRecorderStateListener;
    protected VEListener.VECameraStateExtListener mCameraStateListener;
    protected VEListener.VEAudioRecorderStateListener mAudioRecorderStateListener;
    protected VEListener.VERecorderPreviewListener mRecorderPreviewListener;
    protected VEListener.VEAudioRecordStateCallback mVEAudioRecordStateCallback;
    protected VERecorder.VECameraZoomListener mCameraZoomListener;
    protected VERecorder.VEShaderZoomListener mShaderZoomListener;
    protected VERecorder.OnFrameAvailableListenerExt mOnFrameAvailableListenerExt;
    protected VERecorder.ITakePictureListener mTakePictureListener;
    protected IStickerRequestCallback mStickerRequestCallback;
    protected ConcurrentList<VERecorder.VESlamDetectListener> mVESlamDetectListeners = new ConcurrentList<>();

    protected FilterState mCurFilter = new FilterState();
    protected BeautyState mCurBeauty = new BeautyState();
    protected EffectRequest mCurEffectRequest = new EffectRequest();
    protected MakeupState mCurMakeup = new MakeupState();
    protected ReshapeState mCurReShape = new ReshapeState();

    public TERecorderBase(Context context, VERecorderResManager resManager, VERenderView renderView) {
        mContext = context;
        mResManager = resManager;
        mRenderView = renderView;
    }

    public void setRecorderStateListener(VEListener.VERecorderStateListener listener) {
        mRecorderStateListener = listener;
    }

    public void setAudioRecorderStateListener(VEListener.VEAudioRecorderStateListener listener) {
        mAudioRecorderStateListener = listener;
    }

    public void setAudioRecordStateCallback(VEListener.VEAudioRecordStateCallback callback) {
        mVEAudioRecordStateCallback = callback;
    }

    public void setRecorderPreviewListener(VEListener.VERecorderPreviewListener listener) {
        mRecorderPreviewListener = listener;
    }

    public void setTakePictureListener(VERecorder.ITakePictureListener listener) {
        mTakePictureListener = listener;
    }

    public VERenderView getRenderView() {
        return mRenderView;
    }

    public VERecordMode getCurRecordMode() {
        return mVERecordMode;
    }

    public void addLandMarkDetectListener(VELandMarkDetectListener listener) {
    }

    public void addSticker(Bitmap sticker, int screenWidth, int screenHeight) {
    }

    public void afterSurfaceDestroyed() {
    }

    public int animateImageToPreview(String jsonParams, String imageName) {
        return 0;
    }

    public int appendComposerNodes(String[] nodes, int nodeStartIndex) {
        return 0;
    }

    public void attachCameraCapture(ICameraCapture capture) {
    }

    public void capture(int displayOrientation, boolean needPreviewAfterCapture, boolean preventTextureRender, VERecorder.ILightSoftCallback lightSoftCallback, VERecorder.IBitmapCaptureCallback callback) {
    }

    public void capture(int size, int displayOrientation, boolean needPreviewAfterCapture, boolean preventTextureRender, VERecorder.ILightSoftCallback lightSoftCallback, VERecorder.IBitmapCaptureCallback callback) {
    }

    public void capture(int expectW, int expectH, int displayOrientation, boolean needPreviewAfterCapture, boolean preventTextureRender, VERecorder.ILightSoftCallback lightSoftCallback, VERecorder.IBitmapCaptureCallback callback) {
    }

    public void changeCamera() {
    }

    public void changeCamera(VECameraSettings.CAMERA_FACING_ID cameraFacingId) {
    }

    public void changeRecordMode(VERecordMode mode) {
        mVERecordMode = mode;
    }

    public int changeSurface(Surface surface) {
        return 0;
    }

    public void changeVideoOutputSize(int w, int h) {
        mVideoOutputSize.width = w;
        mVideoOutputSize.height = h;
    }

    public void chooseAreaFromRatio34(float ratio) {
        mPaddingBottomInRadio34 = ratio;
    }

    public void chooseSlamFace(int index) {
    }

    public void clearLandMarkDetectListener() {
    }

    public void clearSticker() {
    }

    public int concat(String inPutVideoPath, String inputAudioPath, int profileValue, String description, String comment) {
        return 0;
    }

    public void concatAsync(String videoPath, String audioPath, int displayOrientation, String description, String comment, VEListener.VECallListener callback) {
    }

    public void deleteLastFrag() {
    }

    public ICameraCapture detachCameraCapture() {
        return null;
    }

    public void enableBodyBeauty(boolean enable) {
    }

    public void enableDuetMicRecord(boolean enable) {
    }

    public void enableEffect(boolean enable) {
    }

    public void enableFaceBeautifyDetect(int mode) {
    }

    public void enableFaceExtInfo(int type) {
    }

    public int enableLandMarkGps(boolean enable) {
        return 0;
    }

    public void enableSceneRecognition(boolean enable) {
    }

    public void enableSkeletonDetect(boolean enable) {
    }

    public void enableSmartBeauty(boolean enable) {
    }

    public void enableStickerRecognition(boolean enable) {
    }

    public void enableWaterMark(boolean enable) {
        mEnableWaterMark = enable;
    }

    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        return null;
    }

    public float getCameraFps() {
        return 0;
    }

    public String getComposerNodePaths() {
        return null;
    }

    public float getComposerNodeValue(String nodePath, String key) {
        return 0;
    }

    public ICameraCapture getCurrentCameraCapture() {
        return null;
    }

    public String getDuetAudioPath() {
        return null;
    }

    public long getEndFrameTime() {
        return 0;
    }

    public boolean getFaceClustingResult() {
        return false;
    }

    public float getFilterIntensity(String path) {
        return 0;
    }

    public float getMaxZoom() {
        return 0;
    }

    public String getReactAudioPath() {
        return null;
    }

    public int[] getReactRegionInRecordVideoPixel() {
        return null;
    }

    public int[] getReactRegionInViewPixel() {
        return null;
    }

    public int[] getReactionPosMarginInViewPixel() {
        return null;
    }

    public float getReactionWindowRotation() {
        return 0;
    }

    public int getRecordStatus() {
        return 0;
    }

    public long getSegmentFrameTimeUS() {
        return 0;
    }

    public int getSlamFaceCount() {
        return 0;
    }

    public void handleEffectAudioPlay(boolean enable) {
    }

    public int init(ICameraCapture cameraCapture, VEVideoEncodeSettings mVideoEncodeSettings, VEAudioEncodeSettings mAudioEncodeSettings, VEPreviewSettings mVEPreviewSettings, String mRecordDir, String mDetectModelsDir) {
        return 0;
    }

    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEncodeSettings, VEAudioEncodeSettings audioEncodeSettings, String recordDir, String mDetectModelsDir) {
        mCameraSettings = cameraSettings;
        mVideoEncodeSettings = videoEncodeSettings;
        mAudioEncodeSettings = audioEncodeSettings;
        mRecordDir = recordDir;
        this.mDetectModelsDir = mDetectModelsDir;
        return 0;
    }

    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEncodeSettings, VEAudioEncodeSettings audioEncodeSettings, VEPreviewSettings mVEPreviewSettings, String recordDir, String mDetectModelsDir) {
        return 0;
    }

    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam extParam) {
    }

    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam extParam) {
    }

    public void initFaceDetectExtParam(VEFaceDetectExtParam extParam) {
    }

    public void initHDRNetDetectExtParam(VEHDRNetDetectExtParam extParam) {
    }

    public void initHandDetectExtParam(VEHandDetectExtParam extParam) {
    }

    public boolean isSupportBodyBeauty() {
        return false;
    }

    public boolean isSupportWideAngle(VECameraSettings.CAMERA_TYPE cameraType) {
        return false;
    }

    public void onDestroy() {
        mRecorderStateListener = null;
        mCameraStateListener = null;
        mAudioRecorderStateListener = null;
        mRecorderPreviewListener = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void pauseEffectAudio(boolean pause) {
    }

    public boolean posInReactionRegion(int x, int y) {
        return false;
    }

    public void preSurfaceCreated() {
    }

    public void preventTextureRender(boolean prevent) {
    }

    public boolean previewDuetVideo() {
        return false;
    }

    public int processTouchEvent(float x, float y) {
        return 0;
    }

    public float queryShaderStep() {
        return 0;
    }

    public int queryZoomAbility() {
        return 0;
    }

    public void recoverCherEffect(VECherEffectParam effect) {
    }

    public void regEffectAlgorithmCallback(VERecorder.VEEffectAlgorithmCallback callback) {
    }

    public void regFaceInfoCallback(VERecorder.VEFaceInfoCallback callback) {
    }

    public void regHandDetectCallback(int[] types, VERecorder.VEHandDetectCallback callback) {
    }

    public void regSceneDetectCallback(VERecorder.VESceneDetectCallback callback) {
    }

    public void regSkeletonDetectCallback(VERecorder.VESkeletonDetectCallback callback) {
    }

    public void regSmartBeautyCallback(VERecorder.VESmartBeautyCallback callback) {
    }

    public void registerCherEffectParamCallback(VERecorder.VECherEffectParamCallback callback) {
    }

    public int reloadComposerNodes(String[] nodes, int nodeStartIndex) {
        return 0;
    }

    public int removeComposerNodes(String[] nodes, int nodeStartIndex) {
        return 0;
    }

    public void removeFaceInfoCallback(VERecorder.VEFaceInfoCallback callback) {
    }

    public void removeLandMarkDetectListener(VELandMarkDetectListener listener) {
    }

    public int replaceComposerNodes(String[] oldNodes, int oldNodeStartIndex, String[] newNodes, int newNodeStartIndex) {
        return 0;
    }

    public float rotateReactionWindow(float radian) {
        return 0;
    }

    public int[] scaleReactionWindow(float scale) {
        return null;
    }

    public void sendEffectMsg(int msg_type, long arg1, long arg2, String arg3) {
    }

    public void setAlgorithmChangeMsgEnable(int msgId, boolean enable) {
    }

    public int setAlgorithmPreConfig(int config, int value) {
        return 0;
    }

    public int setBeautyFace(int beautyType, String beautyPath) {
        return 0;
    }

    public int setBeautyFaceIntensity(float smoothIntensity, float whiteIntensity) {
        return 0;
    }

    public int setBeautyIntensity(int beautyType, float value) {
        return 0;
    }

    public void setBodyBeautyLevel(int level) {
    }

    public void setCameraClose(boolean close) {
    }

    public void setCameraFirstFrameOptimize(boolean enable) {
        mForceFirstFrameHasEffect = enable;
    }

    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        mCameraStateListener = listener;
    }

    public void setCameraZoomListener(VERecorder.VECameraZoomListener listener) {
        mCameraZoomListener = listener;
    }

    public void setCaptureMirror(boolean mirror) {
    }

    public void setCaptureResize(boolean enable, int[] desSize, int[] sourceSize) {
    }

    public void setClientState(int state) {
    }

    public int setComposerMode(int mode, int index) {
        return 0;
    }

    public int setComposerNodes(String[] nodes, int nodeStartIndex) {
        return 0;
    }

    public int setComposerResourcePath(String resourcePath) {
        return 0;
    }

    public void setDLEEnable(boolean enable) {
    }

    public void setDetectInterval(int inverval) {
    }

    public void setDetectListener(VERecorder.DetectListener listener, int type) {
    }

    public void setDetectionMode(boolean async) {
    }

    public void setDeviceRotation(float[] rotation) {
    }

    public void setDeviceRotation(float[] rotation, double timestamp) {
    }

    public void setDropFrame(int dropNum) {
    }

    public void setDuetVideoCompleteCallback(Runnable callback) {
    }

    public void setEffectBgmEnable(boolean enable) {
    }

    public int setEffectMaxMemoryCache(int maxCache) {
        return 0;
    }

    public void setEffectMessageListener(MessageCenter.Listener listener) {
    }

    public void setEffectSlamEnable(boolean enable) {
    }

    public int setFaceMakeUp(String path) {
        return 0;
    }

    public int setFaceMakeUp(String resPath, float lipIntensity, float blusherIntensity) {
        return 0;
    }

    public int setFaceReshape(String resPath, float eyeIntensity, float cheekIntensity) {
        return 0;
    }

    public void setFilter(String leftRes, String rightRes, float position) {
    }

    public int setFilter(String path, float intensity, boolean bUseResIntensity) {
        return 0;
    }

    public void setFilterNew(String leftRes, String rightRes, float position, float intensity, float rightIntensity) {
    }

    public int setFilterNew(String path, float intensity) {
        return 0;
    }

    public void setFocus(VEFocusSettings settings) {
    }

    public void setFocus(float x, float y) {
    }

    public void setFocus(float x, float y, int viewWidth, int viewHeight) {
    }

    public void setFocusWithFaceDetect() {
    }

    public void setFocusWithFaceDetect(VEFocusSettings settings) {
    }

    public void setForceAlgorithmExecuteCount(int count) {
    }

    public void setHandDetectLowpowerEnable(boolean enable) {
    }

    public void setImageExposure(float exposureCompensation) {
    }

    public void setLargeMattingModelEnable(boolean enable) {
    }

    public int setMaleMakeupState(boolean isMale) {
        return 0;
    }

    public void setMusicNodes(String nodes) {
    }

    public void setOnFrameAvailableListenerExt(VERecorder.OnFrameAvailableListenerExt listener) {
        mOnFrameAvailableListenerExt = listener;
    }

    public void setPaddingBottomInRatio34(float ratio) {
        mViewportPaddingBottomInRadio34 = ratio;
    }

    public void setPreviewDuetVideoPaused(boolean pause) {
    }

    public void setPreviewRadioListener(VERecorder.VEPreviewRadioListener listener) {
    }

    public void setPreviewRatio(int ratio, float beautyFaceInRatio, VESize inputSize, VESize outputSize) {
    }

    public void setReactPosMarginInVideoRecordPixel(int left, int top, int right, int bottom) {
    }

    public void setReactionBorderParam(int width, int color) {
    }

    public boolean setReactionMaskImagePath(String path, boolean isAsyncLoad) {
        return false;
    }

    public int setRecordBGM(String path, long trimIn, long trimOut, int bgmType) {
        mBgmPath = path;
        mTrimIn = trimIn;
        mTrimOut = trimOut;
        mBgmType = bgmType;
        return 0;
    }

    public void setRenderCacheString(String key, String name) {
    }

    public void setRenderCacheTexture(String key, String name) {
    }

    public int setReshapeIntensity(int type, float value) {
        return 0;
    }

    public int setReshapeIntensityDict(Map<Integer, Float> dict) {
        return 0;
    }

    public int setReshapeParam(String path, Map<Integer, Float> dict) {
        return 0;
    }

    public int setReshapeResource(String path) {
        return 0;
    }

    public void setShaderZoomLisntener(VERecorder.VEShaderZoomListener listener) {
        mShaderZoomListener = listener;
    }

    public boolean setSharedTextureStatus(boolean enable) {
        return false;
    }

    public int setSkinTone(String tone) {
        return 0;
    }

    public int setSkinToneIntensity(float intensity) {
        return 0;
    }

    public int setSlamFace(Bitmap bitmap) {
        return 0;
    }

    public void setStickerRequestCallback(IStickerRequestCallback callback) {
        mStickerRequestCallback = callback;
    }

    public void setSwapDuetRegion(boolean swap) {
    }

    public void setSwapReactionRegion(boolean swap) {
    }

    public void setVolume(VEVolumeParam volumeParam) {
    }

    public void setWaterMark(VEWatermarkParam param) {
        mVEWatermarkParam = param;
    }

    public int shotScreen(String strFileName, int expectW, int expectH, boolean needPreviewAfterShotScreen, boolean hdEnable, Bitmap.CompressFormat format, VERecorder.IShotScreenCallback callback) {
        return 0;
    }

    public int shotScreen(int expectW, int expectH, boolean hdEnable, VERecorder.IBitmapShotScreenCallback callback, boolean veframe, VERecorder.IVEFrameShotScreenCallback frameCallback) {
        return 0;
    }

    public int shotScreen(int expectW, int expectH, boolean needPreviewAfterShotScreen, boolean hdEnable, VERecorder.IBitmapShotScreenCallback callback) {
        return 0;
    }

    public int slamDeviceConfig(boolean hasProximity, boolean hasGesture, boolean hasAccelerometer, boolean enableSkeleton) {
        return 0;
    }

    public int slamGetTextBitmap(VERecorder.OnARTextBitmapCallback callback) {
        return 0;
    }

    public int slamGetTextLimitCount(VERecorder.OnARTextCallback callback) {
        return 0;
    }

    public int slamGetTextParagraphContent(VERecorder.OnARTextCallback callback) {
        return 0;
    }

    public int slamNotifyHideKeyBoard(boolean hide) {
        return 0;
    }

    public int slamProcessDoubleClickEvent(float x, float y) {
        return 0;
    }

    public int slamProcessIngestAcc(double x, double y, double z, double timeStamp) {
        return 0;
    }

    public int slamProcessIngestGra(double x, double y, double z, double timeStamp) {
        return 0;
    }

    public int slamProcessIngestGyr(double x, double y, double z, double timeStamp) {
        return 0;
    }

    public int slamProcessIngestOri(double[] values, double timeStamp) {
        return 0;
    }

    public int slamProcessPanEvent(float gestureState, float startX, float startY, float movingX, float movingY) {
        return 0;
    }

    public int slamProcessRotationEvent(float degree, float gestureState) {
        return 0;
    }

    public int slamProcessScaleEvent(float scale, float gestureState) {
        return 0;
    }

    public int slamProcessTouchEventByType(int action, float x, float y, int type) {
        return 0;
    }

    public int slamSetInputText(String text, int resultState, int wordMaxLength, String lineSep) {
        return 0;
    }

    public int slamSetLanguage(String lang) {
        return 0;
    }

    public void startAudioRecorder() {
    }

    public void startCameraFaceDetect() {
    }

    public void startCameraPreview() {
    }

    public void startCameraPreview(ICameraPreview preview) {
    }

    public void startPreview(Surface surface) {
    }

    public void startPreviewAsync(Surface surface, VEListener.VECallListener listener) {
    }

    public int startRecord(float speed) {
        return 0;
    }

    public void startRecordAsync(float speed, VEListener.VECallListener listener) {
    }

    public void startShaderZoom(float zoom) {
    }

    public void startZoom(float zoom) {
    }

    public void stopAudioRecorder() {
    }

    public void stopCameraFaceDetect() {
    }

    public void stopCameraPreview() {
    }

    public void stopPreview() {
    }

    public void stopPreviewAsync(VEListener.VECallListener listener) {
    }

    public int stopRecord() {
        return 0;
    }

    public int stopRecord(boolean stopPCMCallback) {
        return 0;
    }

    public void stopRecordAsync(VEListener.VECallListener listener) {
    }

    public void stopZoom() {
    }

    public int switchCameraMode(int mode) {
        return 0;
    }

    public int switchEffect(String effectName) {
        return 0;
    }

    public int switchEffect(String effectName, int requestType, int requestCode, boolean forceLoad) {
        return 0;
    }

    public int switchEffectWithTag(String effectName, int requestType, int requestCode, boolean forceLoad, String stickerTag) {
        return 0;
    }

    public int switchEffectWithTagSync(String effect_path, int sticker_id, int request_id, String sticker_tag, String[] keys, float[] intensities) {
        return 0;
    }

    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE flashMode) {
    }

    public void switchTorch(boolean open) {
    }

    public int tryRestore(List<VETimeSpeedModel> models, String path, int startTime, int type) {
        return 0;
    }

    public void unRegFaceInfoCallback() {
    }

    public void unRegHandDetectCallback() {
    }

    public void unRegSkeletonDetectCallback() {
    }

    public void unRegSmartBeautyCallback() {
    }

    public void unregEffectAlgorithmCallback() {
    }

    public void unregSceneDetectCallback() {
    }

    public void updateAlgorithmRuntimeParam(int type, float value) {
    }

    public void updateCameraOrientation() {
    }

    public int updateComposerNode(String nodeName, String key, float value) {
        return 0;
    }

    public int[] updateReactionRegion(int dx, int dy, int scaleNumerator, int scaleDenominator, float radian) {
        return null;
    }

    public void updateRotation(float x, float y, float z) {
    }

    public void useMusic(boolean useMusic) {
    }

    public void addSlamDetectListener(VERecorder.VESlamDetectListener listener) {
        mVESlamDetectListeners.add(listener);
    }

    public void removeSlamDetectListener(VERecorder.VESlamDetectListener listener) {
        mVESlamDetectListeners.remove(listener);
    }

    /** Keeps the new settings, carrying over the facing the camera is in now. */
    public void attachCameraSettings(VECameraSettings newCameraSettings) {
        if (newCameraSettings != null && mCameraSettings != null) {
            newCameraSettings.setCameraFacing(mCameraSettings.getCameraFacing());
        }
        mCameraSettings = newCameraSettings;
    }

    public void enableEffectAmazing(boolean enable) {
        mCreateEffectUseAmazing = enable;
    }

    public void enablePBO(boolean enable) {
        mEnablePBO = enable;
    }

    public void forceFirstFrameHasEffect(boolean enable) {
        mForceFirstFrameHasEffect = enable;
    }

    public void initDuet(VEDuetSettings duetSettings) {
        mVEDuetSettings = duetSettings;
    }

    public void initReact(VEReactSettings reactSettings) {
        mVEReactSettings = reactSettings;
    }

    /** No exposure control reaches the plain camera. */
    public TECameraBase.ExposureCompensationInfo getCameraECInfo() {
        return null;
    }

    public boolean isSupportedExposureCompensation() {
        return false;
    }

    public void setExposureCompensation(int value) {
    }

    public void upExposureCompensation() {
    }

    public void downExposureCompensation() {
    }

    public int tryRestore(String path, int curPtsMS, int replacePtsUS, int replacedDurUS, int config) {
        return -1;
    }

    public VESize mRenderViewSize;

    public boolean mRenderViewSizeChanged;

    public void shotScreen(int width, int height, boolean isMirror, boolean hasInternalOpts, VERecorder.IBitmapShotScreenCallback callback,
            boolean keepPreview, VERecorder.IVEFrameShotScreenCallback frameCallback) {
        shotScreen(width, height, hasInternalOpts, callback, frameCallback != null, frameCallback);
    }
}
