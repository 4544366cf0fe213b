/*
 * Draws a promotional badge in one of three forms: a full-width tips image, a round button cut
 * from the right end of that image, or a slide between the two. setBitmap supplies both images and
 * sizes the view. startAnimation moves from tips to the animating state, and the animator's end
 * listener switches to button form. Each state change resizes the view through
 * RelativeLayout.LayoutParams, so the view must sit in a RelativeLayout with layout params already
 * set.
 */
package com.garreza.plus.commercial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.sweet.common.filestorage.ScreenUtils;
import com.lm.components.utils.BitmapUtils;

public class CommercialBadgeView extends View {

  enum BadgeStatus {
    TIPS_SHOW,
    BUTTON_SHOW,
    ANIM_ING
  }


  public CommercialBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public CommercialBadgeView(Context context) {
    this(context, null);
  }

  public CommercialBadgeView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  Bitmap tipsBitmap;
  Bitmap buttonBitmap;

  Paint mPaint;
  Paint clearPaint;
  /**
   * Stays -1 until setBitmap is called; height defaults to 40 dp until then.
   */
  int width = -1;
  int height = ScreenUtils.dpToPx(40);
  ValueAnimator animator;
  BadgeStatus status = BadgeStatus.TIPS_SHOW;

  @Override
  protected void onDraw(Canvas canvas) {
    switch (status) {

      case TIPS_SHOW:
        if (tipsBitmap != null && !tipsBitmap.isRecycled()) {
          RectF rectF = new RectF(0, 0, width, height);
          canvas.drawBitmap(tipsBitmap, null, rectF, mPaint);
        }
        break;
      case BUTTON_SHOW:
        if (buttonBitmap != null && !buttonBitmap.isRecycled()) {
          RectF rectF = new RectF(0, 0, height, height);
          canvas.drawBitmap(buttonBitmap, null, rectF, mPaint);
        }
        break;
      case ANIM_ING:
        if (tipsBitmap != null && !tipsBitmap.isRecycled() && buttonBitmap != null && !buttonBitmap.isRecycled()) {
          // The tips image is shifted right by animOffset, so it slides off the view's right edge
          // as the offset grows.
          RectF rectFMain = new RectF(animOffset, 0, width + animOffset, height);
          canvas.drawBitmap(tipsBitmap, null, rectFMain, mPaint);

          // CLEAR erases the sliding image under the right half of the button square and under a
          // circle just inside it, so the round button drawn next sits on transparency.
          RectF rectClear1 = new RectF(width - height / 2, 0, width, height);
          canvas.drawRect(rectClear1, clearPaint);

          RectF rectClear2 = new RectF(width - height + 1.5f, 0, width, height);
          canvas.drawOval(rectClear2, clearPaint);

          RectF rectFBtn = new RectF(width - height, 0, width, height);
          canvas.drawBitmap(buttonBitmap, null, rectFBtn, mPaint);
          break;
        }
        // In the animating state with a bitmap missing, nothing is drawn and super.onDraw is
        // skipped.
        return;
    }
    super.onDraw(canvas);
  }

  public void setBitmap(Bitmap bitmap) {
    tipsBitmap = bitmap;
    width = tipsBitmap.getWidth();
    height = tipsBitmap.getHeight();
    // The button is the rightmost height-by-height square of the image, rounded; for a 300 by 80
    // bitmap it is cut from x 220 to 300.
    buttonBitmap = BitmapUtils.toRoundBitmap(Bitmap.createBitmap(bitmap, bitmap.getWidth() - bitmap.getHeight(), 0, bitmap.getHeight(), bitmap.getHeight()));
    updateLayoutParams();
    invalidate();
  }

  private static final long ANIM_DURATION_MS = 300;
  int animOffset;

  private void init() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);

    clearPaint = new Paint();
    clearPaint.setAntiAlias(true);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    // Runs for 300 ms; each update turns the animated value into a pixel offset.
    animator = ValueAnimator.ofFloat(1);
    animator.setDuration(ANIM_DURATION_MS);
    animator.addUpdateListener(updateListener);
    animator.addListener(animatorListener);

  }

  ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      float fraction = (Float) animation.getAnimatedValue();
      // For a width of 300, a value of 0.5 gives an offset of 150 pixels.
      animOffset = (int) (fraction * width);
      invalidate();
    }
  };

  AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // Once the slide ends, the view shrinks to the square button size.
      status = BadgeStatus.BUTTON_SHOW;
      updateLayoutParams();
      invalidate();
    }
  };


  public void setStatus(BadgeStatus status) {
    this.status = status;
    updateLayoutParams();
    invalidate();
  }

  public void startAnimation() {
    // Only TIPS_SHOW can start the slide; calls made while animating or already in button form are
    // ignored.
    if (status == BadgeStatus.BUTTON_SHOW || status == BadgeStatus.ANIM_ING) {
      return;
    }
    status = BadgeStatus.ANIM_ING;
    animOffset = width;
    animator.start();
  }

  private void updateLayoutParams() {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
    if (status == BadgeStatus.BUTTON_SHOW) {
      // Button form is a height-sided square; the other forms use the full image width.
      layoutParams.width = height;
      layoutParams.height = height;
    } else {
      layoutParams.width = width;
      layoutParams.height = height;
    }
    setLayoutParams(layoutParams);
  }

  public boolean isTipsShown() {
    return status==BadgeStatus.TIPS_SHOW;
  }
}
