/*
 * Plays a two-stage tap animation in a custom view. First a stroked ring shrinks from half the
 * view width to targetRadius while its stroke thickens to targetRadius and its color blends from
 * startColor to endColor. Then a bitmap grows out of the center. Both ValueAnimators share one
 * update listener and one end listener, and the phase field tells them which stage is running.
 * start() launches the ring animator; its end starts the bitmap animator, whose end clears
 * mRunning, notifies the AnimStatusListener and restores the starting ring values.
 */
package com.garreza.plus.uimodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.plus.uimodule.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

public class CameraAnimCircleView extends View {

    private static final String TAG = "CameraAnimCircleView";

    private Paint mCirclePaint;

    private RectF arrowRect;

    private int circleRadius;

    private int targetRadius;

    private int circleColor;

    private int startColor;

    private int endColor;

    private int startStrokeWidth;

    private int strokeWidth;

    private Bitmap mBitmap;

    private int centerX = 0;

    private int arrowSize;

    private Paint arrowPaint;

    /**
     * Set by start() and cleared only when the bitmap stage ends, so start() is ignored for the
     * whole two-stage run.
     */
    boolean mRunning = false;

    private enum AnimPhase{
        circleScale,arrowShow
    }
    /**
     * Shared by both listeners to tell which animator is reporting; it moves to arrowShow when the
     * ring ends and back in reset().
     */
    private AnimPhase phase = AnimPhase.circleScale;

    ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            if(phase == AnimPhase.circleScale) {
                float scale = (float) animator.getAnimatedValue();
                // With startStrokeWidth 2, targetRadius 40 and centerX 100, scale 0.5 gives
                // strokeWidth 2 + 19 = 21 and circleRadius 100 - 30 = 70. At scale 1 both are 40,
                // and onDraw strokes at radius 40 - 20 = 20, so the 40-wide stroke fills a solid
                // disc of radius 40.
                strokeWidth = startStrokeWidth + (int) ((targetRadius - startStrokeWidth) * scale);
                circleRadius = centerX - (int) ((centerX - targetRadius) * scale);
                circleColor = ScreenUtils.interpolateColor(scale, startColor, endColor);
            }else{
                float scale = (float) animator.getAnimatedValue();
                // arrowSize is half the side of the bitmap's square, so the bitmap finishes 2 *
                // targetRadius wide, the same size as the filled disc.
                arrowSize = (int)(targetRadius * scale);
            }
            invalidate();
        }
    };

    private static final int SCALE_DURATION = 150;
    private static final int ARROW_DURATION = 50;
    ValueAnimator scaleAnimator, arrowAnimator;

    AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // Both animators end here; phase is still circleScale only when the ring animator
            // finished.
            if(phase == AnimPhase.circleScale){
                if(arrowAnimator != null) {
                    phase = AnimPhase.arrowShow;
                    arrowAnimator.start();
                }
            }else{
                mRunning = false;
                if (statusListener != null) {
                    statusListener.end();
                }
                // Reset with or without a statusListener, so the next start runs the ring phase
                // again.
                reset();
            }
        }
    };
    private AnimStatusListener statusListener;

    public CameraAnimCircleView(Context context) {
        this(context, null);
    }

    public CameraAnimCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraAnimCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraAnimCircleView, defStyleAttr, 0);
        try {
            // desWidth is read as a diameter and halved to a radius; it is 0 when the attribute is
            // absent.
            targetRadius = (int) (a.getDimension(R.styleable.CameraAnimCircleView_desWidth, 0) / 2);
            startColor = a.getColor(R.styleable.CameraAnimCircleView_srcColor,0xffffffff);
            endColor = a.getColor(R.styleable.CameraAnimCircleView_desColor,Color.parseColor("#32DAC3"));
            startStrokeWidth = (int)a.getDimension(R.styleable.CameraAnimCircleView_srcOutCircleWidth,1);
            Drawable image = a.getDrawable(R.styleable.CameraAnimCircleView_imageInnerResource);
            if(image != null){
                mBitmap = ScreenUtils.drawableToBitmap(image);
            }else{
                // Without imageInnerResource the bundled edit_ic_down drawable is used.
                mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit_ic_down);
            }
        }catch (Exception e){
            Logger2.errorWithStack(TAG,e);
        }finally {
            a.recycle();
        }
        initView();

    }

    private void initView(){
        // With a single value the animator runs from 0 to 1, which the update listener uses
        // directly as the progress fraction.
        scaleAnimator = ValueAnimator.ofFloat(1.0f);
        scaleAnimator.setDuration(SCALE_DURATION);
        scaleAnimator.addUpdateListener(updateListener);
        scaleAnimator.addListener(endListener);

        arrowAnimator = ValueAnimator.ofFloat(1.0f);
        arrowAnimator.setDuration(ARROW_DURATION);
        arrowAnimator.addUpdateListener(updateListener);
        arrowAnimator.addListener(endListener);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(startColor);

        arrowPaint = new Paint();
        arrowRect = new RectF(0,0,0,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry waits for the first draw that sees a width; while the width is 0, centerX stays
        // 0 and this runs again on the next draw.
        if(centerX <= 0){
            centerX = getWidth()/2;
            strokeWidth = startStrokeWidth;
            circleRadius = centerX;
            circleColor = startColor;
        }
        if(phase == AnimPhase.circleScale || phase == AnimPhase.arrowShow) {
            mCirclePaint.setColor(circleColor);
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setAntiAlias(true);
            mCirclePaint.setStrokeWidth(strokeWidth);
            // A stroke is centered on its path, so subtracting half the stroke keeps the outer
            // edge at circleRadius. The circle is centered at (centerX, centerX), half the width
            // on both axes.
            int outCircleRadius = circleRadius - strokeWidth / 2;
            canvas.drawCircle(centerX, centerX, outCircleRadius, mCirclePaint);
        }
        if(phase == AnimPhase.arrowShow){
            if(arrowRect == null){
                arrowRect = new RectF(centerX - arrowSize, centerX - arrowSize,
                        centerX + arrowSize, centerX + arrowSize);
            }else{
                arrowRect.set(centerX - arrowSize, centerX - arrowSize,
                        centerX + arrowSize, centerX + arrowSize);
            }
            // A null source rect draws the whole bitmap scaled into arrowRect.
            canvas.drawBitmap(mBitmap,null,arrowRect,arrowPaint);
        }
    }

    public void start(){
        if(mRunning){
            return;
        }
        if(scaleAnimator != null){
            mRunning = true;
            scaleAnimator.start();
        }
    }

    public void setStautsLinstener(AnimStatusListener linstener){
        statusListener = linstener;
    }

    /**
     * centerX is kept, so the next run starts from the same ring size without waiting for another
     * first draw.
     */
    private void reset(){
        strokeWidth = startStrokeWidth;
        circleRadius = centerX;
        circleColor = startColor;
        phase = AnimPhase.circleScale;
    }

    public boolean isRunning(){
        return mRunning;
    }

    public interface AnimStatusListener{
        void end();
    }
}
