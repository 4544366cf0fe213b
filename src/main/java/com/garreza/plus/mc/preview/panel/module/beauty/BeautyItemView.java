/*
 * Contract for one item in the beauty panel, letting a caller drive its icon and resource download
 * states, selection highlight, disabled look, colours and background, and read its tags or
 * selection without knowing the concrete view.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * @desc: 美颜UI子项显示
 */

public interface BeautyItemView {

    void showIconLoading();

    void showIconLoadFailed();

    Object getTag(int viewBindTagId);

    void setTextColor(int iconGroupTextDefaultTextColor);

    void showResourceLoading();

    void showResourceLoadFailed();

    void setSelectedBgVisible(boolean enabledState);

    boolean isSelected();

    void setOnClickListener(View.OnClickListener listener);

    void setBackground(Drawable background);

    void setBackgroundResource(int resid);

    void showResourceNotDownloaded();

    void showResourceReady();

    void showDisabled(long itemId, boolean processing);

}
