/*
 * Draws a square circular progress ring: a full circle in the track colour, a gradient arc that
 * grows clockwise from twelve o'clock, and the percentage text centred inside. The constructor
 * fixes all geometry once from the first styleable dimension, which defaults to 65dp.
 * setUpProgress turns a percentage into sweepAngle and invalidates, and onDraw reads sweepAngle
 * and progress on every frame.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

public class ShareProgressView extends View {
    public static final int DEFAULT_WIDTH = ScreenUtils.dpToPx(65.0F);
    public static final int DEFAULT_HEIGHT = ScreenUtils.dpToPx(65.0F);
    private static final int STROKE_WIDTH = ScreenUtils.dpToPx(3.0F);
    private Paint progressPaint;
    private SweepGradient sweepGradient;
    int viewWidth;
    int viewHeight;
    int backgroundColor;
    int arcColor;
    float strokeWidth;
    float mRadius;
    float centerX;
    float centerY;
    RectF arcRect;
    Paint trackPaint;
    int sweepAngle;
    private int progress;
    private RectF tempRect;


    public ShareProgressView(Context context) {
        this(context, null);
    }

    public ShareProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ShareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewWidth = DEFAULT_WIDTH;
        viewHeight = DEFAULT_HEIGHT;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShareProgressView, defStyleAttr, 0);
        // Only attribute index 0 is read, and the height is forced equal to the width, so the view
        // is always square; if reading throws, the 65dp defaults set just above remain.
        try {
            // 根据属性类型，获取相应的属性值
            viewWidth = a.getDimensionPixelSize(0, DEFAULT_WIDTH);
            viewHeight = viewWidth;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle(); //不要忘了这句——a.recycle()。
        }


        backgroundColor = getResources().getColor(R.color.remark_bg_color);
        arcColor = getResources().getColor(R.color.app_color);
        strokeWidth = ScreenUtils.dpToPx(4.0F);
        mRadius = ScreenUtils.dpToPx(22.5F);
        // Integer division, so an odd width loses half a pixel, e.g. 195 gives a centre of 97.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // Overrides the 22.5dp value set above. The stroke is centred on the path, so keeping the
        // radius strokeWidth inside the centre keeps the ring within the view; e.g. width 195,
        // stroke 12 gives radius 85 and an arcRect spanning 12 to 182.
        mRadius = centerX - strokeWidth;
        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Only the progress arc gets round ends; the track uses the default cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(backgroundColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        Paint mTextPaint = new Paint();
        mTextPaint.setTextSize(ScreenUtils.dpToPx(12.0F));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.shutter_range_end));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        arcRect = new RectF(centerX - mRadius, centerY - mRadius,
                centerX + mRadius, centerY + mRadius
        );
        // With a zero sweep, only the track is drawn until setUpProgress is called.
        sweepAngle = 0; // 默认0度
        tempRect = new RectF();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles run clockwise from three o'clock, so 270 is twelve o'clock; the 360 sweep draws
        // the whole track beneath the progress arc.
        canvas.drawArc(arcRect, 270,
                360, false, trackPaint);

        // SweepGradient positions are measured clockwise from three o'clock, not from the arc
        // start, so the colour at a given spot on the ring stays the same whatever the progress.
        sweepGradient = new SweepGradient(arcRect.centerX(), arcRect.centerY(),
                new int[] { ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                        ContextCompat.getColor(getContext(), R.color.shutter_range_end),
                        ContextCompat.getColor(getContext(), R.color.shutter_range_start),
                }, new float[]{
                0F, .55F, .9F
        });

        progressPaint.setShader(sweepGradient);
        canvas.drawArc(arcRect, 270,
                sweepAngle, false, progressPaint);
        // Shows the unclamped value, so setUpProgress(120) draws a full ring labelled 120%.
        String text = progress + "%";
        Paint textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(40);
        textPaint.setColor(getContext().getResources().getColor(R.color.progress_color));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Rect textRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // getTextBounds gives the tight glyph box; placing the baseline half that height below the
        // centre roughly centres the glyphs vertically. The measured size equals viewWidth and
        // viewHeight because of onMeasure.
        int baseX = getMeasuredWidth() / 2 - textRect.width() / 2;
        int baseY = getMeasuredHeight() / 2 + textRect.height() / 2;
        canvas.drawText(text, baseX, baseY, textPaint);

    }

    /**
     * 更新进度值
     *
     * @param progress
     */
    public void setUpProgress(int progress) {
        this.progress = progress;
        if (progress < 0) {
            sweepAngle = 0;
            invalidate();
        } else if (progress >= 100) {
            sweepAngle = 360;
            invalidate();

        } else {
            // Truncates toward zero, e.g. 25 gives 90 and 33 gives 118.8, which becomes 118; below
            // 0 gives 0, and 100 or more gives 360.
            sweepAngle = (int) (360 * progress / 100F);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view keeps its fixed square size whatever the parent
        // offers, including match_parent.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
