/*
 * Routes camera effects, recording, audio, duet and reaction windows, and motion and touch input
 * to a single FaceBeautyInvoker held by one process-wide instance. Callers get that instance from
 * getInstance and must install an invoker with setFaceBeautyInvoker before any forwarding call
 * does anything. Almost every public method reads the shared volatile invoker field, returns a
 * fixed fallback when it is null, and otherwise passes its arguments on and returns the invoker's
 * result unchanged. A few methods fill in fixed extra arguments or chain two calls.
 * enableTTFaceDetect is the one method that never touches the invoker.
 */
package com.ss.android.medialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.RestrictTo;
import android.view.Surface;

import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.medialib.common.Common;
import com.ss.android.medialib.listener.TextureTimeListener;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.qr.ScanSettings;

import java.nio.ByteBuffer;

/**
 * The class holds no state except the invoker reference. The forwarding methods therefore behave
 * however the most recently set invoker makes them behave.
 */
@Deprecated
public class FaceBeautyManager {
    private static final String TAG = "FaceBeautyManager";
    /**
     * Read again on each call. While it is null, methods skip the invoker and return a fallback:
     * -1 for int, long and float results, null for arrays and objects, false for booleans, and
     * nothing for void methods.
     */
    private volatile FaceBeautyInvoker mfbInvoker;
    /**
     * Built lazily by getInstance and never reset in this class, so once created one instance
     * serves the whole process.
     */
    private static volatile FaceBeautyManager fbManager = null;

    /**
     * Uses double-checked locking. The unlocked check keeps every call after the first off the
     * lock. The second check, under the class lock, stops two threads that arrive first together
     * from each building an instance. The volatile field keeps other threads from seeing a partly
     * built object. The result is never null.
     */
    public static FaceBeautyManager getInstance()
    {
        if(fbManager == null)
        {
            synchronized (FaceBeautyManager.class){
                if(fbManager == null)
                {
                    fbManager = new FaceBeautyManager();
                }
            }
        }
        return fbManager;
    }

    /**
     * The field is volatile, so other threads see the invoker once it is set. Passing null switches
     * every call back to the fallbacks.
     */
    public void setFaceBeautyInvoker(FaceBeautyInvoker invoker) {
        mfbInvoker = invoker;
    }

    /**
     * Returns -1 when no invoker is set. Otherwise the invoker's status is returned as is.
     */
    public int initFaceBeautyPlay(int width, int height, String resourcePath, int outputWidth, int outputHeight, String extra, String modelDir, int type) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.initFaceBeautyPlay(width, height, resourcePath, outputWidth, outputHeight, modelDir, type);
    }

    /**
     * Takes the whole ScanSettings object in place of sizes and paths and hands it to the invoker
     * unchanged.
     */
    public int initFaceBeautyPlayOnlyPreview(ScanSettings settings)
    {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.initFaceBeautyPlayOnlyPreview(settings);
    }

    public void setEffectBuildChainType(int type)
    {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setEffectBuildChainType(type);
    }

    /**
     * This and the other reaction-position methods return int arrays from the invoker, or null
     * when none is set. Callers must null-check before indexing.
     */
    public int[] updateReactionCameraPosWithRotation(int centerX, int centerY, int width, int height, float degrees) {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.updateReactionCameraPosWithRotation(centerX, centerY, width, height, degrees);
    }

    public int[] updateReactionCameraPos(int centerX, int centerY, int left, int top) {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.updateReactionCameraPos(centerX, centerY, left, top);
    }

    public int[] scaleReactionWindow(float ratio) {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.scaleReactionWindow(ratio);
    }

    /**
     * The return type is a primitive float, so the fallback is -1F instead of null.
     * getReactionCamRotation follows the same rule.
     */
    public float rotateReactionWindow(float degrees) {
        if (mfbInvoker == null) {
            return -1F;
        }
        return mfbInvoker.rotateReactionWindow(degrees);
    }

    public float getReactionCamRotation() {
        if (mfbInvoker == null) {
            return -1F;
        }
        return mfbInvoker.getReactionCamRotation();
    }

    public int[] getReactionCameraPosInViewPixel() {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.getReactionCameraPosInViewPixel();
    }

    public int[] getReactionCameraPosInRecordPixel() {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.getReactionCameraPosInRecordPixel();
    }

    public int[] getReactionPosMarginInViewPixel() {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.getReactionPosMarginInViewPixel();
    }

    public void setReactionBorderParam(int width, int color) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setReactionBorderParam(width, color);
    }

    /**
     * A false result covers both the case with no invoker and a false reported by the invoker.
     */
    public boolean setReactionMaskImage(String maskPath, boolean flipH) {
        if (mfbInvoker == null) {
            return false;
        }
        return mfbInvoker.setReactionMaskImage(maskPath, flipH);
    }

    public void setDuetCameraPaused(boolean set) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setDuetCameraPaused(set);
    }

    /**
     * The four margins are forwarded in left, top, right, bottom order.
     * getReactionPosMarginInViewPixel reads margins back as an array, or null with no invoker.
     */
    public void setReactionPosMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setReactionPosMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    /**
     * With no invoker this returns false, so any point is treated as outside the reaction region.
     */
    public boolean posInReactionRegion(int x, int y) {
        if (mfbInvoker == null) {
            return false;
        }
        return mfbInvoker.posInReactionRegion(x, y);
    }

    public void updateReactionBGAlpha(float value) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.updateReactionBGAlpha(value);
    }

    /**
     * Leaves mfbInvoker in place. Later calls still reach the same invoker until
     * setFaceBeautyInvoker replaces or clears it.
     */
    public int uninitFaceBeautyPlay() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.uninitFaceBeautyPlay();
    }

    public void setUseMusic(int onlinetype) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setUseMusic(onlinetype);
    }

    public void setDetectionMode(boolean detectionMode) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setDetectionMode(detectionMode);
    }

    /**
     * The first two startPlay overloads take a Surface and a URL, and the second adds isPlayMode
     * before the error and retry values. The third takes a type, time, name and texture arguments
     * instead. All three return -1 when no invoker is set.
     */
    public int startPlay(Surface surface, String url, int errorThread, int retryInterval) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.startPlay(surface, url, errorThread, retryInterval);
    }

    public int startPlay(Surface surface, String url, boolean isPlayMode, int errorThread, int retryInterval) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.startPlay(surface, url, isPlayMode, errorThread, retryInterval);
    }

    public int startPlay(int type, int disTime, String animalNameRendName, int texid, int buffertype)
    {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.startPlay(type, disTime, animalNameRendName, texid, buffertype);
    }

    public int stopPlay()
    {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.stopPlay();
    }

    /**
     * createEncoder and releaseEncoder are forwarded exactly as called. Nothing here tracks
     * whether an encoder already exists.
     */
    public void createEncoder() {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.createEncoder();
    }

    public void releaseEncoder() {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.releaseEncoder();
    }

    public void setModeChangeState(int state) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setModeChangeState(state);
    }

    /**
     * Returns -1 with no invoker. Otherwise the new Surface goes straight to the invoker.
     */
    public int changeSurface(Surface surface) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.changeSurface(surface);
    }

    /**
     * The short overload fixes withPart to false, so both overloads end in the same invoker call.
     */
    public int initAudioPlayer(Context context, String sysPath, long duration) {return initAudioPlayer(context, sysPath, duration, false);}
    public int initAudioPlayer(Context context, String sysPath, long duration, boolean withPart) {
        if (mfbInvoker == null) {
            return -1;
        }
        // The fifth argument to the invoker is always false when called through this class.
        return mfbInvoker.initAudioPlayer(context, sysPath, duration, withPart, false);
    }

    public int changeMusicPath(String path) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.changeMusicPath(path);
    }

    public int setMusicTime(long interval, long startTime) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setMusicTime(interval, startTime);
    }

    /**
     * The fallback is -1 widened to long. getEndFrameTime does the same.
     */
    public long getAudioEndTime() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.getAudioEndTime();
    }

    public void setPreviewSizeRatio(float ratio, int mVideoWidth, int mVideoHeight) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setPreviewSizeRatio(ratio, mVideoWidth, mVideoHeight);
    }

    /**
     * The two onDrawFrame overloads take either a texture id with its SurfaceTexture matrix or a
     * whole ImageFrame. Both return -1 when no invoker is set.
     */
    public int onDrawFrame(int textureId, float[] mSurfaceTextureMatrix) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.onDrawFrame(textureId, mSurfaceTextureMatrix);
    }

    public int onDrawFrame(ImageFrame imageFrame) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.onDrawFrame(imageFrame);
    }

    public int onDrawFrameTime(double time) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.onDrawFrameTime(time);
    }


    /**
     * The three angles are forwarded in alpha, beta, gamma order. setDeviceRotation passes a
     * gyroscope array instead.
     */
    public void updateRotation(float alpha, float beta, float gamma) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.updateRotation(alpha, beta, gamma);
    }

    public void setDeviceRotation(float[] gyroscopeOrientation) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setDeviceRotation(gyroscopeOrientation);
    }

    /**
     * Passes path as both of the first two arguments with intensity 1f. The invoker's return value
     * is not used: this returns 0 whenever an invoker is set and -1 otherwise.
     */
    public int setFilter(String path) {
        if (mfbInvoker == null) {
            return -1;
        }
        mfbInvoker.setFilter(path, path, 1f);
        return 0;
    }

    /**
     * Unlike the one-argument form, this returns the invoker's own result.
     */
    public int setFilter(String path, String extra, float value) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setFilter(path, extra, value);
    }

    /**
     * Deprecated, but it still forwards to the invoker and returns its result.
     */
    @Deprecated
    public int setFilterPos(float pos) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setFilterPos(pos);
    }

    public int setFilterIntensity(float intensity) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setFilterIntensity(intensity);
    }


    /**
     * Both intensities are forwarded in this order, after type and path.
     */
    public void setBeautyFace(int type, String path, float intensity, float intensity2) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setBeautyFace(type, path, intensity, intensity2);
    }

    /**
     * This overload returns the invoker's status. The four-argument void form returns nothing even
     * when an invoker is set.
     */
    public int setBeautyFace(int type, String path) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setBeautyFace(type, path);
    }

    public int setBeautyFaceIntensity(float intensity, float intensity2) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setBeautyFaceIntensity(intensity, intensity2);
    }

    /**
     * Both intensities go to the invoker in the order given, after the path.
     */
    public int setReshape(String path, float intensity, float intensity2) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setReshape(path, intensity, intensity2);
    }

    /**
     * The brow intensity is forwarded before the eyelash intensity.
     */
    public int setFaceMakeUp(String makeUpPath, float mBrowIntensity, float mEyelashIntensity) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setFaceMakeUp(makeUpPath, mBrowIntensity, mEyelashIntensity);
    }

    /**
     * Like its neighbours, this returns false when no invoker is set.
     */
    public boolean setSharedTextureStatus(boolean sharedTextureStatus) {
        if (mfbInvoker == null) {
            return false;
        }
        return mfbInvoker.setSharedTextureStatus(sharedTextureStatus);
    }

    public int setSkinTone(String path) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setSkinTone(path);
    }

    /**
     * The type selects what the intensity applies to inside the invoker. This class does not check
     * the value.
     */
    public int setIntensityByType(int type, float intensity) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setIntensityByType(type, intensity);
    }

    /**
     * Calls the invoker's four-argument setStickerPath with 0, 0 and false after the path.
     */
    public int setStickerPath(String path) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setStickerPath(path, 0, 0, false);
    }

    /**
     * The three blind watermark methods each return -1 with no invoker. They do not depend on one
     * another here.
     */
    public int enableBlindWaterMark(boolean enable) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.enableBlindWaterMark(enable);
    }

    public int setBlindWaterMarkDiffKeys(int diffKey, int rotateDiffKey) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setBlindWaterMarkDiffKeys(diffKey, rotateDiffKey);
    }

    public int setBlindWaterMarkPosition(int postionPointNum, int postionPrimKey) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setBlindWaterMarkPosition(postionPointNum, postionPrimKey);
    }


    public int setVideoQuality(int videoQualityType, int videoQualityLevel) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setVideoQuality(videoQualityType, videoQualityLevel);
    }

    public int startRecord(double timestamp, boolean savecache, float recorderspeed, int loop_type, int loop_interval, boolean isTranscode) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.startRecord(timestamp, savecache, recorderspeed, loop_type, loop_interval, "", "");
    }

    public int tryRestore(int restoreMode, String imagePath) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.tryRestore(restoreMode, imagePath);
    }

    public int stopRecord(boolean isPublish) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.stopRecord(isPublish);
    }

    public int save() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.save();
    }

    /**
     * Arguments reach the invoker in the same width, index, height order as this signature.
     */
    public int writeFile(ByteBuffer buffer, int width, int index, int height) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.writeFile(buffer, width, index, height);
    }

    public int setHardEncoderStatus(boolean recordMode) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setHardEncoderStatus(recordMode);
    }

    /**
     * Forwards a breakpoint of 0. The five-argument overload passes its own breakpoint. Both end
     * the invoker call with false.
     */
    public int concat(String path, String file, String npath, String jpath) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.concat(path, file, 0, npath, jpath, false);
    }

    public int concat(String path, String file, int breakpoint, String npath, String jpath) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.concat(path, file, breakpoint, npath, jpath, false);
    }

    /**
     * RestrictTo LIBRARY marks this for use inside the library. It is a lint check with no runtime
     * effect; the method still forwards like the others.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int initAudioConfig(int samplerate, int channels, int bitswidth, int bufflen) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.initAudioConfig(samplerate, channels, bitswidth, bufflen);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int initWavFile(int recordDuration, int maxWaveFileCount, double perWaveFileDuration) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.initWavFile(recordDuration, maxWaveFileCount, perWaveFileDuration);
    }

    /**
     * Forwards the buffer and the caller's size. The size is not checked against the buffer length
     * here.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int addPCMData(byte[] buffer, int buffersize) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.addPCMData(buffer, buffersize);
    }

    /**
     * Closes the WAV file first and then calls this class's save(), which checks the invoker
     * again. The save result is discarded, and the caller gets the close result.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int closeWavFile(boolean lastsegment) {
        if (mfbInvoker == null) {
            return -1;
        }
        int ret = mfbInvoker.closeWavFile(lastsegment);
        save();
        return ret;
    }

    public int resetStartTime(long starttime, long timestamp) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.resetStartTime(starttime, timestamp);
    }

    public long getEndFrameTime() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.getEndFrameTime();
    }

    public int deleteLastFrag() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.deleteLastFrag();
    }

    /**
     * clearFragFile and deleteLastFrag both forward directly and return -1 without an invoker.
     */
    public int clearFragFile() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.clearFragFile();
    }

    public void resetPerfStats() {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.resetPerfStats();
    }

    public int setPlayLength(long length) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setPlayLength(length);
    }

    /**
     * Returns -1 with no invoker. Otherwise the invoker's result for the given Surface is
     * returned.
     */
    public int initMediaCodecSurface(Surface surface)
    {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.initMediaCodecSurface(surface);
    }

    public void uninitAudioPlayer() {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.uninitAudioPlayer();
    }

    /**
     * With no invoker, the audio data is dropped and the caller gets no signal.
     */
    public void onAudioCallback(byte[] data, int length) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.onAudioCallback(data, length);
    }


    /**
     * With no invoker the callback is never registered. Setting an invoker later does not pick it
     * up, so it must be set again.
     */
    public void setOnOpenGLCallback(Common.IOnOpenGLCallback openGLCallback) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setOnOpenGLCallback(openGLCallback);
    }

    /**
     * Inserts 0 between repeat and the callbacks. With no invoker, this class calls neither
     * callback and returns -1.
     */
    public int shotScreen(String picturePath, int[] range, boolean repeat, FaceBeautyInvoker.OnPictureCallback picCallback, Common.IShotScreenCallback shotCallback) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.shotScreen(picturePath, range, repeat, 0, picCallback, shotCallback);
    }

    public int slamDeviceConfig(boolean enableCenterInit, int fps, boolean readOfflineData, boolean needYUV, boolean enableScaleReference, boolean slamSensorOpen, String slamConfig) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamDeviceConfig(readOfflineData, needYUV, enableScaleReference, slamSensorOpen);
    }

    /**
     * Each motion sensor has its own ingest method taking x, y, z and a timestamp. The gyroscope
     * and gravity versions below follow the same pattern.
     */
    public int slamProcessIngestAcc(double x, double y, double z, double timestamp) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessIngestAcc(x, y, z, timestamp);
    }

    public int slamProcessIngestGyr(double x, double y, double z, double timestamp) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessIngestGyr(x, y, z, timestamp);
    }

    public int slamProcessIngestGra(double x, double y, double z, double timestamp) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessIngestGra(x, y, z, timestamp);
    }

    /**
     * Orientation arrives as a double array rather than three components, followed by the
     * timestamp.
     */
    public int slamProcessIngestOri(double[] orientation, double timestamp) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessIngestOri(orientation, timestamp);
    }

    public int slamProcessTouchEvent(float x, float y) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessTouchEvent(x, y);
    }

    /**
     * Forwards to the invoker's processTouchEvent, which is a separate call from
     * slamProcessTouchEvent.
     */
    public int processTouchEvent(float x, float y) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.processTouchEvent(x, y);
    }

    public int slamProcessTouchEventByType(int type, float eye1, float eye2, int state) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessTouchEventByType(type, eye1, eye2, state);
    }

    /**
     * The pan state is passed as a float, in the last position.
     */
    public int slamProcessPanEvent(float offsetX, float offsetY, float viewX, float viewY, float state) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessPanEvent(offsetX, offsetY, viewX, viewY, state);
    }

    public int slamProcessScaleEvent(float offsetX, float offsetY) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessScaleEvent(offsetX, offsetY);
    }

    public int slamProcessRotationEvent(float offsetX, float offsetY) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.slamProcessRotationEvent(offsetX, offsetY);
    }

    /**
     * The listener goes to the invoker's setTextureTimeListener. Without an invoker it is not
     * kept.
     */
    public void setTextureDeltaListener(TextureTimeListener textureDeltaListener) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setTextureTimeListener(textureDeltaListener);
    }

    public void setDetectInterval(int interval) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setDetectInterval(interval);
    }

    public void pauseEffectAudio(boolean state) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.pauseEffectAudio(state);
    }

    public void enableEffectBGM(boolean enable) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.enableEffectBGM(enable);
    }

    /**
     * Always returns -1 whether or not an invoker is set; the invoker is not consulted.
     */
    @Deprecated
    public int enableTTFaceDetect(boolean useTTFace) {
        return -1;
    }

    public void enableEffect(boolean enable) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.enableEffect(enable);
    }

    public void enableAbandonFirstFrame(boolean enable) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.enableAbandonFirstFrame(enable);
    }

    public void setDropFrames(int dropFrames) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setDropFrames(dropFrames);
    }

    public int setSlamFace(Bitmap face) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setSlamFace(face);
    }

    /**
     * With no invoker the result is -1, which is distinct from a count of zero.
     */
    public int getSlamFaceCount() {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.getSlamFaceCount();
    }

    /**
     * The index is forwarded unchecked. getSlamFaceCount is the only count this class exposes.
     */
    public void chooseSlamFace(int index) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.chooseSlamFace(index);
    }

    public void initDuet(String pipModelPath, float scale, float degrees, float x, boolean isSplitScreen) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.initDuet(pipModelPath, scale, degrees, x, isSplitScreen);
    }

    /**
     * The null check is inverted here, with the same outcome as elsewhere: false when no invoker
     * is set.
     */
    public boolean previewDuetVideo() {
        if (mfbInvoker != null) {
            return mfbInvoker.previewDuetVideo();
        }
        return false;
    }

    /**
     * Without an invoker the pause request is ignored.
     */
    public void setPreviewDuetVideoPaused(boolean isPause) {
        if (mfbInvoker != null) {
            mfbInvoker.setPreviewDuetVideoPaused(isPause);
        }
    }

    public void initReaction(Context context, String uiImagePath, String videoPath) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.initReaction(context, uiImagePath, videoPath);
    }

    public void setAlgorithmChangeMsg(int type, boolean enable) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setAlgorithmChangeMsg(type, enable);
    }

    public int setHandDetectLowpower(boolean enable) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setHandDetectLowpower(enable);
    }

    /**
     * The message type, two long arguments and text go to the invoker in that order.
     */
    public void sendEffectMsg(int msgType, long arg1, long arg2, String msg) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.sendEffectMsg(msgType, arg1, arg2, msg);
    }

    public void cancelAll() {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.cancelAll();
    }

    public void changeOutputVideoSize(int width, int height) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.changeOutputVideoSize(width, height);
    }

    /**
     * With no invoker, returns -1 and never calls onPictureCallbackV2.
     */
    public int renderPicture(ImageFrame imageFrame, int pictureWidth, int pictureHeight, FaceBeautyInvoker.OnPictureCallbackV2 onPictureCallbackV2) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.renderPicture(imageFrame, pictureWidth, pictureHeight, onPictureCallbackV2);
    }

    public boolean isStickerEnabled() {
        if (mfbInvoker == null) {
            return false;
        }
        return mfbInvoker.isStickerEnabled();
    }

    public int setSticker(Bitmap bitmap, int width, int height) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setSticker(bitmap, width, height);
    }

    /**
     * Registration only happens while an invoker is set. unRegisterFaceInfoUpload is likewise a
     * no-op without one.
     */
    public void registerFaceInfoUpload(boolean useTTFaceDetect, FaceBeautyInvoker.FaceInfoCallback faceInfoCallback) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.registerFaceInfoUpload(useTTFaceDetect, faceInfoCallback);
    }

    public void unRegisterFaceInfoUpload() {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.unRegisterFaceInfoUpload();
    }

    /**
     * Returns null both with no invoker and whenever the invoker itself yields null.
     */
    public EnigmaResult getEnigmaResult() {
        if (mfbInvoker == null) {
            return null;
        }
        return mfbInvoker.getEnigmaResult();
    }

    /**
     * The order array and the callback are forwarded together. With no invoker neither is stored.
     */
    public void registerHandDetectCallback(int[] order, FaceBeautyInvoker.OnHandDetectCallback callback) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.registerHandDetectCallback(order, callback);
    }

    public int setMusicNodes(String jsonPath) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.setMusicNodes(jsonPath);
    }

    public void useLargeMattingModel(boolean running) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.useLargeMattingModel(running);
    }

    public int initImageDrawer(int drawer_init_size) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.initImageDrawer(drawer_init_size);
    }

    /**
     * Returns -1 when no invoker is set. Otherwise the invoker's result for this processor binding
     * is returned.
     */
    public int bindEffectAudioProcessor(int type, int length, boolean isSporty) {
        if (mfbInvoker == null) {
            return -1;
        }
        return mfbInvoker.bindEffectAudioProcessor(type, length, isSporty);
    }

    /**
     * The JSON path and model directory are forwarded as a pair. setRenderCacheString below takes
     * an id and content instead.
     */
    public void setRenderCacheTexture(String jsonPath, String modelDir) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setRenderCacheTexture(jsonPath, modelDir);
    }

    public void setRenderCacheString(String id, String content) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setRenderCacheString(id, content);
    }

    /**
     * With no invoker the error callback is not registered, so errors cannot reach it.
     */
    public void setRunningErrorCallback(FaceBeautyInvoker.OnRunningErrorCallback callback) {
        if (mfbInvoker == null) {
            return;
        }
        mfbInvoker.setRunningErrorCallback(callback);
    }

    /**
     * Uses the inverted null check like previewDuetVideo. The count is forwarded only when an
     * invoker is set.
     */
    public void setForceAlgorithmCnt(int cnt) {
        if (mfbInvoker != null) {
            mfbInvoker.setForceAlgorithmCnt(cnt);
        }
    }
}
