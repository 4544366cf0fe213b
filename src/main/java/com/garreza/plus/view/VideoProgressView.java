package com.garreza.plus.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Progress shown while a video is compiled for sharing. The compiler reports no progress, so the
 * percentage advances with time over an estimate taken from the video duration and holds at 99
 * until finish(); finish() reports 100 and then onFinish. stop() freezes it (for a failure text),
 * hide() also hides the parent view.
 */
public class VideoProgressView {

    static final int TICK_MS = 100;
    static final int MAX_BEFORE_FINISH = 99;
    static final int MIN_ESTIMATE_MS = 1000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View parentView;
    private ProgressListener progressListener;
    private int progress;
    private long startTime;
    private int estimateMs = MIN_ESTIMATE_MS;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            int next = (int) Math.min(MAX_BEFORE_FINISH, elapsed * 100 / estimateMs);
            if (next != progress) {
                progress = next;
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
            }
            if (progress < MAX_BEFORE_FINISH) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public VideoProgressView(Activity activity) {
        this.activity = activity;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void init() {
        progress = 0;
        running = false;
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * @param durationMs the video's duration; the compile time is estimated as that long
     */
    public void startProgress(int durationMs) {
        handler.removeCallbacks(tick);
        estimateMs = Math.max(durationMs, MIN_ESTIMATE_MS);
        progress = 0;
        startTime = System.currentTimeMillis();
        running = true;
        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        }
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void finish() {
        stop();
        handler.post(new Runnable() {
            @Override
            public void run() {
                progress = 100;
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                    progressListener.onFinish();
                }
            }
        });
    }

    public void hide() {
        stop();
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }

    public interface ProgressListener {
        void onProgress(int process);

        void onFinish();
    }
}
