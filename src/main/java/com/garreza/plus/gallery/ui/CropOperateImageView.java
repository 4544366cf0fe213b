/*
 * Shows a bitmap through one transform matrix, scaleMatrix, and lets the user drag it with one
 * finger and pinch-zoom it with two. In the default mode, drawing fits the bitmap centred in the
 * view each time the view size changes. In the CLIP_HOLLOW_RECT mode, setBitmap first scales the
 * bitmap to cover the view, and every drag or zoom is then clamped so the mapped bitmap keeps
 * enclosing hollowRect. The touch handlers share downX/downY, oldDistance and savedMatrix: a first
 * or second pointer down snapshots scaleMatrix, and each move rebuilds scaleMatrix from that
 * snapshot plus the gesture delta. setBitmapClipType must come before setBitmap for the cover
 * scale to apply, and setHollowRect must come before any drag in clip mode.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CropOperateImageView extends ImageView {

    /**
     * Values shared by mMode (the gesture state) and clipType (the drawing mode); CLIP_HOLLOW_RECT
     * doubles as the one-finger drag state.
     */
    static final int NONE = 0;
    static final int CLIP_HOLLOW_RECT = 1;
    static final int MODE_ZOOM = 2;

    static final String TAG = "EmojiTouchView";
    Bitmap mBitmap;
    /**
     * Cached by setBitmap and used as the untransformed bitmap corners in all the matrix math
     * below.
     */
    int mBitmapWidth = 0;
    int mBitmapHeight = 0;
    /**
     * Last view size seen by drawFitCenter; a mismatch with getWidth/getHeight is what triggers
     * recomputing the fit.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * Maps bitmap pixels to view coordinates for drawing, hit testing and the clamps.
     */
    Matrix scaleMatrix = new Matrix();//get a scale matrix
    Matrix savedMatrix = new Matrix();//get saved matrix when down the screen

    // These matrices will be used to move and zoom image

    int mMode = NONE;

    // Remember some things for zooming
    float downX = 0f, downY = 0f;
    /**
     * Finger spacing at the second pointer down; each zoom move divides the current spacing by it,
     * so 100px at the start and 150px now gives a factor of 1.5.
     */
    float oldDistance = 1f, oldRotation = 0;

    int clipType = NONE;

    public CropOperateImageView(Context context) {
        super(context);
    }

    public CropOperateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropOperateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires a non-null bitmap; its size is read before anything else.
     */
    public void setBitmap(Bitmap pBitmap) {
        mBitmap = pBitmap;
        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();
        setLayerType(View.LAYER_TYPE_NONE, null);
        initBitmapRect(mBitmapWidth, mBitmapHeight);
        // Runs after initBitmapRect so bitmapRect matches the new bitmap before any clamp reads
        // it.
        applyInitialScale();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipType == CLIP_HOLLOW_RECT) {
            drawClipped(canvas);
        } else {
            drawFitCenter(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                result = handleDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                result = handlePointerDown(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; a finger still down moves nothing until a
                // fresh ACTION_DOWN.
                mMode = NONE;
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
               result = handleMove(event);
                break;
            default:
                result = true;
        }
        return result;
    }

    /**
     * In clip mode handleClipMove always returns true, so the branches below only run in the
     * default mode.
     */
    boolean handleMove(MotionEvent event) {
        if (handleClipMove(event)) return true;
        if (mMode == MODE_ZOOM) {
            scaleMatrix.set(savedMatrix);
            float newDistance = spacing(event);
            float scale = (newDistance / oldDistance);
            // Translation follows the first finger's movement since pointer down, then scaling
            // pivots on that finger's current position.
            scaleMatrix.postTranslate(event.getX(0) - downX, event.getY(0) - downY);
            scaleMatrix.postScale(scale, scale, event.getX(0), event.getY(0));
            invalidate();
        } else if (mMode == CLIP_HOLLOW_RECT) {
            scaleMatrix.set(savedMatrix);
            scaleMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            invalidate();
        }
        return true;
    }

    boolean handlePointerDown(MotionEvent event) {
        // The anchor stays on pointer 0, the first finger, rather than the new one, so the pan
        // carries on smoothly from the one-finger drag.
        mMode = MODE_ZOOM;
        //放大图片第二根手指的Down事件处理
        downX = event.getX(0);
        downY = event.getY(0);
        oldDistance = spacing(event);
        oldRotation = rotationOf(event);
        savedMatrix.set(scaleMatrix);
        return true;
    }

    /**
     * Starts a one-finger drag from a snapshot of the current matrix.
     */
    boolean handleDown(MotionEvent event) {
        mMode = CLIP_HOLLOW_RECT;
        //第一支点触屏事件处理
        downX = event.getX();
        downY = event.getY();
        savedMatrix.set(scaleMatrix);
        // Returning false for ACTION_DOWN means the view gets no further events of this gesture,
        // so touches outside the bitmap plus a 50dp margin are ignored.
        return isPointInside(event.getX(), event.getY());
    }

    //获取旋转角度
    @Override
    public float getRotation() {
        // Overrides View.getRotation to report the angle of the bitmap's mapped top edge in [0,
        // 360). atan2 of right-to-left gives the reverse direction, and adding 180 turns it
        // forward: an unrotated image gives atan2(0, negative) = 180, then 360 % 360 = 0.
        final float[] matrixValues = new float[9];
        Matrix matrix = scaleMatrix;
        matrix.getValues(matrixValues);
        float left = 0;
        float top = 0;
        float right = mBitmapWidth;

        float x1 = matrixValues[Matrix.MSCALE_X] * left + matrixValues[Matrix.MSKEW_X] * top + matrixValues[Matrix.MTRANS_X];
        float y1 = matrixValues[Matrix.MSKEW_Y] * left + matrixValues[Matrix.MSCALE_Y] * top + matrixValues[Matrix.MTRANS_Y];
        float x2 = matrixValues[Matrix.MSCALE_X] * right + matrixValues[Matrix.MSKEW_X] * top + matrixValues[Matrix.MTRANS_X];
        float y2 = matrixValues[Matrix.MSKEW_Y] * right + matrixValues[Matrix.MSCALE_Y] * top + matrixValues[Matrix.MTRANS_Y];
        float radian = (float) Math.atan2(y1 - y2, x1 - x2);
        float angle = ((float) Math.toDegrees(radian) + 180) % 360;

        return angle;
    }

    //获取缩放比例
    public float getScale() {
        // The length of the mapped top edge over the bitmap width gives a scale unaffected by
        // rotation: a 200px-wide bitmap whose top edge maps to 300px returns 1.5.
        final float[] matrixValues = new float[9];
        Matrix matrix = scaleMatrix;
        matrix.getValues(matrixValues);
        float left = 0;
        float top = 0;
        float right = mBitmapWidth;

        float x1 = matrixValues[Matrix.MSCALE_X] * left + matrixValues[Matrix.MSKEW_X] * top + matrixValues[Matrix.MTRANS_X];
        float y1 = matrixValues[Matrix.MSKEW_Y] * left + matrixValues[Matrix.MSCALE_Y] * top + matrixValues[Matrix.MTRANS_Y];
        float x2 = matrixValues[Matrix.MSCALE_X] * right + matrixValues[Matrix.MSKEW_X] * top + matrixValues[Matrix.MTRANS_X];
        float y2 = matrixValues[Matrix.MSKEW_Y] * right + matrixValues[Matrix.MSCALE_Y] * top + matrixValues[Matrix.MTRANS_Y];
        float s = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        return s / (float) mBitmapWidth;
    }

    /**
     * Grows the mapped bitmap about its centre by expandSize along each view axis, then tests the
     * point against the grown quadrilateral with an even-odd ray cast to the right.
     */
    boolean isPointInside(float x, float y) {
        float expandSize = ScreenUtils.dpToPx(50);

        final float[] matrixValues = new float[9];
        Matrix matrix = scaleMatrix;
        matrix.getValues(matrixValues);

        //图片左上角坐标位置
        float x0 = 0;
        float y0 = 0;
        float x1 = mBitmapWidth;
        float y1 = 0;
        float x3 = 0;
        float y3 = mBitmapHeight;
        //图片中的左上角
        float pX0 = matrixValues[Matrix.MSCALE_X] * x0 + matrixValues[Matrix.MSKEW_X] * y0 + matrixValues[Matrix.MTRANS_X];
        float pY0 = matrixValues[Matrix.MSKEW_Y] * x0 + matrixValues[Matrix.MSCALE_Y] * y0 + matrixValues[Matrix.MTRANS_Y];
        //图片右上角
        float pX1 = matrixValues[Matrix.MSCALE_X] * x1 + matrixValues[Matrix.MSKEW_X] * y0 + matrixValues[Matrix.MTRANS_X];
        float pY1 = matrixValues[Matrix.MSKEW_Y] * x1 + matrixValues[Matrix.MSCALE_Y] * y0 + matrixValues[Matrix.MTRANS_Y];
        //图片左下角
        float pX3 = matrixValues[Matrix.MSCALE_X] * x0 + matrixValues[Matrix.MSKEW_X] * y3 + matrixValues[Matrix.MTRANS_X];
        float pY3 = matrixValues[Matrix.MSKEW_Y] * x0 + matrixValues[Matrix.MSCALE_Y] * y3 + matrixValues[Matrix.MTRANS_Y];
        //获取左上角和右上角的距离
        float s1 = (float) Math.sqrt((pX0 - pX1) * (pX0 - pX1) + (pY0 - pY1) * (pY0 - pY1));
        //获取左上角和左下角的距离
        float s2 = (float) Math.sqrt((pX0 - pX3) * (pX0 - pX3) + (pY0 - pY3) * (pY0 - pY3));
        //计算扩大后图片的大小
        Matrix tempMatrix = new Matrix();
        tempMatrix.set(scaleMatrix);
        // With a mapped width of 400px and a margin of 150px, scaleX is 550 / 400 = 1.375, adding
        // 75px on each side.
        float scaleX = (s1 + expandSize) / s1;
        float scaleY = (s2 + expandSize) / s2;
        tempMatrix.postScale(scaleX, scaleY, getCentrePoint().x, getCentrePoint().y);
        final float[] tempMatrixValues = new float[9];
        tempMatrix.getValues(tempMatrixValues);

        //图片左上角坐标位置
        float pX0Temp = 0;
        float pY0Temp = 0;
        float pX1Temp = mBitmapWidth;
        float pY1Temp = 0;
        float pX3Temp = 0;
        float pY3Temp = mBitmapHeight;

        //图片中的左上角
        float projectX0 = tempMatrixValues[Matrix.MSCALE_X] * pX0Temp + tempMatrixValues[Matrix.MSKEW_X] * pY0Temp + tempMatrixValues[Matrix.MTRANS_X];
        float projectY0 = tempMatrixValues[Matrix.MSKEW_Y] * pX0Temp + tempMatrixValues[Matrix.MSCALE_Y] * pY0Temp + tempMatrixValues[Matrix.MTRANS_Y];
        //图片右上角
        float projectX1 = tempMatrixValues[Matrix.MSCALE_X] * pX1Temp + tempMatrixValues[Matrix.MSKEW_X] * pY0Temp + tempMatrixValues[Matrix.MTRANS_X];
        float projectY1 = tempMatrixValues[Matrix.MSKEW_Y] * pX1Temp + tempMatrixValues[Matrix.MSCALE_Y] * pY0Temp + tempMatrixValues[Matrix.MTRANS_Y];
        //图片左下角
        float projectX3 = tempMatrixValues[Matrix.MSCALE_X] * pX0Temp + tempMatrixValues[Matrix.MSKEW_X] * pY3Temp + tempMatrixValues[Matrix.MTRANS_X];
        float projectY3 = tempMatrixValues[Matrix.MSKEW_Y] * pX0Temp + tempMatrixValues[Matrix.MSCALE_Y] * pY3Temp + tempMatrixValues[Matrix.MTRANS_Y];
        //图片右下角
        float projectX2 = tempMatrixValues[Matrix.MSCALE_X] * pX1Temp + tempMatrixValues[Matrix.MSKEW_X] * pY3Temp + tempMatrixValues[Matrix.MTRANS_X];
        float projectY2 = tempMatrixValues[Matrix.MSKEW_Y] * pX1Temp + tempMatrixValues[Matrix.MSCALE_Y] * pY3Temp + tempMatrixValues[Matrix.MTRANS_Y];

        //判断点是否在图片内
        Point pointM = new Point();
        // All points are truncated to int, so the test works at whole-pixel precision.
        pointM.set((int) x, (int) y);

        List<Point> pList = new ArrayList<>();
        Point pA1 = new Point();
        pA1.set((int) projectX0, (int) projectY0);
        Point pA2 = new Point();
        pA2.set((int) projectX1, (int) projectY1);
        Point pA3 = new Point();
        pA3.set((int) projectX2, (int) projectY2);
        Point pA4 = new Point();
        pA4.set((int) projectX3, (int) projectY3);
        pList.add(pA1);
        pList.add(pA2);
        pList.add(pA3);
        pList.add(pA4);
        int nCross = 0;
        // The corners are in order (top-left, top-right, bottom-right, bottom-left), so
        // consecutive entries, wrapping with the modulo, form the four edges.
        for (int i = 0; i < pList.size(); i++) {
            Point p1 = pList.get(i);
            Point p2 = pList.get((i + 1) % pList.size());
            // 求解 y=p.y 与 p1p2 的交点
            if (p1.y == p2.y)    // p1p2 与 y=p0.y平行
                continue;
            // Including the lower y and excluding the upper y counts a vertex shared by two edges
            // only once; horizontal edges never cross the ray and are skipped above.
            if (pointM.y < Math.min(p1.y, p2.y))   // 交点在p1p2延长线上
                continue;
            if (pointM.y >= Math.max(p1.y, p2.y))  // 交点在p1p2延长线上
                continue;
            // 求交点的 X 坐标
            double crossX = (double) (pointM.y - p1.y) * (double) (p2.x - p1.x) / (double) (p2.y - p1.y) + p1.x;
            if (crossX > pointM.x)
                nCross++; // 只统计单边交点
        }
        // 单边交点为偶数，点在多边形之外
        return nCross % 2 == 1;
    }

    /**
     * Needs at least two pointers; it is only reached after a second pointer down, and mMode is
     * reset when one lifts.
     */
    float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The midpoint of the mapped top-left and bottom-right corners is the centre of any
     * affine-mapped rectangle, including rotated or skewed ones; isPointInside uses it as its
     * growth pivot.
     */
    public PointF getCentrePoint() {
        final float[] matrixValues = new float[9];
        Matrix matrix = scaleMatrix;
        matrix.getValues(matrixValues);
        float left = 0;
        float top = 0;
        float right = mBitmapWidth;
        float bottom = mBitmapHeight;

        //左上角坐标
        float pX0 = matrixValues[Matrix.MSCALE_X] * left + matrixValues[Matrix.MSKEW_X] * top + matrixValues[Matrix.MTRANS_X];
        float pY0 = matrixValues[Matrix.MSKEW_Y] * left + matrixValues[Matrix.MSCALE_Y] * top + matrixValues[Matrix.MTRANS_Y];
        //右下角坐标
        float pX2 = matrixValues[Matrix.MSCALE_X] * right + matrixValues[Matrix.MSKEW_X] * bottom + matrixValues[Matrix.MTRANS_X];
        float pY2 = matrixValues[Matrix.MSKEW_Y] * right + matrixValues[Matrix.MSCALE_Y] * bottom + matrixValues[Matrix.MTRANS_Y];
        //中心点
        float pX = (pX0 + pX2) / 2;
        float pY = (pY0 + pY2) / 2;
        return new PointF(pX, pY);
    }

    /**
     * Returns the angle in degrees of the vector from pointer 1 to pointer 0, in (-180, 180].
     */
    float rotationOf(MotionEvent event) {
        if (event == null) {
            Logger2.error(TAG, "MotionEvent is null");
            return 0;
        }
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Returns the live matrix rather than a copy, so changes made by a caller show up in the next
     * draw and gesture.
     */
    public Matrix getBitmapScaleMatrix() {
        return scaleMatrix;
    }

    public void setBitmapClipType(int pBitmapClipType) {
        clipType = pBitmapClipType;
    }


    /**
     * Uses the larger of the two ratios so the bitmap covers the whole view: a 1000x1000 bitmap in
     * a 1080x1920 view gives 1.08 and 1.92, and 1.92 is chosen. With no translation, the overflow
     * lies to the right and bottom.
     */
    private void applyInitialScale() {
        Logger2.error(TAG, "mBitmapClipType: " + clipType);

        if (clipType == CLIP_HOLLOW_RECT) {
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            //防止viewWidth没有赋值情况
            Logger2.error(TAG, "viewWidth: " + viewWidth + "  viewHeight: " + viewHeight);
            // Before layout the view size is 0; the matrix is then left unchanged.
            if (viewWidth == 0 || viewHeight == 0)
                return;
            float scaleX = viewWidth * 1f / mBitmapWidth;
            float scaleY = viewHeight * 1f / mBitmapHeight;
            float scale = Math.max(scaleX, scaleY);
            Logger2.error(TAG, "scaleX: " + scaleX + "  scaleY: " + scaleY + "   scale: " + scale);
            scaleMatrix.setScale(scale, scale);
        }
    }

    /**
     * Recomputes the fit only when the view size changes, so gesture changes to scaleMatrix
     * survive later redraws at the same size.
     */
    private void drawFitCenter(Canvas pCanvas) {
        if (mBitmap != null) {
            if (viewWidth != getWidth() || viewHeight != getHeight()) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                int finalTargetBitmapWidth = viewWidth;
                int finalTargetBitmapHeight = viewHeight;
                // Cross-multiplying compares aspect ratios without division. For a 2000x1000
                // bitmap in a 1080x1920 view, 1920*2000 > 1080*1000, so the width is limiting, the
                // height becomes 540, and the offset is (0, 690).
                if (viewHeight * mBitmapWidth > viewWidth * mBitmapHeight) {
                    finalTargetBitmapHeight = (finalTargetBitmapWidth * mBitmapHeight) / mBitmapWidth;
                } else {
                    finalTargetBitmapWidth = (finalTargetBitmapHeight * mBitmapWidth) / mBitmapHeight;
                }
                scaleMatrix.reset();
                scaleMatrix.postScale(finalTargetBitmapWidth * 1f / mBitmapWidth, finalTargetBitmapHeight * 1f / mBitmapHeight);
                scaleMatrix.postTranslate((viewWidth - finalTargetBitmapWidth) / 2, (viewHeight - finalTargetBitmapHeight) / 2);
            }
        }

        pCanvas.save();

        if (mBitmap != null) {
            pCanvas.drawBitmap(mBitmap, scaleMatrix, null);
        }
        pCanvas.restore();
    }

    /**
     * Draws with whatever matrix the clip-mode gestures left; hollowRect is not drawn here.
     */
    private void drawClipped(Canvas pCanvas) {

        pCanvas.save();

        if (mBitmap != null) {
            pCanvas.drawBitmap(mBitmap, scaleMatrix, null);
        }
        pCanvas.restore();
    }


    /**
     * View-coordinate area that the mapped bitmap must always contain; the clamps read it without
     * a null check.
     */
    RectF hollowRect;

    public void setHollowRect(RectF pHollowRectF) {
        hollowRect = pHollowRectF;
    }

    private boolean handleClipMove(MotionEvent event) {
        if (CLIP_HOLLOW_RECT == clipType) {
            if (mMode == MODE_ZOOM) {
                float newDistance = spacing(event);
                float newScale = (newDistance / oldDistance);
                // Resetting to the snapshot before clamping makes constrainX/constrainY measure
                // from the gesture-start position, which matches a delta measured from
                // downX/downY.
                scaleMatrix.set(savedMatrix);
                //move
                float translateX = event.getX() - downX;
                float translateY = event.getY() - downY;
                //translateXY  + constrainXY
                translateX = constrainX(translateX);
                translateY = constrainY(translateY);
                scaleMatrix.postTranslate(translateX, translateY);

                // Keeps the clamped, unscaled result so that a rejected zoom falls back to a pan
                // only.
                backupMatrix.set(scaleMatrix);
                scaleWithinBounds(newScale, event.getX(0), event.getY(0));
                invalidate();
            } else if (mMode == CLIP_HOLLOW_RECT) {
                scaleMatrix.set(savedMatrix);
                float translateX = event.getX() - downX;
                float translateY = event.getY() - downY;
                //translateXY  + constrainXY
                translateX = constrainX(translateX);
                translateY = constrainY(translateY);
                scaleMatrix.postTranslate(translateX, translateY);
                invalidate();
            }
            return true;
        }
        return false;
    }

    /**
     * Untransformed bitmap bounds; mappedRect is scratch space shared by the clamps and
     * scaleWithinBounds, and scaledMatrix holds the candidate zoom.
     */
    RectF bitmapRect;
    RectF mappedRect = new RectF();
    Matrix scaledMatrix = new Matrix();
    Matrix backupMatrix = new Matrix();

    private void initBitmapRect(int pBitmapWidth, int pBitmapHeight) {
        bitmapRect = new RectF(0, 0, pBitmapWidth, pBitmapHeight);
    }

    /**
     * A rightward drag may not push the bitmap's left edge past the hollow's left edge, and a
     * leftward one may not pull its right edge inside the hollow's right edge. With the left edge
     * at -100 and the hollow's left at 50, a +300 drag is cut to 150. A zero delta takes the
     * leftward branch.
     */
    private float constrainX(float translateX) {
        updateMappedRect();

        float hollowRectL = hollowRect.left;
        float hollowRectR = hollowRect.right;
        float bitmapL = mappedRect.left;
        float bitmapR = mappedRect.right;

        //先判断左边
        if (translateX > 0) {// 手指右滑
            if (translateX + bitmapL > hollowRectL) {
                translateX = hollowRectL - bitmapL;
            }
        } else {// 手指左滑
            if (translateX + bitmapR < hollowRectR) {
                translateX = hollowRectR - bitmapR;
            }
        }
        return translateX;
    }

    /**
     * Same rule as constrainX, applied to the top and bottom edges.
     */
    private float constrainY(float translateY) {
        updateMappedRect();

        float hollowRectT = hollowRect.top;
        float hollowRectB = hollowRect.bottom;
        float bitmapT = mappedRect.top;
        float bitmapB = mappedRect.bottom;

        if (translateY > 0) {// 手指下移
            if (translateY + bitmapT > hollowRectT) {
                translateY = hollowRectT - bitmapT;
            }
        } else { //手指上移
            if (translateY + bitmapB < hollowRectB) {
                translateY = hollowRectB - bitmapB;
            }
        }
        return translateY;
    }

    /**
     * All or nothing: the zoomed matrix is kept only if it still contains hollowRect; otherwise it
     * reverts in full, so zooming out past the hollow stops with no partial step.
     */
    private void scaleWithinBounds(float scale, float focusX, float focusY) {
        scaledMatrix.set(scaleMatrix);
        scaledMatrix.postScale(scale, scale, focusX, focusY);
        scaledMatrix.mapRect(mappedRect, bitmapRect);
        Logger2.error(TAG, "scale: " + scale + "   mBitmapMapRect.contains(mHollowRect): " + mappedRect.contains(hollowRect));

        if (mappedRect.contains(hollowRect)) {
            scaleMatrix.set(scaledMatrix);
        } else {
            scaleMatrix.set(backupMatrix);
        }
    }

    /**
     * Refreshes mappedRect from the current scaleMatrix; it is called before each clamp reads the
     * bitmap edges.
     */
    private void updateMappedRect() {
        scaleMatrix.mapRect(mappedRect, bitmapRect);
    }


}
