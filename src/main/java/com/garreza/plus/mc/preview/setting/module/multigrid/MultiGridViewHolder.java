/*
 * Finds the picker's views once: the grid view inside the given entrance root, and the button and
 * arrow from the top of the view hierarchy, so those two can sit outside the entrance layout.
 * rootView keeps the entrance view, which the module shows, hides and offsets.
 */
package com.garreza.plus.mc.preview.setting.module.multigrid;

import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.plugin.camera.grid.GridConfig;
import com.garreza.sweet.plugin.camera.grid.MultiGridView;
import com.lm.components.utils.ViewDescriptionHelper;

public class MultiGridViewHolder {

    public View rootView;
    public MultiGridView gridView;
    public EffectsButton gridButton;
    public View arrowView;

    public MultiGridViewHolder(View entranceRootView) {
        this.rootView = entranceRootView;
        initView();
    }

    private void initView() {
        // getRootView climbs to the topmost view of the hierarchy that the entrance view belongs
        // to.
        View contentView = rootView.getRootView();
        gridView = rootView.findViewById(R.id.multi_grid_view);
        gridButton = contentView.findViewById(R.id.btn_multi_grid);
        arrowView = contentView.findViewById(R.id.iv_multi_grid_content_arrow);

        ViewDescriptionHelper.setViewDescription(gridButton, "main_button_mul_ratio");
    }

    public void resetGrid() {
        // Refills the grid using GridConfig.getGridItems with type 0 and a false flag.
        gridView.setGridData(GridConfig.getGridItems(), 0, false);
    }

    public void setAlpha(View topRootView, float alpha) {
        if (topRootView != null) {
            topRootView.setAlpha(alpha);
        }
    }

}
