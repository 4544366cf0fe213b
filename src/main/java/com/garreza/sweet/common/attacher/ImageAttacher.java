package com.garreza.sweet.common.attacher;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.garreza.sweet.common.render.FrameSource;

/**
 * Keeps the display matrix of a content (an image of contentWidth x contentHeight) shown inside a
 * frame: the content is fitted to the frame's centre, and a gesture with two or more fingers
 * zooms it around the fingers' focus and moves it with them. One-finger gestures leave the matrix
 * alone, so the host can use them for its own input (drawing).
 */
public class ImageAttacher {

    /** A one-finger gesture: the host handles it. */
    public static final int MODE_SINGLE = 1;
    /** A gesture in which a second finger went down: the attacher zooms and moves. */
    public static final int MODE_MULTI = 2;

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    public interface OnMatrixChangeListener {
        void onMatrixChanged(ImageAttacher source);
    }

    private final Context context;
    private final FrameSource frame;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private int contentWidth;
    private int contentHeight;
    private int mode = MODE_SINGLE;
    private float lastSpan;
    private float lastFocusX;
    private float lastFocusY;
    private OnMatrixChangeListener listener;

    public ImageAttacher(Context context, FrameSource frame) {
        this.context = context;
        this.frame = frame;
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        this.listener = listener;
    }

    /** Fits the content to the frame again and drops any zoom. */
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        baseMatrix.reset();
        suppMatrix.reset();
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        if (width > 0 && height > 0 && frameWidth > 0 && frameHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, width, height),
                    new RectF(0, 0, frameWidth, frameHeight), Matrix.ScaleToFit.CENTER);
        }
        notifyChanged();
    }

    public void getDisplayMatrix(Matrix out) {
        out.set(baseMatrix);
        out.postConcat(suppMatrix);
    }

    /** The mode of the gesture now in progress; read at ACTION_UP it tells how the gesture went. */
    public int getUpMode() {
        return mode;
    }

    /** Takes one touch event and returns the mode of its gesture. */
    public int getTouchMode(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_SINGLE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_MULTI;
                updateFocus(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                        ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MULTI && event.getPointerCount() >= 2) {
                    float span = lastSpan;
                    float focusX = lastFocusX;
                    float focusY = lastFocusY;
                    updateFocus(event, -1);
                    suppMatrix.postTranslate(lastFocusX - focusX, lastFocusY - focusY);
                    if (span > 0) {
                        zoomBy(lastSpan / span, lastFocusX, lastFocusY);
                    }
                    notifyChanged();
                }
                break;
            default:
                break;
        }
        return mode;
    }

    private void updateFocus(MotionEvent event, int skipIndex) {
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        if (count == 0) {
            return;
        }
        lastFocusX = sumX / count;
        lastFocusY = sumY / count;
        float devSum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            devSum += Math.abs(event.getX(i) - lastFocusX) + Math.abs(event.getY(i) - lastFocusY);
        }
        lastSpan = count > 1 ? devSum / count * 2 : 0;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * factor));
        float applied = target / current;
        suppMatrix.postScale(applied, applied, focusX, focusY);
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onMatrixChanged(this);
        }
    }
}
