/*
 * A SeekBar whose touch input can be switched off: with setSeekable(false) every touch is refused.
 * Otherwise the standard handling runs, and any exception it throws is caught and the event
 * reported as unhandled.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class FuSeekbar extends SeekBar {

  boolean seekable = true;

  public FuSeekbar(Context context) {
    super(context);
  }

  public FuSeekbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setSeekable(boolean seekable) {
    this.seekable = seekable;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!seekable) {
      return false;
    }
    try {
      return super.onTouchEvent(event);
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }
}
