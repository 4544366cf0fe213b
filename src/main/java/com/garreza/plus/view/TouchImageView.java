/*
 * Displays a bitmap under an arbitrary transform matrix and provides the geometry that gesture
 * handling needs: whether a point hits the padded image, whether the scale has left its range,
 * pinch distance and angle, the image centre, and whether a drag would carry the image too far
 * past the bounds. imageMatrix holds the accumulated transform, and translate appends to it and
 * copies it into drawMatrix, which onDraw uses. The corner-based helpers map the bitmap corners
 * through imageMatrix using the sizes cached by setBitmap, so setBitmap must run first. Bounds
 * checks use boundWidth and boundHeight, reduced by the limitOffset that setLimit chooses.
 */
package com.garreza.plus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.garreza.sweet.sdk.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ImageView
 */
public class TouchImageView extends ImageView {
    public static final String TAG = "TouchImageView";
    /**
     * 拖动
     */
    static final int MODE_DRAG = 1;
    /**
     * 放大 缩小
     */
    static final int MODE_ZOOM = 2;
    static final int NONE = 0;
    /**
     * 屏幕宽度
     */
    int screenWidth;
    /**
     * Bitmap
     */
    Bitmap mBitmap;
    /**
     * 宽度
     */
    int mWidth = 0;
    /**
     * 高度
     */
    int mHeight = 0;
    /**
     * 上下限定
     */
    int limitOffset;
    /**
     * Bound高度
     */
    int boundHeight;
    /**
     * Bound height of a full-screen layout, the cached screen height (as the limit check uses).
     */
    int defaultBoundHeight = ScreenUtils.getCachedScreenHeight();

    /**
     * Horizontal extent for isOutOfBounds; every constructor sets it to the cached screen width.
     */
    int boundWidth;
    /**
     * 最后位置
     */
    float lastX = 0, lastY = 0;
    float currentScale = 1.0f;
    /**
     * 按下的点
     */
    PointF lastPoint = new PointF();
    /**
     * 手指间起始角度
     */
    float startRotation = 0.0f;
    /**
     * 矩阵
     */
    Matrix drawMatrix = new Matrix();
    /**
     * imageMatrix is what the geometry helpers read; drawMatrix is the copy used for drawing, and
     * translate keeps the two equal.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    /**
     * 当前模式
     */
    int mode = NONE;
    /**
     * 是否允许拖动
     */
    boolean dragging = false;
    boolean touchable = false;
    /**
     * 接口
     */
    OnTouchClickListener touchListener;

    /**
     * Share of the rendered image that isOutOfBounds lets pass the top or left edge; the bottom
     * and right checks use 1 - edgeRatio.
     */
    float edgeRatio = .75f;

    Picture picture;

    public TouchImageView(Context context) {
        super(context);
        screenWidth = ScreenUtils.getCachedScreenWidth();
        mWidth = 0;
        mHeight = 0;
        boundWidth = ScreenUtils.getCachedScreenWidth();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtils.getCachedScreenWidth();
        mWidth = 0;
        mHeight = 0;
        boundWidth = ScreenUtils.getCachedScreenWidth();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = ScreenUtils.getCachedScreenWidth();
        mWidth = 0;
        mHeight = 0;
        boundWidth = ScreenUtils.getCachedScreenWidth();
    }

    public void setTouchAble(boolean able) {
        touchable = able;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super is not called, so only mBitmap is drawn, and nothing is drawn while it is null.
        canvas.save();
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, drawMatrix, null);
        canvas.restore();
    }

    /**
     * Requires setBitmap to have been called first.
     */
    public int getBitmapHeight() {
        return mBitmap.getHeight();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The cached size feeds every corner computation; the bitmap must be non-null.
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
        invalidate();
    }

    /**
     * postTranslate applies the shift in screen space after the existing transform.
     */
    public void translate(float x, float y) {
        imageMatrix.postTranslate(x, y);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    /**
     * get pic rect,if this rect contain click xy, return true
     *
     * @param x
     * @param y
     * @return
     */
    boolean containsPoint(float x, float y) {
        float mOffSet = ScreenUtils.dpToPxWithContext(getContext(), 50);
        float[] values = new float[9];
        imageMatrix.getValues(values);
        //图像的四个顶点的坐标
        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values[4] * 0 + values[5];

        float x1 = values[0] * mWidth + values[1] * 0 + values[2];
        float y1 = values[3] * mWidth + values[4] * 0 + values[5];

        float x2 = values[0] * 0 + values[1] * mHeight + values[2];
        float y2 = values[3] * 0 + values[4] * mHeight + values[5];

        // These are the rendered lengths of the top and left edges, which stay correct under
        // rotation.
        float dyx = x0 - x1;
        float dyy = y0 - y1;
        float dywidth = (float) Math.sqrt(dyx * dyx + dyy * dyy);
        float dxx = x0 - x2;
        float dxy = y0 - y2;
        float dxheight = (float) Math.sqrt(dxx * dxx + dxy * dxy);
        Matrix mapMatrix = new Matrix();
        mapMatrix.set(drawMatrix);

        // Each factor grows the rendered size by mOffSet, half on each side of the centre; e.g.
        // width 200 px with mOffSet 150 px gives 1.75, so 350 px wide with 75 px added on each
        // side.
        float mYScale = (mOffSet + dxheight) / dxheight;
        float mXScale = (dywidth + mOffSet) / dywidth;

        // The copy is scaled, so imageMatrix and drawMatrix stay untouched.
        mapMatrix.postScale(mXScale, mYScale, getCentrePoint().x, getCentrePoint().y);//再缩放,缩放位置是图片中心点

        float[] mperationValues = new float[9];
        mapMatrix.getValues(mperationValues);
        //图像的四个顶点的坐标
        x0 = mperationValues[0] * 0 + mperationValues[1] * 0 + mperationValues[2];
        y0 = mperationValues[3] * 0 + mperationValues[4] * 0 + mperationValues[5];

        x1 = mperationValues[0] * mWidth + mperationValues[1] * 0 + mperationValues[2];
        y1 = mperationValues[3] * mWidth + mperationValues[4] * 0 + mperationValues[5];

        x2 = mperationValues[0] * 0 + mperationValues[1] * mHeight + mperationValues[2];
        y2 = mperationValues[3] * 0 + mperationValues[4] * mHeight + mperationValues[5];

        float x3 = mperationValues[0] * mWidth + mperationValues[1] * mHeight + mperationValues[2];
        float y3 = mperationValues[3] * mWidth + mperationValues[4] * mHeight + mperationValues[5];

        //points is origin,other is transform bitmap,loop trace border
        Point poi = new Point();
        poi.set((int) x, (int) y);
        List<Point> listPoints = new ArrayList<Point>();

        Point p0 = new Point();
        p0.set((int) x0, (int) y0);
        Point p1 = new Point();
        p1.set((int) x1, (int) y1);
        Point p2 = new Point();
        p2.set((int) x2, (int) y2);
        Point p3 = new Point();
        p3.set((int) x3, (int) y3);

        // The order p0, p1, p3, p2 walks the quad around its edge; p1 followed by p2 would cut
        // across a diagonal.
        listPoints.add(p0);
        listPoints.add(p1);
        listPoints.add(p3);
        listPoints.add(p2);

        // Even-odd ray cast: each edge that spans poi.y counts when its crossing lies to the right
        // of poi.x.
        int rayCount = 0;
        for (int pIndex = 0; pIndex < 4; ) {
            Point p1Ray = listPoints.get(pIndex++);
            Point p2Ray = listPoints.get(pIndex % 4);
            // Horizontal edges are skipped. The half-open range [min, max) counts a vertex shared
            // by two edges only once.
            if (p1Ray.y == p2Ray.y)
                continue;
            if (poi.y < Math.min(p1Ray.y, p2Ray.y))
                continue;
            if (poi.y >= Math.max(p1Ray.y, p2Ray.y))
                continue;

            // Linear interpolation along the edge, e.g. edge (0,0) to (10,20) at y = 5 gives 2.5.
            double xIns = (double) (poi.y - p1Ray.y) * (double) (p2Ray.x - p1Ray.x)
                    / (double) (p2Ray.y - p1Ray.y) + p1Ray.x;
            if (xIns > poi.x)
                rayCount++;
        }
        return (rayCount % 2 == 1) ? true : false;
    }

    /**
     * scale is out of scale?
     *
     * @return
     */
    boolean isScaleOutOfRange() {
        // Compares the rendered top-edge length with the bitmap width and returns true at a
        // quarter or less, or three times or more; e.g. with mWidth 400 that is 100 or below, or
        // 1200 or above.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values[4] * 0 + values[5];
        float x1 = values[0] * mWidth + values[1] * 0 + values[2];
        float y1 = values[3] * mWidth + values[4] * 0 + values[5];

        float dx = x0 - x1;
        float dy = y0 - y1;
        double newLen = Math.sqrt(dx * dx + dy * dy);

        if (newLen <= (mWidth / 4.0))
            return true;
        if (newLen >= (mWidth * 3.0))
            return true;
        return false;
    }

    /**
     * 两指距离
     *
     * @param event
     * @return
     */
    float getPinchDistance(MotionEvent event) {
        // Needs at least two pointers in the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 图片中心点
     *
     * @return
     */
    public PointF getCentrePoint() {
        // The midpoint of the top-left and bottom-right corners is the centre of the mapped
        // parallelogram, even when the image is rotated or skewed.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        //左上
        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values[4] * 0 + values[5];
        //右下
        float x1 = values[0] * mWidth + values[1] * mHeight + values[2];
        float y1 = values[3] * mWidth + values[4] * mHeight + values[5];

        return new PointF((x0 + x1) / 2f, (y0 + y1) / 2f);
    }

    public float getCentrePointX() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        //左上
        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        //右下
        float x1 = values[0] * mWidth + values[1] * mHeight + values[2];
        return (x0 + x1) / 2f;
    }

    public float getCentrePointY() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        //左上
        float y0 = values[3] * 0 + values[4] * 0 + values[5];
        //右下
        float y1 = values[3] * mWidth + values[4] * mHeight + values[5];
        return (y0 + y1) / 2f;
    }

    /**
     * 图片左上角，y小于0则为0
     *
     * @return
     */
    public PointF getLeftPoint() {
        // Only y is clamped; x may be negative.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        //左上
        float x = values[0] * 0 + values[1] * 0 + values[2];
        float y = values[3] * 0 + values[4] * 0 + values[5];

        if (y < 0) y = 0;
        return new PointF(x, y);
    }

    /**
     * 两指之间的角度
     *
     * @param event
     * @return
     */
    float getRotationAngle(MotionEvent event) {
        if (null == event) {
            Logger2.e(TAG, "MotionEvent is null");
            return 0;
        }
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        // atan2 of the vector from pointer 1 to pointer 0 gives an angle between -180 and 180
        // degrees.
        double radius = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radius);
    }

    public void setTouchOnClk(OnTouchClickListener listener) {
        touchListener = listener;
    }

    public void setLimit(boolean decorCompat) {
        // 90dp is reserved at the bottom only when decorCompat is set and boundHeight equals the
        // cached screen height.
        if (decorCompat)
            limitOffset = boundHeight == ScreenUtils.getCachedScreenHeight() ? ScreenUtils.dpToPx(90) : 0;
        else
            limitOffset = 0;
    }

    /**
     * The lastX and lastY parameters shadow the fields; only the sign of the move from last to
     * current matters.
     */
    boolean isOutOfBounds(float fx, float fy, float lastX, float lastY) {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float x0 = values[0] * 0 + values[1] * 0 + values[2];
        float y0 = values[3] * 0 + values[4] * 0 + values[5];

        float x1 = values[0] * mWidth + values[1] * 0 + values[2];
        float y1 = values[3] * mWidth + values[4] * 0 + values[5];

        float x2 = values[0] * 0 + values[1] * mHeight + values[2];
        float y2 = values[3] * 0 + values[4] * mHeight + values[5];

        PointF p0 = new PointF(x0, y0);
        PointF p1 = new PointF(x1, y1);
        PointF p2 = new PointF(x2, y2);

        double mW = Math.sqrt(Math.pow(p0.x - p1.x, 2) + Math.pow(p0.y - p1.y, 2));
        double mH = Math.sqrt(Math.pow(p0.x - p2.x, 2) + Math.pow(p0.y - p2.y, 2));

        // A zero delta on an axis sets neither flag, so that axis never triggers a rejection.
        boolean downDirect = fy - lastY > 0;
        boolean rightDirect = fx - lastX > 0;
        boolean topDirect = fy - lastY < 0;
        // Only the top-left corner is tested. E.g. mH 400, boundHeight 1920, limitOffset 0: an
        // upward move is rejected when p0.y > 1920 - 100 = 1820, and a downward one when p0.y <
        // -300.
        boolean leftDirect = fx - lastX < 0;

        // down and the image top over baseline
        if (downDirect && p0.y < -mH * edgeRatio)
            return true;

        // top translation
        if (topDirect && p0.y > (boundHeight - limitOffset) - mH * (1 - edgeRatio))
            return true;

        // right and the image left over baseline
        if (rightDirect && p0.x < -mW * edgeRatio)
            return true;

        // left translation
        if (leftDirect && p0.x > (boundWidth) - mW * (1 - edgeRatio))
            return true;

        return false;
    }

    /**
     * Callbacks registered through setTouchOnClk and held in touchListener.
     */
    public interface OnTouchClickListener {
        void onImageClick();

        void onStateChanged(int state);
    }
}
