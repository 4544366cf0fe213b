/*
 * Draws four corner bitmaps that mark out a quadrilateral over a full-screen view. A caller passes
 * the corner positions to setPoints, which stores them and turns each into a translation matrix.
 * onDraw then paints each bitmap with its matrix, but only while both hasInfo and active are true.
 * setPoints and hide change active without redrawing. setHaveInfo changes hasInfo and calls
 * invalidate, so new points show on the next redraw.
 */
package com.garreza.sweet.plugin.camera.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.plus.libcamera.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;

/**
 * 边框
 */
public class FrameOverlayView extends View {

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameOverlayView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor calls this, so the corner images are decoded once and onDraw only draws
     * them. A decode that yields null makes onDraw skip that corner.
     */
    void init(Context context){
        topLeftPoint = new PointF();
        bottomLeftPoint = new PointF();
        bottomRightPoint = new PointF();
        topRightPoint = new PointF();

        topLeftMatrix = new Matrix();
        bottomLeftMatrix = new Matrix();
        bottomRightMatrix = new Matrix();
        topRightMatrix = new Matrix();

        leftTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_left_top);
        leftBottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_left_bottom);
        rightTopBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_right_top);
        rightBottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_right_bottom);

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * onDraw paints only when both flags are true. hasInfo is set through setHaveInfo, and active
     * is set by setPoints and cleared by hide.
     */
    boolean hasInfo = false;
    boolean active = false;
    PointF topLeftPoint;
    PointF bottomLeftPoint;
    PointF bottomRightPoint;
    PointF topRightPoint;
    Matrix topLeftMatrix;
    Matrix bottomLeftMatrix;
    Matrix bottomRightMatrix;
    Matrix topRightMatrix;
    Bitmap leftTopBitmap;
    Bitmap leftBottomBitmap;
    Bitmap rightTopBitmap;
    Bitmap rightBottomBitmap;
    Handler handler;
    // 角标图片的尺寸（dp），用于把右侧和底部的角标向内偏移
    final static float frameOffset = 30;

    /**
     * Expects p1 top-left, p2 bottom-left, p3 top-right and p4 bottom-right. A bitmap is drawn
     * from its top-left corner, so right-side points move left and bottom points move up by the
     * frame size to keep each image inside its corner. If dpToPx(30) were 90 px, p4 at (1000,
     * 1500) would give an origin of (910, 1410).
     */
    public void setPoints(final PointF p1, final PointF p2, final PointF p3, final PointF p4){
        active = true;
        float offset = ScreenUtils.dpToPx(frameOffset);
        topLeftPoint.set(p1.x, p1.y);
        bottomLeftPoint.set(p2.x, p2.y - offset);
        topRightPoint.set(p3.x - offset, p3.y);
        bottomRightPoint.set(p4.x - offset, p4.y - offset);

        // Each matrix is reset first, because postTranslate adds to the current transform and
        // repeated calls would pile up offsets.
        topLeftMatrix.reset();
        topLeftMatrix.postTranslate(topLeftPoint.x, topLeftPoint.y);
        bottomLeftMatrix.reset();
        bottomLeftMatrix.postTranslate(bottomLeftPoint.x, bottomLeftPoint.y);
        topRightMatrix.reset();
        topRightMatrix.postTranslate(topRightPoint.x, topRightPoint.y);
        bottomRightMatrix.reset();
        bottomRightMatrix.postTranslate(bottomRightPoint.x, bottomRightPoint.y);
    }

    public void hide() {
        active = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasInfo && active){
            if(leftTopBitmap != null)
                canvas.drawBitmap(leftTopBitmap, topLeftMatrix, null);
            if(rightTopBitmap != null)
                canvas.drawBitmap(rightTopBitmap, topRightMatrix, null);
            if(leftBottomBitmap != null)
                canvas.drawBitmap(leftBottomBitmap, bottomLeftMatrix, null);
            if(rightBottomBitmap != null)
                canvas.drawBitmap(rightBottomBitmap, bottomRightMatrix, null);
        }
    }

    public void setHaveInfo(boolean hasInfo) {
        this.hasInfo = hasInfo;
        invalidate();
    }

    /**
     * Ignores the parent's measure specs and always takes the cached screen width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(ScreenUtils.getCachedScreenWidth(), ScreenUtils.getCachedScreenHeight());
    }
}
