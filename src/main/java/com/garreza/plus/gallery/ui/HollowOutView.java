/*
 * Dims the whole view except a centered cutout and outlines that cutout with a translucent 1 dp
 * stroke. By default the cutout is a square-bounded oval; when clipType is 1 it is a rectangle
 * whose height is 4/3 of its width. The geometry is computed only in onSizeChanged, so a type set
 * after layout takes effect on the next size change. getHollowRect exposes a copy of the cutout
 * bounds.
 */
package com.garreza.plus.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.sweet.common.filestorage.ScreenUtils;

/**
 * 镂空View
 */

public class HollowOutView extends View {

  RectF hollowRect = new RectF();
  Path clipPath;
  Paint borderPaint;

  /**
   * Static, so a value written by setBitmapClipType applies to every instance.
   */
  static float SIZE_RATIO = 0.8f;
  static float ASPECT_RATIO = 4/3f;

  // 1: rectangle, otherwise oval
  int clipType = 0;

  public HollowOutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    borderPaint = new Paint();
    borderPaint.setColor(0x4DFFFFFF);
    borderPaint.setStrokeWidth(ScreenUtils.dpToPx(1.0f));
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
  }

  public HollowOutView(Context context) {
    this(context, null);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Example: w 1000, h 2000, oval at ratio 0.8 gives 800x800 at left 100, top 600; rectangle at
    // ratio 1 gives 1000x1333 at top 333.
    int rectWidth = (int) (w * SIZE_RATIO);
    if (clipType == 1) {
      int rectHeight = (int) (rectWidth * ASPECT_RATIO);
      hollowRect.left = (w - rectWidth) / 2;
      hollowRect.right = hollowRect.left + rectWidth;
      hollowRect.top = (h - rectHeight) / 2;
      hollowRect.bottom = hollowRect.top + rectHeight;
      clipPath = new Path();
      clipPath.addRect(hollowRect, Path.Direction.CW);
    } else {
      hollowRect.left = (w - rectWidth) / 2;
      hollowRect.right = hollowRect.left + rectWidth;
      hollowRect.top = (h - rectWidth) / 2;
      hollowRect.bottom = hollowRect.top + rectWidth;
      clipPath = new Path();
      clipPath.addOval(hollowRect, Path.Direction.CW);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    // DIFFERENCE clips out the cutout, so the dim color covers only the area around it.
    canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
    canvas.drawColor(0x99000000);
    canvas.restore();
    if (clipType == 1) {
      canvas.drawRect(hollowRect, borderPaint);
    } else {
      canvas.drawOval(hollowRect, borderPaint);
    }
  }

  public RectF getHollowRect() {
    // Returns a copy so callers cannot move the stored cutout.
    return new RectF(hollowRect);
  }

  public void setBitmapClipType(int type) {
    this.clipType = type;
    if(clipType==1){
      // The rectangle cutout spans the full width; the oval uses 80%.
      SIZE_RATIO = 1;
    }else{
      SIZE_RATIO = 0.8f;
    }
  }
}
