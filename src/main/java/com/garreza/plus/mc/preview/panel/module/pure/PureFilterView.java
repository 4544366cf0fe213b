/*
 * PanelView extended with a switch for the panel's pure display mode.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

import com.garreza.plus.mc.preview.panel.module.base.PanelView;

public interface PureFilterView extends PanelView {
    void setPureMode(boolean isPure);
}
