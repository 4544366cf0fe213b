/*
 * Plays one local video file into a TextureView that it adds to a caller-supplied RelativeLayout,
 * scaling the view so the rotated video fits the cached screen size. Playback starts only when
 * three flags are all true: playerReady (set by the async prepare callback), surfaceReady (set by
 * the TextureView surface callbacks) and playWhenReady (the user's wish). Every path that could
 * start playback funnels into playWhenReady(), which starts the player and seeks to savedPosition.
 * Each open() first tears down the previous player, stream and view, and release() resets all
 * per-video state. Progress is reported once per second through a main-looper Handler while the
 * player is playing.
 */
package com.garreza.plus.gallery.bitmap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoPlayer {
    final static String TAG = "Movie.GalleryVideoWatcherWrap";
    /**
     * Only read in initMediaPlayer: looping videos never register the completion listener, so
     * onCompletion is never reported for them.
     */
    boolean mLooping = false;
    /**
     * The caller's intent to play; it stays set across the prepare and surface delays and is
     * cleared by pause, toggle, completion and release.
     */
    boolean playWhenReady = true;
    boolean playerReady = false;
    boolean surfaceReady = false;
    TextureView mTextureView;
    MediaPlayer mMediaPlayer;
    RelativeLayout layout;
    VideoPlayerListener listener;
    Surface surface;
    FileInputStream fileStream;
    /**
     * Position in milliseconds to resume from; it is applied by playWhenReady after each start and
     * kept while the surface is gone.
     */
    int savedPosition;
    /**
     * Set when a non-looping video ends, so the end is reported once; playWhenReady clears it when
     * playback restarts.
     */
    boolean completed;

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        // A new Surface is wrapped around each texture and kept in the surface field until the
        // texture is destroyed.
        @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            handleSurface(new Surface(surfaceTexture));
        }

        @Override public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The surface is captured before handleSurface(null) clears the field, so the player
            // is detached from it before it is released.
            Surface oldSurface = surface;
            handleSurface(null);
            if (oldSurface != null) {
                oldSurface.release();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
            Logger2.debug(TAG, "onPrepared:" + mp);
            // Callbacks from a player already replaced by another open() are ignored.
            if (mp != mMediaPlayer) {
                return;
            }
            playerReady = true;
            if (listener != null) {
                listener.onPrepared();
            }
            playWhenReady();
        }
    };
    /**
     * Not reset by release(), so the mute state carries over to the next opened video.
     */
    boolean mIsMute = false;

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override public void onCompletion(MediaPlayer mp) {
            if (mp != mMediaPlayer || !playerReady) {
                return;
            }
            if (!completed) {
                if (listener != null) {
                    // Duration is passed as both values so the listener sees the bar at its end
                    // even if the last timer tick came earlier.
                    listener.onProgress(mMediaPlayer.getDuration(), mMediaPlayer.getDuration());
                    listener.onCompletion();
                }
                // 播放结束，手动停止，保持暂停状态
                savedPosition = 0;
                playWhenReady = false;
                completed = true;
            }

        }
    };

    public VideoPlayer(Context context) {
        mTextureView = new TextureView(context);
        // open() sets this again because removeTextureView clears it.
        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    public void open(RelativeLayout layout, final InputStream videoFileInputStream, VideoPlayerListener listener,
        boolean looping) {
        if (videoFileInputStream == null) {
            return;
        }
        // Only a FileInputStream can supply the file descriptor that MediaPlayer and
        // MediaMetadataRetriever read from.
        if (!(videoFileInputStream instanceof FileInputStream)) {
            throw new RuntimeException("only support FileInputStream");
        }
        open(layout, (FileInputStream) videoFileInputStream, listener, looping);
    }

    public void open(RelativeLayout layout, String videoPath, VideoPlayerListener listener, boolean looping) {
        if (ParseUtils.isEmpty(videoPath)) {
            return;
        }
        FileInputStream fileStream = null;
        // If the file can't be opened the stream stays null, the next open returns at once, and
        // the previous video keeps playing.
        try {
            fileStream = new FileInputStream(videoPath);
        } catch (Exception e) {
            Logger2.error(TAG, "can't get fd from videoPath: " + videoPath);
        }
        open(layout, fileStream, listener, looping);
    }

    void open(RelativeLayout layout, FileInputStream videoFileInputStream, VideoPlayerListener listener,
        boolean looping) {
        if (videoFileInputStream == null) {
            return;
        }
        // releaseAll sets playWhenReady to false, so it is set back to true only after the
        // teardown.
        releaseAll();
        playWhenReady = true;
        this.layout = layout;
        fileStream = videoFileInputStream;
        this.listener = listener;
        mLooping = looping;
        // The transform is set before the view is attached so the first frame is already scaled.
        adjustTransform(mTextureView, videoFileInputStream);
        layout.addView(mTextureView);
        // Attaching the view triggers onSurfaceTextureAvailable once its texture exists, which
        // supplies the surface for the new player.
        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
        initMediaPlayer();
    }

    /**
     * The view is detached before the player is released; because its listener is cleared first,
     * any destroy callback from the removal doesn't reach handleSurface.
     */
    public void releaseAll() {
        removeTextureView();
        release();
    }

    public void pause() {
        playWhenReady = false;
        if (mMediaPlayer != null) {
            if (playerReady && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                savedPosition = mMediaPlayer.getCurrentPosition();
            }
        }
    }

    /**
     * Returns the new intent; turning it on plays at once only if the player and surface are
     * already ready.
     */
    public boolean togglePlayWhenReady() {
        playWhenReady = !playWhenReady;
        if (playWhenReady) {
            playWhenReady();
        } else {
            if (mMediaPlayer != null) {
                if (playerReady && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    savedPosition = mMediaPlayer.getCurrentPosition();
                }
            }
        }
        return playWhenReady;
    }

    public void play() {
        playWhenReady = true;
        playWhenReady();
    }

    private Runnable progressRunnable = new Runnable() {
        @Override public void run() {
            if (mMediaPlayer == null || !playerReady) {
                return;
            }
            int curTime = mMediaPlayer.getCurrentPosition();
            int duration = mMediaPlayer.getDuration();
            if (listener != null) {
                listener.onProgress(curTime, duration);
            }
            // The next run is aligned to a whole second of uptime: at now = 12,345 the offset is
            // 345 and the run is posted for 13,000.
            long now = SystemClock.uptimeMillis();
            long offset = now % 1000;
            // Rescheduling stops once the player is paused or finished; the start() override
            // restarts the loop.
            if (mMediaPlayer.isPlaying()) {
                handler.postAtTime(this, now + (1000 - offset));
            }
        }
    };
    Handler handler = new Handler(Looper.getMainLooper());

    void initMediaPlayer() {
        // start and pause are overridden so every start or pause, from any caller, also reaches
        // the listener and the progress timer.
        mMediaPlayer = new MediaPlayer() {
            @Override public void start() throws IllegalStateException {
                Logger2.debug(TAG, "start：");
                super.start();
                // Any pending tick is removed before the immediate run so only one timer chain is
                // active.
                handler.removeCallbacks(progressRunnable);
                progressRunnable.run();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override public void pause() throws IllegalStateException {
                super.pause();
                if (listener != null) {
                    listener.onPause();
                }
            }
        };
        try {
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setDataSource(fileStream.getFD());
            mMediaPlayer.setOnPreparedListener(preparedListener);
            // The surface may still be null here; handleSurface attaches it when the texture
            // becomes available.
            mMediaPlayer.setSurface(surface);
            // Preparation is asynchronous; onPrepared later sets playerReady and calls
            // playWhenReady.
            mMediaPlayer.prepareAsync();
            if (mIsMute) {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
            if (mLooping) {
                mMediaPlayer.setLooping(true);
            } else {
                mMediaPlayer.setOnCompletionListener(completionListener);
            }
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (mp != mMediaPlayer) {
                        return false;
                    }
                    return false;
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mp != mMediaPlayer) {
                        return;
                    }
                }
            });
            Logger2.debug(TAG, "init MediaPlayer");
        } catch (IOException e) {
            Logger2.error(TAG, "MediaPlayer init failed, " + e.getMessage());
        }
    }

    void release() {
        if (mMediaPlayer != null) {
            // listener.onStop is called before the listener is dropped below, so the old listener
            // hears about the stop.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (listener != null) {
                listener.onStop();
            }
        }
        IoUtils.closeQuietly(fileStream);
        fileStream = null;
        listener = null;
        playWhenReady = false;
        playerReady = false;
        surfaceReady = false;
        completed = false;
        savedPosition = 0;
    }

    void removeTextureView() {
        Logger2.debug(TAG, "removeTextureView");
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            if (layout != null) {
                layout.removeView(mTextureView);
            }
        }
    }

    public void mute() {
        if (mMediaPlayer != null) {
            mIsMute = true;
            mMediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void unmute() {
        if (mMediaPlayer != null) {
            mIsMute = false;
            mMediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    public boolean isAvailable() {
        return mTextureView.isAvailable();
    }

    public boolean isShowing() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    private void adjustTransform(TextureView textureView, FileInputStream inputStream) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputStream.getFD());
            String degreeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int degree = ParseUtils.parseInt(degreeString);
            String videoWidthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoWidth = ParseUtils.parseInt(videoWidthString);
            String videoHeightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoHeight = ParseUtils.parseInt(videoHeightString);
            // For 90 or 270 degrees the stored frame is sideways, so width and height are swapped
            // to the size as shown.
            if (degree == 90 || degree == 270) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }
            PointF size = GalleryBitmapUtil.getFittedSize(ScreenUtils.getCachedScreenWidth(),
                ScreenUtils.getCachedScreenHeight(), videoWidth, videoHeight);
            Matrix matrix = new Matrix();
            // The scale is relative to the full screen and pivots on its center; for example a
            // fitted size of 1080 by 608 on a 1080 by 1920 screen gives scales of 1.0 and about
            // 0.317, a centered band.
            matrix.setScale(size.x / ScreenUtils.getCachedScreenWidth(), size.y / ScreenUtils.getCachedScreenHeight(),
                ScreenUtils.getCachedScreenWidth() / 2, ScreenUtils.getCachedScreenHeight() / 2);
            textureView.setTransform(matrix);
        } catch (Exception e) {
            // On failure the view keeps its previous transform and playback still goes ahead.
            Logger2.errorWithCause(TAG, "setupTextureWithSource failed, " + inputStream, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Logger2.error(TAG, "retriever release failed, " + e.getMessage());
            }
        }
    }

    private void handleSurface(Surface surface) {
        Logger2.debug(TAG, "setupSurface:" + surface);
        this.surface = surface;
        // A null surface means the texture was destroyed.
        surfaceReady = surface != null;
        if (mMediaPlayer != null) {
            if (surfaceReady) {
                // After completion, resume slightly before the saved position
                seek(completed ? savedPosition - 500 : savedPosition);
            }
            // The seek is requested before the new surface is attached so the resumed frame comes
            // from the saved position.
            mMediaPlayer.setSurface(surface);
        }
        if (surfaceReady) {
            playWhenReady();
        } else {
            if (mMediaPlayer.isPlaying()) {
                // The position is saved before pausing so that playback resumes from it when a new
                // surface arrives.
                savedPosition = mMediaPlayer.getCurrentPosition();
                mMediaPlayer.pause();
            }
        }
    }

    private void playWhenReady() {
        Logger2.debug(TAG,
            "playWhenReady, surfaceReady:" + surfaceReady + ", playReady:" + playerReady + ",playwhenready:"
                + playWhenReady);
        if (mMediaPlayer == null) {
            return;
        }
        // Called from onPrepared, handleSurface, play and toggle; whichever of the three
        // conditions is met last starts playback.
        if (playerReady && surfaceReady && playWhenReady) {
            if (completed) {
                completed = false;
            }
            Logger2.debug(TAG, "playWhenReady：" + savedPosition);
            // start() comes before seekTo, so savedPosition is applied after each start, including
            // after a pause or a surface change.
            mMediaPlayer.start();
            mMediaPlayer.seekTo(savedPosition);

        }
    }

    /**
     * Before preparation the position is only stored, and playWhenReady applies it when playback
     * starts; with no player the call does nothing.
     */
    public void seek(int msec) {
        if (mMediaPlayer != null) {
            savedPosition = msec;
            if (playerReady) {
                mMediaPlayer.seekTo(msec);
            }
        }
    }

    public int getDuration() {
        // Returns 0 until the player is prepared, because the duration isn't known before then.
        if (mMediaPlayer != null && playerReady) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Callbacks arrive from the player's listeners, from the start and pause overrides, and from
     * the main-looper progress timer.
     */
    public interface VideoPlayerListener {
        void onPrepared();

        void onProgress(int curTime, int duration);

        void onStart();

        void onPause();

        void onStop();

        void onCompletion();

        void onReset();
    }
}
