/*
 * Custom view that draws one bitmap in three states: the full tip, a slide animation, and a square
 * button cut from the tip's right end. BusinessController sets the bitmap and the starting state;
 * startAnimation slides the tip to the right over 300ms while the button stays drawn at the right
 * edge, and the end listener switches to the button. Each state change resizes the view through
 * its RelativeLayout params.
 */
package com.garreza.plus.mc.preview.business.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.BitmapUtils;

public class BusinessTipsView extends View {

    enum Status {
        TIPS_SHOW,
        BUTTON_SHOW,
        ANIM_ING
    }

    private static final long ANIM_DURATION_MS = 300;

    Paint mPaint;
    Paint clearPaint;
    Bitmap tipsBitmap;
    Bitmap buttonBitmap;
    /**
     * Until setBitmap runs, width is -1 and height is 40dp, so setStatus before setBitmap lays out
     * with width -1.
     */
    int width = -1;
    int height = ScreenUtils.dpToPx(40);
    int animOffset;
    ValueAnimator animator;

    Status status = Status.TIPS_SHOW;

    public BusinessTipsView(Context context) {
        this(context, null);
    }

    public BusinessTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (status) {
            case TIPS_SHOW: {
                if (tipsBitmap != null && !tipsBitmap.isRecycled()) {
                    RectF mDst = new RectF(0, 0, width, height);
                    canvas.drawBitmap(tipsBitmap, null, mDst, mPaint);
                }
            }
            break;
            case ANIM_ING: {
                if (tipsBitmap != null && !tipsBitmap.isRecycled() && buttonBitmap != null && !buttonBitmap.isRecycled()) {
                    // Example: width 300 and an animated value of 0.5 give animOffset 150, so the
                    // tip is drawn from x=150 to 450 and its right half falls outside the view.
                    RectF mDst = new RectF(animOffset, 0, width + animOffset, height);
                    canvas.drawBitmap(tipsBitmap, null, mDst, mPaint);
                    // clear the right end so the button is drawn over an empty area
                    RectF mCircleDst = new RectF(width - height / 2, 0, width, height);
                    canvas.drawRect(mCircleDst, clearPaint);
                    RectF mClearDst = new RectF(width - height + 1.5f, 0, width, height);
                    canvas.drawOval(mClearDst, clearPaint);
                    RectF mButtonDst = new RectF(width - height, 0, width, height);
                    canvas.drawBitmap(buttonBitmap, null, mButtonDst, mPaint);
                } else {
                    return;
                }
            }
            break;
            case BUTTON_SHOW: {
                if (buttonBitmap != null && !buttonBitmap.isRecycled()) {
                    RectF mDst = new RectF(0, 0, height, height);
                    canvas.drawBitmap(buttonBitmap, null, mDst, mPaint);
                }
            }
            break;
        }
        // An ANIM_ING frame with either bitmap missing or recycled returns early and skips this
        // call.
        super.onDraw(canvas);
    }

    public void setBitmap(Bitmap tipsBitmap) {
        this.tipsBitmap = tipsBitmap;
        this.width = tipsBitmap.getWidth();
        this.height = tipsBitmap.getHeight();
        // The button is the rightmost height-by-height square of the tip, so the tip must be at
        // least as wide as tall or createBitmap throws IllegalArgumentException.
        this.buttonBitmap = BitmapUtils.transform(Bitmap.createBitmap(tipsBitmap, tipsBitmap.getWidth() - tipsBitmap.getHeight(), 0, tipsBitmap.getHeight(), tipsBitmap.getHeight()));
        updateLayoutParams();
        invalidate();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        animator = ValueAnimator.ofFloat(1.0f);
        animator.setDuration(ANIM_DURATION_MS);
        animator.addUpdateListener(updateListener);
        animator.addListener(endListener);
    }

    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // The offset grows in proportion to the animated value, so at a value of 1 the tip has
            // moved a full width to the right.
            animOffset = (int) (value * width);
            invalidate();
        }
    };

    AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            status = Status.BUTTON_SHOW;
            updateLayoutParams();
            invalidate();
        }
    };

    public void setStatus(Status status) {
        this.status = status;
        updateLayoutParams();
        invalidate();
    }

    public void startAnimation() {
        // Only a full tip can collapse, so repeated timer messages never restart a running or
        // finished animation.
        if (status == Status.BUTTON_SHOW || status == Status.ANIM_ING) {
            return;
        }
        status = Status.ANIM_ING;
        // Starts fully shifted so a frame drawn before the first update shows no tip, only the
        // button.
        animOffset = width;
        animator.start();
    }

    private void updateLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // The button state shrinks the view to a height-by-height square; the other two states use
        // the full tip size.
        if (status == Status.BUTTON_SHOW) {
            layoutParams.width = height;
            layoutParams.height = height;
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        setLayoutParams(layoutParams);
    }

    public boolean isTipsShown() {
        // The animation counts as not shown, so clicks during it are reported as button clicks.
        return status == Status.TIPS_SHOW;
    }
}
