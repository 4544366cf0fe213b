/*
 * Plays one local video file with MediaPlayer into a TextureView that it adds to a caller's
 * container. Playback starts only when three flags hold together: the player is prepared, a
 * Surface is available and playWhenReady is set. startIfReady is called after each of them
 * changes. The position is kept in savedPosition across pauses, surface loss and completion and is
 * reapplied on start. Loading a new source first resets the previous one, and progress is pushed
 * to the PlaybackListener on the main thread once per second while playing.
 */
package com.garreza.plus.activity;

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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.sweet.sdk.utils.Logger2;
import com.lm.components.utils.IoUtils;
import com.lm.components.utils.ParseUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SimpleVideoWatcher {
    static final String TAG = "Movie.SimpleVideoWatcherWrap";
    /**
     * Kept open until release because the player reads from its file descriptor.
     */
    FileInputStream fileStream;
    Surface surface;
    TextureView mTextureView;
    RelativeLayout container;
    PlaybackListener listener;

    MediaPlayer mMediaPlayer;

    boolean mLooping = false;
    boolean playWhenReady = true;
    // set when prepared.
    boolean prepared = false;
    // set when Surface prepared.
    boolean surfaceReady = false;

    // complete状态，seek到固定时间
    boolean completed;
    /**
     * Playback position in milliseconds, restored on start, on surface recreation and by seek.
     */
    int savedPosition;

    /**
     * 只处理{@link FileInputStream}的数据源
     *
     * @param drawHolder View容器
     * @param source     源文件
     * @param looping    是否循环
     */
    public void load(RelativeLayout drawHolder, InputStream source
            , PlaybackListener listener, boolean looping) {
        // A null source is ignored; any other stream type is rejected because the player needs a
        // file descriptor.
        if (source == null) return;
        if (!(source instanceof FileInputStream)) {
            throw new RuntimeException("only support FileInputStream");
        }
        prepareSource(drawHolder, (FileInputStream) source, listener, looping);
    }

    public void loadPath(RelativeLayout drawHolder, String videoPath
            , PlaybackListener listener, boolean looping) {
        if (ParseUtils.isEmpty(videoPath)) return;
        FileInputStream fdStream = null;
        try {
            fdStream = new FileInputStream(videoPath);
        } catch (Exception ignored) {
            // On failure fdStream stays null, so prepareSource returns without touching the
            // current playback.
            Logger2.e(TAG, "can't get fd from videoPath: " + videoPath);
        }
        prepareSource(drawHolder, fdStream, listener, looping);
    }

    void prepareSource(RelativeLayout drawHolder, FileInputStream source
            , PlaybackListener listener, boolean looping) {
        if (source == null) return;

        // 清除数据
        reset();

        // reset ran just before this. Because release clears the listener and flags, the new
        // values must be assigned after it. Removing the TextureView from its old container also
        // lets addView succeed, since Android rejects a view that already has a parent.
        playWhenReady = true;
        container = drawHolder;
        this.fileStream = source;
        this.listener = listener;
        this.mLooping = looping;

        // 在容器中添加播放视图
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextureView.setLayoutParams(layoutParams);
        drawHolder.addView(mTextureView);
        // removeTextureView cleared the listener, so it is attached again for the re-added view.
        mTextureView.setSurfaceTextureListener(surfaceListener);

        // 准备播放器
        initMediaPlayer();
    }

    //////////////////////////////////////////////////////////////
    // 播放控制
    //////////////////////////////////////////////////////////////

    public void reset() {
        removeTextureView();
        release();
    }

    public void pause2() {
        // Clearing the flag even before preparation stops onPrepared from starting playback on its
        // own.
        playWhenReady = false;
        if (mMediaPlayer != null && prepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            savedPosition = mMediaPlayer.getCurrentPosition();
        }
    }

    /**
     * 切换播放、停止
     * @return true:播放，false:暂停
     */
    public boolean togglePlay() {
        // The intent flips first. Resuming goes through startIfReady, so it still waits for
        // preparation and a surface; pausing only touches a player that is running and records its
        // position.
        playWhenReady = !playWhenReady;
        if (playWhenReady) {
            startIfReady();
        } else if (mMediaPlayer != null && prepared && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
            savedPosition = mMediaPlayer.getCurrentPosition();
        }
        return playWhenReady;
    }

    public void play() {
        playWhenReady = true;
        startIfReady();
    }

    //////////////////////////////////////////////////////////////
    // MediaPlayer
    //////////////////////////////////////////////////////////////

    void initMediaPlayer() {
        // The subclass hooks start and pause. Every start, including those from startIfReady,
        // restarts the progress loop and notifies onStart, and every pause notifies onPause.
        mMediaPlayer = new MediaPlayer() {
            @Override
            public void start() {
                Logger2.d(TAG,"start：");
                super.start();
                // Removing pending runs before running the updater at once prevents two update
                // chains after repeated starts.
                handler.removeCallbacks(progressUpdater);
                progressUpdater.run();
                if (listener != null) listener.onStart();
            }

            @Override
            public void pause() {
                super.pause();
                if (listener != null) listener.onPause();
            }
        };

        try {
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setDataSource(fileStream.getFD());
            mMediaPlayer.setOnPreparedListener(preparedListener);
            // surface may still be null here; setSurface supplies it once the texture becomes
            // available.
            mMediaPlayer.setSurface(surface);

            mMediaPlayer.prepareAsync();
            // Volume follows the last mute or unmute call that found a player.
            if (mIsMute) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1, 1);
            }

            // prepare之后设置
            if (mLooping) {
                // Completion is reported only for non-looping playback, since a looping player
                // does not fire it.
                mMediaPlayer.setLooping(true);
            } else {
                mMediaPlayer.setOnCompletionListener(completionListener);
            }
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mp != mMediaPlayer) return;
                }
            });

            Logger2.d(TAG, "init MediaPlayer");
        } catch (IOException e) {
            Logger2.e(TAG, "MediaPlayer init failed, " + e.getMessage());
            // A failed setup is reported as a stop; prepared stays false, so startIfReady never
            // starts this player.
            if (listener != null) listener.onStop();
        }
    }

    void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // onStop reaches the listener being replaced, before it is cleared below.
            if (listener != null) listener.onStop();
        }

        IoUtils.closeQuietly(fileStream);
        fileStream = null;
        listener = null;

        // With every flag cleared, a reused watcher waits again for preparation and a new surface.
        playWhenReady = false;
        prepared = false;
        surfaceReady = false;
        completed = false;
        savedPosition = 0;
    }

    void removeTextureView() {
        Logger2.d(TAG, "removeTextureView");
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
            if (container != null) container.removeView(mTextureView);
        }
    }

    public SimpleVideoWatcher(Context context) {
        // One TextureView per watcher, reused for every load.
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(surfaceListener);
    }

    boolean mIsMute = false;
    /**
     * Without a player the call changes nothing, not even the flag, so muting before a load does
     * not carry over to the next player.
     */
    public void mute() {
        if (mMediaPlayer != null) {
            mIsMute = true;
            mMediaPlayer.setVolume(0, 0);
        }
    }

    public void unmute() {
        if (mMediaPlayer != null) {
            mIsMute = false;
            mMediaPlayer.setVolume(1, 1);
        }
    }

    public boolean isAvailable() {
        return mTextureView.isAvailable();
    }

    public boolean isShowing() {
        // True only while the player is running, not while it is waiting to start.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Reads the file's rotation metadata, parses it as degrees and rotates the view's transform by
     * that angle about its origin; errors are logged, and the retriever is released in every case.
     */
    private void applyRotation(TextureView textureView, FileInputStream fileDescriptor) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(fileDescriptor.getFD());
            String rotation = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotationDegrees = ParseUtils.parseInt(rotation);

            Matrix matrix = new Matrix();
            matrix.setRotate(rotationDegrees);
            textureView.setTransform(matrix);
        } catch (Exception e) {
            Logger2.e(TAG, "setupTextureWithSource failed, " + fileDescriptor, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Logger2.e(TAG, "release retriever failed", e);
            }
        }
    }

    //////////////////////////////////////////////////////////////
    // Common
    //////////////////////////////////////////////////////////////

    public static PointF calculateFitSize(int width, int height, int outputWidth, int outputHeight) {
        // Returns the largest box with the output's aspect ratio that fits inside width by height.
        // For 1000x500 into 1920x1080, 500*1920=960000 is not above 1080*1000=1080000, so y=500
        // and x=500*1920/1080≈888.9.
        PointF size = new PointF();
        if (height * outputWidth > outputHeight * width) {
            size.x = width;
            size.y = (size.x * 1.0f) * outputHeight / outputWidth;
        } else {
            size.y = height;
            size.x = (size.y * 1.0f) * outputWidth / outputHeight;
        }
        return size;
    }

    /**
     * Receives a new Surface when the texture appears and null when it is destroyed. On a new
     * surface the player first seeks to savedPosition (500 ms earlier if playback had completed),
     * then draws to it and starts if prepared and wanted. On loss, a running player saves its
     * position and pauses.
     */
    private void setSurface(Surface outputSurface) {
        Logger2.d(TAG,"setupSurface:" + outputSurface);
        surface = outputSurface;
        surfaceReady = outputSurface != null;
        if (mMediaPlayer != null) {
            if (surfaceReady)  {
                // Surface 重建后恢复到保存的播放位置
                seek(completed ? savedPosition - 500 : savedPosition);
            }
            mMediaPlayer.setSurface(outputSurface);
        }
        if (surfaceReady) {
            startIfReady();
        } else if (mMediaPlayer.isPlaying()) {
            savedPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.pause();
        }
    }

    private void startIfReady() {
        Logger2.d(TAG, "playWhenReady, surfaceReady:" + surfaceReady + ", playReady:" + prepared +",playwhenready:"+ playWhenReady);
        if (mMediaPlayer == null) return;
        if (prepared && surfaceReady && playWhenReady) {
            if (completed) completed = false;
            Logger2.d(TAG,"playWhenReady：" + savedPosition);
            // start runs first, which through the override restarts the progress loop; seekTo then
            // moves to the saved position, which is 0 after completion, so a finished video
            // restarts.
            mMediaPlayer.start();
            mMediaPlayer.seekTo(savedPosition);
        }
    }

    public void seek(int to) {
        if (mMediaPlayer != null) {
            // Storing the target even before preparation lets startIfReady seek there once the
            // player starts.
            savedPosition = to;
            if (prepared) mMediaPlayer.seekTo(to);
        }
    }

    public int getDuration() {
        // Returns 0 until prepared; the fragment uses this to decide whether seeking is allowed.
        return (mMediaPlayer != null && prepared) ? mMediaPlayer.getDuration() : 0;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    //////////////////////////////////////////////////////////////
    // Listeners
    //////////////////////////////////////////////////////////////

    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                int width, int height) {
            setSurface(new Surface(surfaceTexture));
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The player is detached first through setSurface(null), so it stops drawing before
            // the old Surface is released.
            Surface oldSurface = surface;
            setSurface(null);
            if (oldSurface != null) oldSurface.release();
            // Returning true lets TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger2.d(TAG, "onPrepared:" + mp);
            // Ignores callbacks from a player that a later load has already replaced.
            if (mp != mMediaPlayer) return;
            prepared = true;
            if (listener != null) listener.onPrepared2();
            startIfReady();
        }
    };

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Skips stale players and any second completion event for the same run.
            if (mp != mMediaPlayer ||!prepared || completed) return;
            if (listener != null) {
                // Reports the full duration as progress so the bar reaches its maximum even
                // between one-second updates.
                listener.onProgress(mMediaPlayer.getDuration(), mMediaPlayer.getDuration());
                listener.onCompletion2();
            }
            // Position 0 and a cleared intent make the next play restart from the beginning
            // instead of staying at the end.
            savedPosition = 0;
            playWhenReady = false;
            completed = true;
        }
    };

    /**
     * Bound to the main looper so listener updates touch views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null || !prepared) return;
            int current = mMediaPlayer.getCurrentPosition();
            int total = mMediaPlayer.getDuration();

            if (listener != null) listener.onProgress(current, total);
            // The next update is aligned to the next whole second of uptime: now=12345 gives
            // next=13345-345=13000.
            long now = SystemClock.uptimeMillis();
            // 对齐到下一整秒再刷新
            long next = (now + 1000) - (now % 1000);
            // The chain stops once playback pauses or ends; the overridden start begins it again.
            if (mMediaPlayer.isPlaying()) {
                handler.postAtTime(this, next);
            }
        }
    };

    public interface PlaybackListener {
        void onPrepared2();
        void onStart();
        void onCompletion2();
        void onPause();
        void onStop();
        void onReset();
        void onProgress(int current, int total);
    }
}
