/*
 * Declares what a panel's view offers to the code driving it. That covers wiring effects button,
 * click, scroll and level change listeners, and filling the list with items grouped under int keys
 * in a SparseArray. It also covers the level bar's visibility, default level and count, showing
 * tips and the retry view, toggling interaction, and refreshing the whole list or one item.
 */
package com.garreza.plus.mc.preview.panel.module.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.plus.uimodule.view.FaceModeLevelAdjustBar;

import java.util.List;

/**
 * @description  面板的View接口
 */
public interface PanelView {

    void setOnEffectsButtonListener(EffectsButton.EffectButtonListener effectButtonListener);

    void setOnClickListener(View.OnClickListener onClickListener);

    void refresh();

    void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener);

    void setLevelVisible(boolean visible, int imageId);

    void showTip(String message, int imageId, int featureType);

    void setInteractive(boolean isInteractive);

    <T> void setGroupedItems(SparseArray<List<T>> items);

    void setDefaultLevel(int defaultLevel);
    void setLevelCount(int levelCount);

    void setRetryVisibility(int visibility);
    void setOnLevelChangeListener(FaceModeLevelAdjustBar.LevelChangeListener levelChangeListener);

    void updateItem(int getRenderType, long resourceId);
}
