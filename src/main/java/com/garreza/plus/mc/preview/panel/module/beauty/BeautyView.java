/*
 * Extends the shared panel view with what the beauty presenter drives: two tab positions, tab,
 * compare and reset listeners, a numeric status, a disable tip, two-way slider mode, and a reset
 * confirmation whose buttons the caller supplies.
 */
package com.garreza.plus.mc.preview.panel.module.beauty;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.garreza.plus.mc.preview.panel.module.base.PanelView;
import com.garreza.plus.uimodule.view.EffectsButton;

public interface BeautyView extends PanelView {
    /**
     * These positions match TabLayout's tab index and key the presenter's per-tab selections.
     */
    int TAB_BEAUTY = 0;
    int TAB_MAKEUP = 1;

    void addTabSelectedListener(TabLayout.OnTabSelectedListener listener);

    void setCompareTouchListener(View.OnTouchListener listener);

    void updateStatus(int status);

    void setPanelPosition(int position);

    void setResetListeners(EffectsButton.EffectButtonListener dialogListener,
                           View.OnClickListener resetButtonListener);

    void setDisableTipVisible(boolean disableTipVisible);//设置禁用提示显隐

    void onTabSelected(int currentTab,boolean showTip);

    void setIsTwoWayMode(boolean isTwoWayMode);

    void showResetConfirmDialog(DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener);
}
