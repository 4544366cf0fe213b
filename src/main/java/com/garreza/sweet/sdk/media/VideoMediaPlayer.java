package com.garreza.sweet.sdk.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.sdk.utils.Logger2;

/**
 * A MediaPlayer that tells its owner when it is ready, when it is released, and when playback is
 * interrupted: it holds the audio focus while playing, and losing it (a call, another player)
 * counts as an interruption until the focus comes back.
 */
public class VideoMediaPlayer extends MediaPlayer {

    private static final String TAG = "VideoMediaPlayer";

    public interface StateListener {
        /** catched is true when an interruption starts, false when it ends. */
        void onInterruptChanged(boolean catched);

        void onReady();

        void onReleased();
    }

    private final StateListener stateListener;
    private final AudioManager audioManager;
    private boolean interrupted = false;
    private boolean holdsFocus = false;

    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        boolean lost = focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
        boolean gained = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        if (lost && !interrupted) {
            interrupted = true;
            notifyInterrupt(true);
        } else if (gained && interrupted) {
            interrupted = false;
            notifyInterrupt(false);
        }
    };

    public VideoMediaPlayer(StateListener listener) {
        this.stateListener = listener;
        Context context = AppContextHolder.getInstance().getContext();
        this.audioManager = context == null ? null
                : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The owner's listener runs after the player has said it is ready. */
    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            if (stateListener != null) {
                stateListener.onReady();
            }
            if (listener != null) {
                listener.onPrepared(mp);
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        requestFocus();
        super.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        abandonFocus();
        super.stop();
    }

    @Override
    public void release() {
        abandonFocus();
        super.release();
        if (stateListener != null) {
            stateListener.onReleased();
        }
    }

    private void requestFocus() {
        if (audioManager == null || holdsFocus) {
            return;
        }
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        holdsFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        Logger2.debug(TAG, "audio focus granted: " + holdsFocus);
    }

    private void abandonFocus() {
        if (audioManager != null && holdsFocus) {
            audioManager.abandonAudioFocus(focusListener);
            holdsFocus = false;
        }
    }

    private void notifyInterrupt(boolean catched) {
        if (stateListener != null) {
            stateListener.onInterruptChanged(catched);
        }
    }
}
