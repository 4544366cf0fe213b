/*
 * A TextView that works as a check item: a click selects it and reports its id to a listener, and
 * while selected it draws a centered bitmap behind the text and can recolor the text. Layout
 * attributes supply the bitmap and the selected color at construction. A global layout listener,
 * registered only while the view is attached, recomputes the bitmap's centered position after each
 * layout pass, and onDraw reads that position.
 */
package com.garreza.plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.garreza.plus.R;

@SuppressLint("AppCompatCustomView")
public class TextCheckView extends TextView {

    private static final String TAG = "TextCheckView";

    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private int bitmapLeft;
    private int bitmapTop;
    /**
     * Captured once in init from isSelected(); the click handler reads it but does not change it.
     */
    private boolean alreadySelected;
    private OnCheckListener checkListener;
    /**
     * Zero means no selected color, so a color of exactly 0 cannot be used as the selected color.
     */
    private int selectedTextColor = 0;

    public TextCheckView(Context context) {
        super(context);
        init(null);
    }

    public TextCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (bitmap == null) {
                        return;
                    }
                    int width = getWidth();
                    int height = getHeight();

                    // Integer division centers the bitmap, for example width 100 and bitmapWidth
                    // 24 give left 38; a bitmap larger than the view gets a negative offset and is
                    // clipped on both sides.
                    bitmapLeft = (width - bitmapWidth) / 2;
                    bitmapTop = (height - bitmapHeight) / 2;
                }
            };


    private void init(AttributeSet attrs) {
        loadAttributes(attrs);
        alreadySelected = isSelected();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing at all, not even selecting the view.
                if (!alreadySelected && checkListener != null) {
                    setSelected(true);
                    checkListener.onCheck(getId());
                    invalidate();
                }
            }
        });

    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TextCheckView);
        // Index 1 is the drawable and index 0 the color, following the styleable's attribute
        // order; a drawable that is not a BitmapDrawable makes this cast throw ClassCastException.
        BitmapDrawable checkDrawable = (BitmapDrawable) ta.getDrawable(1);
        if (checkDrawable != null) {
            bitmap = checkDrawable.getBitmap();
            if (bitmap != null) {
                bitmapHeight = bitmap.getHeight();
                bitmapWidth = bitmap.getWidth();
            }
        }
        selectedTextColor = ta.getColor(0, 0);

        // The TypedArray must not be read after recycle, so every value is copied out first.
        ta.recycle();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean handleMyOwn = false;
        int oldColor = 0;
        if (isSelected()) {
            if (bitmap != null) {
                // Drawn before super.onDraw so the text lands on top of the bitmap.
                canvas.drawBitmap(bitmap, bitmapLeft, bitmapTop, null);
            }
            if (selectedTextColor != 0) {
                oldColor = getTextColors().getColorForState(getDrawableState(), 0);
                handleMyOwn = oldColor != 0;
            }
        }

        // The color is swapped only for this draw, through the paint's filter, and only when the
        // current state color is nonzero. The text color list stays, and nothing is invalidated.
        if (handleMyOwn) {
            getPaint().setColorFilter(new PorterDuffColorFilter(selectedTextColor, PorterDuff.Mode.SRC));
        }
        super.onDraw(canvas);
        if (handleMyOwn) {
            // The paint is reused by later draws, so the filter is removed again to keep
            // unselected draws in their normal color.
            getPaint().setColorFilter(null);
        }

    }

    public interface OnCheckListener {

        void onCheck(int id);

    }
}
