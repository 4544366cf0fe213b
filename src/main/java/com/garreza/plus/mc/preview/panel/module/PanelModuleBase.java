/*
 * Holds a BasePanel, an int index and an enabled flag, with no behavior.
 */
package com.garreza.plus.mc.preview.panel.module;

import com.garreza.plus.mc.preview.panel.module.base.BasePanel;

public class PanelModuleBase {
    protected BasePanel base;
    protected int index;
    protected boolean enabled;
}
