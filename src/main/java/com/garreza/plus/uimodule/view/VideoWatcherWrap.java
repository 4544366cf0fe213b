/*
 * Plays a local video file into a TextureView added to a given container, scaled to keep the
 * video's aspect ratio inside a fit box. A play call takes or opens a FileInputStream, adds the
 * view, reads the video's width and height through the stream's file descriptor, sets a scaling
 * transform and registers the surface listener. When the surface becomes available, a Surface
 * wraps it and the player is created on the main looper, prepared asynchronously and started in
 * its prepared callback. Non-looping playback ends in finishPlayback, which releases the player,
 * stream and Surface and detaches the view, while PlaybackCallback reports each stage.
 */
package com.garreza.plus.uimodule.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.media.VideoMediaPlayer;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 视频播放器封装
 */
public class VideoWatcherWrap {

    static final String   TAG                = "Movie.VideoWatcherWrap";
    // 支持自动循环播放
    boolean               mLooping           = false;
    /**
     * The fit box defaults to the cached screen size, and only the three-argument constructor
     * replaces it; both prepare methods scale against these values.
     */
    int                   viewWidth          = ScreenUtils.getCachedScreenWidth();
    int                   viewHeight         = ScreenUtils.getCachedScreenHeight();

    RelativeLayout        container;
    NoDestoryTextureView  textureView;

    /**
     * Owned by this wrapper once a play call accepts it: release closes it and sets it to null,
     * which also stops initPlayer from creating another player.
     */
    FileInputStream       videoStream;
    VideoMediaPlayer      player;
    Surface               mSurface;
    /**
     * Remembered so that a player created later by initPlayer starts at the volume last chosen by
     * mute or unmute.
     */
    boolean               mIsMute            = false;
    Handler               handler            = new Handler(Looper.getMainLooper());

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            mSurface = new Surface(surface);
            // Posted rather than called, so initPlayer runs on the main looper after this callback
            // returns; initPlayer ignores the call if no stream is set or a player already exists.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initPlayer();
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // mSurface is nulled after release so that release() does not release it a second
            // time.
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = null;
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Set by each play call and may be null; every use checks for null first.
     */
    PlaybackCallback callback;

    public interface PlaybackCallback {

        void onStart();
        void onStop();
        void onInterrupted();
        void onReady();
        void released();
    }

    /**
     * Keeps the screen-size fit box; the view is only added to the container by a play call.
     */
    public VideoWatcherWrap(RelativeLayout parentView) {
        container = parentView;
        textureView = new NoDestoryTextureView(container.getContext());
    }

    /**
     * width and height become the box the video is fitted into; the layout params set here are
     * replaced by the ones passed to addView in the prepare methods.
     */
    public VideoWatcherWrap(RelativeLayout parentView, int width, int height) {
        container = parentView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView = new NoDestoryTextureView(container.getContext());
        textureView.setLayoutParams(layoutParams);
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Only file streams are accepted because both the metadata read and the player use the
     * stream's file descriptor; a null stream is ignored, and an accepted stream is later closed
     * by release.
     */
    public void playStream(InputStream videoStream, final PlaybackCallback callback, boolean looping) {
        if (videoStream == null) return;
        if (videoStream instanceof FileInputStream) {
            prepareFile((FileInputStream) videoStream ,callback, looping);
        } else {
            throw new RuntimeException("only support FileInputStream");
        }
    }

    public void playPath(String videoPath, final PlaybackCallback callback, boolean looping) {
        if (ParseUtils.isEmpty(videoPath)) return;
        try {
            // A stream opened here is closed by release, the same as one passed to playStream.
            videoStream = new FileInputStream(videoPath);
        } catch(Exception e) {
            Logger2.error(TAG, "can't get fd from videoPath: " + videoPath);
        }
        prepareFile(videoStream ,callback, looping);
    }

    void prepareFile(FileInputStream videoStream, final PlaybackCallback callback, boolean looping) {
        if (videoStream == null) return;
        this.videoStream = videoStream;
        this.callback = callback;
        this.mLooping = looping;
        // addView throws if the texture view still has a parent, so finishPlayback must run before
        // the next play call.
        container.addView(textureView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(this.videoStream.getFD());
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "setDataSource failed, " + this.videoStream, e);
            releaseRetriever(mmr);
            // On this path the texture view stays attached but no listener is set, so no player is
            // ever created.
            return;
        }
        int w = ParseUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = ParseUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        releaseRetriever(mmr);
        Logger2.debugFormat(TAG, "width = %d , height = %d", w, h);

        // The texture is stretched to the view by default, so scaling each axis by fitted size
        // over view size around the view's centre restores the video's aspect ratio and centres
        // it; a 1080x1920 view with a 1920x1080 video gives scales 1 and about 0.32.
        PointF scale = computeScale(viewWidth, viewHeight, w, h);
        Matrix matrix = new Matrix();
        matrix.setScale(scale.x / viewWidth, scale.y / viewHeight, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
        // The listener is set last, after the transform, and its availability callback is what
        // starts player creation.
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * Fits a vw by vh video inside a cw by ch box while keeping its ratio: if the box is
     * relatively taller, width fills and height follows; otherwise height fills. Example: cw=1080,
     * ch=1920, vw=1920, vh=1080 gives 1920*1920 > 1080*1080, so x=1080 and y=1080*1080/1920=607.5.
     */
    static PointF computeScale(int cw, int ch, int vw, int vh) {
        PointF scale = new PointF();
        if (ch * vw > vh * cw) {
            scale.x = cw;
            scale.y = 1.0f * cw * vh / vw;
        } else {
            scale.y = ch;
            scale.x = 1.0f * ch * vw / vh;
        }
        return scale;
    }

    /**
     * Creates at most one player per accepted stream; after release both fields are null, so the
     * call returns.
     */
    void initPlayer() {
        if (videoStream == null || player != null) return;
        player = new VideoMediaPlayer(new VideoMediaPlayer.StateListener() {
            @Override
            public void onInterruptChanged(boolean catched) {
                // Only a true value acts: playback pauses and onInterrupted is reported, and
                // resuming is left to resumePlayback.
                if (catched) {
                    pausePlayback();
                    if (callback != null) {
                        callback.onInterrupted();
                    }
                }
            }

            @Override
            public void onReady() {
                if (callback != null) {
                    callback.onReady();
                }
            }

            @Override
            public void onReleased() {
                if (callback != null) {
                    callback.released();
                }
            }
        });
        // Data source and surface are set before prepareAsync; start happens later in
        // preparedListener.
        try {
            player.setDataSource(videoStream.getFD());
            player.setSurface(mSurface);
            player.setOnPreparedListener(preparedListener);
            player.prepareAsync();
            if (mIsMute) {
                player.setVolume(0, 0);
            } else {
                player.setVolume(1f, 1f);
            }
            Logger2.debug(TAG, "init MediaPlayer");
        } catch (Exception e) {
            Logger2.error(TAG, "MediaPlayer init failed, " + e.getMessage());
        }
    }

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Looping playback never gets the completion listener, so onStop is reported only for
            // non-looping playback.
            if (mLooping) {
                player.setLooping(true);
            } else {
                player.setOnCompletionListener(completionListener);
            }
            player.start();
            if (callback != null) {
                callback.onStart();
            }
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resources are released and the view is removed before onStop, so isReleased is
            // already true inside that callback.
            finishPlayback();
            if (callback != null) {
                callback.onStop();
            }
        }
    };

    /**
     * Also invoked by completionListener when non-looping playback ends.
     */
    public void finishPlayback() {
        release();
        removeTextureView();
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Stops and releases the player before closing the stream whose descriptor it was given, then
     * releases the Surface.
     */
    void release() {
        Logger2.debug(TAG, "release");
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            Logger2.debug(TAG, "release MediaPlayer");
        }
        IoUtils.closeQuietly(videoStream);
        videoStream = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            Logger2.error(TAG, "MediaMetadataRetriever release failed, " + e.getMessage());
        }
    }

    void removeTextureView() {
        Logger2.debug(TAG, "removeTextureView");
        if (textureView != null) {
            // The listener is cleared first, so surface events caused by the detach no longer
            // reach this wrapper; the view object is kept and can be added again by a later play
            // call.
            textureView.setSurfaceTextureListener(null);
            container.removeView(textureView);
        }
    }

    public void mute() {
        mIsMute = true;
        if (player != null) {
            player.setVolume(0, 0);
        }
    }

    public void unmute() {
        mIsMute = false;
        if (player != null) {
            player.setVolume(1f, 1f);
        }
    }

    public boolean isAvailable() {
        return textureView.isAvailable();
    }

    /**
     * Judged only by whether the texture view has a parent, so it is also true before any play
     * call.
     */
    public boolean isReleased() {
        return textureView.getParent() == null;
    }

    public boolean isShowing() {
        // False whenever no player exists, such as before the surface is ready or after release.
        return null != player && player.isPlaying();
    }
    
    public void setBackground(Drawable drawable) {
        if (textureView != null) {
            textureView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Same contract as playStream, but isVertical changes which dimensions prepareFileOriented
     * fits.
     */
    public void playStreamOriented(InputStream videoStream, final PlaybackCallback callback, boolean looping, boolean isVertical) {
        if (videoStream == null) return;

        if (videoStream instanceof FileInputStream) {
            prepareFileOriented((FileInputStream) videoStream ,callback, looping, isVertical);
        } else {
            throw new RuntimeException("only support FileInputStream");
        }
    }

    void prepareFileOriented(FileInputStream videoStream, final PlaybackCallback callback, boolean looping, boolean isVertical) {
        if (videoStream == null) return;
        this.videoStream = videoStream;
        this.callback = callback;
        this.mLooping = looping;
        container.addView(textureView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(this.videoStream.getFD());
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "setDataSource failed, " + this.videoStream, e);
            releaseRetriever(mmr);
            return;
        }
        int w = ParseUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int h = ParseUtils.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        releaseRetriever(mmr);
        Logger2.debugFormat(TAG, "width = %d , height = %d", w, h);
        Logger2.debug(TAG, "video direction is vertical = " + isVertical);
        // When isVertical is true or the width is at least the height, this swap is undone by the
        // reversed arguments below, so computeScale gets the metadata size as is. Only a
        // non-vertical video narrower than it is tall reaches computeScale with width and height
        // exchanged; for 1080x1920, computeScale gets vw=1920 and vh=1080.
        if (isVertical || w >= h) {
            int tempWidth = w;
            w = h;
            h = tempWidth;
        }
        PointF scale = computeScale(viewWidth, viewHeight, h, w);
        Matrix matrix = new Matrix();
        matrix.setScale(scale.x / viewWidth, scale.y / viewHeight, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }
}
