/*
 * Contract the style presenter uses to drive its view beyond the base PanelView: tab setup and
 * selection, list scrolling and decoration, clearing the styles, the none-mode toggle and listener
 * hookups. StyleFragment implements it, mostly as null-checked forwards to its widgets.
 */
package com.garreza.plus.mc.preview.panel.module.style;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.garreza.plus.mc.preview.panel.module.base.PanelView;
import com.lemon.dataprovider.EffectGroup;

import java.util.List;

public interface StylePanelView extends PanelView {

    void showTabs(List<EffectGroup> groups, long lastId, boolean showNext);

    void addTabListener(TabLayout.OnTabSelectedListener listener);

    void clearStyles();

    void setDeleteListener(View.OnClickListener clickListener);

    void scrollToPosition(int position);

    void setNoneMode(boolean isNoneMode);

    void selectTab(int position);

    void onPageSelected(int position);

    void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener);

    void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);
}
