/*
 * Sets a view's height to the bottom edge of the window's visible frame, so it shrinks while the
 * soft keyboard covers the window and grows back after; attach registers a global-layout listener
 * that repeats this on each layout pass.
 */
package com.garreza.sweet.common.filestorage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.garreza.sweet.common.compatibility.DeviceInfo;

/**
 * 用于在一个View上, 针对软键盘的弹出和关闭做对应高度调整.
 *
 */
public class ViewHeightAdjuster {

    private View targetView;
    private int lastHeight;
    private ViewGroup.LayoutParams targetLayoutParams;

    /**
     * @param targetView    目标View
     * @param includeNavBar 包括底部的虚拟键盘高度
     */
    public static void attach(View targetView, boolean includeNavBar) {
        // The instance is not kept here; the listener registered in the constructor holds the only
        // reference.
        new ViewHeightAdjuster(targetView, includeNavBar);
    }

    private ViewHeightAdjuster(View targetView, final boolean includeNavBar) {
        if (targetView != null) {
            this.targetView = targetView;
            this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    applyHeight(includeNavBar);
                }
            });
            targetLayoutParams = this.targetView.getLayoutParams();
        }
    }

    private void applyHeight(boolean includeNavBar) {
        int height = computeHeight(includeNavBar);
        // Applying only on change matters because requestLayout triggers another layout pass and
        // another callback; lastHeight starts at 0, so the first pass applies any nonzero height.
        if (height != lastHeight) {
            targetLayoutParams.height = height;
            targetView.requestLayout();

            // 记录最后的状态
            lastHeight = height;
        }
    }

    private int computeHeight(boolean includeNavBar) {
        Rect r = new Rect();
        targetView.getWindowVisibleDisplayFrame(r);
        return includeNavBar ? r.bottom + DeviceInfo.getNavigationBarHeight(targetView.getContext()) : r.bottom;
    }

}
