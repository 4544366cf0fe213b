// Stand-in for the media SDK's MediaRecordPresenter (outside SDK, not served): the recorder presenter of the media SDK; its engine (native renderer and encoder) is not here, so a picture is the decoded camera frame, the effect path and composer nodes it is given are kept (and answered by getComposerNodePaths/getComposerNodeValue), a recording keeps, at the output size, the frames drawn while each segment records (at least the one on screen at its start), timed by the device clock, and concat joins the segments into one video file in the plainest real video form that needs no encoder: Motion-JPEG frames in an AVI file (com.ss.android.medialib.VideoFile); no sound is recorded; the image exposure it is given is kept (getImageExposure); whether effects are drawn (enableEffect, on at start) is kept (isEffectEnabled); while the preview plays, a registered face-info callback gets a face result 10 times a second with the faces found (there is no face model: the faces a caller hands setDetectedFaces, none until then), and a registered smart-beauty callback the measures handed with them; the presenter whose preview plays is playing(); other calls answer plainly.
package com.ss.android.medialib.presenter;

import android.graphics.Bitmap;

import com.ss.android.medialib.model.PreviewFrame;

public class MediaRecordPresenter {
    public interface GestureType {
        int PAN = 0;
        int ROTATE = 1;
        int SCALE = 2;
        int LONG_PRESS = 3;
        int TOUCH = 4;
    }

    public interface OnFrameAvailableListener {
        void OnFrameAvailable(PreviewFrame frame);

        boolean shouldFrameRendered();
    }

    public interface AudioRecordStateCallack {
        void onState(int state);
    }

    public interface OnPictureCallback {
        void onResult(Bitmap image, int error);
    }

    public interface OnPictureCallbackV2 {
        void onImage(Bitmap image);

        void onResult(int customerMsg, int errorCode);
    }

    public interface OnVEFrameCallback {
        void onResult(int[] rgba, int width, int height, int code);
    }

    private com.ss.android.medialib.common.Common.IOnOpenGLCallback mOpenGLCallback;
    private com.ss.android.medialib.listener.NativeInitListener mNativeInitListener;
    private OnFrameAvailableListener mFrameAvailableListener;
    private android.graphics.SurfaceTexture mSurfaceTexture;
    private com.ss.android.medialib.camera.ImageFrame mLastFrame;
    private boolean mPlaying;
    /** The composer nodes the renderer holds, in the order given, and each node tag's strength. */
    private final java.util.List<String> mComposerNodes = new java.util.ArrayList<>();
    private final java.util.Map<String, Float> mNodeValues = new java.util.HashMap<>();
    private String mStickerPath = "";
    private com.ss.android.medialib.FaceBeautyInvoker.OnPreviewRadioListener mPreviewRadioListener;
    private int mPreviewRadioMode;

    private com.ss.android.medialib.FaceBeautyInvoker.FaceInfoCallback mFaceInfoCallback;

    private final android.os.Handler mFaceHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    private static MediaRecordPresenter sPlaying;
    private float mImageExposure;
    /** The faces the detector finds in each frame, as a caller hands them (none: null). */
    private com.ss.android.medialib.model.FaceAttributeInfo mFaceAttributes;
    private com.ss.android.medialib.model.FaceDetectInfo mFaceDetects;
    private com.ss.android.medialib.model.SmartBeautyInfo mSmartBeauty;
    private com.ss.android.medialib.FaceBeautyInvoker.OnSmartBeautyCallback mSmartBeautyCallback;

    /**
     * Face detection at the preview rate (10 frames a second) while the preview plays and a
     * face-info callback is registered: this renderer has no face model, so each result carries the
     * faces handed to setDetectedFaces (none until then), and the smart-beauty callback their measures.
     */
    private final Runnable mFaceLoop = new Runnable() {
        @Override
        public void run() {
            com.ss.android.medialib.FaceBeautyInvoker.FaceInfoCallback callback = mFaceInfoCallback;
            if (callback == null || !mPlaying) {
                return;
            }
            callback.onResult(mFaceAttributes, mFaceDetects);
            if (mSmartBeautyCallback != null && mSmartBeauty != null) {
                mSmartBeautyCallback.onResult(mSmartBeauty);
            }
            mFaceHandler.postDelayed(this, 100);
        }
    };

    /** The faces (and their smart-beauty measures) the detector finds in the frames from now on. */
    public void setDetectedFaces(com.ss.android.medialib.model.FaceAttributeInfo attributes,
                                 com.ss.android.medialib.model.FaceDetectInfo faces,
                                 com.ss.android.medialib.model.SmartBeautyInfo smartBeauty) {
        mFaceAttributes = attributes;
        mFaceDetects = faces;
        mSmartBeauty = smartBeauty;
    }

    /** The presenter whose preview plays now, or null. */
    public static MediaRecordPresenter playing() {
        return sPlaying;
    }

    public float getImageExposure() {
        return mImageExposure;
    }

    /** Type 1 of the preview radio listener: the first frame of the current ratio is on screen. */
    private void reportFirstFrame() {
        if (mPreviewRadioListener != null) mPreviewRadioListener.onInfo(mPreviewRadioMode, 1);
    }
    private boolean mRecording;
    private long mRecordStartNs;
    private long mLastSegmentUs;
    /** The recorded segments: each one's frames (JPEGs) and length. */
    private final java.util.List<java.util.List<byte[]>> mSegments = new java.util.ArrayList<>();
    private final java.util.List<Long> mSegmentUs = new java.util.ArrayList<>();
    /** The output video size. */
    private int mFrameWidth;
    private int mFrameHeight;

    /** Adds the frame drawn, at the output size and as a JPEG, to the segment being recorded. */
    private void recordFrame(com.ss.android.medialib.camera.ImageFrame frame) {
        if (!mRecording) return;
        Bitmap bitmap = toBitmap(frame, mFrameWidth, mFrameHeight);
        if (bitmap == null) return;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        mFrameWidth = bitmap.getWidth();
        mFrameHeight = bitmap.getHeight();
        mSegments.get(mSegments.size() - 1).add(out.toByteArray());
    }

    public int startRecord(float speed, boolean softEncode, float bitrateRatio, int type, int profile, boolean sync) {
        return startRecord(speed, softEncode, bitrateRatio, type, profile, sync, "", "");
    }

    /** The frame as a bitmap of the wanted size: a JPEG or NV21 buffer is decoded; planes or nothing give a plain grey image. */
    static Bitmap toBitmap(com.ss.android.medialib.camera.ImageFrame frame, int width, int height) {
        Bitmap src = null;
        if (frame != null && frame.getBuf() != null) {
            byte[] buf = frame.getBuf();
            if (frame.getFormat() == -3) {
                android.graphics.YuvImage yuv = new android.graphics.YuvImage(buf, android.graphics.ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                yuv.compressToJpeg(new android.graphics.Rect(0, 0, frame.getWidth(), frame.getHeight()), 90, out);
                buf = out.toByteArray();
            }
            src = android.graphics.BitmapFactory.decodeByteArray(buf, 0, buf.length);
        }
        int w = width > 0 ? width : (frame != null ? frame.getWidth() : 0);
        int h = height > 0 ? height : (frame != null ? frame.getHeight() : 0);
        if (src == null) {
            if (w <= 0 || h <= 0) return null;
            Bitmap plain = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            plain.eraseColor(android.graphics.Color.rgb(128, 128, 128));
            return plain;
        }
        if (w > 0 && h > 0 && (src.getWidth() != w || src.getHeight() != h)) {
            return Bitmap.createScaledBitmap(src, w, h, true);
        }
        return src;
    }

    public void addLandMarkDetectListener(com.ss.android.vesdk.VELandMarkDetectListener a0) {
    }

    public void addSlamDetectListener(com.ss.android.medialib.listener.SlamDetectListener a0) {
    }

    public int animateImageToPreview(java.lang.String a0, java.lang.String a1) {
        return 0;
    }

    public int appendComposerNodes(java.lang.String[] a0, int a1) {
        for (String node : a0) {
            addNode(node);
        }
        return 0;
    }

    public void bindEffectAudioProcessor(android.content.Context a0) {
    }

    public void changeAudioRecord(android.content.Context a0, int a1, org.media.audio.AudioRecordListener a2) {
    }


    public void changeOutputVideoSize(int a0, int a1) {
        mFrameWidth = a0;
        mFrameHeight = a1;
    }

    public void changePreviewRadioMode(int a0) {
        mPreviewRadioMode = a0;
        // The next frame drawn in the new ratio is reported as the first frame on screen.
        if (mPlaying) reportFirstFrame();
    }

    public int changeRecordMode(java.lang.Runnable a0) {
        return 0;
    }

    public int changeSurface(android.view.Surface a0) {
        return 0;
    }

    public void chooseAreaFromRatio34(float a0) {
    }

    public void chooseSlamFace(int a0) {
    }

    public void clearLandMarkDetectListener() {
    }

    public int concat(java.lang.String a0, java.lang.String a1, int a2, java.lang.String a3, java.lang.String a4) {
        return concat(a0, a1, a2, a3, a4, false);
    }

    /** Joins the recorded segments into the video file a0 (no sound is recorded here, so a1 stays unwritten). */
    public int concat(java.lang.String a0, java.lang.String a1, int a2, java.lang.String a3, java.lang.String a4, boolean a5) {
        com.ss.android.medialib.VideoFile video = new com.ss.android.medialib.VideoFile();
        for (int i = 0; i < mSegments.size(); i++) {
            video.frames.addAll(mSegments.get(i));
            video.durationUs += mSegmentUs.get(i);
        }
        if (video.frames.isEmpty()) return -1;
        video.width = mFrameWidth;
        video.height = mFrameHeight;
        try {
            video.write(a0);
        } catch (java.io.IOException e) {
            android.util.Log.w("MediaRecordPresenter", "concat: " + a0 + " not written", e);
            return -1;
        }
        return 0;
    }

    public void deleteLastFrag() {
        if (!mRecording && !mSegments.isEmpty()) {
            mSegments.remove(mSegments.size() - 1);
            mSegmentUs.remove(mSegmentUs.size() - 1);
        }
    }

    public void enableBlindWaterMark(boolean a0) {
    }

    public void enableDuetMicRecord(boolean a0) {
    }

    private boolean effectEnabled = true;

    public void enableEffect(boolean a0) {
        effectEnabled = a0;
    }

    public boolean isEffectEnabled() {
        return effectEnabled;
    }

    public void enableEffectBGM(boolean a0) {
    }

    public void enableFaceBeautifyDetect(int a0) {
    }

    public void enableFaceExtInfo(int a0) {
    }

    public void enableLandMark(boolean a0) {
    }

    public int enableLandMarkGps(boolean a0) {
        return 0;
    }

    public void enablePBO(boolean a0) {
    }

    public void enableSceneRecognition(boolean a0) {
    }

    public void enableSkeletonDetect(boolean a0) {
    }

    public void enableSlam(boolean a0) {
    }

    public void enableSmartBeauty(boolean a0) {
    }

    public void enableStickerRecognition(boolean a0) {
    }

    public void enableTTFaceDetect(boolean a0) {
    }

    public void enableWaterMark(boolean a0) {
    }

    public void finish() {
    }

    public void finishWithoutNative() {
    }

    public void forceFirstFrameHasEffect(boolean a0) {
    }

    public float getCameraFrameRate() {
        return 0;
    }

    public String getComposerNodePaths() {
        return android.text.TextUtils.join(";", mComposerNodes);
    }

    public float getComposerNodeValue(java.lang.String a0, java.lang.String a1) {
        Float value = mNodeValues.get(a0 + ":" + a1);
        return value == null ? 0 : value;
    }

    public long getEndFrameTime() {
        // The segment clock: microseconds since startRecord while recording, else the last segment's length.
        return mRecording ? (android.os.SystemClock.elapsedRealtimeNanos() - mRecordStartNs) / 1000 : mLastSegmentUs;
    }

    public boolean getFaceClustingResult() {
        return false;
    }

    public float getFilterIntensity(java.lang.String a0) {
        return 0;
    }

    public float getReactionCamRotation() {
        return 0;
    }

    public int[] getReactionCameraPosInRecordPixel() {
        return null;
    }

    public int[] getReactionCameraPosInViewPixel() {
        return null;
    }

    public int[] getReactionPosMarginInViewPixel() {
        return null;
    }

    public int getSlamFaceCount() {
        return 0;
    }

    public int initFaceBeautyPlay(int a0, int a1, java.lang.String a2, int a3, int a4, java.lang.String a5, int a6, boolean a7) {
        return 0;
    }

    public void initImageDrawer(int a0) {
    }


    public void initRecord(android.content.Context a0, int a1, org.media.audio.AudioRecordListener a2) {
    }

    public boolean isStopRecording() {
        return !mRecording;
    }

    public void onDrawFrame(int a0, float[] a1) {
    }

    public void onDrawFrame(com.ss.android.medialib.camera.ImageFrame a0, int a1) {
        mLastFrame = a0;
        recordFrame(a0);
    }

    public void onDrawFrame(com.ss.android.medialib.camera.ImageFrame a0) {
        mLastFrame = a0;
        recordFrame(a0);
    }

    public void onDrawFrameTime(long a0) {
    }

    public void pauseEffectAudio(boolean a0) {
    }

    public void pauseSlamAudio(boolean a0) {
    }

    public boolean posInReactionRegion(int a0, int a1) {
        return false;
    }

    public boolean previewDuetVideo() {
        return false;
    }

    public int processTouchEvent(float a0, float a1) {
        return 0;
    }

    public void registerCherEffectParamCallback(com.ss.android.medialib.FaceBeautyInvoker.OnCherEffectParmaCallback a0) {
    }

    public void registerEffectAlgorithmCallback(com.ss.android.medialib.FaceBeautyInvoker.EffectAlgorithmCallback a0) {
    }

    public void registerFaceInfoUpload(boolean a0, com.ss.android.medialib.FaceBeautyInvoker.FaceInfoCallback a1) {
        mFaceInfoCallback = a1;
        mFaceHandler.removeCallbacks(mFaceLoop);
        mFaceHandler.postDelayed(mFaceLoop, 100);
    }

    public void registerHandDetectCallback(int[] a0, com.ss.android.medialib.FaceBeautyInvoker.OnHandDetectCallback a1) {
    }

    public void registerSceneDetectCallback(com.ss.android.medialib.FaceBeautyInvoker.OnSceneDetectCallback a0) {
    }

    public void registerSkeletonDetectCallback(com.ss.android.medialib.FaceBeautyInvoker.OnSkeletonDetectCallback a0) {
    }

    public void registerSmartBeautyCallback(com.ss.android.medialib.FaceBeautyInvoker.OnSmartBeautyCallback a0) {
        mSmartBeautyCallback = a0;
    }

    public int reloadComposerNodes(java.lang.String[] a0, int a1) {
        return setComposerNodes(a0, a1);
    }

    public int removeComposerNodes(java.lang.String[] a0, int a1) {
        for (String path : a0) {
            for (java.util.Iterator<String> it = mComposerNodes.iterator(); it.hasNext(); ) {
                if (it.next().split(":")[0].equals(path.split(":")[0])) {
                    it.remove();
                }
            }
        }
        return 0;
    }

    public void removeLandMarkDetectListener(com.ss.android.vesdk.VELandMarkDetectListener a0) {
    }

    public void removeSlamDetectListener(com.ss.android.medialib.listener.SlamDetectListener a0) {
    }

    public void removeSticker() {
    }

    public int renderPicture(com.ss.android.medialib.camera.ImageFrame a0, int a1, int a2, int a3, com.ss.android.medialib.presenter.MediaRecordPresenter.OnPictureCallbackV2 a4) {
        // The effect engine is not here: the picture is the camera frame itself, at the size asked for.
        Bitmap bitmap = toBitmap(a0, a1, a2);
        if (bitmap == null) {
            if (a4 != null) a4.onResult(0, -1);
            return -1;
        }
        if (a4 != null) {
            a4.onImage(bitmap);
            a4.onResult(0, 0);
        }
        return 0;
    }

    public int replaceComposerNodes(java.lang.String[] a0, int a1, java.lang.String[] a2, int a3) {
        removeComposerNodes(a0, a1);
        return appendComposerNodes(a2, a3);
    }

    public float rotateReactionWindow(float a0) {
        return 0;
    }

    public int[] scaleReactionWindow(float a0) {
        return null;
    }

    public void sendEffectMsg(int a0, long a1, long a2, java.lang.String a3) {
    }

    public void setAlgorithmChangeMsg(int a0, boolean a1) {
    }

    public int setAlgorithmPreConfig(int a0, int a1) {
        return 0;
    }

    public void setAudioEncodeConfig(int a0, int a1) {
    }

    public MediaRecordPresenter setAudioLoop(boolean a0) {
        return this;
    }

    public void setAudioPlayCompletedCallback(org.media.audio.AudioPlayback.CompletionListener a0) {
    }

    public void setAudioRecordStateCallack(com.ss.android.medialib.presenter.MediaRecordPresenter.AudioRecordStateCallack a0) {
    }

    public void setBeautyFace(int a0, java.lang.String a1) {
    }

    public void setBeautyFace(float a0, float a1) {
    }

    public int setBeautyIntensity(int a0, float a1) {
        return 0;
    }

    public void setCameraClose(boolean a0) {
    }

    public void setCameraFirstFrameOptimize(boolean a0) {
    }

    public void setCaptureMirror(boolean a0) {
    }

    public void setCaptureResize(boolean a0, int[] a1, int[] a2) {
    }

    public void setClientState(int a0) {
    }

    public int setComposerMode(int a0, int a1) {
        return 0;
    }

    public int setComposerNodes(java.lang.String[] a0, int a1) {
        mComposerNodes.clear();
        return appendComposerNodes(a0, a1);
    }

    public int setComposerResourcePath(java.lang.String a0) {
        return 0;
    }

    public void setDLEEnable(boolean a0) {
    }

    public void setDetectInterval(int a0) {
    }

    public void setDetectionMode(boolean a0) {
    }

    public void setDeviceRotation(float[] a0) {
    }

    public void setDeviceRotation(float[] a0, double a1) {
    }

    public void setDropFrames(int a0) {
    }

    public void setDuetVideoCompleteCallback(java.lang.Runnable a0) {
    }

    public void setEffectBuildChainType(int a0) {
    }

    public int setEffectMaxMemoryCache(int a0) {
        return 0;
    }

    public void setEffectMessageListener(com.bef.effectsdk.message.MessageCenter.Listener a0) {
    }

    public void setEffectType(int a0) {
    }


    public void setFaceDetectListener(com.ss.android.medialib.listener.FaceDetectListener a0) {
    }

    public int setFaceMakeUp(java.lang.String a0, float a1, float a2) {
        return 0;
    }

    public int setFaceMakeUp(java.lang.String a0) {
        return 0;
    }

    public void setFilter(java.lang.String a0) {
    }

    public void setFilter(java.lang.String a0, java.lang.String a1, float a2) {
    }

    public void setFilterIntensity(float a0) {
    }

    public void setFilterNew(java.lang.String a0, float a1) {
    }

    public void setFilterNew(java.lang.String a0, java.lang.String a1, float a2, float a3, float a4) {
    }

    public void setForceAlgorithmExecuteCount(int a0) {
    }

    public void setHandDetectLowpower(boolean a0) {
    }

    public void setImageExposure(float a0) {
        mImageExposure = a0;
    }

    public int setIntensityByType(int a0, float a1) {
        return 0;
    }

    public void setLandMarkInfo(com.ss.android.vesdk.LandMarkFrame a0) {
    }

    public int setMaleMakeupState(boolean a0) {
        return 0;
    }

    public void setModeChangeState(int a0) {
    }

    public void setMusicNodes(java.lang.String a0) {
    }

    public com.ss.android.medialib.presenter.MediaRecordPresenter setMusicPath(java.lang.String a0) {
        return this;
    }

    public MediaRecordPresenter setMusicTime(long a0, long a1) {
        return this;
    }

    public void setNativeInitListener(com.ss.android.medialib.listener.NativeInitListener a0) {
        mNativeInitListener = a0;
    }


    public void setNativeLibraryDir(android.content.Context a0) {
    }


    public void setOnFrameAvailableListener(com.ss.android.medialib.presenter.MediaRecordPresenter.OnFrameAvailableListener a0) {
        mFrameAvailableListener = a0;
    }

    public int setOnFrameAvailableListener(com.ss.android.medialib.presenter.MediaRecordPresenter.OnFrameAvailableListener a0, int a1) {
        mFrameAvailableListener = a0;
        return 0;
    }




    public void setOnOpenGLCallback(com.ss.android.medialib.common.Common.IOnOpenGLCallback a0) {
        mOpenGLCallback = a0;
    }

    public void setPaddingBottomInRatio34(float a0) {
    }

    public void setPreviewDuetVideoPaused(boolean a0) {
    }

    public void setPreviewRadioListener(com.ss.android.medialib.FaceBeautyInvoker.OnPreviewRadioListener a0) {
        mPreviewRadioListener = a0;
    }

    public void setPreviewSizeRatio(float a0, int a1, int a2) {
    }

    public void setReactionBorderParam(int a0, int a1) {
    }

    public boolean setReactionMaskImage(java.lang.String a0, boolean a1) {
        return false;
    }

    public void setReactionPosMargin(int a0, int a1, int a2, int a3) {
    }

    public void setRenderCacheString(java.lang.String a0, java.lang.String a1) {
    }

    public void setRenderCacheTexture(java.lang.String a0, java.lang.String a1) {
    }

    public int setReshape(java.lang.String a0, float a1, float a2) {
        return 0;
    }

    public void setReshapeIntensityDict(java.util.Map<java.lang.Integer,java.lang.Float> a0) {
    }

    public void setReshapeParam(java.lang.String a0, java.util.Map<java.lang.Integer,java.lang.Float> a1) {
    }

    public int setReshapeResource(java.lang.String a0) {
        return 0;
    }

    public void setRunningErrorCallback(com.ss.android.medialib.FaceBeautyInvoker.OnRunningErrorCallback a0) {
    }


    public void setScale(float a0) {
    }

    public boolean setSharedTextureStatus(boolean a0) {
        return false;
    }

    public int setSkinTone(java.lang.String a0) {
        return 0;
    }

    public int setSkinToneIntensity(float a0) {
        return 0;
    }

    public int setSlamFace(android.graphics.Bitmap a0) {
        return 0;
    }

    public void setSticker(android.graphics.Bitmap a0, int a1, int a2) {
    }

    public int setStickerPathWithTag(java.lang.String a0, int a1, int a2, boolean a3, java.lang.String a4) {
        return 0;
    }

    public int setStickerPathWithTagSync(java.lang.String a0, int a1, int a2, java.lang.String a3, java.lang.String[] a4, float[] a5) {
        mStickerPath = a0;
        for (int i = 0; a4 != null && a5 != null && i < Math.min(a4.length, a5.length); i++) {
            mNodeValues.put(a0 + ":" + a4[i], a5[i]);
        }
        return 0;
    }

    /** The effect (sticker) path the renderer draws now; empty when none. */
    public String getStickerPath() {
        return mStickerPath;
    }

    /** A node entry is `path` or `path:tag:value`; its value is kept as the node's strength. */
    private void addNode(String node) {
        String[] parts = node.split(":");
        if (!mComposerNodes.contains(node)) {
            mComposerNodes.add(node);
        }
        if (parts.length == 3) {
            mNodeValues.put(parts[0] + ":" + parts[1], Float.parseFloat(parts[2]));
        }
    }

    public void setStickerRequestCallback(com.ss.android.medialib.presenter.IStickerRequestCallback a0) {
    }

    public void setSurfaceTexture(android.graphics.SurfaceTexture a0) {
        mSurfaceTexture = a0;
    }

    public void setSwapDuetRegion(boolean a0) {
    }

    public void setSwapReactionRegion(boolean a0) {
    }

    public void setUseMusic(int a0) {
    }

    public void setVideoQuality(int a0, int a1) {
    }

    public int shotHDScreen(int[] a0, boolean a1, com.ss.android.medialib.presenter.MediaRecordPresenter.OnPictureCallback a2, boolean a3, com.ss.android.medialib.presenter.MediaRecordPresenter.OnVEFrameCallback a4) {
        Bitmap bitmap = toBitmap(mLastFrame, a0 == null ? 0 : a0[0], a0 == null ? 0 : a0[1]);
        if (bitmap == null) {
            if (a2 != null) a2.onResult(null, -1);
            return -1;
        }
        if (a3 && a4 != null) {
            int[] rgba = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(rgba, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            a4.onResult(rgba, bitmap.getWidth(), bitmap.getHeight(), 0);
        }
        if (a2 != null) a2.onResult(bitmap, 0);
        return 0;
    }

    public int shotScreen(java.lang.String a0, int[] a1, boolean a2, android.graphics.Bitmap.CompressFormat a3, com.ss.android.medialib.common.Common.IShotScreenCallback a4) {
        Bitmap bitmap = toBitmap(mLastFrame, a1 == null ? 0 : a1[0], a1 == null ? 0 : a1[1]);
        boolean ok = com.ss.android.medialib.common.ImageUtils.saveBitmapWithPath(bitmap, a0, a3);
        int ret = ok ? 0 : -1;
        if (a4 != null) a4.onShotScreen(ret);
        return ret;
    }

    public int shotScreen(int[] a0, boolean a1, com.ss.android.medialib.presenter.MediaRecordPresenter.OnPictureCallback a2) {
        Bitmap bitmap = toBitmap(mLastFrame, a0 == null ? 0 : a0[0], a0 == null ? 0 : a0[1]);
        if (a2 != null) a2.onResult(bitmap, bitmap == null ? -1 : 0);
        return bitmap == null ? -1 : 0;
    }

    public int slamDeviceConfig(boolean a0, int a1, boolean a2, boolean a3, boolean a4, boolean a5, java.lang.String a6) {
        return 0;
    }

    public int slamDeviceConfig(boolean a0, boolean a1, boolean a2, boolean a3) {
        return 0;
    }

    public int slamGetTextBitmap(com.ss.android.medialib.FaceBeautyInvoker.OnARTextBitmapCallback a0) {
        return 0;
    }

    public int slamGetTextLimitCount(com.ss.android.medialib.FaceBeautyInvoker.OnARTextCountCallback a0) {
        return 0;
    }

    public int slamGetTextParagraphContent(com.ss.android.medialib.FaceBeautyInvoker.OnARTextContentCallback a0) {
        return 0;
    }

    public int slamNotifyHideKeyBoard(boolean a0) {
        return 0;
    }

    public int slamProcessDoubleClickEvent(float a0, float a1) {
        return 0;
    }

    public int slamProcessIngestAcc(double a0, double a1, double a2, double a3) {
        return 0;
    }

    public int slamProcessIngestGra(double a0, double a1, double a2, double a3) {
        return 0;
    }

    public int slamProcessIngestGyr(double a0, double a1, double a2, double a3) {
        return 0;
    }

    public int slamProcessIngestOri(double[] a0, double a1) {
        return 0;
    }

    public int slamProcessPanEvent(float a0, float a1, float a2, float a3, float a4) {
        return 0;
    }

    public int slamProcessRotationEvent(float a0, float a1) {
        return 0;
    }

    public int slamProcessScaleEvent(float a0, float a1) {
        return 0;
    }

    public int slamProcessTouchEventByType(int a0, float a1, float a2, int a3) {
        return 0;
    }

    public int slamSetInputText(java.lang.String a0, int a1, int a2, java.lang.String a3) {
        return 0;
    }

    public int slamSetLanguage(java.lang.String a0) {
        return 0;
    }

    public void startAudioRecorder() {
    }

    public int startPlay(android.view.Surface a0, java.lang.String a1) {
        // The GL environment is created at once and reported ready; the renderer draws nothing but the frames it is given.
        mPlaying = true;
        sPlaying = this;
        if (mOpenGLCallback != null) {
            mOpenGLCallback.onOpenGLCreate();
            mOpenGLCallback.onOpenGLRunning();
        }
        if (mNativeInitListener != null) {
            mNativeInitListener.onNativeInitCallBack(0);
        }
        reportFirstFrame();
        return 0;
    }

    public int startPlay(int a0, int a1) {
        return startPlay((android.view.Surface) null, null);
    }

    public int startRecord(float a0, boolean a1, float a2, int a3, int a4, boolean a5, String a6, String a7) {
        // A new segment, starting with the frame on screen.
        mRecording = true;
        mRecordStartNs = android.os.SystemClock.elapsedRealtimeNanos();
        mSegments.add(new java.util.ArrayList<byte[]>());
        recordFrame(mLastFrame);
        return 0;
    }

    public void stopAudioRecorder() {
    }

    public void stopPCMCallback(boolean a0) {
    }

    public void stopPlay() {
        if (mPlaying && mOpenGLCallback != null) {
            mOpenGLCallback.onOpenGLDestroy();
        }
        mPlaying = false;
        if (sPlaying == this) sPlaying = null;
    }

    public void stopPlay(boolean a0) {
        stopPlay();
    }

    public void stopRecord() {
        if (mRecording) {
            mLastSegmentUs = (android.os.SystemClock.elapsedRealtimeNanos() - mRecordStartNs) / 1000;
            mSegmentUs.add(mLastSegmentUs);
        }
        mRecording = false;
    }

    public int takePicture(int a0, int a1, int a2, com.ss.android.medialib.presenter.MediaRecordPresenter.OnPictureCallbackV2 a3) {
        return renderPicture(mLastFrame, a0, a1, a2, a3);
    }

    public int tryRestore(int a0, java.lang.String a1) {
        return 0;
    }

    public void unBindEffectAudioProcessor() {
    }

    public void unInitFaceBeautyPlay() {
    }

    public void unRegisterEffectAlgorithmCallback() {
    }

    public void unRegisterFaceInfoUpload() {
        mFaceInfoCallback = null;
        mFaceHandler.removeCallbacks(mFaceLoop);
    }

    public void unRegisterHandDetectCallback() {
    }

    public void unRegisterSceneDetectCallback() {
    }

    public void unRegisterSkeletonDetectCallback() {
    }

    public void unRegisterSmartBeautyCallback() {
        mSmartBeautyCallback = null;
    }

    public void updateAlgorithmRuntimeParam(int a0, float a1) {
    }

    public int updateComposerNode(java.lang.String a0, java.lang.String a1, float a2) {
        mNodeValues.put(a0 + ":" + a1, a2);
        return 0;
    }

    public void updateReactionCameraPos(int a0, int a1, int a2, int a3) {
    }

    public int[] updateReactionCameraPosWithRotation(int a0, int a1, int a2, int a3, float a4) {
        return null;
    }

    public void updateRotation(float a0, float a1, float a2) {
    }

    public void updateRotation(int a0, boolean a1) {
    }

    public void useLargeMattingModel(boolean a0) {
    }

    public MediaRecordPresenter initDuet(String videoPath, String audioPath, float x, float y, float alpha, boolean fitMode) {
        return this;
    }

    public MediaRecordPresenter initReaction(android.content.Context context, String videoPath, String audioPath) {
        return this;
    }

    public void setMusicVolume(float volume) {
    }

    public void enhanceSysVolume(float volume) {
    }

    public void recoverCherEffect(String[] matrix, double[] duration, boolean[] segUseCher) {
    }

    public void initFaceDetectExtParam(int intervalTime, boolean imageMode, boolean fastModel) {
    }

    public void initHandDetectExtParam(boolean lowPower, int mode, int maxNum) {
    }

    public void initFaceBeautyDetectExtParam(boolean useV3Model) {
    }

    public void initFaceBeautifyDetectExtParam(boolean debug, boolean despeckle, boolean despeckleReserve) {
    }

    public void initHDRNetDetectExtParam(boolean useExternalModel, String modelPath) {
    }

    public void enable3buffer(boolean enable) {
    }

    public void enableEffectRT(boolean enable) {
    }

    public void setWaterMark(String[] images, int width, int height, int xOffset, int yOffset, int position, long interval, int rotation) {
    }

    public void setWaterMark(android.graphics.Bitmap bitmap, int width, int height, int xOffset, int yOffset, int position, long interval, int rotation) {
    }
}
