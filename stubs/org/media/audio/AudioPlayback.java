// Stand-in for the audio SDK's AudioPlayback (outside SDK, not served): plays a file on MediaPlayer.
package org.media.audio;

import android.media.MediaPlayer;

public class AudioPlayback {
    public interface CompletionListener {
        void onComplete(boolean completed);
    }

    private MediaPlayer mPlayer;

    public void play(String path, final CompletionListener listener) {
        stop();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) listener.onComplete(true);
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (java.io.IOException e) {
            if (listener != null) listener.onComplete(false);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

