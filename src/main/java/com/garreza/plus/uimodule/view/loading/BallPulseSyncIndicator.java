/*
 * Subclass of BaseIndicator that returns the two dot colours, the first for the left dot and the
 * second for the right.
 */
package com.garreza.plus.uimodule.view.loading;

import android.graphics.Color;

/**
 * 功能描述: 两个圆点交替跳动的加载动画，提供圆点颜色
 */
public class BallPulseSyncIndicator extends BaseIndicator {

    @Override
    protected int[] provideColors() {
        return new int[]{Color.parseColor("#FFABC4"), Color.parseColor("#A0F2E3")};
    }
}
