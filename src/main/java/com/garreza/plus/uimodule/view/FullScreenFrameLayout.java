/*
 * A FrameLayout that, on API levels 19 and 20, records the left, top and right system window
 * insets in systemInsets and hands the default fitting only the bottom inset, so no padding is
 * added on the other sides. Both delivery paths are handled: fitSystemWindows for Rect insets and
 * onApplyWindowInsets for WindowInsets. On API 21 and above the insets pass through unchanged.
 * Both methods are final, so subclasses cannot change this.
 */
package com.garreza.plus.uimodule.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FullScreenFrameLayout extends FrameLayout {

  private int[] systemInsets = new int[4];

  public FullScreenFrameLayout(@NonNull Context context) {
    super(context);
  }

  public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected final boolean fitSystemWindows(Rect insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return super.fitSystemWindows(insets);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The Rect is changed in place before the default handling reads it, so only its bottom
      // value becomes padding.
      this.systemInsets[0] = insets.left;
      this.systemInsets[1] = insets.top;
      this.systemInsets[2] = insets.right;
      insets.left = 0;
      insets.top = 0;
      insets.right = 0;
      return super.fitSystemWindows(insets);
    }
    return super.fitSystemWindows(insets);
  }

  @Override
  public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return super.onApplyWindowInsets(insets);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      this.systemInsets[0] = insets.getSystemWindowInsetLeft();
      this.systemInsets[1] = insets.getSystemWindowInsetTop();
      this.systemInsets[2] = insets.getSystemWindowInsetRight();
      // replaceSystemWindowInsets gives a copy that keeps only the bottom inset.
      return super.onApplyWindowInsets(
          insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
    }
    return insets;
  }
}
