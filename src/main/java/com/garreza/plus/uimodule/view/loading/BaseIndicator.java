/*
 * Draws two circles side by side and bounces each one up and down. onCreateAnimators builds one
 * looping animator per circle. Each animator's updates write that circle's vertical offset into
 * translateYFloats and ask for a redraw, and draw reads those offsets to place the circles. The
 * second animator starts half a cycle after the first, so the circles move in turn. Circle size
 * and spacing come from the indicator's width and the bounce height from its height, so both
 * methods use the size current when they run.
 */
package com.garreza.plus.uimodule.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * 功能描述: 加载动画，两个圆点交替上下跳动
 */
public class BaseIndicator extends Indicator {

    private static final int DEFAULT_X = 5;

    /**
     * Number of circles, and the length of translateYFloats and of the arrays of colors and delays
     * indexed by circle.
     */
    private final int COUNT_POINT = 2;

    /**
     * Vertical offset of each circle, written by the animator listeners and read by draw.
     */
    float[] translateYFloats = new float[2];

    /**
     * Color of each circle by index; subclasses can override this to recolor the circles.
     */
    protected int[] provideColors() {
        return new int[]{Color.parseColor("#FFABC4"), Color.parseColor("#A0F2E3")};
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        // Two diameters plus gaps fill the width: a width of 48 gives a radius of (48 - 8) / 8 =
        // 5.
        float radius = (getWidth() - 8.0F) / 8.0F;
        float pStartX = getWidth() / 2 - (2 * radius + 4.0F);

        for (int i = 0; i < COUNT_POINT; i++) {
            canvas.save();
            // The second circle moves right by one diameter, a 4-pixel gap and DEFAULT_X. With
            // width 48 and radius 5, pStartX is 24 - 14 = 10, so the circles sit at x = 10 and x =
            // 29.
            float transX = pStartX + 2 * radius * i + 4 * i + (i > 0 ? DEFAULT_X : 0);
            float transY;
            // 动画尚未开始时的初始位置
            if(translateYFloats[i] == 0){
                translateYFloats[i] = 2 * radius;
            }
            transY = translateYFloats[i];
            canvas.translate(transX, transY);
            paint.setColor(provideColors()[i]);
            canvas.drawCircle(0.0F, 0.0F, radius, paint);
            canvas.restore();
        }

    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {

        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delayTimes = {0, 450};

        float radius = (getWidth() - 8.0F) / 8.0F;

        for (int i = 0; i < COUNT_POINT; i++) {

            final int index = i;

            // Moves from mid-height up by one diameter and back down, so one 900 ms loop is a full
            // bounce.
            ValueAnimator translateAnim = ValueAnimator.ofFloat(getHeight()/2, getHeight()/2 - 2 * radius, getHeight()/2);
            translateAnim.setDuration(900);

            translateAnim.setRepeatCount(-1);
            translateAnim.setInterpolator(new LinearInterpolator());
            // The 450 ms delay is half of the 900 ms duration, so the second circle rises while
            // the first falls.
            translateAnim.setStartDelay(delayTimes[i]);

            addUpdateListener(translateAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(translateAnim);
        }

        return animators;
    }
}
