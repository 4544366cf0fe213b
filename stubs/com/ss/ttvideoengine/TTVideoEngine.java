// Stand-in for TTVideoEngine, the outside video SDK's player (not served): plays through
// android.media.MediaPlayer. A local file, a direct URL, a preloaded item or a video model is played
// as it is; a video id is first resolved by fetching the DataSource's play-info URL (with the host's
// TTVNetClient, or okhttp) and reading its video list.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.net.TTVNetClient;
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem;
import com.ss.ttvideoengine.utils.Error;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TTVideoEngine {
    private static final String TAG = "TTVideoEngine";
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_STALLED = 2;
    public static final int LOAD_STATE_ERROR = 3;
    public static final int PLAYER_OPTION_IMAGE_LAYOUT = 4;

    private static boolean sForceLitePlayer;
    private static OkHttpClient sHttpClient;

    private final Context context;
    private final int playerType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private VideoEngineListener listener;
    private VideoInfoListener videoInfoListener;
    private TTVNetClient netClient;
    private MediaPlayer player;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private String localUrl;
    private String directUrl;
    private String videoId;
    private DataSource dataSource;
    private VideoModel videoModel;
    private TTAVPreloaderItem preloaderItem;
    private Resolution resolution = Resolution.Standard;
    private int apiVersion;
    private String playAuth = "";
    private String tag = "";
    private String encodedKey = "";
    private String decryptionKey = "";

    private int startTime;
    private boolean looping;
    private boolean mute;
    private boolean started;
    private boolean prepared;
    private boolean preparing;
    private boolean fetching;
    private boolean released;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private long watchedMs;
    private long playingSince = -1;

    public TTVideoEngine(Context context, int playerType) {
        this.context = context;
        this.playerType = playerType;
    }

    public static void setForceUseLitePlayer(boolean force) {
        sForceLitePlayer = force;
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoInfoListener(VideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    public void setNetworkClient(TTVNetClient client) {
        this.netClient = client;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public int getIntOption(int key) {
        Integer value = intOptions.get(key);
        return value != null ? value : 0;
    }

    // ---- sources ----

    public void setLocalURL(String url) {
        resetSource();
        this.localUrl = url;
    }

    public void setDirectURL(String url) {
        resetSource();
        this.directUrl = url;
    }

    public void setVideoID(String videoId) {
        this.videoId = videoId;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setVideoModel(VideoModel model) {
        this.videoModel = model;
    }

    public void setPreloaderItem(TTAVPreloaderItem item) {
        this.preloaderItem = item;
    }

    public void setPlayAPIVersion(int version, String auth) {
        this.apiVersion = version;
        this.playAuth = auth != null ? auth : "";
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEncodedKey(String key) {
        this.encodedKey = key;
    }

    public void setDecryptionKey(String key) {
        this.decryptionKey = key;
    }

    public void configResolution(Resolution resolution) {
        if (resolution != null) {
            this.resolution = resolution;
        }
    }

    /** The resolutions the current model offers (all four before one is known). */
    public Resolution[] supportedResolutionTypes() {
        if (videoModel == null || videoModel.videoRef == null) {
            return Resolution.values();
        }
        List<Resolution> list = new ArrayList<>();
        for (Resolution r : Resolution.values()) {
            if (videoModel.videoRef.getVideoInfoWithClarity(r.getDefinition()) != null) {
                list.add(r);
            }
        }
        return list.toArray(new Resolution[0]);
    }

    private void resetSource() {
        localUrl = null;
        directUrl = null;
    }

    // ---- output ----

    public void setSurface(Surface surface) {
        this.surface = surface;
        this.surfaceHolder = null;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    public void setStartTime(int ms) {
        this.startTime = ms;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            float v = mute ? 0f : 1f;
            player.setVolume(v, v);
        }
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Sets the music stream's volume (system scale, see getMaxVolume); the stream has one volume,
     * so the left channel's value is used.
     */
    public void setVolume(float left, float right) {
        AudioManager am = audioManager();
        if (am != null) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) left, 0);
        }
    }

    public float getVolume() {
        AudioManager am = audioManager();
        return am != null ? am.getStreamVolume(AudioManager.STREAM_MUSIC) : 0f;
    }

    public float getMaxVolume() {
        AudioManager am = audioManager();
        return am != null ? am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0f;
    }

    private AudioManager audioManager() {
        return context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
    }

    // ---- control ----

    public void play() {
        if (released) {
            return;
        }
        started = true;
        if (prepared && player != null) {
            startPlayer();
            return;
        }
        if (preparing || fetching) {
            return;
        }
        String url = resolveUrl();
        if (url != null) {
            prepare(url);
        } else if (dataSource != null) {
            fetchVideoInfo();
        } else {
            fail(new Error("kTTVideoErrorDomainFetchingInfo", -9999, "no source to play"));
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        stopWatchClock();
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            setPlaybackState(PLAYBACK_STATE_PAUSED);
        }
    }

    public void pauseByInterruption() {
        pause();
    }

    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
        stopWatchClock();
        setPlaybackState(PLAYBACK_STATE_STOPPED);
    }

    public void release() {
        stopWatchClock();
        released = true;
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        preparing = false;
        playbackState = PLAYBACK_STATE_STOPPED;
    }

    public void seekTo(int ms, final SeekCompletionListener seekListener) {
        if (player == null || !prepared) {
            if (seekListener != null) {
                seekListener.onCompletion(false);
            }
            return;
        }
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekListener != null) {
                    seekListener.onCompletion(true);
                }
            }
        });
        player.seekTo(ms);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isStarted() {
        return started;
    }

    public int getCurrentPlaybackTime() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /** Milliseconds actually played so far. */
    public int getWatchedDuration() {
        long total = watchedMs;
        if (playingSince >= 0) {
            total += SystemClock.elapsedRealtime() - playingSince;
        }
        return (int) total;
    }

    // ---- internals ----

    private String resolveUrl() {
        if (!TextUtils.isEmpty(localUrl)) {
            return localUrl;
        }
        if (!TextUtils.isEmpty(directUrl)) {
            return directUrl;
        }
        if (preloaderItem != null && !TextUtils.isEmpty(preloaderItem.mUrl)) {
            return preloaderItem.mUrl;
        }
        VideoInfo info = chooseInfo(videoModel);
        return info != null ? info.mMainUrl : null;
    }

    private VideoInfo chooseInfo(VideoModel model) {
        if (model == null || model.videoRef == null) {
            return null;
        }
        VideoInfo info = model.videoRef.getVideoInfoWithClarity(resolution.getDefinition());
        if (info == null && !model.videoRef.getVideoInfoList().isEmpty()) {
            info = model.videoRef.getVideoInfoList().get(0);
        }
        return info;
    }

    private void fetchVideoInfo() {
        Map<String, String> params = new HashMap<>();
        if (videoId != null) {
            params.put("video_id", videoId);
        }
        params.put("player_type", String.valueOf(playerType));
        if (!TextUtils.isEmpty(playAuth)) {
            params.put("play_auth", playAuth);
        }
        final String url = dataSource.apiForFetcher(params, apiVersion);
        if (TextUtils.isEmpty(url)) {
            fail(new Error("kTTVideoErrorDomainFetchingInfo", -9997, "empty fetch url"));
            return;
        }
        fetching = true;
        TTVideoEngineLog.d(TAG, "fetch " + url);
        TTVNetClient.CompletionListener done = new TTVNetClient.CompletionListener() {
            @Override
            public void onCompletion(final JSONObject body, final Exception error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFetched(body, error);
                    }
                });
            }
        };
        if (netClient != null) {
            netClient.startTask(url, new HashMap<String, String>(), done);
        } else {
            fetchWithOkHttp(url, done);
        }
    }

    private static void fetchWithOkHttp(final String url, final TTVNetClient.CompletionListener done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (TTVideoEngine.class) {
                        if (sHttpClient == null) {
                            sHttpClient = new OkHttpClient();
                        }
                    }
                    Response response = sHttpClient.newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (!response.isSuccessful()) {
                            done.onCompletion(null, new java.io.IOException("HTTP " + response.code()));
                            return;
                        }
                        done.onCompletion(new JSONObject(response.body().string()), null);
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    done.onCompletion(null, e);
                }
            }
        }, "TTVideoEngine-fetch").start();
    }

    private void onFetched(JSONObject body, Exception error) {
        fetching = false;
        if (released) {
            return;
        }
        if (error != null || body == null) {
            fail(new Error("kTTVideoErrorDomainFetchingInfo", -9994, String.valueOf(error)));
            return;
        }
        int code = body.optInt("code", 0);
        if (code != 0) {
            if (listener != null) {
                listener.onVideoStatusException(body.optInt("status", code));
            }
            return;
        }
        videoModel = VideoModel.fromJson(body);
        if (videoInfoListener != null && videoInfoListener.onFetchedVideoInfo(videoModel)) {
            return;
        }
        VideoInfo info = chooseInfo(videoModel);
        if (info == null || TextUtils.isEmpty(info.mMainUrl)) {
            fail(new Error("kTTVideoErrorDomainFetchingInfo", -9990, "no playable stream"));
            return;
        }
        prepare(info.mMainUrl);
    }

    private void prepare(String url) {
        preparing = true;
        player = new MediaPlayer();
        player.setLooping(looping);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        } else if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                if (listener != null) {
                    listener.onPrepared(TTVideoEngine.this);
                }
                if (startTime > 0) {
                    mp.seekTo(startTime);
                }
                setIsMute(mute);
                if (started && playbackState != PLAYBACK_STATE_PAUSED) {
                    startPlayer();
                    if (listener != null) {
                        listener.onRenderStart(TTVideoEngine.this);
                    }
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (looping) {
                    return;
                }
                stopWatchClock();
                setPlaybackState(PLAYBACK_STATE_STOPPED);
                if (listener != null) {
                    listener.onCompletion(TTVideoEngine.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new Error("kTTVideoErrorDomainVideoOwnPlayer", what, "MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (listener != null) {
                    listener.onBufferingUpdate(TTVideoEngine.this, percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.onVideoSizeChanged(TTVideoEngine.this, width, height);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (listener == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onLoadStateChanged(TTVideoEngine.this, LOAD_STATE_STALLED);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onLoadStateChanged(TTVideoEngine.this, LOAD_STATE_PLAYABLE);
                }
                return false;
            }
        });
        try {
            player.setDataSource(url);
            if (listener != null) {
                listener.onPrepare(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            preparing = false;
            fail(new Error("kTTVideoErrorDomainVideoOwnPlayer", -499988, String.valueOf(e)));
        }
    }

    private void startPlayer() {
        player.start();
        if (playingSince < 0) {
            playingSince = SystemClock.elapsedRealtime();
        }
        setPlaybackState(PLAYBACK_STATE_PLAYING);
    }

    private void stopWatchClock() {
        if (playingSince >= 0) {
            watchedMs += SystemClock.elapsedRealtime() - playingSince;
            playingSince = -1;
        }
    }

    private void fail(Error error) {
        stopWatchClock();
        TTVideoEngineLog.d(TAG, "error " + error);
        setPlaybackState(PLAYBACK_STATE_ERROR);
        if (listener != null) {
            listener.onError(error);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }
}
