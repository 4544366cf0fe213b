/*
 * An ImageView with a normal face and a selected face, switched whenever setSelected is called.
 * Faces come from two resource ids or two bitmaps. setResIds, setBitmaps and clear each reset the
 * other source, then reapply the current selection so the change shows at once. In bitmap mode the
 * chosen bitmap can be tinted with a color string given through setTint. Every draw adds a 3px
 * circle outline on top of the image: the highlight color when highlighted, otherwise the
 * transparent background color. The editing flag is only stored and returned.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garreza.plus.uimodule.R;

public class TwoFaceImageView extends ImageView {
    /**
     * Passes red, green and blue through and scales alpha by 0.5, so a pixel with alpha 200 comes
     * out at 100.
     */
    ColorMatrix colorMatrix = new ColorMatrix(new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 0.5f, 0,
    });
    private Paint mPaint;
    private ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
    Bitmap normalBitmap;
    Bitmap selectedBitmap;
    /**
     * -1 means no id; resource mode needs both ids set, otherwise bitmaps are used.
     */
    int normalResId = -1;
    int selectedResId = -1;
    boolean isEditing = false;
    Context mContext;

    private String tintColor;
    private boolean useTint = false;

    private Paint mCirclePaint;
    private int highlightColor;
    private int transparentColor;
    private boolean highlighted = false;

    /**
     * Only the attribute constructor exists, so the view is meant to be created with an
     * AttributeSet, as during XML inflation.
     */
    public TwoFaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightColor = ContextCompat.getColor(mContext,
                R.color.filter_round_color);
        transparentColor = ContextCompat.getColor(mContext,
                R.color.transparent_background);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in pixels, not dp.
        mCirclePaint.setStrokeWidth(3);
    }

    /**
     * Takes effect on the next setSelected, not immediately. The color string must be accepted by
     * Color.parseColor, such as "#FF0000", or applying the tint throws IllegalArgumentException.
     */
    public void setTint(boolean useTint, String tintColor) {
        this.useTint = useTint;
        this.tintColor = tintColor;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public boolean isEditing() {
        return this.isEditing;
    }

    public void setBitmaps(Bitmap normal, Bitmap selected) {
        normalBitmap = normal;
        selectedBitmap = selected;
        normalResId = -1;
        selectedResId = -1;
        // Reapplies the current selection so the new bitmaps show at once.
        setSelected(isSelected());
    }

    public void setResIds(int normal, int selected) {
        normalResId = normal;
        selectedResId = selected;
        normalBitmap = null;
        selectedBitmap = null;
        setSelected(isSelected());
    }

    public void clear() {
        normalResId = -1;
        selectedResId = -1;
        normalBitmap = null;
        selectedBitmap = null;
        setSelected(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        // Resource mode is chosen only when both ids are set; with one id missing, the bitmap
        // branch runs.
        if (normalResId != -1 && selectedResId != -1) {
            // Clears any bitmap before showing the resource for the current state.
            setImageBitmap(null);
            setImageResource(selected ? selectedResId : normalResId);
        } else {
            // Clears any earlier resource image before a bitmap is shown.
            setImageResource(0);
            if (selected) {
                // A recycled bitmap is skipped and not drawn; a null bitmap passes the check and
                // clears the image when no tint is used.
                if (selectedBitmap == null || !selectedBitmap.isRecycled()) {
                    if (useTint) {
                        setImageDrawable(createTintedDrawable(selected));
                    } else {
                        setImageBitmap(selectedBitmap);
                    }
                }
            } else {
                if (normalBitmap == null || !normalBitmap.isRecycled()) {
                    if (useTint) {
                        setImageDrawable(createTintedDrawable(selected));
                    } else {
                        setImageBitmap(normalBitmap);
                    }
                }

            }
        }
        // The selected state itself is updated only after the image for that state is in place.
        super.setSelected(selected);
    }

    private Drawable createTintedDrawable(boolean selected) {
        Bitmap bmp = selected ? selectedBitmap : normalBitmap;
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        Drawable wrapperDrawable = DrawableCompat.wrap(drawable);
        // Tint is applied to a wrapped copy, so the source bitmap pixels are not changed.
        DrawableCompat.setTint(wrapperDrawable, Color.parseColor(tintColor));
        return wrapperDrawable;
    }

    public void setHighlighted(boolean highlighted) {
        // Only stored; the circle color changes on the next draw.
        this.highlighted = highlighted;
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (highlighted) {
            mCirclePaint.setColor(highlightColor);
        } else {
            mCirclePaint.setColor(transparentColor);
        }

        // Example: a 100px wide view gets a circle of radius 49 centered at x 50 and half the
        // height; the radius depends on width alone.
        int radius = this.getWidth() / 2 - 1;
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, radius,
                mCirclePaint);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Only delegates to ImageView, with no extra behavior.
        super.setImageResource(resId);
    }
}
