/*
 * A movable sticker view that shows either a Bitmap or a Picture, sized so its longer side is
 * DEFAULT_SIZE and first placed horizontally centred with its centre at firstY. One finger drags
 * it and two fingers pinch-scale and rotate it; every move rebuilds imageMatrix from savedMatrix,
 * then copies it into drawMatrix, which onDraw uses. animateToCenter and animateRestore work as a
 * pair: the first stores the current scale, rotation and centre offset, strips rotation and scale
 * and slides the item to the centre point, and the second slides it back and re-applies them.
 * Touch results go to listeners, with pendingAction telling a plain selection apart from a drag or
 * a press that began while editing.
 */
package com.garreza.plus.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.BitmapUtils;

public class EmojiTouchView extends TouchImageView {

    final static String TAG = "EmojiTouchView.class";

    final static int ANIM_DURATION_MS = 300;

    public final static int TYPE_BITMAP = 0;
    public final static int TYPE_PICTURE = 1;

    /**
     * Longer side of the displayed content in pixels; setBitmap and setPicture fit content inside
     * a square of this size, keeping its aspect ratio.
     */
    public final static int DEFAULT_SIZE = ScreenUtils.dpToPx(140);
    public final static int BOTTOM_MARGIN = ScreenUtils.dpToPx(380);

    /**
     * Vertical position of the item's centre for its first placement, and the y target of
     * animateToCenter; only the three-argument constructor sets it, so the other constructors
     * leave it 0.
     */
    int firstY;

    long emojiId;

    OnEditStartListener touchMoveListener;
    OnItemMoveListener downMoveListener;
    int contentType;
    Rect pictureBounds;

    /**
     * Distance of the item's centre from (screenWidth / 2, firstY) when animateToCenter started;
     * animateRestore moves the item back by exactly this amount.
     */
    float offsetX = 0;
    float offsetY = 0;

    /**
     * Position of this item in the caller's list, passed to onStateChanged and onPositionChanged;
     * stays -1 until setListIndex is called.
     */
    int listIndex = -1;

    /**
     * Scale and rotation captured by animateToCenter so restoreAnimListener can re-apply them;
     * they return to 1 and 0 when the restore animation ends.
     */
    float scale = 1.0f;
    float rotation = 0;

    boolean editing = false;

    /**
     * 0-选中 1-拖动 2-编辑中按下
     */
    int pendingAction = 0;

    public EmojiTouchView(Context context) {
        super(context);
    }

    public EmojiTouchView(Context context, int paddingTop, int borderHeight) {
        super(context);
        boundHeight = borderHeight;
        // Puts the starting centre half an item above a line BOTTOM_MARGIN up from the bottom of
        // the cached screen height, minus paddingTop.
        firstY = ScreenUtils.getCachedScreenHeight() - BOTTOM_MARGIN - DEFAULT_SIZE / 2 - paddingTop;
        edgeRatio = 0.75f;
    }

    public EmojiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchMoveLsn(OnEditStartListener lsn) {
        this.touchMoveListener = lsn;
    }

    public void setDownMoveLsn(OnItemMoveListener lsn) {
        this.downMoveListener = lsn;
    }

    public void setEmojiId(long emojiId) {
        this.emojiId = emojiId;
    }

    public String getEmojiId() {
        return String.valueOf(this.emojiId);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setListIndex(int key) {
        listIndex = key;
    }

    public int getListIndex() {
        return listIndex;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;

        // Fits the bitmap so its longer side is DEFAULT_SIZE: a 400×200 bitmap gives mWidth =
        // DEFAULT_SIZE and mHeight = DEFAULT_SIZE / 2, while a 100×300 one gives mHeight =
        // DEFAULT_SIZE and mWidth = DEFAULT_SIZE / 3, truncated. The float cast keeps the ratio
        // from truncating to 0.
        if (mBitmap.getWidth() >= mBitmap.getHeight()) {
            mWidth = DEFAULT_SIZE;
            mHeight = (int) ((float) DEFAULT_SIZE / mBitmap.getWidth() * mBitmap.getHeight());
        } else {
            mHeight = DEFAULT_SIZE;
            mWidth = (int) ((float) (DEFAULT_SIZE * mBitmap.getWidth()) / mBitmap.getHeight());
        }

        // Keeps the result of scaleBitmap, so onDraw draws it under drawMatrix with no further
        // size change.
        mBitmap = BitmapUtils.scaleBitmap(mBitmap, mWidth, mHeight);

        // Clearing picture and setting TYPE_BITMAP sends onDraw down the bitmap branch; the
        // software layer that pictures need is dropped.
        setLayerType(View.LAYER_TYPE_NONE, null);
        picture = null;
        contentType = TYPE_BITMAP;

        invalidate();
    }

    public void setPicture(Picture picture) {
        // drawPicture is rendered through a software layer, because hardware-accelerated canvases
        // do not support it on older API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.picture = picture;
        mBitmap = null;

        // Uses the same fit as setBitmap, but the picture is not resampled; onDraw stretches it
        // into pictureBounds instead.
        if (this.picture.getWidth() >= this.picture.getHeight()) {
            mWidth = DEFAULT_SIZE;
            mHeight = (int) ((float) DEFAULT_SIZE / this.picture.getWidth() * this.picture.getHeight());
        } else {
            mHeight = DEFAULT_SIZE;
            mWidth = (int) ((float) (DEFAULT_SIZE * this.picture.getWidth()) / this.picture.getHeight());
        }

        contentType = TYPE_PICTURE;
        pictureBounds = new Rect(0, 0, mWidth, mHeight);

        invalidate();
    }

    public void setFirstLocation(Bitmap bitmap) {
        // setTranslate replaces the whole matrix and drops any earlier scale or rotation; x
        // centres the item across screenWidth and y puts its centre on firstY (mHeight / 2 is
        // integer division).
        float x = (screenWidth - mWidth) / 2.0F;
        imageMatrix.setTranslate(x, firstY - mHeight / 2);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    public void setFirstLocation(Picture picture) {
        float x = (screenWidth - mWidth) / 2.0F;
        imageMatrix.setTranslate(x, firstY - mHeight / 2);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    public void animateToCenter() {
        // Capture happens before the animator starts, because resetAnimListener strips rotation
        // and scale from imageMatrix on the first frame, and the offsets must reflect the item as
        // it was.
        scale = getScale();
        rotation = getRotation();

        final float startX = getCentrePointX();
        final float startY = getCentrePointY();
        offsetX = startX - (float) screenWidth / 2;
        offsetY = startY - firstY;
        final float dx = -offsetX;
        final float dy = -offsetY;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(this);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Each frame works out the target centre for fraction f and translates by the gap
                // to the current centre, so the move is relative and still ends exactly on target
                // if frames are skipped. Example: startX 300, dx -100 and f 0.5 give a target of
                // 250; with the centre at 270 the view moves -20.
                float x = startX + dx * f - getCentrePointX();
                float y = startY + dy * f - getCentrePointY();
                translate(x, y);
            }
        });
        animator.addListener(resetAnimListener);
        animator.setDuration(ANIM_DURATION_MS).start();
    }

    public void set(float x, float y) {
        imageMatrix.setTranslate(x, y);
        drawMatrix.set(imageMatrix);
        invalidate();
    }

    /**
     * Reverses animateToCenter using the offsets it stored; if animateToCenter has not run, the
     * offsets are 0 and scale and rotation are 1 and 0, so nothing visible changes.
     */
    public void animateRestore() {
        final float startX = getCentrePointX();
        final float startY = getCentrePointY();
        final float dx = offsetX;
        final float dy = offsetY;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setTarget(this);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                float x = startX + dx * f - getCentrePointX();
                float y = startY + dy * f - getCentrePointY();
                translate(x, y);
            }
        });
        animator.addListener(restoreAnimListener);
        animator.setDuration(ANIM_DURATION_MS).start();
    }

    Animator.AnimatorListener resetAnimListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            // Touch is blocked while the slide runs, so gestures cannot edit imageMatrix
            // mid-animation. Rotation is undone before the inverse scale, both pivoting on the
            // current centre, which therefore stays fixed.
            touchable = false;
            imageMatrix.postRotate(-rotation, getCentrePointX(), getCentrePointY());
            imageMatrix.postScale(1 / scale, 1 / scale, getCentrePointX(), getCentrePointY());
            drawMatrix.set(imageMatrix);
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            touchable = true;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    Animator.AnimatorListener restoreAnimListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            touchable = false;
            final float cx = getCentrePointX();
            final float cy = getCentrePointY();
            // Both steps pivot on the same centre and the scale is uniform, so rotating then
            // scaling reproduces the transform that animateToCenter removed.
            imageMatrix.postRotate(rotation, cx, cy);
            imageMatrix.postScale(scale, scale, cx, cy);
            drawMatrix.set(imageMatrix);
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            touchable = true;
            // After this reset, a second animateRestore without a new animateToCenter re-applies
            // no rotation or scale.
            rotation = 0;
            scale = 1;
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        if (contentType == TYPE_BITMAP) {

            // The editing tint fills the whole canvas behind the content, before the content is
            // drawn.
            if (editing) {
                canvas.drawColor(getResources().getColor(R.color.editing_background));
            }

            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, drawMatrix, null);
            }
        } else if (contentType == TYPE_PICTURE) {
            if (editing) {
                canvas.drawColor(getResources().getColor(R.color.editing_background));
            }

            if (picture != null) {
                // setMatrix replaces the canvas matrix with drawMatrix; drawing into pictureBounds
                // first stretches the picture to mWidth × mHeight.
                canvas.setMatrix(drawMatrix);
                canvas.drawPicture(picture, pictureBounds);
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an animation runs, the view declines every event, so touches pass to views beneath
        // it.
        if (!touchable) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;

                lastX = event.getX();
                lastY = event.getY();

                savedMatrix.set(drawMatrix);

                if (editing) {
                    pendingAction = 2;
                } else {
                    pendingAction = 0;
                }

                // A down outside the content returns false, so the rest of that gesture goes
                // elsewhere; inside, the parent is stopped from intercepting the drag.
                if (containsPoint(event.getX(), event.getY())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // onImageClick fires on every up, including the lift of a second finger.
                if (touchListener != null) {
                    touchListener.onImageClick();
                }

                // A tap is an up that stays within 2 dp of the down on both axes, is still inside
                // the item, happens in single-finger mode, and neither began in editing nor turned
                // into a drag.
                if (mode == 1 && Math.abs(event.getX() - lastX) < ScreenUtils.dpToPx(2) && Math.abs(event.getY() - lastY) < ScreenUtils.dpToPx(2) && containsPoint(event.getX(), event.getY()) && touchListener != null && pendingAction == 0) {
                    touchListener.onStateChanged(getListIndex());
                }

                // downMoveListener has no null check, and pendingAction becomes non-zero only when
                // editing was true, so the listener must be set whenever setEditing(true) is used.
                if (pendingAction != 0) {
                    if (pendingAction == 2) {
                        // 激活
                        downMoveListener.onPositionChanged(-1);
                    } else if (pendingAction == 1) {
                        // 拖动
                        if (Math.abs(event.getX() - lastX) < ScreenUtils.dpToPx(2) && Math.abs(event.getY() - lastY) < ScreenUtils.dpToPx(2)) {
                            // If the drag that ended editing moved less than 2 dp, that small
                            // shift is undone before listIndex is reported.
                            imageMatrix.postTranslate(-(event.getX() - lastX), -(event.getY() - lastY));
                            drawMatrix.set(imageMatrix);
                            invalidate();
                            downMoveListener.onPositionChanged(listIndex);
                        }
                    }
                    pendingAction = 0;
                }
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // When a second finger lands, the first pointer's position, the pinch distance and
                // the angle become the baseline that ACTION_MOVE compares against.
                mode = 2;

                lastX = event.getX(0);
                lastY = event.getY(0);

                currentScale = getPinchDistance(event);
                startRotation = getRotationAngle(event);
                savedMatrix.set(drawMatrix);
                break;

            case MotionEvent.ACTION_MOVE:

                // Moves that isOutOfBounds rejects, measured from the recorded down point to the
                // first pointer, are declined.
                if (isOutOfBounds(lastX, lastY, event.getX(0), event.getY(0))) {
                    return false;
                }

                // The first move of a gesture that began in editing leaves edit mode, notifies
                // touchMoveListener and marks the gesture as a drag for ACTION_UP.
                if (editing && touchMoveListener != null) {
                    // 退出编辑状态
                    editing = false;
                    touchMoveListener.onEditStart();
                    pendingAction = 1;
                }

                if (mode == 2) {
                    lastPoint.set(event.getX(0), event.getY(0));

                    // Rebuilding from savedMatrix on every move applies the total change since the
                    // baseline rather than adding up deltas. The local scale shadows the field, so
                    // the value stored by animateToCenter is untouched. Translation comes first,
                    // then scale and rotation pivot on the first finger's current position.
                    imageMatrix.set(savedMatrix);

                    float degree = getRotationAngle(event) - startRotation;
                    float scale = getPinchDistance(event) / currentScale;

                    imageMatrix.postTranslate(event.getX(0) - lastX, event.getY(0) - lastY);
                    imageMatrix.postScale(scale, scale, lastPoint.x, lastPoint.y);
                    imageMatrix.postRotate(degree, lastPoint.x, lastPoint.y);

                    drawMatrix.set(imageMatrix);
                    invalidate();
                } else if (mode == 1) {
                    // A single-finger drag is likewise rebuilt from savedMatrix, translated by the
                    // full distance moved since the down.
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);

                    dragging = isScaleOutOfRange();

                    drawMatrix.set(imageMatrix);
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    public float getRotation() {
        // Maps the content's top-left (0,0) and top-right (mWidth,0) through imageMatrix and
        // returns the angle of that edge. For the identity matrix the vector is (-mWidth, 0), so
        // atan2 gives 180 and (180 + 180) % 360 gives 0. A 90° rotation gives -90 + 180 = 90.
        // Results lie in [0, 360).
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float x1 = values[Matrix.MSCALE_X] * 0 + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MSKEW_Y] * 0 + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];
        float x2 = values[Matrix.MSCALE_X] * mWidth + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        float y2 = values[Matrix.MSKEW_Y] * mWidth + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];
        return (((float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2))) + 180f) % 360f;
    }

    public float getScale() {
        // Returns the length of the mapped top edge divided by its unscaled length mWidth, so
        // rotation does not affect it: a 2× scale at any angle gives 2.
        float[] values = new float[9];
        imageMatrix.getValues(values);
        float x1 = values[Matrix.MSCALE_X] * 0 + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MSKEW_Y] * 0 + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];
        float x2 = values[Matrix.MSCALE_X] * mWidth + values[Matrix.MSKEW_X] * 0 + values[Matrix.MTRANS_X];
        float y2 = values[Matrix.MSKEW_Y] * mWidth + values[Matrix.MSCALE_Y] * 0 + values[Matrix.MTRANS_Y];
        float x = x1 - x2;
        float y = y1 - y2;

        return (float) Math.sqrt(x * x + y * y) / (float) mWidth;
    }

    /**
     * Receives listIndex after a short drag ends editing, or -1 when a press that began in editing
     * is released without moving.
     */
    public interface OnItemMoveListener {
        void onPositionChanged(int position);
    }

    /**
     * Called on the first move of a gesture that starts while editing.
     */
    public interface OnEditStartListener {
        void onEditStart();
    }

    @Override
    public void buildDrawingCache(boolean autoScale) {
        super.buildDrawingCache(autoScale);
    }

    @Override
    public void buildDrawingCache() {
        super.buildDrawingCache();
    }
}
