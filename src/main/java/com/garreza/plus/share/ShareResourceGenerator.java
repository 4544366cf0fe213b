/*
 * Turns a recorded video into share resources through steps driven by a state machine. First it
 * optionally grabs a frame and scales it to a target size. Next it optionally draws a centred logo
 * on that frame. Then it optionally uploads the video and a JPEG of the frame to a CDN, and
 * finally reports to a Callback2. execute() runs the step for the current state on a background
 * executor. Each step ends by calling dispatchAction, directly or from an upload callback, which
 * applies a transition rule and schedules the next execute(). Builder fills a ShareConfig, and
 * start2 must be called to begin; results build up in instance fields that all steps share.
 */
package com.garreza.plus.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.cdn.qiniu.UploadProgressTracker;
import com.garreza.sweet.common.cdn.CdnManager;
import com.garreza.sweet.common.cdn.UploadCallback;
import com.garreza.sweet.common.constants.Constants;
import com.garreza.sweet.common.filestorage.IOUtil;
import com.garreza.sweet.common.path.PathUtils;
import com.garreza.sweet.plugin.camera.focus.BitmapSaveUtils;
import com.garreza.sweet.sdk.state.StateMachine;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.thread.ThreadUtils;
import com.lm.components.threadpool.ExecutorType;
import com.lm.components.utils.BitmapUtils;
import com.lm.components.utils.ParseUtils;

import java.io.File;
import org.json.JSONObject;

/**
 * 分享资源生成器
 * 包含功能：
 * 1. 画面提取
 * 2. 添加水印
 * 3. 视频上传
 * 4. 封面上传
 */

public class ShareResourceGenerator {

    static final String TAG = "ShareResourceGenerator";

    /**
     * States are numbered in pipeline order. STATE_SUCCESS and STATE_FAILURE have no outgoing
     * rules, so any action dispatched after reaching them is logged and dropped.
     */
    static final int STATE_EXTRACT_THUMB = 0;
    static final int STATE_APPLY_LOGO = 1;
    static final int STATE_UPLOAD_VIDEO = 2;
    static final int STATE_UPLOAD_COVER = 3;
    static final int STATE_SUCCESS = 4;
    static final int STATE_FAILURE = 5;

    /**
     * ACTION_SKIP moves past a step whose work is disabled by the config, without treating it as a
     * failure.
     */
    static final int ACTION_SUCCESS = 0;
    static final int ACTION_FAILURE = 1;
    static final int ACTION_SKIP = 2;

    ShareConfig config;
    StateMachine mStateMachine;
    Callback2 callback;
    String videoUrl;
    String coverUrl;

    /**
     * The frame exactly as extracted, kept unmodified because uploadCover saves it as the cover
     * JPEG.
     */
    Bitmap frameBitmap;
    /**
     * Starts as the scaled frame and is later replaced by the logo composite; this is the bitmap
     * handed to onSuccess.
     */
    Bitmap logoThumb;
    /**
     * Taken from the extracted frame rather than from the config, so both stay 0 when frame
     * extraction is skipped.
     */
    int mVideoWidth;
    int mVideoHeight;
    String videoKey;

    /**
     * Holds only the most recent upload's tracker so cancel() can stop it; each new upload
     * replaces it.
     */
    UploadProgressTracker uploadTask = null;
    public interface Callback2 {
        void onSuccess(Bitmap thumb, String videoUrl, String coverUrl, int videoWidth, int videoHeight, String videoKey);
        void onFailed();
    }

    /**
     * An empty filename from the server fails the pipeline. Otherwise the key and URL are stored
     * and the local video file is uploaded under the server-issued filename and token. The outcome
     * returns through UploadResultCallback.
     */
    VideoShareScene.VideoShareListener videoUploadCallback = new VideoShareScene.VideoShareListener() {
        @Override
        public void onVideoShareResult(String filename, String fileToken, String videoUrl, String videoKey) {
            if (ParseUtils.isEmpty(filename)) {
                dispatchAction(ACTION_FAILURE);
                return;
            }

            ShareResourceGenerator.this.videoKey = videoKey;
            ShareResourceGenerator.this.videoUrl = videoUrl;
            uploadTask = new UploadProgressTracker();
            CdnManager.getInstance().upload(0, config.videoPath, filename, fileToken, null, new UploadResultCallback(filename, fileToken), uploadTask);
        }
    };

    /**
     * The filename and coverUrl must both be non-empty before frameBitmap is written to a new file
     * in the volatile cache dir. That file is then uploaded with the server-issued filename and
     * token.
     */
    PicShareScene.PicUploadListener coverUploadCallback = new PicShareScene.PicUploadListener() {
        @Override
        public void onUploaded(String filename, String fileToken, String coverUrl) {
            if (ParseUtils.isEmpty(filename)) {
                Logger2.e(TAG, "server return filename is nil");
                dispatchAction(ACTION_FAILURE);
                return;
            }

            ShareResourceGenerator.this.coverUrl = coverUrl;
            if (ParseUtils.isEmpty(ShareResourceGenerator.this.coverUrl)) {
                Logger2.e(TAG, "server return coverurl is nil");
                dispatchAction(ACTION_FAILURE);
                return;
            }

            File file = IOUtil.createImageFile(Constants.volatileCacheDir);
            if (!BitmapSaveUtils.saveBitmapAsJpeg(frameBitmap, file)) {
                Logger2.e(TAG, "save first frame failed");
                dispatchAction(ACTION_FAILURE);
                return;
            }

            uploadTask = new UploadProgressTracker();
            CdnManager.getInstance().upload(0, file.toString(), filename, fileToken, null, new UploadResultCallback(filename, fileToken), uploadTask);
        }
    };

    /**
     * Shared by the video and cover uploads: success advances whichever upload state is current.
     * Auth failure and plain failure both end in STATE_FAILURE. The filename and token are kept
     * only for the log.
     */
    class UploadResultCallback implements UploadCallback {
        String filename;
        String fileToken;

        public UploadResultCallback(String filename, String fileToken) {
            this.filename = filename;
            this.fileToken = fileToken;
        }

        @Override
        public void onSuccess(String s) {
            Logger2.i(TAG, "upload success");
            dispatchAction(ACTION_SUCCESS);
        }

        @Override
        public void onAuthFailed(String s) {
            Logger2.e(TAG, "token is overdue, filename: %s, fileToken: %s", filename, fileToken);
            dispatchAction(ACTION_FAILURE);
        }

        @Override
        public void onFailure(String s) {
            Logger2.e(TAG, "upload failed");
            dispatchAction(ACTION_FAILURE);
        }
    }

    /**
     * With extraction disabled, EXTRACT_THUMB skips straight to UPLOAD_VIDEO, so the logo step
     * only ever runs on an extracted frame. UPLOAD_COVER has no SKIP rule, which is why
     * uploadCover reports SUCCESS when uploading is off.
     */
    public ShareResourceGenerator(ShareConfig config) {
        this.config = config;

        mStateMachine = new StateMachine();
        mStateMachine.addRule(STATE_EXTRACT_THUMB, ACTION_SUCCESS, STATE_APPLY_LOGO);
        mStateMachine.addRule(STATE_EXTRACT_THUMB, ACTION_FAILURE, STATE_FAILURE);
        mStateMachine.addRule(STATE_EXTRACT_THUMB, ACTION_SKIP, STATE_UPLOAD_VIDEO);

        mStateMachine.addRule(STATE_APPLY_LOGO, ACTION_SUCCESS, STATE_UPLOAD_VIDEO);
        mStateMachine.addRule(STATE_APPLY_LOGO, ACTION_FAILURE, STATE_FAILURE);
        mStateMachine.addRule(STATE_APPLY_LOGO, ACTION_SKIP, STATE_UPLOAD_VIDEO);

        mStateMachine.addRule(STATE_UPLOAD_VIDEO, ACTION_SUCCESS, STATE_UPLOAD_COVER);
        mStateMachine.addRule(STATE_UPLOAD_VIDEO, ACTION_FAILURE, STATE_FAILURE);
        mStateMachine.addRule(STATE_UPLOAD_VIDEO, ACTION_SKIP, STATE_UPLOAD_COVER);

        mStateMachine.addRule(STATE_UPLOAD_COVER, ACTION_SUCCESS, STATE_SUCCESS);
        mStateMachine.addRule(STATE_UPLOAD_COVER, ACTION_FAILURE, STATE_FAILURE);
    }

    /**
     * Throws at once if videoPath is empty. Otherwise it returns immediately, and the callback
     * fires later on an executor thread.
     */
    public void start2(Callback2 callback) {
        if (ParseUtils.isEmpty(config.videoPath)) {
            throw new RuntimeException("videoPath is null");
        }

        this.callback = callback;
        mStateMachine.setState(STATE_EXTRACT_THUMB);
        execute();
    }

    public void cancel() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }

        Logger2.i(TAG, "cancel generate");
    }

    /**
     * Each transition posts a fresh task instead of calling the next step directly, so step chains
     * never deepen the call stack.
     */
    void execute() {
        ThreadUtils.executeTaskWithType(new Runnable() {
            @Override
            public void run() {
                switch (mStateMachine.getState()) {
                    case STATE_EXTRACT_THUMB:
                        extractThumb();
                        break;
                    case STATE_APPLY_LOGO:
                        applyLogo();
                        break;
                    case STATE_UPLOAD_VIDEO:
                        uploadVideo();
                        break;
                    case STATE_UPLOAD_COVER:
                        uploadCover();
                        break;
                    case STATE_SUCCESS:
                        notifySuccess();
                        break;
                    case STATE_FAILURE:
                        notifyFailure();
                        break;
                    default:
                        Logger2.e(TAG, "impossible state", ExecutorType.NORMAL);
                        break;
                }
            }
        }, "gen_execute", ExecutorType.NORMAL);
    }

    /**
     * A state-action pair without a rule is logged and ignored, which keeps the terminal callback
     * from running twice.
     */
    void dispatchAction(int action) {
        if (!mStateMachine.hasRule(mStateMachine.getState(), action)) {
            Logger2.e(TAG, "no rule for state-action %d-%d", mStateMachine.getState(), action);
            return;
        }

        Logger2.i(TAG, "state-action %d-%d", mStateMachine.getState(), action);
        mStateMachine.transition(action);
        execute();
    }

    /**
     * Tries three times before failing. First it asks for the frame closest to 0.1 s, then the
     * frame closest to mid-video, then the default-option frame at mid-video.
     */
    void extractThumb() {
        if (!config.extractFrame) {
            dispatchAction(ACTION_SKIP);
            return;
        }
        Logger2.i(TAG, "extractThumb, videoPath: " + config.videoPath);

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(config.videoPath);
        } catch (IllegalArgumentException e) {
            Logger2.e(TAG, "setDataSource failed, file exist: " + new File(config.videoPath).exists());
            releaseRetriever(retriever);
            dispatchAction(ACTION_FAILURE);
            return;
        }

        frameBitmap = retriever.getFrameAtTime(100000, MediaMetadataRetriever.OPTION_CLOSEST);
        String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration gives 0, so both retries then target time 0.
        long videoDurationMs = durationStr != null ? Long.parseLong(durationStr) : 0;
        // Milliseconds halved and converted to microseconds, e.g. a duration of "8000" gives 8000
        // / 2.0 * 1000 = 4,000,000 µs.
        long midFrameTimeUs = (long) (videoDurationMs / 2.0f * 1000);

        if (frameBitmap == null) {
            Logger2.e(TAG, "can't extract thumb, try again");
            frameBitmap = retriever.getFrameAtTime(midFrameTimeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        }

        if (frameBitmap == null) {
            Logger2.e(TAG, "can't extract thumb, try twice");
            frameBitmap = retriever.getFrameAtTime(midFrameTimeUs);
        }
        releaseRetriever(retriever);

        if (frameBitmap == null) {
            Logger2.e(TAG, "can't extract thumb, failed");
            dispatchAction(ACTION_FAILURE);
            return;
        }
        mVideoWidth = frameBitmap.getWidth();
        mVideoHeight = frameBitmap.getHeight();
        // Scales only when the size differs. Otherwise logoThumb is the same object as
        // frameBitmap, which applyLogo checks before recycling.
        if(frameBitmap.getWidth() == config.width && frameBitmap.getHeight() == config.height){
            logoThumb = frameBitmap;
        }else{
            logoThumb = BitmapUtils.scaleBitmap(frameBitmap,true, config.width,config.height);
        }
        dispatchAction(logoThumb !=null?ACTION_SUCCESS:ACTION_FAILURE);
    }

    /**
     * Exceptions from release are logged and swallowed so cleanup never interrupts the pipeline.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            Logger2.e(TAG, "release retriever failed");
        }
    }

    /**
     * A logoRes of -1 is the Builder's default and means no logo.
     */
    void applyLogo() {
        if (config.logoRes == -1) {
            dispatchAction(ACTION_SKIP);
            return;
        }

        if (logoThumb == null) {
            Logger2.e(TAG, "can't find thumb");
            dispatchAction(ACTION_FAILURE);
            return;
        }

        Resources res = AppContextHolder.getInstance().getContext().getResources();
        Bitmap logo = BitmapFactory.decodeResource(res, config.logoRes);
        if (logo == null) {
            Logger2.e(TAG, "can't load resource: " + config.logoRes);
            dispatchAction(ACTION_FAILURE);
            return;
        }

        //scale logo
        Bitmap scaledLogo = BitmapUtils.scaleBitmap(logo, config.logoSize, config.logoSize);
        // The decoded logo is recycled only when scaling produced a separate bitmap.
        if (logo != scaledLogo) {
            logo.recycle();
        }

        if (scaledLogo == null) {
            Logger2.e(TAG, "scale bitmap failed");
            dispatchAction(ACTION_FAILURE);
            return;
        }

        float paddingX, paddingY;
        // Centres the logo using integer division before widening to float. For example, a
        // 721-wide thumb with a 200 logo gives 521 / 2 = 260, not 260.5.
        paddingX = (logoThumb.getWidth() - scaledLogo.getWidth()) / 2;
        paddingY = (logoThumb.getHeight() - scaledLogo.getHeight()) / 2;

        Bitmap targetBitmap;
        // A new ARGB_8888 canvas the size of the thumb: the thumb is drawn first, then the logo on
        // top.
        targetBitmap = Bitmap.createBitmap(logoThumb.getWidth(), logoThumb.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(logoThumb, 0, 0, null);
        canvas.drawBitmap(scaledLogo, paddingX, paddingY, null);

        // The old thumb is recycled unless it is frameBitmap, which is still needed for the cover
        // upload.
        if (logoThumb != frameBitmap) {
            logoThumb.recycle();
        }

        logoThumb = targetBitmap;
        dispatchAction(ACTION_SUCCESS);
    }

    /**
     * The JSON output path is passed to VideoShareScene, and the step continues only when
     * videoUploadCallback fires.
     */
    void uploadVideo() {
        if (!config.shouldUpload) {
            dispatchAction(ACTION_SKIP);
            return;
        }

        JSONObject videoPath = PathUtils.createOutputPath("share_after_shooting", "mp4");
        VideoShareScene task = new VideoShareScene(videoPath, videoUploadCallback);
        task.start();
    }

    /**
     * Dispatches SUCCESS rather than SKIP when uploading is off, because UPLOAD_COVER only has
     * SUCCESS and FAILURE rules.
     */
    void uploadCover() {
        if (!config.shouldUpload) {
            dispatchAction(ACTION_SUCCESS);
            return;
        }

        JSONObject imagePath = PathUtils.createOutputPath("share_after_shooting", "jpg");
        PicShareScene task = new PicShareScene(coverUploadCallback);
        task.upload(imagePath);
    }

    /**
     * The URLs and key are null when uploading was disabled. logoThumb is null and the dimensions
     * are 0 when extraction was disabled.
     */
    void notifySuccess() {
        Logger2.i(TAG, "generate succ");
        if (callback != null) {
            callback.onSuccess(logoThumb, videoUrl, coverUrl, mVideoWidth, mVideoHeight, videoKey);
        }
    }

    void notifyFailure() {
        Logger2.e(TAG, "generate failed");
        if (callback != null) {
            callback.onFailed();
        }
    }

    /**
     * Plain holder filled by Builder. Fields not set keep Java defaults: shouldUpload false, and
     * width, height and logoSize 0.
     */
    public static class ShareConfig {
        String videoPath;
        boolean extractFrame;
        int width;
        int height;
        int logoRes;
        int logoSize;
        boolean shouldUpload;

    }

    public static class Builder {
        ShareConfig config = new ShareConfig();

        public ShareResourceGenerator.ShareConfig getConfig() {
            return config;
        }

        /**
         * Sets defaults so that a bare builder does no extraction and no logo.
         */
        public Builder() {
            config.extractFrame = false;
            config.logoRes = -1;
        }

        public Builder setVideoPath(String videoPath) {
            config.videoPath = videoPath;
            return this;
        }

        /**
         * Width and height are the target size for the thumb; scaling is skipped when the frame
         * already matches.
         */
        public Builder setThumbOptions(boolean extractFrame, int width, int height) {
            config.extractFrame = extractFrame;
            config.width = width;
            config.height = height;
            return this;
        }

        /**
         * logoSize is used as both the width and the height of the scaled logo.
         */
        public Builder setLogo(int logoResId, int logoSize) {
            config.logoRes = logoResId;
            config.logoSize = logoSize;
            return this;
        }

        public Builder setShouldUpload(boolean should) {
            config.shouldUpload = should;
            return this;
        }

        /**
         * Passes the builder's own config object, so setter calls made after build() still change
         * this generator's settings.
         */
        public ShareResourceGenerator build() {
            return new ShareResourceGenerator(config);
        }
    }
}
