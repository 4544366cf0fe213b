/*
 * A FrameLayout that, on API 19 and above, records the left, top and right system insets in
 * systemInsets and zeroes them in the Rect before the default fitting, so only the bottom inset is
 * applied; below 19 the insets pass through unchanged.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullScreenFrameLayoutBelowKITKAT extends FrameLayout {

  private int[] systemInsets = new int[4];

  public FullScreenFrameLayoutBelowKITKAT(@NonNull Context context) {
    super(context);
  }

  public FullScreenFrameLayoutBelowKITKAT(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FullScreenFrameLayoutBelowKITKAT(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected final boolean fitSystemWindows(Rect insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      this.systemInsets[0] = insets.left;
      this.systemInsets[1] = insets.top;
      this.systemInsets[2] = insets.right;
      // Unlike FullScreenFrameLayout, this branch also runs on API 21 and above.
      insets.left = 0;
      insets.top = 0;
      insets.right = 0;
    }
    return super.fitSystemWindows(insets);
  }
}
