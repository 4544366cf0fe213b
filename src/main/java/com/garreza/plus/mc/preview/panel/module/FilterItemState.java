/*
 * Mutable record of one effect switch, filled and emitted by FilterEventHub.
 */
package com.garreza.plus.mc.preview.panel.module;

public class FilterItemState {
    public Long    resourceId;
    public boolean forward;
    public int     type;
    public Long    subId;
}
