/*
 * Paints a bitmap through a BitmapShader onto a rounded-rectangle path or an oval, with an
 * optional stroked border. onBoundsChange, setBorderWidth and setScaleType all run
 * updateShaderMatrix. That method places the bitmap in the bounds for the scale type, sets
 * borderRect and drawableRect to the area to paint, and marks the shader for a rebuild. draw()
 * then creates the shader lazily with that matrix. Corner radii and the oval flag are read only at
 * draw time, so their setters just invalidate. The border colour follows drawable state through a
 * ColorStateList.
 */
package com.garreza.plus.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * Draws a bitmap clipped to rounded corners (each corner its own radius) or to an oval, placed in
 * its bounds by the image scale type, with an optional border. RoundedImageView wraps its image
 * and background in it. Corner order: top-left, top-right, bottom-right, bottom-left.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint bitmapPaint;
    private final Paint borderPaint;
    private final int bitmapWidth;
    private final int bitmapHeight;
    /**
     * The bitmap's own size at the origin, used as the source rectangle for every setRectToRect
     * mapping.
     */
    private final RectF bitmapRect = new RectF();
    /**
     * The area the bitmap is painted into; updateShaderMatrix always ends by making it equal to
     * borderRect.
     */
    private final RectF drawableRect = new RectF();
    private final RectF bounds = new RectF();
    /**
     * Placed image area inset by half the border width. The stroke is centred on this rectangle,
     * so its outer edge stays within the placed image.
     */
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    /**
     * One radius per corner, in top-left, top-right, bottom-right, bottom-left order; roundedPath
     * repeats each value for x and y.
     */
    private final float[] cornerRadii = new float[4];
    private Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    private Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    /**
     * Set whenever the matrix or a tile mode changes; draw() makes a new shader only while this is
     * true.
     */
    private boolean rebuildShader = true;
    private boolean oval = false;
    private float borderWidth = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(0xFF000000);
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Before any state is set this is the default state. Black is used only when the list has
        // no entry for the state.
        borderPaint.setColor(borderColor.getColorForState(getState(), 0xFF000000));
        borderPaint.setStrokeWidth(borderWidth);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        // A null bitmap gives null instead of a drawable.
        return bitmap != null ? new RoundedDrawable(bitmap) : null;
    }

    /**
     * A RoundedDrawable is returned as it is; each layer of a LayerDrawable is wrapped in place;
     * any other drawable is drawn into a bitmap and wrapped (null when it has no size).
     */
    public static Drawable fromDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0, n = ld.getNumberOfLayers(); i < n; i++) {
                Drawable d = ld.getDrawable(i);
                // Each layer is replaced inside the same LayerDrawable, so the caller's object is
                // modified and returned. Nested layer drawables are converted by the recursion.
                ld.setDrawable(i, fromDrawable(d));
            }
            return ld;
        }
        Bitmap bm = drawableToBitmap(drawable);
        // When no bitmap could be made, the original drawable is returned unwrapped.
        return bm != null ? new RoundedDrawable(bm) : drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is reused rather than drawn again.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Sizes below 2 become 2, including the -1 reported by drawables without an intrinsic
        // size. For example, a plain colour drawable turns into a 2x2 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // A state with no entry in the list gives 0, a transparent border.
        int newColor = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            // Returning true asks for a redraw because the border colour changed.
            return true;
        }
        return super.onStateChange(state);
    }

    private void updateShaderMatrix() {
        // A stroke is centred on its path, so insetting by half the width keeps the whole border
        // inside the target area.
        float half = borderWidth / 2;
        borderRect.set(bounds);
        drawableRect.set(bounds);
        shaderMatrix.reset();
        switch (scaleType) {
            case CENTER:
                borderRect.inset(half, half);
                // No scaling: the bitmap is centred at its own size and rounded to whole pixels.
                // For example, a 100x60 bitmap in a 120x80 borderRect is moved by (10, 10), since
                // 20*0.5+0.5 = 10.5 truncates to 10.
                shaderMatrix.setTranslate((int) ((borderRect.width() - bitmapWidth) * 0.5f + 0.5f),
                        (int) ((borderRect.height() - bitmapHeight) * 0.5f + 0.5f));
                break;
            case CENTER_CROP: {
                borderRect.inset(half, half);
                float scale;
                float dx = 0;
                float dy = 0;
                // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled
                // to the height and its sides are cropped. For example, 200x100 in 100x100 gives
                // 200*100 > 100*100, so scale is 1 and dx is -50, cutting 50 pixels from each
                // side.
                if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
                    scale = borderRect.height() / (float) bitmapHeight;
                    dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / (float) bitmapWidth;
                    dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                // The offsets are rounded to whole pixels, then shifted by half the border width
                // to match borderRect's inset.
                shaderMatrix.postTranslate((int) (dx + 0.5f) + half, (int) (dy + 0.5f) + half);
                break;
            }
            case CENTER_INSIDE: {
                // Never scales up. The scale is 1 when the bitmap fits; otherwise it is the
                // smaller ratio. For example, 400x200 in 100x100 gives min(0.25, 0.5) = 0.25, so
                // the image is 100x50 and centred with dy = (int) 25.5 = 25.
                float scale = (bitmapWidth <= bounds.width() && bitmapHeight <= bounds.height()) ? 1.0f
                        : Math.min(bounds.width() / (float) bitmapWidth, bounds.height() / (float) bitmapHeight);
                float dx = (int) ((bounds.width() - bitmapWidth * scale) * 0.5f + 0.5f);
                float dy = (int) ((bounds.height() - bitmapHeight * scale) * 0.5f + 0.5f);
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);
                borderRect.set(bitmapRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(half, half);
                // The placed image rectangle, inset for the border, becomes borderRect. The matrix
                // is then redone to fill exactly that rectangle, so the image and the border line
                // up.
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }
            case FIT_XY:
                borderRect.set(bounds);
                borderRect.inset(half, half);
                // Stretches the bitmap to the inset bounds and ignores its aspect ratio.
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
            case FIT_END:
            case FIT_CENTER:
            default: {
                // FIT_START, FIT_END, FIT_CENTER and any other type, such as MATRIX, keep the
                // aspect ratio and align the image at the start, end or centre of the bounds.
                Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, bounds, fit);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(half, half);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
            }
        }
        // The bitmap is painted in the same rectangle the border runs along, so the inner half of
        // the stroke covers the image edge.
        drawableRect.set(borderRect);
        rebuildShader = true;
    }

    @Override
    protected void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        bounds.set(b);
        updateShaderMatrix();
    }

    @Override
    public void draw(Canvas canvas) {
        // The matrix is applied only when both tile modes are CLAMP. With any repeating mode the
        // bitmap tiles from the canvas origin at its own size.
        if (rebuildShader) {
            BitmapShader shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            if (tileModeX == Shader.TileMode.CLAMP && tileModeY == Shader.TileMode.CLAMP) {
                shader.setLocalMatrix(shaderMatrix);
            }
            bitmapPaint.setShader(shader);
            rebuildShader = false;
        }
        if (oval) {
            canvas.drawOval(drawableRect, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawOval(borderRect, borderPaint);
            }
        } else {
            // A fresh Path is built on every draw from the current radii.
            canvas.drawPath(roundedPath(drawableRect), bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawPath(roundedPath(borderRect), borderPaint);
            }
        }
    }

    private Path roundedPath(RectF rect) {
        // addRoundRect takes an x,y radius pair per corner, clockwise from top-left. Giving both
        // values the same radius makes circular corners.
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = cornerRadii[i];
            radii[2 * i + 1] = cornerRadii[i];
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded-off corners are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public ColorFilter getColorFilter() {
        return bitmapPaint.getColorFilter();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    public float getCornerRadius(int corner) {
        // The index must be 0 to 3 in the corner order above; any other index throws
        // ArrayIndexOutOfBoundsException.
        return cornerRadii[corner];
    }

    public RoundedDrawable setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topRight;
        cornerRadii[2] = bottomRight;
        cornerRadii[3] = bottomLeft;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        // The border width changes the inset, so the matrix and both rectangles are recomputed.
        updateShaderMatrix();
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList colors) {
        // Null becomes a list that gives 0 for every state, which is a transparent border.
        borderColor = colors != null ? colors : ColorStateList.valueOf(0);
        borderPaint.setColor(borderColor.getColorForState(getState(), 0xFF000000));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            // Null falls back to FIT_CENTER, and the matrix is recomputed only when the type
            // actually changes.
            scaleType = ScaleType.FIT_CENTER;
        }
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }
        return this;
    }

    public RoundedDrawable setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX != tileModeX) {
            this.tileModeX = tileModeX;
            // Tile modes are baked into the shader, so a change needs a new one.
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }

    public RoundedDrawable setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY != tileModeY) {
            this.tileModeY = tileModeY;
            rebuildShader = true;
            invalidateSelf();
        }
        return this;
    }
}
