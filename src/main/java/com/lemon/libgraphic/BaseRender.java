/*
 * Handles touch input for a picture that can be pinch-zoomed and panned, and turns single-finger
 * strokes into start/end vectors for subclasses. onTouchEvent hands each event to a pinch-scale
 * detector, a multi-finger move detector and the canvas paint view. When the last finger lifts, it
 * either passes the stroke to onPassVector or animates the scale and offset back into range. The
 * scale listener, the move listener and the snap-back animator all share mScaleFactor,
 * mAnchorOffset, mSlipDistance and mMoveDistance, keeping mMoveDistance equal to mAnchorOffset
 * plus mSlipDistance. Subclasses read these fields when drawing, and must fill the origin and
 * surface fields in onSurfaceChanged before the snap-back math has meaningful inputs.
 */
package com.lemon.libgraphic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.lemon.libgraphic.bridging.BitmapReceiver;
import com.lemon.libgraphic.sample.MultipleMoveGestureDetector;
import com.lemon.libgraphic.view.CanvasPaintView;
import com.lemon.libgraphic.view.GraphicLayout;
import com.lemon.libgraphic.view.GraphicView;

/**
 * <code>CLASS</code> 渲染基类
 */
public abstract class BaseRender implements CanvasPaintView.OnSlipListener, GraphicView.Renderer {
    static {
        // Loads the native library when the class is first used; unlike LMGraphic's loader, a load
        // failure here is not caught.
        System.loadLibrary("lmgraphic");
    }

    /** 未初始化 */
    protected static final float UNINITIALIZED = -1f;

    /** 最大缩放 */
    protected static final float MAX_SCALE_FACTOR = 7f;
    /** 最小缩放 */
    protected static final float MIN_SCALE_FACTOR = 1f;

    /** 最小半径 */
    public static final float MIN_RADIUS = 55f;
    /** 画笔密度 */
    protected static final float DENSITY = 15f;
    /** 半径比例 */
    protected static final float RADIUS_PROPORTION = 0.5f;

    /**
     * Supplies the canvas paint view and the GraphicView whose requestRender is called on each
     * frame of the snap-back animation.
     */
    protected GraphicLayout mGraphicLayout;

    /** 画布视图 */
    protected CanvasPaintView mCanvasPaintView;

    /** 画面的原始位置和尺寸 */
    protected float mOriginX;
    /**
     * Subclasses fill these in onSurfaceChanged; they describe the picture at scale 1 with no
     * move, and adjustSizeAndPosition measures edges against them.
     */
    protected float mOriginY;
    protected float mOriginWidth;
    protected float mOriginHeight;

    /** 屏幕的宽度 */
    protected float mSurfaceWidth;
    /** 屏幕的高度 */
    protected float mSurfaceHeight;

    /** 缩放倍数 */
    protected float mScaleFactor = 1f;

    /** 缩放锚点 */
    protected PointF mAnchorOffset = new PointF(0f, 0f);

    /** 手指累计滑动距离 */
    protected PointF mSlipDistance = new PointF(0f, 0f);
    /** 最终移动距离 */
    protected PointF mMoveDistance = new PointF(0f, 0f);

    /** 画笔宽度 */
    protected float mRadius = MIN_RADIUS;
    /** 画笔强度 */
    protected float mIntensity = 0.6f;

    /** 起始X坐标 路径的变换 */
    protected float mStartX = 0;
    /** 起始Y坐标 路径的变换 */
    protected float mStartY = 0;
    /** 终点X坐标 路径的变换 */
    protected float mEndX = 0;
    /** 终点Y坐标 路径的变换 */
    protected float mEndY = 0;

    /** 单指划动 标识 */
    protected boolean mSingleFingerSlip = false;

    /** 缩放控制转换器 */
    protected ScaleGestureDetector mScaleGestureDetector = null;
    /** 简单图片放大事件监听实现 */
    protected SimpleScaleListenerImpl mSimpleScaleListenerImpl = null;
    /** 移动背景控制转换器 */
    protected MultipleMoveGestureDetector mMoveGestureDetector = null;
    /** 简单背景移动事件监听实现 */
    protected SimpleMoveListenerImpl mSimpleMoveListenerImpl = null;

    /** 回弹动画 */
    protected ValueAnimator mBackingAnimator = null;

    /** 左边放大镜 */
    protected RectF mLeftMagnifierRect = null;
    /** 右边放大镜 */
    protected RectF mRightMagnifierRect = null;
    /** 当前显示放大镜 */
    protected RectF mCurrentMagnifierRect = null;

    /**
     * 构造
     *
     * @param context
     * @param graphicLayout 主要用于添加外部控制需要
     */
    BaseRender(Context context, GraphicLayout graphicLayout) {
        // Each listener is created before the detector that holds it and is kept in a field, so
        // onTouchEvent can reach the scale listener directly.
        mSimpleScaleListenerImpl = new SimpleScaleListenerImpl();
        mScaleGestureDetector = new ScaleGestureDetector(context, mSimpleScaleListenerImpl);
        mSimpleMoveListenerImpl = new SimpleMoveListenerImpl();
        mMoveGestureDetector = new MultipleMoveGestureDetector(context, mSimpleMoveListenerImpl);
        /** 左边放大镜区域 */
        mLeftMagnifierRect = new RectF(10f, 10f, 360f, 360f);
        /** 右边放大镜区域 */
        mRightMagnifierRect = new RectF(720f, 10f, 1070f, 360f);
        // The magnifier starts on the left: 10..360 on both axes, against 720..1070 across for the
        // right one. Subclass onSlip swaps between them.
        mCurrentMagnifierRect = mLeftMagnifierRect;

        mGraphicLayout = graphicLayout;
        CanvasPaintView canvasPaintView = mGraphicLayout.getCanvasPaintView();
        canvasPaintView.setOnSlipListener(this);
        // The paint view gets half the brush radius, so the default 55 becomes 27.5; this call
        // passes false, while setRadius passes true.
        canvasPaintView.setRadius(mRadius * RADIUS_PROPORTION, false);
        canvasPaintView.setMagnifierRect(mCurrentMagnifierRect);

        mCanvasPaintView = canvasPaintView;
    }

    /**
     * 监听触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the snap-back animator runs, events are refused so gestures cannot fight the
        // animator's writes to mScaleFactor and mMoveDistance.
        if (mBackingAnimator != null && mBackingAnimator.isRunning()) {
            return false;
        }
        // The event is exposed to the scale listener only for the duration of the detector call,
        // then cleared so no stale event is held.
        mSimpleScaleListenerImpl.event = event;
        mScaleGestureDetector.onTouchEvent(event);
        mSimpleScaleListenerImpl.event = null;
        // Every event reaches both detectors and the paint view, in this order, before the action
        // is inspected.
        mMoveGestureDetector.onTouchEvent(event);
        mCanvasPaintView.onTouch(event);
        final int action = event.getActionMasked();
        switch (action) {
            // The first finger down opens a possible single-finger stroke that starts at pointer
            // 0.
            case MotionEvent.ACTION_DOWN:
                mSingleFingerSlip = true;
                mStartX = event.getX(0);
                mStartY = event.getY(0);
                break;
            // A second finger turns the gesture into zoom/pan: the flag is cleared, so the final
            // lift runs the snap-back instead of passing a vector.
            case MotionEvent.ACTION_POINTER_DOWN:
                mSingleFingerSlip = false;
                mStartX = 0;
                mStartY = 0;
                break;
            // On the last finger up, a stroke that stayed single-finger is passed on from its down
            // point to its up point; otherwise scale and position are corrected.
            case MotionEvent.ACTION_UP:
                if (mSingleFingerSlip) {
                    mEndX = event.getX(0);
                    mEndY = event.getY(0);
                    passVector(mStartX, mStartY, mEndX, mEndY);
                    mSingleFingerSlip = false;
                } else {
                    adjustSizeAndPosition();
                }
                break;
        }

        // Events are consumed unless a snap-back animation is running.
        return true;
    }

    /**
     * 传递矢量
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void passVector(float left, float top, float right, float bottom) {
        // Public entry point that forwards to the subclass hook.
        onPassVector(left, top, right, bottom);
    }

    /**
     * Receives a stroke's start point as left/top and its end point as right/bottom, in touch
     * coordinates.
     */
    public abstract void onPassVector(float left, float top, float right, float bottom);

    /**
     * 执行返回
     */
    public abstract void doGoBack();

    /**
     * 执行导出
     *
     * @param bitmapReceiver
     */
    public abstract void doExport(BitmapReceiver bitmapReceiver);

    /**
     * 调整
     *
     * @param type      {@link DecorateType}
     * @param adjustLev
     */
    public abstract void adjust(@DecorateType.Decorate int type, float adjustLev);

    /**
     * 画笔半径
     * @param radius
     */
    public void setRadius(float radius) {
        // The full radius is kept for strokes; the paint view shows half of it.
        mRadius = radius;
        mCanvasPaintView.setRadius(mRadius * RADIUS_PROPORTION, true);
    }

    /**
     * 画笔强度
     * @param intensity
     */
    public void setIntensity(float intensity) {
        // Only stored; subclasses read it when passing a stroke on. The default is 0.6.
        mIntensity = intensity;
    }

    /**
     * 调整尺寸和移动
     */
    private void adjustSizeAndPosition() {
        // Clamps the scale into [1, 7] and computes a translation that keeps the picture covering
        // or inside the surface, then animates both over 200 ms.
        float scaleFactor = mScaleFactor;
        PropertyValuesHolder holderX = null;
        PropertyValuesHolder holderY = null;
        PropertyValuesHolder holderScale = null;
        // For example, a scale of 9 gets a target of 7 and a holder animating 9 to 7; a scale
        // already inside the range gets no scale holder.
        if (mScaleFactor < MIN_SCALE_FACTOR) {
            scaleFactor = MIN_SCALE_FACTOR;
            holderScale = PropertyValuesHolder.ofFloat("scaleFactor", mScaleFactor, scaleFactor);
        } else if (mScaleFactor > MAX_SCALE_FACTOR) {
            scaleFactor = MAX_SCALE_FACTOR;
            holderScale = PropertyValuesHolder.ofFloat("scaleFactor", mScaleFactor, scaleFactor);
        }

        // True when the target is exactly 1, whether clamped up from below or already there.
        boolean checkCenter = scaleFactor == MIN_SCALE_FACTOR;

        // True only when the scale was clamped down from above 7.
        boolean goBack = scaleFactor < mScaleFactor;

        float newWidth = mOriginWidth * scaleFactor;
        float newHeight = mOriginHeight * scaleFactor;

        // The current left/top of the picture, since subclasses draw it at the origin plus
        // mMoveDistance.
        float newLeft = mOriginX + mMoveDistance.x;
        float newTop = mOriginY + mMoveDistance.y;

        // At minimum scale the whole move is undone: for example, a move of -40 animates to 0,
        // which is the anchor offset at scale 1.
        if (checkCenter) { // 回弹到中心点最小
            if (mMoveDistance.x != 0) {
                holderX = PropertyValuesHolder.ofFloat("translateX", mMoveDistance.x, 0f);
            }
            if (mMoveDistance.y != 0) {
                holderY = PropertyValuesHolder.ofFloat("translateY", mMoveDistance.y, 0f);

            }
        } else if (goBack) {
            // 回弹到中心点
            float xOffset = (1 - mScaleFactor) * (mOriginWidth * RADIUS_PROPORTION);
            // The difference between the anchor offsets at the current and target scales. With
            // width 1000 going from 9 to 7: xOffset is -4000, width is -3000, so xShift is +1000,
            // half of the 2000 px the picture loses.
            float yOffset = (1 - mScaleFactor) * (mOriginHeight * RADIUS_PROPORTION);

            float width = (1 - scaleFactor) * (mOriginWidth * RADIUS_PROPORTION);
            float height = (1 - scaleFactor) * (mOriginHeight * RADIUS_PROPORTION);

            float xShift = width - xOffset;
            float yShift = height - yOffset;

            newLeft += xShift;
            newTop += yShift;
            float x = xShift;
            float y = yShift;
            // If the shifted picture would leave a gap at the left (left above 0) or on the right,
            // x is replaced so that edge lines up with the surface edge.
            if (newLeft > 0) {
                x = 0f - mOriginX - mMoveDistance.x;
            } else if (newLeft + newWidth < mSurfaceWidth) {
                x = mSurfaceWidth - mOriginX - mMoveDistance.x - newWidth;
            }

            if (newTop > 0) {
                y = 0f - mOriginY - mMoveDistance.y;
            } else if (newTop + newHeight < mSurfaceHeight) {
                y = mSurfaceHeight - mOriginY - mMoveDistance.y - newHeight;
            }
            // In this branch both translation holders are always built, even when the shift is 0.
            holderX = PropertyValuesHolder.ofFloat("translateX", mMoveDistance.x, mMoveDistance.x + x);
            holderY = PropertyValuesHolder.ofFloat("translateY", mMoveDistance.y, mMoveDistance.y + y);
        } else {// 超出边界回弹
            // When the scale stays within range, a picture wider than the surface may leave no gap
            // at either edge, and a narrower one must stay fully inside. For example, surface
            // 1080, width 2000 and left 50 give x = -50.
            float x = 0;
            float y = 0;
            if (newWidth > mSurfaceWidth) {
                if (newLeft > 0) {
                    x = 0f - newLeft;
                } else if (newLeft + newWidth < mSurfaceWidth) {
                    x = mSurfaceWidth - newLeft - newWidth;
                }
            } else {
                if (newLeft < 0) {
                    x = 0f - newLeft;
                } else if (newLeft + newWidth > mSurfaceWidth) {
                    x = mSurfaceWidth - newLeft - newWidth;
                }
            }


            if (newHeight > mSurfaceHeight) {
                if (newTop > 0) {
                    y = 0f - newTop;
                } else if (newTop + newHeight < mSurfaceHeight) {
                    y = mSurfaceHeight - newTop - newHeight;
                }
            } else {
                if (newTop < 0) {
                    y = 0f - newTop;
                } else if (newTop + newHeight > mSurfaceHeight) {
                    y = mSurfaceHeight - newTop - newHeight;
                }
            }
            // Only axes that need a correction get a real holder.
            if (x != 0) {
                holderX = PropertyValuesHolder.ofFloat("translateX", mMoveDistance.x, mMoveDistance.x + x);
            }
            if (y != 0) {
                holderY = PropertyValuesHolder.ofFloat("translateY", mMoveDistance.y, mMoveDistance.y + y);
            }
        }

        final boolean scale = holderScale != null;
        final boolean x = holderX != null;
        final boolean y = holderY != null;

        // Nothing to correct: the field is cleared so onTouchEvent does not block on an old
        // animator.
        if (!scale && !x && !y) {
            mBackingAnimator = null;
            return;
        }
        // Unused channels get 0→0 placeholders so all three named values exist; the flags stop
        // those values from being written back.
        mBackingAnimator = ValueAnimator.ofPropertyValuesHolder(
                scale ? holderScale : PropertyValuesHolder.ofFloat("scaleFactor", 0f, 0f),
                x ? holderX : PropertyValuesHolder.ofFloat("translateX", 0f, 0f),
                y ? holderY : PropertyValuesHolder.ofFloat("translateY", 0f, 0f)
        );
        mBackingAnimator.setDuration(200);
        mBackingAnimator.start();
        // Each frame writes the animated values into the shared fields and requests a render, so
        // the subclass draws the in-between states.
        mBackingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (scale) {
                    mScaleFactor = (float) animation.getAnimatedValue("scaleFactor");
                }
                if (x) {
                    mMoveDistance.x = (float) animation.getAnimatedValue("translateX");
                }
                if (y) {
                    mMoveDistance.y = (float) animation.getAnimatedValue("translateY");
                }
                mGraphicLayout.getGraphicView().requestRender();
            }
        });
        // At the end the anchor offset is recomputed for the final scale, and mSlipDistance is
        // rebased so that mMoveDistance = mAnchorOffset + mSlipDistance holds again for later
        // pinches and pans.
        mBackingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                float xOffset = (1 - mScaleFactor) * (mOriginWidth * RADIUS_PROPORTION);
                float yOffset = (1 - mScaleFactor) * (mOriginHeight * RADIUS_PROPORTION);

                mAnchorOffset.set(xOffset, yOffset);
                mSlipDistance.set(mMoveDistance.x - mAnchorOffset.x, mMoveDistance.y - mAnchorOffset.y);
                mGraphicLayout.getGraphicView().requestRender();
            }
        });
    }

    /**
     * 缩放倍数
     */
    protected class SimpleScaleListenerImpl extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Set to the current event only while the detector call runs; null otherwise.
         */
        MotionEvent event;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 缩放的中心点对移动的影响，补偿偏移
            mScaleFactor *= detector.getScaleFactor();
            // The pinch may overshoot up to 7 + 3.5 = 10.5, which snap-back brings back to 7.
            // There is no lower cap here, so values below 1 spring back on lift.
            mScaleFactor = Math.min(mScaleFactor, MAX_SCALE_FACTOR + MAX_SCALE_FACTOR * 0.5f);
            // Shifts by half the size change: width 1000 at scale 2 gives -500, half of the 1000
            // px gained.
            float xOffset = (1 - mScaleFactor) * (mOriginWidth * RADIUS_PROPORTION);
            float yOffset = (1 - mScaleFactor) * (mOriginHeight * RADIUS_PROPORTION);

            mAnchorOffset.set(xOffset, yOffset);
            // The move is rebuilt from the new anchor plus the accumulated pan, so a pinch does
            // not lose the earlier panning.
            mMoveDistance.set(
                    mAnchorOffset.x + mSlipDistance.x,
                    mAnchorOffset.y + mSlipDistance.y);
            return true;
        }
    }

    /**
     * 移动相关的事件监听
     */
    protected class SimpleMoveListenerImpl implements MultipleMoveGestureDetector.OnMoveGestureListener {
        /**
         * 平移得到最终移动坐标
         *
         * @param deltaX 正的时候右移
         * @param deltaY 正的时候下移
         */
        @Override
        public void onMove(float deltaX, float deltaY) {
            // Accumulates the raw finger movement and layers it over the current zoom
            // compensation.
            mSlipDistance.offset(deltaX, deltaY);

            mMoveDistance.set(
                    mAnchorOffset.x + mSlipDistance.x,
                    mAnchorOffset.y + mSlipDistance.y);
        }
    }
}
