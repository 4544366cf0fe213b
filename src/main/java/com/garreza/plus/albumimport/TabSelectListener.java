/*
 * Turns the id of a checked tab view into the matching EditTabActions call; ids other than the
 * five tab ids are ignored.
 */
package com.garreza.plus.albumimport;

import android.support.annotation.NonNull;

import com.garreza.plus.R;
import com.garreza.plus.view.TextCheckView;

public class TabSelectListener implements TextCheckView.OnCheckListener {

    private EditTabActions actions;

    /**
     * actions must be non-null, since onCheck calls it without a check.
     */
    public TabSelectListener(@NonNull EditTabActions actions) {
        this.actions = actions;
    }

    /**
     * switch cases need compile-time constants, so these work only while the R.id fields are
     * final, as in an application module.
     */
    private static final int styleTabId = R.id.tv_style;
    private static final int filterTabId = R.id.tv_filter;
    private static final int editTabId = R.id.tv_edit;
    private static final int beautyTabId = R.id.tv_beauty;
    private static final int makeupsTabId = R.id.tv_makeups;

    @Override
    public void onCheck(int id) {
        switch (id) {
            case styleTabId:
                actions.onStyleSelected();
                break;
            case filterTabId:
                actions.onFilterSelected();
                break;
            case beautyTabId:
                actions.onBeautySelected();
                break;
            case editTabId:
                actions.onEditSelected();
                break;
            case makeupsTabId:
                actions.onMakeupsSelected();
                break;
            default:
                break;
        }
    }
}
