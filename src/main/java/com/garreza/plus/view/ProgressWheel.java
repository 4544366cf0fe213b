/*
 * A circular countdown view that draws a filled disc, a ring, an arc for the time left in the
 * current segment, and the whole seconds left of the total in the middle. setTimes gives the
 * total, the segment start and the segment length. Each onDraw reads the clock, recomputes the
 * time left, and invalidates itself until that reaches zero. pause freezes the time left, and
 * resume moves startTime back by the time already played so the countdown carries on. onMeasure
 * forces a square, and onSizeChanged then fits the arc rectangles inside it.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

public class ProgressWheel extends View {
    String LOG_TAG = "ProgressWheel";

    private int layout_height = 0;
    private int layout_width = 0;

    // Sizes (with defaults)
    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    /**
     * The four text sizes are picked by how many digits the seconds text has.
     */
    private int textSize = ScreenUtils.dpToPx(18f);
    private int mediumTextSize = ScreenUtils.dpToPx(15f);
    private int smallTextSize = ScreenUtils.dpToPx(12f);
    private int tinyTextSize = ScreenUtils.dpToPx(10f);
    private float contourWidth = 0;

    // Padding (with defaults)
    private int paddingTop = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    // Colors (with defaults)
    private int barColor = 0xFFFFFFFF;
    private int contourColor = 0xAA000000;
    private int circleColor = 0x4C000000;
    private int rimColor = 0x4C000000;
    private int textColor = 0xFFFFFFFF;

    // Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaintOne = new Paint();
    private Paint textPaintTwo = new Paint();
    private Paint textPaintThree = new Paint();
    private Paint textPaintFallback = new Paint();
    /**
     * Maps digit count to paint, one digit getting the largest size. It must stay below the three
     * paint fields, because field initializers run in textual order.
     */
    private Map<Integer, Paint> textPaintsByLength = new HashMap<Integer, Paint>() {{
        put(1, textPaintOne);
        put(2, textPaintTwo);
        put(3, textPaintThree);
    }};

    // Rectangles
    private RectF barBounds = new RectF();
    private RectF rimBounds = new RectF();


    // Animation
    // Degrees added to the progress on each spin step
    private int spinSpeed = 2;
    // The number of milliseconds to wait inbetween each draw
    private int delayMillis = 0;

    // Other
    private int progress = 0;
    private String text;
    boolean spinning = false;//转圈或者满然后消失
    // 倒计时数字属性
    private long startTime;//开始时间
    private long lastTime;//从开始倒数时间
    private long leftTime = 0;//还剩余多少时间
    private long totalTime;//总时长
    private boolean paused = false; // 是否暂停

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs,
                         int defStyle) {

        super(context, attrs, defStyle);

        // Load the styled attributes and set their properties
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);

        parseAttributes(attributes);

        initPaints();
    }

    /**
     * A zero lastTime makes onDraw return before drawing anything, so the view stays blank until
     * setTimes; paused is not changed.
     */
    public void reset() {
        leftTime = 0;
        totalTime = 0;
        startTime = 0;
        lastTime = 0;
    }

    /**
     * Clearing paused makes the next onDraw compute leftTime from the clock again.
     */
    public void setTimes(long totTimeMillis, long startTimeMillis, long lastTimeMillis) {
        Logger2.debug(LOG_TAG, "set start time totTimeMillis:" + totTimeMillis + "|startTimeMillis:" + startTimeMillis + "|lastTimeMillis:" + lastTimeMillis);
        totalTime = totTimeMillis;
        startTime = startTimeMillis;
        lastTime = lastTimeMillis;
        paused = false;
        invalidate();
    }

    /**
     * Changes only the seconds shown, not the arc, which depends on lastTime.
     */
    public void setTotalTime(long totTimeMillis) {
        totalTime = totTimeMillis;
        invalidate();
        Logger2.debug(LOG_TAG, "setTotalTime:" + totTimeMillis);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        // Takes the smaller content side, so a 300x200 view with no padding is measured as
        // 200x200.
        int size = viewWidth - getPaddingLeft() - getPaddingRight();
        int size2 = viewHeight - getPaddingTop() - getPaddingBottom();
        if (size > size2) {
            size = size2;
        }
        setMeasuredDimension(
                getPaddingLeft() + size + getPaddingRight(),
                getPaddingTop() + size + getPaddingBottom());
    }

    // 在View的大小改变时调用
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        this.layout_width = width;
        this.layout_height = height;

        updateBounds();
        invalidate();
    }

    private void updateBounds() {
        // Width should equal to Height, find the min value to steup the circle
        int minValue = Math.min(layout_width, layout_height);

        // Calc the Offset if needed
        int xOffset = layout_width - minValue;
        int yOffset = layout_height - minValue;

        // Add the offset
        paddingTop = getPaddingTop() + (yOffset / 2);
        paddingBottom = getPaddingBottom() + (yOffset / 2);
        paddingLeft = getPaddingLeft() + (xOffset / 2);
        paddingRight = getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        // The bar rectangle sits barWidth inside the padded square.
        barBounds = new RectF(paddingLeft + barWidth,
                paddingTop + barWidth,
                width - paddingRight - barWidth,
                height - paddingBottom - barWidth);

        // The rim rectangle sits a further half rimWidth plus half contourWidth inside the bar
        // rectangle; the filled disc is drawn on it.
        rimBounds = new RectF(barBounds.left + (rimWidth / 2.0f) + (contourWidth / 2.0f),
                barBounds.top + (rimWidth / 2.0f) + (contourWidth / 2.0f),
                barBounds.right - (rimWidth / 2.0f) - (contourWidth / 2.0f),
                barBounds.bottom - (rimWidth / 2.0f) - (contourWidth / 2.0f));
    }

    private void parseAttributes(TypedArray a) {
        barWidth = (int) a.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);

        rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);

        // Read as a dimension, so a dp value is converted to pixels before the cast to int.
        spinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_spinSpeed, spinSpeed);

        delayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis, delayMillis);
        // A negative delay from the attributes is raised to 0.
        if (delayMillis < 0) {
            delayMillis = 0;
        }

        barColor = a.getColor(R.styleable.ProgressWheel_barColor, barColor);

        barLength = (int) a.getDimension(R.styleable.ProgressWheel_barLength, barLength);
        Logger2.debugFormat(LOG_TAG, "parseAttributes, barWidth:%d", barWidth);

        rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, rimColor);

        circleColor = a.getColor(R.styleable.ProgressWheel_circleColor, circleColor);

        contourColor = a.getColor(R.styleable.ProgressWheel_contourColor, contourColor);

        contourWidth = a.getDimension(R.styleable.ProgressWheel_contourWidth, contourWidth);

        // Recycle
        a.recycle();
    }

    private void initPaints() {

        // Runs after parseAttributes, so the paints use the colors and widths from the layout
        // attributes.
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        initTextPaints();
    }

    private void initTextPaints() {
        configureTextPaint(textPaintOne, textSize);
        configureTextPaint(textPaintTwo, mediumTextSize);
        configureTextPaint(textPaintThree, smallTextSize);
        configureTextPaint(textPaintFallback, tinyTextSize);
    }

    private void configureTextPaint(Paint paint, int textSize) {
        paint.setTextSize(textSize);
        // textColor is not read from the attributes, so every text paint uses the default.
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Also keeps the division below from dividing by zero.
        if (lastTime <= 0) {
            return;
        }
        // A 360-degree sweep draws a whole circle: circlePaint fills a disc in rimBounds, and
        // rimPaint strokes a ring on barBounds.
        canvas.drawArc(rimBounds, 360, 360, false, circlePaint);
        canvas.drawArc(barBounds, 360, 360, false, rimPaint);

        long now = ScreenUtils.currentTimeMillis();
        // Clamped to 0..lastTime. A startTime still in the future shows a full arc.
        // While paused, leftTime keeps its value so the arc and played time stay put.
        if (!paused) {
            leftTime = startTime + lastTime - now;
        }
        // Clamping keeps progress within 0..360 and the played time within 0..lastTime.
        if (leftTime < 0) {
            leftTime = 0;
        } else if (leftTime > lastTime) {
            leftTime = lastTime;
        }
        // For example, lastTime 10000 and leftTime 2500 give 90 degrees.
        progress = (int) (leftTime * 360 / lastTime);

        // Total time minus the time played in this segment: a total of 30000, lastTime 10000 and
        // leftTime 2500 give 22500.
        int allLeftTime = (int) (totalTime - (lastTime - leftTime));
        // Adding 999 rounds up to whole seconds: 22500 shows 23, and exactly 22000 shows 22.
        text = String.valueOf((allLeftTime + 999) / 1000);
        Logger2.debug(LOG_TAG, "progress:" + progress + "|leftTime:" + leftTime + "|lastTimeMillis:" + lastTime + "|totalTime:" + totalTime + "|allLeftTime:" + allLeftTime);
        if (spinning) {
            canvas.drawArc(barBounds, progress - 90, barLength, false, barPaint);
        } else {
            // Starts at the top and sweeps counterclockwise, so the arc shrinks to nothing as
            // leftTime reaches 0.
            canvas.drawArc(barBounds, -90, -progress, false, barPaint);
        }
        int length = text.length();
        Paint textPaint = textPaintsByLength.get(length);
        // Four or more digits, such as 1000 seconds, have no paint in the map and show 999+ in the
        // smallest size.
        if (textPaint == null) {
            textPaint = textPaintFallback;
            text = "999+";
        }

        float fontHeight = textPaint.descent() - textPaint.ascent();
        // Puts the baseline so the glyphs are centered vertically around the view's center.
        float textHeight = (fontHeight / 2) - textPaint.descent();
        float textWidth = textPaint.measureText(text) / 2;
        canvas.drawText(text, this.getWidth() / 2 - textWidth, this.getHeight() / 2 + textHeight, textPaint);

        // The redraw loop stops while paused or once leftTime reaches 0; setTimes and resume start
        // it again.
        if (!paused) {
            if (leftTime > 0) {
                // Tells the progress wheel to update.
                invalidate();

                if (spinning) {
                    advanceSpin();
                }
            }
        }
    }

    private void advanceSpin() {
        // Wraps to 0 past 360 degrees and schedules the next frame after delayMillis.
        progress = progress + spinSpeed;
        if (progress > 360) {
            progress = 0;
        }
        //Use this instead of invalidate for continuous animation
        this.postInvalidateDelayed(delayMillis);
    }

    private void setText(String text) {
        this.text = text;
    }

    /**
     * Calling it again does nothing, and leftTime keeps the value from the last drawn frame.
     */
    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        invalidate(); // draw pause
        Logger2.debug(LOG_TAG, "paused already played" + (lastTime - leftTime));
    }

    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        Logger2.debug(LOG_TAG, "resume already played" + (lastTime - leftTime));
        // With lastTime 10000 and leftTime 4000, 6000 ms have been played. startTime becomes now
        // minus 6000, so the next onDraw computes leftTime as 4000 again.
        startTime = ScreenUtils.currentTimeMillis() - (lastTime - leftTime);
        Logger2.debug(LOG_TAG, "resume startTime" + startTime);
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Based on leftTime from the last drawn or paused frame, not on the current clock.
     */
    public long getAlreadyPlayedTime() {
        Logger2.debug(LOG_TAG, "lastTimeMillis : " + lastTime + " leftTime:" + leftTime);
        return lastTime - leftTime;
    }
}
