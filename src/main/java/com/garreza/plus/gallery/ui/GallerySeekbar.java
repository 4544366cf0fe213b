/*
 * A SeekBar whose touch handling can be switched off with setSeekable. When it is off, or when the
 * base handling throws, the touch is reported as unhandled.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class GallerySeekbar extends SeekBar {
    boolean seekable = true;
    public GallerySeekbar(Context context) {
        super(context);
    }

    public GallerySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (seekable) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
