/*
 * Draws an overlay of evenly spaced horizontal and vertical guide lines over its area and shows or
 * hides itself from a stored integer setting and from events. Style attributes are read once at
 * construction, and the paint is built from them afterwards. While the view is attached, it
 * listens for "CompositionEvent" events to toggle visibility and for global layouts to cache its
 * width and height. onDraw works only from those cached sizes, so with positive counts nothing is
 * drawn until a layout pass has stored them.
 */
package com.garreza.sweet.plugin.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.garreza.plus.libcamera.R;
import com.garreza.sweet.common.event.CompositionEvent;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.event.EventCenter;
import com.garreza.sweet.sdk.event.EventListener;
import com.garreza.sweet.sdk.event.SdkEvent;
import com.garreza.sweet.sdk.utils.Logger2;

public class CompositionView extends View {
    private static final String TAG = "CompositionView";
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int defaultLineNumber = 2;
    private int defaultLineWidth = 2;
    /**
     * Splits the pixels left over after integer division of the size, so half of them sit before
     * the first line and the grid stays centred; see onDraw.
     */
    private int gridOffsetDivisor = 2;
    private int rowNumber = defaultLineNumber;
    private int columnNumber = defaultLineNumber;
    private int lineWidth = defaultLineWidth;
    /**
     * Assigned only by readStyleAttributes; with no attribute set it keeps the int default 0.
     */
    private int color;

    public CompositionView(Context context) {
        this(context, null);
    }

    public CompositionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes must be read before the paint is built, because stroke width and colour are
     * copied into the paint only once, here.
     */
    private void init(@Nullable AttributeSet attrs) {
        readStyleAttributes(attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(color);
        applySavedVisibility();
    }

    /**
     * Hiding is unconditional, but a request to show only re-applies the stored setting, so the
     * grid appears only when that setting is 1.
     */
    public void setCompositionVisible(boolean isVisible) {
        if (!isVisible) {
            setShow(false);
        } else {
            applySavedVisibility();
        }
    }

    private void applySavedVisibility() {
        // Any stored value other than 1, including the default 0 when the key is absent, hides the
        // view with GONE, which also removes it from layout.
        boolean show = KeyValueStore.getInstance().getInt("sys_camera_composition", 0) == 1;
        setShow(show);
    }

    private void setShow(boolean b) {
        setVisibility(b ? VISIBLE : GONE);
    }

    private void readStyleAttributes(AttributeSet attributeSet) {
        // Without XML attributes every field keeps its initializer: two rows, two columns and a
        // 2-pixel stroke.
        if (attributeSet == null) return;
        TypedArray a = getContext().obtainStyledAttributes(
                attributeSet,
                R.styleable.CompositionView
        );
        // getDimension returns pixels as a float, and the cast truncates it, so 2.7px becomes 2.
        lineWidth = (int) a.getDimension(
                R.styleable.CompositionView_line_width,
                defaultLineNumber
        );
        rowNumber = a.getInt(
                R.styleable.CompositionView_row_number,
                defaultLineNumber
        );
        columnNumber = a.getInt(
                R.styleable.CompositionView_column_number,
                defaultLineNumber
        );
        color = a.getColor(
                R.styleable.CompositionView_line_color,
                getResources().getColor(android.R.color.white)
        );
        // The TypedArray must be recycled after use; every value has already been copied into a
        // field by this point.
        a.recycle();
    }

    private EventListener compositionEventListener = new EventListener() {
        @Override
        public boolean onEvent(SdkEvent event) {
            // Assumes every event delivered under the "CompositionEvent" key is a
            // CompositionEvent; any other type throws ClassCastException here.
            CompositionEvent e = (CompositionEvent) event;
            boolean show = e.isOpen();
            setShow(show);
            return false;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listeners are registered only while attached, and onDetachedFromWindow removes them
        // with the same key and instances.
        EventCenter.getInstance().register("CompositionEvent", compositionEventListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregister("CompositionEvent", compositionEventListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 绘制构图辅助线，行线和列线在视图内均匀分布
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped only when both counts are non-positive; a zero count on one side
        // draws no lines in that direction, because its loop never runs.
        if (rowNumber <= 0 && columnNumber <= 0) {
            Logger2.error(TAG, "lineWidthNumber and lineHeightNumber can't less than 0!");
            return;
        }
        // viewWidth and viewHeight stay 0 until the layout listener has run, so with positive
        // counts these checks return early before the first layout.
        if (rowNumber > viewWidth) {
            Logger2.error(TAG, "lineNumber can't exceed viewWidth!");
            return;
        }
        if (rowNumber > viewHeight) {
            Logger2.error(TAG, "lineNumber can't exceed viewWidth!");
            return;
        }
        //绘制行
        int surplusHeightWidth = viewHeight % (rowNumber + 1);
        // Example: viewHeight 1001 and rowNumber 2 give a spacing of 1001/3 = 333 and a remainder
        // of 2, so the margin is 1 and lines land at y = 334 and 667.
        int marginHeight = surplusHeightWidth / gridOffsetDivisor;
        int rowLineInterval = viewHeight / (rowNumber + 1);
        for (int index = 1; index < rowNumber + 1; index++) {
            float stopY = rowLineInterval * index + marginHeight;
            canvas.drawLine(0, stopY, viewWidth, stopY, paint);
        }

        //绘制列
        int surplusColumnWidth = viewWidth % (columnNumber + 1);
        // Columns are centred the same way; for example, viewWidth 720 with columnNumber 2 gives
        // spacing 240 and remainder 0, so lines fall at x = 240 and 480.
        int marginWidth = surplusColumnWidth / gridOffsetDivisor;
        int columnLineInterval = viewWidth / (columnNumber + 1);
        for (int index = 1; index < columnNumber + 1; index++) {
            float stopX = index * columnLineInterval + marginWidth;
            canvas.drawLine(stopX, 0, stopX, viewHeight, paint);
        }
    }


    /**
     * Caches the size on every global layout; onDraw reads only these cached values, never
     * getWidth or getHeight.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    };

}
