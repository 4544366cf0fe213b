/*
 * Draws a thin, screen-wide horizontal bar whose filled width shows the music stream volume on a
 * 16-step scale. Each step up or down changes `level`, converts it to a system volume through
 * `levelToVolume`, writes it with `AudioManager`, redraws the bar and shows it at full opacity.
 * Half a second later `mRunnable` fades the bar out over one second. A registered
 * `SoundControlListener` hears `true` when a step interrupts a pending or running fade and `false`
 * when a fade completes. `readSystemVolume` must run before `updateBounds`, because the bar width
 * comes from `level`.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class SoundControlView extends View {
    /**
     * Steps the bar is divided into; the step methods and `volumeToLevel` keep `level` within
     * 0..MAX_LEVEL.
     */
    static final int MAX_LEVEL = 16;
    static final int BAR_HEIGHT = ScreenUtils.dpToPx(.5f);
    int mMaxVolume;
    int minVolume;
    int currentVolume;
    int level;
    float volumePerLevel;
    RectF bounds;
    Handler handler;
    Animation fadeOutAnimation;
    SoundControlListener soundControlListener;

    public void setISoundControl(SoundControlListener soundControlListener) {
        this.soundControlListener = soundControlListener;
    }

    AudioManager mAudioManager = (AudioManager)
            getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

    Paint paint = new Paint();

    /**
     * Posted 500 ms after each step. It reattaches `animationListener`, because
     * `cancelPendingAnimations` detaches it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutAnimation.setAnimationListener(animationListener);
            startAnimation(fadeOutAnimation);
        }
    };

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reached only when a fade runs to completion with the listener attached, so the
            // listener is told the bar is now hidden.
            notifyHidden();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    public SoundControlView(Context context) {
        this(context, null);
    }

    public SoundControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(context, R.color.app_color));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fadeout);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(animationListener);
        handler = new Handler(Looper.getMainLooper());
        // The bar stays invisible until the first volume step sets alpha to 1.
        setAlpha(0);
        readSystemVolume();
        updateBounds();
    }

    void readSystemVolume() {
        if (mAudioManager == null) return;
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        minVolume = 0;
        // Worked example: a maximum of 15 gives 0.9375 volume units per level. Level 8 then maps
        // to volume 8 (8 × 0.9375 = 7.5, rounded).
        volumePerLevel = mMaxVolume/(float)MAX_LEVEL;
        level = volumeToLevel(currentVolume);
    }

    /**
     * Re-reads `level` and the scale from the system but does not call `updateBounds`, so the
     * drawn width only catches up on the next step.
     */
    public void refresh() {
        readSystemVolume();
    }

    void updateBounds() {
        if (bounds == null) {
            bounds = new RectF();
        }

        // Width is a fraction of the cached screen width: on a 1080 px screen at level 8, 1080 /
        // 16 × 8 = 540 px.
        int currentWidth = (int) (ScreenUtils.getCachedScreenWidth()/ (float)MAX_LEVEL * (float)level);
        bounds.set(0, 0, currentWidth, BAR_HEIGHT);
        invalidate();
    }

    int volumeToLevel(int volume) {
        // Rounds to the nearest level. The two checks below clamp the result to 0..MAX_LEVEL.
        int result = Math.round(volume / volumePerLevel);
        if (result >= MAX_LEVEL) return MAX_LEVEL;
        if (volume <= 0) return 0;
        return result;
    }

    int levelToVolume(int lev) {
        // With a maximum of 15, level 1 gives round(0.9375) = 1, and level 16 gives 15, which the
        // next check returns as the maximum.
        int result = Math.round((float)lev * volumePerLevel);
        if (result >= mMaxVolume) return mMaxVolume;
        if (result <= minVolume) return minVolume;
        return result;
    }

    public void increaseVolume() {
        // At the limit nothing happens: no volume write, no redraw and no flash of the bar.
        if (level == MAX_LEVEL) return;
        cancelPendingAnimations();
        level += 1;
        if (level >= MAX_LEVEL) level = 16;
        currentVolume = levelToVolume(level);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        updateBounds();
        // `clearAnimation` in `cancelPendingAnimations` has already removed the fade that was kept
        // after finishing, so this alpha makes the bar visible again.
        setAlpha(1);
        handler.postDelayed(mRunnable, 500);
    }

    public void decreaseVolume() {
        if (level == 0) return;
        cancelPendingAnimations();
        level -= 1;
        if (level <= 0) level = 0;
        currentVolume = levelToVolume(level);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        updateBounds();
        setAlpha(1);
        handler.postDelayed(mRunnable, 500);
    }

    void cancelPendingAnimations() {
        // Detaching the listener before clearing means the interrupted fade cannot report the bar
        // as hidden. The removed callback stops an earlier fade from starting on top of this step.
        fadeOutAnimation.setAnimationListener(null);
        clearAnimation();
        handler.removeCallbacks(mRunnable);
        notifyShown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds != null && paint != null) {
            canvas.drawRect(bounds, paint);
        }

    }

    public interface SoundControlListener {
        void onVisibilityChanged(boolean visible);
    }


    void notifyShown() { if (soundControlListener != null) {
        soundControlListener.onVisibilityChanged(true);
    }
    }


    void notifyHidden() {
        if (soundControlListener != null) {
            soundControlListener.onVisibilityChanged(false);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Drops a fade still queued on the main looper once the view leaves the window.
            handler.removeCallbacks(mRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: always as wide as the cached screen width and
        // `BAR_HEIGHT` (half a dp) tall.
        int width = ScreenUtils.getCachedScreenWidth();
        setMeasuredDimension(width, BAR_HEIGHT);
    }
}
