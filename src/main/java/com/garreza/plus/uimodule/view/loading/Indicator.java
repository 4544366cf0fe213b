/*
 * Runs a loading animation as a Drawable. A subclass draws each frame through draw(Canvas, Paint)
 * using one shared paint, which starts as a white, anti-aliased fill, and it supplies its
 * animators from onCreateAnimators. start() calls onCreateAnimators once and caches the result.
 * Update listeners registered with addUpdateListener are kept per animator and attached on each
 * start(). stop() ends the started animators and strips their listeners, so a later start()
 * attaches them again. isRunning() is true only when the started flag is set and at least one
 * animator is running.
 */
package com.garreza.plus.uimodule.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A loading animation drawn as a Drawable: a subclass draws one frame with draw(Canvas, Paint) and
 * makes the animators that move it; the update listeners given to addUpdateListener are attached
 * when the animation starts, and postInvalidate redraws the view that holds the drawable.
 */
public abstract class Indicator extends Drawable implements Animatable {

    /**
     * Keyed by animator, so a second call for the same animator replaces the earlier listener.
     * Entries survive stop(), which is what lets start() attach them again.
     */
    private final Map<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    private final Paint paint = new Paint();
    /**
     * Null until the first start(). It is then created once by onCreateAnimators and reused by
     * every later start().
     */
    private ArrayList<ValueAnimator> animators;
    private int alpha = 255;
    private boolean started;

    public Indicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        // Every frame goes through the one shared paint, so setColor changes what the subclass
        // draws.
        draw(canvas, paint);
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = onCreateAnimators();
        }
        // If onCreateAnimators returned null, start() does nothing and tries to create the
        // animators again on the next call. Returning while running keeps the animators from
        // restarting mid-cycle.
        if (animators == null || isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            // Removing before adding leaves a single copy of the listener when an animator still
            // holds it, for example after the animators ended without stop() and start() is called
            // again.
            if (listener != null) {
                animator.removeUpdateListener(listener);
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
        started = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator.isStarted()) {
                    // Listeners are removed before end(), so the final jump to the end value is
                    // not delivered to them.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
        started = false;
    }

    @Override
    public boolean isRunning() {
        // A cleared started flag wins even if an animator has not finished ending.
        if (!started || animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    /**
     * Bounds are given as edges, not as a size, so right and bottom are coordinates.
     */
    public void setDrawBounds(int left, int top, int right, int bottom) {
        setBounds(new Rect(left, top, right, bottom));
    }
}
