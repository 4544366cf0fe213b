package com.garreza.plus.liquify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture being liquified and pushes its pixels along each one-finger stroke: the
 * picture is drawn through a mesh, and a stroke moves the mesh points within the brush radius
 * toward the stroke's end, most at the centre and none at the edge. Each stroke can be undone.
 */
public class LiquifyView extends View {
    /** Mesh cells along each side of the picture. */
    static final int MESH = 40;
    /** Brush radius in view pixels. */
    static final float DEFAULT_RADIUS = 55f;
    /** Share of the stroke length that the centre of the brush moves. */
    static final float STRENGTH = 0.6f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF pictureRect = new RectF();
    private final List<float[]> history = new ArrayList<>();
    private Bitmap bitmap;
    private float[] origin;
    private float[] verts;
    private float radius = DEFAULT_RADIUS;
    private float downX;
    private float downY;
    private boolean oneFinger;

    public LiquifyView(Context context) {
        this(context, null);
    }

    public LiquifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the picture and starts with no strokes.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        history.clear();
        origin = null;
        verts = null;
        if (bitmap != null) {
            int count = (MESH + 1) * (MESH + 1) * 2;
            origin = new float[count];
            int i = 0;
            for (int y = 0; y <= MESH; y++) {
                for (int x = 0; x <= MESH; x++) {
                    origin[i++] = bitmap.getWidth() * x / (float) MESH;
                    origin[i++] = bitmap.getHeight() * y / (float) MESH;
                }
            }
            verts = origin.clone();
        }
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean canUndo() {
        return !history.isEmpty();
    }

    /**
     * Takes back the last stroke; without strokes it does nothing.
     */
    public void undo() {
        if (!history.isEmpty()) {
            verts = history.remove(history.size() - 1);
            invalidate();
        }
    }

    /**
     * Moves the picture along a stroke from (fromX, fromY) to (toX, toY), in view coordinates.
     */
    public void applyStroke(float fromX, float fromY, float toX, float toY) {
        if (verts == null || pictureRect.width() <= 0) {
            return;
        }
        float scale = bitmap.getWidth() / pictureRect.width();
        float cx = (fromX - pictureRect.left) * scale;
        float cy = (fromY - pictureRect.top) * scale;
        float dx = (toX - fromX) * scale * STRENGTH;
        float dy = (toY - fromY) * scale * STRENGTH;
        float r = radius * scale;
        history.add(verts.clone());
        for (int i = 0; i < verts.length; i += 2) {
            float ox = verts[i] - cx;
            float oy = verts[i + 1] - cy;
            float d = (float) Math.sqrt(ox * ox + oy * oy);
            if (d < r) {
                float w = 1f - d / r;
                w = w * w;
                verts[i] += dx * w;
                verts[i + 1] += dy * w;
            }
        }
        invalidate();
    }

    /**
     * The liquified picture at the picture's own size, or null without a picture.
     */
    public Bitmap exportBitmap() {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, paint);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        pictureRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.save();
        canvas.translate(pictureRect.left, pictureRect.top);
        canvas.scale(scale, scale);
        canvas.drawBitmapMesh(bitmap, MESH, MESH, verts, 0, null, 0, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                oneFinger = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oneFinger = false;
                break;
            case MotionEvent.ACTION_UP:
                if (oneFinger) {
                    applyStroke(downX, downY, event.getX(), event.getY());
                }
                oneFinger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                oneFinger = false;
                break;
            default:
                break;
        }
        return true;
    }
}
