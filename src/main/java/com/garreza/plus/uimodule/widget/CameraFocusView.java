/*
 * Draws a focus ring at a given point and plays a fixed chain of animations on it. startFocus
 * resets everything, stores the centre, and starts the shrink and fade-in animators together. When
 * the shrink ends, its listener starts the colour pulse; when the pulse ends, the fade-out starts;
 * and when the fade-out ends, the ring is hidden. The update listeners share currentRadius, both
 * paints and the gradient fields with onDraw, which paints an optional radial glow under the
 * stroked ring while isShowing is true.
 */
package com.garreza.plus.uimodule.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

/**
 * 功能描述：相机对焦
 */

public class CameraFocusView extends View {


    float centerX;
    float centerY;


    // 是否绘制对焦圈
    boolean isShowing;

    float currentRadius;

    Paint ringPaint;
    Paint glowPaint;

    int translucentColor;
    int focusColor;

    // 用于淡出效果前，切换圈的颜色
    int midColor;

    int shadowColor;

    /**
     * Ring radii in pixels, converted once when the view is built; the shrink runs from maxRadius
     * down to minRadius.
     */
    int minRadius = ScreenUtils.dpToPx(21 + 2);
    int maxRadius = ScreenUtils.dpToPx(32 + 2);
    float STROKE_WIDTH = ScreenUtils.dpToPx(1.25f);
    float ringStrokeWidth = STROKE_WIDTH;

    int[] gradientColors;
    float[] gradientStops;

    RadialGradient gradient;

    ValueAnimator scaleAnimator;
    ValueAnimator ringFadeAnimator;
    ValueAnimator pulseAnimator;
    ValueAnimator fadeOutAnimator;

    public CameraFocusView(Context context) {
        super(context);
        init(context);
    }

    public CameraFocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        translucentColor = ContextCompat.getColor(context, R.color.translucent_white);
        focusColor = ContextCompat.getColor(context, R.color.white_ninety_percent);
        midColor = ContextCompat.getColor(context, R.color.white_seventy_percent);
        shadowColor = ContextCompat.getColor(context, R.color.black_twenty_five_percent);

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringStrokeWidth);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(focusColor);

        glowPaint = new Paint();
        glowPaint.setStyle(Paint.Style.STROKE);
        // The glow stroke is half a dp wider than the ring stroke.
        glowPaint.setStrokeWidth(ringStrokeWidth + ScreenUtils.dpToPx(1) / 2.0f);
        glowPaint.setAntiAlias(true);

        // Stops for the two glow gradient colours: the shadow colour at 40% of the radius and
        // translucentColor at the edge.
        gradientStops = new float[]{0.4f, 1.0f};

        // Scale animator. 缩小
        scaleAnimator = ValueAnimator.ofFloat(1.0f);
        // All four animators are built with ofFloat(1.0f), which for a plain ValueAnimator runs
        // from 0 to 1, so every listener receives a fraction.
        scaleAnimator.setDuration(360);
        scaleAnimator.addUpdateListener(scaleListener);
        scaleAnimator.addListener(scaleEndListener);

        // 圈的淡入动画
        ringFadeAnimator = ValueAnimator.ofFloat(1.0f);
        ringFadeAnimator.setDuration(160);
        // The fade-in starts 40 ms after the shrink and ends at 200 ms, before the shrink's 360 ms
        // are up.
        ringFadeAnimator.setStartDelay(40);
        ringFadeAnimator.addUpdateListener(ringFadeListener);

        // 圈的颜色闪烁动画
        pulseAnimator = ValueAnimator.ofFloat(1.0f);
        pulseAnimator.setDuration(400);
        pulseAnimator.addUpdateListener(pulseListener);
        pulseAnimator.addListener(pulseEndListener);

        fadeOutAnimator = ValueAnimator.ofFloat(1.0f);
        fadeOutAnimator.setDuration(400);
        fadeOutAnimator.addUpdateListener(fadeListener);
        fadeOutAnimator.addListener(fadeEndListener);
    }


    void reset() {
        // Cancelling a running animator also calls its end listener, so each cancel can start the
        // next animator in the chain, which the following line then cancels. fadeEndListener can
        // run as well, which is why the colour and shader resets come after these calls.
        scaleAnimator.cancel();
        ringFadeAnimator.cancel();
        pulseAnimator.cancel();
        fadeOutAnimator.cancel();

        // Start state for a new focus: smallest radius, translucent ring, and no glow until the
        // fade-in sets a shader.
        currentRadius = minRadius;

        ringPaint.setColor(translucentColor);

        glowPaint.setShader(null);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowing) {
            if (glowPaint.getShader() != null) {
                // Both circles use currentRadius plus half the stroke, so the inner edge of the
                // stroke sits on currentRadius.
                canvas.drawCircle(centerX, centerY, currentRadius + ringStrokeWidth / 2.0f, glowPaint);
            }
            canvas.drawCircle(centerX, centerY, currentRadius + ringStrokeWidth / 2.0f, ringPaint);
        }
    }

    public void startFocus(float x, float y) {

        //调用reset取消全部动画
        reset();

        centerX = x;
        centerY = y;

        if (scaleAnimator == null || ringFadeAnimator == null) {
            return;
        } else {
            // isShowing is set after reset because reset's cancels can reach fadeEndListener,
            // which clears it.
            isShowing = true;
            scaleAnimator.start();

            ringFadeAnimator.start();
        }
    }

    ValueAnimator.AnimatorUpdateListener scaleListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (ringPaint == null) return;

            float v = (float) animation.getAnimatedValue();
            // Linear shrink: v = 0 gives maxRadius, v = 1 gives minRadius, and v = 0.5 gives the
            // midpoint, 28.5 dp in pixels.
            currentRadius = maxRadius - (maxRadius - minRadius) * v;
            invalidate();
        }
    };
    ValueAnimator.AnimatorUpdateListener ringFadeListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (ringPaint == null) return;

            float v = (float) animation.getAnimatedValue();
            // The ring goes from translucentColor to focusColor while the glow colour stays
            // shadowColor. The glow first appears when this listener sets a shader.
            applyGradient(translucentColor, focusColor, shadowColor, shadowColor, v);
        }
    };
    AnimatorListenerAdapter scaleEndListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (pulseAnimator != null) {
                // The pulse waits for the shrink to end, and an end caused by a cancel also
                // counts.
                pulseAnimator.start();
            }
        }
    };
    ValueAnimator.AnimatorUpdateListener pulseListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (ringPaint == null) return;

            float v = (float) animation.getAnimatedValue();
            // 前半段变为中间色，后半段变回对焦色
            int color;
            // For example, v = 0.25 gives a colour halfway from focusColor to midColor, and v =
            // 0.75 gives one halfway back from midColor, so the ring ends on focusColor.
            if (v < 0.5f) {
                color = ScreenUtils.blendColor(focusColor, midColor, v * 2);
            } else {
                color = ScreenUtils.blendColor(midColor, focusColor, (v - 0.5f) * 2);
            }

            ringPaint.setColor(color);
            invalidate();
        }
    };
    AnimatorListenerAdapter pulseEndListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (fadeOutAnimator == null) {
                return;
            }

            fadeOutAnimator.start();
        }
    };
    ValueAnimator.AnimatorUpdateListener fadeListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (ringPaint == null) return;

            float v = (float) animation.getAnimatedValue();

            // Fade-out: the ring goes from focusColor to translucentColor, and the glow from
            // shadowColor to translucentColor.
            applyGradient(focusColor, translucentColor, shadowColor, translucentColor, v);
        }
    };

    AnimatorListenerAdapter fadeEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            if (ringPaint == null) return;

            // Alpha 0 together with isShowing false hides the ring; on the next startFocus,
            // reset's setColor restores the colour and its alpha.
            ringPaint.setAlpha(0);
            isShowing = false;
            invalidate();
        }
    };

    /**
     * Blends both colour pairs by v, then rebuilds the radial gradient at the current centre and
     * radius, because a RadialGradient's geometry is fixed once built and the shrink may still be
     * changing currentRadius.
     */
    void applyGradient(int startColor, int endColor, int startShadow, int endShadow, float v) {
        int color = ScreenUtils.blendColor(startColor, endColor, v);
        ringPaint.setColor(color);

        // render the shadow
        color = ScreenUtils.blendColor(startShadow, endShadow, v);
        gradientColors = new int[]{color, translucentColor};
        gradient = new RadialGradient(centerX, centerY, currentRadius + ringStrokeWidth / 2.0f, gradientColors,
                gradientStops, Shader.TileMode.MIRROR);
        glowPaint.setShader(gradient);

        invalidate();
    }
}
