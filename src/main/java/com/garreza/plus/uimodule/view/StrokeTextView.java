/*
 * Draws outlined text by pairing this TextView with a hidden second TextView whose paint strokes
 * the glyphs instead of filling them. The outline copy is built from the same context and
 * attributes, so it shares font and size. It is then measured with the same specs and laid out
 * with the same bounds as this view. On each draw it is given the current text and painted onto
 * the same canvas first, and this view's normal fill text is drawn over it. Stroke width and color
 * come from the strokeColor and strokeWidth XML attributes or from setStroke.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreza.plus.uimodule.R;

public class StrokeTextView extends TextView {

    private float mStrokeWidth;
    private int strokeColor;

    //Painter which draws the outline text
    private TextView outlineView = null;

    public StrokeTextView(Context context) {
        super(context);
        // Built from the same arguments as this view so its text metrics match the fill text
        // exactly.
        outlineView = new TextView(context);
        initAttrs(null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineView = new TextView(context, attrs);
        initAttrs(attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineView = new TextView(context, attrs, defStyle);
        initAttrs(attrs);
    }

    public void initAttrs(AttributeSet attrs){
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs, R.styleable.StrokeTextView);
            // The stroke is only set up when strokeColor is present; strokeWidth alone is ignored,
            // and a missing width defaults to 1px.
            if (typedArray.hasValue(R.styleable.StrokeTextView_strokeColor)) {
                setStroke(typedArray.getDimensionPixelSize(
                        R.styleable.StrokeTextView_strokeWidth, 1),
                        typedArray.getColor(
                                R.styleable.StrokeTextView_strokeColor,
                                Color.BLACK
                        )
                );
            }
            typedArray.recycle();
        }
    }

    public void setStroke(float width, int color) {
        this.mStrokeWidth = width;
        this.strokeColor = color;
        applyStroke();
    }

    /**
     * Gravity is copied at this moment only, so a later setGravity on this view is not passed to
     * the outline copy until setStroke runs again.
     */
    private void applyStroke() {
        TextPaint tp1 = outlineView.getPaint();
        tp1.setStrokeWidth(mStrokeWidth);
        tp1.setStyle(Paint.Style.STROKE);
        outlineView.setTextColor(strokeColor);
        outlineView.setGravity(getGravity());
        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The outline copy gets the same layout params so it sizes the same way as this view.
        outlineView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence text = outlineView.getText();
        // Keeps the outline copy's text in step with this view before measuring, and requests a
        // redraw when it had drifted.
        if (text == null || !text.equals(this.getText())) {
            outlineView.setText(this.getText());
            postInvalidate();
        }
        // Measured with this view's specs so both wrap and size the text the same way.
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline copy the same bounds this view received.
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is set again here because it may have changed since the last measure.
        outlineView.setText(this.getText());
        outlineView.draw(canvas);
        // The fill is drawn after the outline, so it covers the inner half of the stroke and the
        // outline shows around the glyph edges.
        super.onDraw(canvas);
    }
}
