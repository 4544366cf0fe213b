/*
 * Draws a translucent dark overlay with a transparent circular hole centred in the view, and can
 * animate the hole from a fixed starting radius out to a size that uncovers the whole view.
 * onLayout records the size. The animator's update listener recomputes the radius from that size
 * and invalidates. onDraw then paints the overlay and the hole using the current radius.
 */
package com.garreza.plus.smartbeauty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class CircleMaskView extends android.view.View{

    public CircleMaskView(Context context) {
        super(context);
        init();
    }

    public CircleMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int viewWidth;
    private int viewHeight;
    private Paint maskPaint;
    private float radius;
    /**
     * Starting radius in pixels: half of a 305 dp circle, converted once when the class loads.
     */
    public static final int INITIAL_RADIUS = ScreenUtils.dpToPx(305.0F) / 2;
    private ValueAnimator radiusAnimator;
    private Xfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    private void init() {
        radius = INITIAL_RADIUS;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setColor(getResources().getColor(R.color.black_seventy_percent));

        radiusAnimator = ValueAnimator.ofFloat(0, 1);
        radiusAnimator.setDuration(100);
        radiusAnimator.setRepeatCount(0);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                int max = Math.max(viewWidth, viewHeight);
                // The radius grows linearly from INITIAL_RADIUS to the longer view side. For
                // example, with INITIAL_RADIUS 400 on a 1080x1920 view, fraction 0.5 gives 400 +
                // (1920 - 400) × 0.5 = 1160. At fraction 1 the radius equals the longer side,
                // which is larger than half the diagonal, so the hole reaches every corner. Before
                // the first layout both sides are 0, so the radius shrinks instead.
                radius = INITIAL_RADIUS + (max - INITIAL_RADIUS) * fraction;
                invalidate();
            }
        });
    }

    /**
     * A running animation is cancelled, and init() rebuilds the paint and a new animator, so the
     * following start() runs on a fresh animator from fraction 0.
     */
    public void restartAnimation() {
        if (radiusAnimator.isRunning()) {
            radiusAnimator.cancel();
            radius = INITIAL_RADIUS;
            init();
        }
        radiusAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, maskPaint);
        // SRC_OUT keeps the rectangle only where the circle just drawn is absent, so the circle
        // area ends up cleared and the rest is dimmed. The mode is reset afterwards because the
        // next onDraw must paint its circle normally.
        maskPaint.setXfermode(xferMode);
        canvas.drawRect(0 , 0, viewWidth, viewHeight, maskPaint);
        maskPaint.setXfermode(null);
    }
}
