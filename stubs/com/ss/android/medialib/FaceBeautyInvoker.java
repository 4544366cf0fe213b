// Stand-in for the media SDK's FaceBeautyInvoker (outside SDK, not served): the effect engine's invoker; the engine (a native renderer) is not here, so calls answer plainly.
package com.ss.android.medialib;

import android.graphics.Bitmap;

import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.medialib.listener.TextureTimeListener;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.qr.ScanSettings;

import com.ss.android.medialib.listener.FaceDetectListener;
import com.ss.android.medialib.listener.NativeInitListener;
import com.ss.android.medialib.model.FaceAttributeInfo;
import com.ss.android.medialib.model.FaceDetectInfo;
import com.ss.android.medialib.model.SceneDetectInfo;
import com.ss.android.medialib.model.SkeletonInfo;
import com.ss.android.medialib.model.SmartBeautyInfo;
import com.ss.android.vesdk.model.BefTextLayout;
import com.ss.android.vesdk.model.BefTextLayoutResult;

public class FaceBeautyInvoker {
    public interface OnRunningErrorCallback {
        void onError(int error);
    }

    public interface EffectAlgorithmCallback {
        void onResult(int[] types, long[] timestamps, float taskId);
    }

    public interface FaceInfoCallback {
        void onResult(FaceAttributeInfo faceAttributeInfo, FaceDetectInfo faceDetectInfo);
    }

    public interface OnARTextBitmapCallback {
        BefTextLayoutResult onResult(String textContentJson, BefTextLayout layout);
    }

    public interface OnARTextContentCallback {
        void onResult(String[] textContent);
    }

    public interface OnARTextCountCallback {
        void onResult(int limitCount);
    }

    public interface OnCherEffectParmaCallback {
        void onCherEffect(String[] rpcMaxArray, double[] mabMaxArray, boolean[] useSegMaskArray);
    }

    public interface OnHandDetectCallback {
        void onResult(int[] ids);
    }

    public interface OnPictureCallback {
        void onResult(Bitmap image, int error);
    }

    public interface OnPictureCallbackV2 {
        void onImage(Bitmap image);

        void onResult(int customerMsg, int errorCode);
    }

    public interface OnPreviewRadioListener {
        void onInfo(int type, int value);
    }

    public interface OnSceneDetectCallback {
        void onResult(SceneDetectInfo info);
    }

    public interface OnSkeletonDetectCallback {
        void onResult(SkeletonInfo info);
    }

    public interface OnSmartBeautyCallback {
        void onResult(SmartBeautyInfo info);
    }

    private static NativeInitListener sNativeInitListener;
    private static FaceDetectListener sFaceDetectListener;

    public static void setNativeInitListener(NativeInitListener listener) { sNativeInitListener = listener; }

    public static void setFaceDetectListener(FaceDetectListener listener) { sFaceDetectListener = listener; }

    public int addPCMData(byte[] a0, int a1) {
        return 0;
    }

    public int bindEffectAudioProcessor(int a0, int a1, boolean a2) {
        return 0;
    }

    public void cancelAll() {
    }

    public int changeMusicPath(java.lang.String a0) {
        return 0;
    }

    public void changeOutputVideoSize(int a0, int a1) {
    }

    public int changeSurface(android.view.Surface a0) {
        return 0;
    }

    public void chooseSlamFace(int a0) {
    }

    public int clearFragFile() {
        return 0;
    }

    public int closeWavFile(boolean a0) {
        return 0;
    }

    public int concat(java.lang.String a0, java.lang.String a1, int a2, java.lang.String a3, java.lang.String a4, boolean a5) {
        return 0;
    }

    public void createEncoder() {
    }

    public int deleteLastFrag() {
        return 0;
    }

    public void enableAbandonFirstFrame(boolean a0) {
    }

    public int enableBlindWaterMark(boolean a0) {
        return 0;
    }

    public void enableEffect(boolean a0) {
    }

    public void enableEffectBGM(boolean a0) {
    }

    public long getAudioEndTime() {
        return 0;
    }

    public long getEndFrameTime() {
        return 0;
    }

    public EnigmaResult getEnigmaResult() {
        return null;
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

    public int initAudioConfig(int a0, int a1, int a2, int a3) {
        return 0;
    }

    public int initAudioPlayer(android.content.Context a0, java.lang.String a1, long a2, boolean a3, boolean a4) {
        return 0;
    }

    public void initDuet(java.lang.String a0, float a1, float a2, float a3, boolean a4) {
    }

    public int initFaceBeautyPlay(int a0, int a1, java.lang.String a2, int a3, int a4, java.lang.String a5, int a6) {
        return 0;
    }

    public int initFaceBeautyPlayOnlyPreview(com.ss.android.medialib.qr.ScanSettings a0) {
        return 0;
    }

    public int initImageDrawer(int a0) {
        return 0;
    }

    public int initMediaCodecSurface(android.view.Surface a0) {
        return 0;
    }

    public void initReaction(android.content.Context a0, java.lang.String a1, java.lang.String a2) {
    }

    public int initWavFile(int a0, int a1, double a2) {
        return 0;
    }

    public boolean isStickerEnabled() {
        return false;
    }

    public void onAudioCallback(byte[] a0, int a1) {
    }

    public int onDrawFrame(int a0, float[] a1) {
        return 0;
    }

    public int onDrawFrame(com.ss.android.medialib.camera.ImageFrame a0) {
        return 0;
    }

    public int onDrawFrameTime(double a0) {
        return 0;
    }

    public void pauseEffectAudio(boolean a0) {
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

    public void registerFaceInfoUpload(boolean a0, com.ss.android.medialib.FaceBeautyInvoker.FaceInfoCallback a1) {
    }

    public void registerHandDetectCallback(int[] a0, com.ss.android.medialib.FaceBeautyInvoker.OnHandDetectCallback a1) {
    }

    public void releaseEncoder() {
    }

    public int renderPicture(com.ss.android.medialib.camera.ImageFrame a0, int a1, int a2, com.ss.android.medialib.FaceBeautyInvoker.OnPictureCallbackV2 a3) {
        return 0;
    }

    public void resetPerfStats() {
    }

    public int resetStartTime(long a0, long a1) {
        return 0;
    }

    public float rotateReactionWindow(float a0) {
        return 0;
    }

    public int save() {
        return 0;
    }

    public int[] scaleReactionWindow(float a0) {
        return null;
    }

    public void sendEffectMsg(int a0, long a1, long a2, java.lang.String a3) {
    }

    public void setAlgorithmChangeMsg(int a0, boolean a1) {
    }

    public void setBeautyFace(int a0, java.lang.String a1, float a2, float a3) {
    }

    public int setBeautyFace(int a0, java.lang.String a1) {
        return 0;
    }

    public int setBeautyFaceIntensity(float a0, float a1) {
        return 0;
    }

    public int setBlindWaterMarkDiffKeys(int a0, int a1) {
        return 0;
    }

    public int setBlindWaterMarkPosition(int a0, int a1) {
        return 0;
    }

    public void setDetectInterval(int a0) {
    }

    public void setDetectionMode(boolean a0) {
    }

    public void setDeviceRotation(float[] a0) {
    }

    public void setDropFrames(int a0) {
    }

    public void setDuetCameraPaused(boolean a0) {
    }

    public void setEffectBuildChainType(int a0) {
    }

    public int setFaceMakeUp(java.lang.String a0, float a1, float a2) {
        return 0;
    }

    public int setFilter(java.lang.String a0, java.lang.String a1, float a2) {
        return 0;
    }

    public int setFilterIntensity(float a0) {
        return 0;
    }

    public int setFilterPos(float a0) {
        return 0;
    }

    public void setForceAlgorithmCnt(int a0) {
    }

    public int setHandDetectLowpower(boolean a0) {
        return 0;
    }

    public int setHardEncoderStatus(boolean a0) {
        return 0;
    }

    public int setIntensityByType(int a0, float a1) {
        return 0;
    }

    public static void setMessageListener(com.bef.effectsdk.message.MessageCenter.Listener a0) {
    }

    public void setModeChangeState(int a0) {
    }

    public int setMusicNodes(java.lang.String a0) {
        return 0;
    }

    public int setMusicTime(long a0, long a1) {
        return 0;
    }

    public void setOnOpenGLCallback(com.ss.android.medialib.common.Common.IOnOpenGLCallback a0) {
    }

    public int setPlayLength(long a0) {
        return 0;
    }

    public void setPreviewDuetVideoPaused(boolean a0) {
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

    public void setRunningErrorCallback(com.ss.android.medialib.FaceBeautyInvoker.OnRunningErrorCallback a0) {
    }

    public boolean setSharedTextureStatus(boolean a0) {
        return false;
    }

    public int setSkinTone(java.lang.String a0) {
        return 0;
    }

    public int setSlamFace(android.graphics.Bitmap a0) {
        return 0;
    }

    public int setSticker(android.graphics.Bitmap a0, int a1, int a2) {
        return 0;
    }

    public int setStickerPath(java.lang.String a0, int a1, int a2, boolean a3) {
        return 0;
    }

    public void setTextureTimeListener(com.ss.android.medialib.listener.TextureTimeListener a0) {
    }

    public void setUseMusic(int a0) {
    }

    public int setVideoQuality(int a0, int a1) {
        return 0;
    }

    public int shotScreen(java.lang.String a0, int[] a1, boolean a2, int a3, com.ss.android.medialib.FaceBeautyInvoker.OnPictureCallback a4, com.ss.android.medialib.common.Common.IShotScreenCallback a5) {
        return 0;
    }

    public int slamDeviceConfig(boolean a0, boolean a1, boolean a2, boolean a3) {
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

    public int slamProcessTouchEvent(float a0, float a1) {
        return 0;
    }

    public int slamProcessTouchEventByType(int a0, float a1, float a2, int a3) {
        return 0;
    }

    public int startPlay(android.view.Surface a0, java.lang.String a1, int a2, int a3) {
        return 0;
    }

    public int startPlay(android.view.Surface a0, java.lang.String a1, boolean a2, int a3, int a4) {
        return 0;
    }

    public int startPlay(int a0, int a1, java.lang.String a2, int a3, int a4) {
        return 0;
    }

    public int startRecord(double a0, boolean a1, float a2, int a3, int a4, java.lang.String a5, java.lang.String a6) {
        return 0;
    }

    public int stopPlay() {
        return 0;
    }

    public int stopRecord(boolean a0) {
        return 0;
    }

    public int tryRestore(int a0, java.lang.String a1) {
        return 0;
    }

    public void unRegisterFaceInfoUpload() {
    }

    public void uninitAudioPlayer() {
    }

    public int uninitFaceBeautyPlay() {
        return 0;
    }

    public void updateReactionBGAlpha(float a0) {
    }

    public int[] updateReactionCameraPos(int a0, int a1, int a2, int a3) {
        return null;
    }

    public int[] updateReactionCameraPosWithRotation(int a0, int a1, int a2, int a3, float a4) {
        return null;
    }

    public void updateRotation(float a0, float a1, float a2) {
    }

    public void useLargeMattingModel(boolean a0) {
    }

    public int writeFile(java.nio.ByteBuffer a0, int a1, int a2, int a3) {
        return 0;
    }
}
