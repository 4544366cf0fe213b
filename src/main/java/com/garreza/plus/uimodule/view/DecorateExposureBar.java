/*
 * Draws a vertical exposure slider: a sun icon on a line, whose position follows a level from 0 to
 * 100 with 50 as the neutral middle. onSizeChanged runs init once to derive the geometry and load
 * the paints and bitmaps, and nothing is drawn before that. A touch either drags the thumb
 * relative to where the finger went down or, for a short tap off the thumb, jumps to the tapped
 * level through a 300 ms animation. Levels from 40 to 60 snap to 50. The LevelChangeListener hears
 * level selections and every touch event, and a one-shot TickTimer reports onHideFinished; each
 * touch restarts that timer.
 */
package com.garreza.plus.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.TickTimer;

public class DecorateExposureBar extends View {
    public DecorateExposureBar(Context context) {
        this(context, null);
    }

    public DecorateExposureBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    int level;
    int MAX_LEVEL = 100;
    int MIN_LEVEL = 0;
    Paint linePaint;
    Paint bitmapPaint;
    int viewHeight, viewWidth;
    float levelStep;
    float strokeWidth = ScreenUtils.dpToPx(1);
    float thumbSize = ScreenUtils.dpToPx(29);
    float thumbRadius = thumbSize/2;
    int centerX;
    final int LINE_GAP = 10;
    final int ICON_GAP = 5;
    int normalColor, highlightColor;
    float touchDownY;
    int startLevel;
    int mBitmapWidth, mBitmapHeight;
    int sunWidth, sunHeight;
    Bitmap sunBitmap;
    boolean mIsClick;
    Bitmap mBitmap;
    Context mContext;
    boolean touchEnabled = true;
    boolean initialized = false;

    private boolean fadingIn = false;
    private int alpha;
    private Paint fadePaint;
    /**
     * Steps alpha by 25 on each tick. Fading in from 0, the paint gets 0, 25, ... 250, and the
     * timer stops once the counter passes 250. Fading out from 250, it stops once the counter
     * drops below 0.
     */
    private TickTimer.TickListener fadeCallback = new TickTimer.TickListener() {
        @Override
        public void onTick() {
            fadePaint.setAlpha(alpha);
            invalidate();
            if (fadingIn) {
                alpha+=25;
                if (alpha > 250) {
                    fadeTimer.stopTimer();
                }
            } else {
                alpha-=25;
                if (alpha < 0) {
                    fadeTimer.stopTimer();
                }
            }
        }
    };

    TickTimer.TickListener hideCallback = new TickTimer.TickListener() {
        @Override
        public void onTick() {
            if (levelListener != null) {
                levelListener.onHideFinished();
            }
        }
    };
    TickTimer hideTimer;
    private TickTimer fadeTimer;
    public DecorateExposureBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        hideTimer = new TickTimer(Looper.getMainLooper(), hideCallback);
        fadeTimer = new TickTimer(Looper.getMainLooper(), fadeCallback);
    }

    void init() {
        // The line and icon sit 28 dp right of the view's horizontal centre.
        centerX = viewWidth / 2 + ScreenUtils.dpToPx(28);
        // Spreads 100 levels over the height minus one thumb size, which leaves thumbRadius clear
        // at each end. Example: a view 329 px tall with a 29 px thumb gives a step of 3 px.
        levelStep = (viewHeight-thumbRadius*2)/ (float) MAX_LEVEL;
        // A software layer lets linePaint's shadow layer render, because hardware-accelerated
        // canvases support shadow layers only on text before API 28.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        normalColor = ContextCompat.getColor(mContext, R.color.white);
        highlightColor = ContextCompat.getColor(mContext, R.color.white);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setShadowLayer(ScreenUtils.dpToPx(1.5f), 0, 0, 0x4D000000);
        linePaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_ic_sun_n);
        sunBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.camera_ic_sun_n);
        mBitmapWidth = mBitmap.getWidth();
        sunWidth = sunBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        sunHeight = sunBitmap.getHeight();
        level = 50;
        initialized = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!initialized) {
            return;
        }

        // At the neutral level 50, a different bitmap, colour and size set is chosen than at other
        // levels. isWhite forces the non-neutral set even at 50.
        Bitmap bitmap = (level == 50) ? sunBitmap : mBitmap;

        linePaint.setColor((level == 50) ? highlightColor : normalColor);
        int baseWidth = (level == 50) ? mBitmapWidth : sunWidth;
        int baseHeight = (level == 50) ? mBitmapHeight : sunHeight;
        if (level == 50&&isWhite) {
            bitmap = mBitmap;
            linePaint.setColor(normalColor);
            baseWidth = mBitmapWidth;
            baseHeight = mBitmapHeight;
        }

        float y_offset = level * levelStep;
        // y_offset is the level's distance from the top. The upper segment is drawn only when
        // y_offset is at least thumbRadius, so it never runs upward.
        if (y_offset >= thumbRadius) {
            canvas.drawLine(centerX, thumbRadius, centerX, y_offset, linePaint);
        }
        // The lower segment starts LINE_GAP below the icon and ends thumbRadius above the bottom.
        // It is drawn only when enough room remains below the icon.
        if (viewHeight-thumbRadius >= thumbRadius + y_offset + baseHeight / 2) {
            canvas.drawLine(centerX, y_offset + baseHeight +LINE_GAP, centerX, viewHeight-thumbRadius, linePaint);
        }
        canvas.drawBitmap(bitmap, centerX - baseWidth / 2, y_offset+ICON_GAP, bitmapPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the view is disabled or an animation is running, touches are still consumed, but
        // nothing changes and the hide timer is not restarted.
        if (!isEnabled()) {
            return true;
        }
        if (!touchEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startLevel = level;
                // A press off the thumb is treated as a possible tap; only a press on the thumb
                // can drag.
                mIsClick = !isTouchOnThumb(event.getX(), event.getY());
                touchDownY = event.getY();
                fadingIn = true;
                alpha = 0;
                fadeTimer.stopTimer();
                fadeTimer.startRepeating(0, 25);
                isWhite = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsClick) return true;
                float y = event.getY();
                // Dragging is relative: the finger's offset since ACTION_DOWN, counted in steps,
                // is added to the starting level. Example with a 3 px step: starting at 50 and
                // moving down 36 px gives 62, while moving 30 px gives 60, which the next line
                // snaps to 50.
                int newLevel = clampLevel(startLevel + (int) ((y - touchDownY) / levelStep));
                if (newLevel <= 60 && newLevel >= 40) newLevel = 50;
                if (level != newLevel) {
                    level = newLevel;
                    if (levelListener != null) {
                        levelListener.onLevelSelected(level);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                float y1 = event.getY();
                if (mIsClick) {
                    // A tap counts only if the finger moved at most 3 dp. The tapped y minus
                    // thumbRadius, divided by the step, gives the target level; for example, y 164
                    // with thumbRadius 14 and step 3 gives 50.
                    if(Math.abs(y1 - touchDownY) <= ScreenUtils.dpToPx(3)){
                        newLevel = clampLevel((int) ((y1 - thumbRadius) / levelStep));
                        if (newLevel <= 60 && newLevel >= 40) {
                            newLevel = 50;
                            invalidate();
                        }
                        // The listener gets the target level at once, while the level field
                        // reaches it through animateToLevel.
                        if (level != newLevel) {
                            if (levelListener != null) {
                                levelListener.onLevelSelected(newLevel);
                            }
                        }
                        animateToLevel(level, newLevel);
                    }
                }
                fadingIn = false;
                alpha = 250;
                fadeTimer.stopTimer();
                fadeTimer.startRepeating(0, 25);
                invalidate();
                break;
        }

        // Every delivered event, including ones outside the three cases, reports the current level
        // and restarts the hide countdown.
        if (levelListener != null) {
            levelListener.onLevelChanging(level);
        }
        hideTimer.stopTimer();
        hideTimer.startOnce(2000);
        return true;
    }

    public void scheduleHide() {
        hideTimer.startOnce(2000);
    }

    public void cancelHide() {
        hideTimer.stopTimer();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing, while both stored dimensions are still zero, runs init; later
        // size changes keep the original geometry.
        if (viewHeight == 0 && viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            init();
        }
    }

    void animateToLevel(final int fromLevel, final int toLevel) {
        // Touch stays off until the animation ends, so a tap cannot start a second animation over
        // this one.
        touchEnabled = false;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(this);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float frac = (float) animation.getAnimatedValue();
                // Interpolates linearly between the two levels, truncating to an int and clamping
                // to 0..100 on each frame.
                DecorateExposureBar.this.level = clampLevel((int) (fromLevel+(toLevel-fromLevel)*frac));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                touchEnabled = true;
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    int clampLevel(int level) {
        if (level > MAX_LEVEL) {
            return  MAX_LEVEL;
        } else if (level < MIN_LEVEL) {
            return  MIN_LEVEL;
        } else {
            return level;
        }
    }

    boolean isTouchOnThumb(float x, float y) {
        // The hit box is a square of side thumbSize, centred at centerX and thumbRadius + level *
        // levelStep.
        return (Math.abs(y - (thumbRadius + level * levelStep)) <= thumbSize / 2 &&
                Math.abs(x - centerX) <= thumbSize / 2);
    }

    public void setFaceModelLevel(int level) {
        this.level = level;
        // from and to are equal, so the animation only redraws at the new level and keeps touch
        // disabled for its duration. The listener is not called and the value is not clamped.
        animateToLevel(this.level,this.level);
    }

    private LevelChangeListener levelListener;

    public interface LevelChangeListener {
        void onLevelSelected(int level);
        void onLevelChanging(int level);
        void onHideFinished();
    }

    public void setOnLevelChangeListener(LevelChangeListener levelListener) {
        this.levelListener = levelListener;
    }

    private boolean isWhite = false;

    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        super.buildDrawingCache(autoScale);
    }

    @Override
    public void buildDrawingCache() {
        super.buildDrawingCache();
    }
}
