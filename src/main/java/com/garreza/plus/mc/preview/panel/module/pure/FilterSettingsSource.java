/*
 * Contract shared by FilterSettings and DefaultFilterSettings for mode and filter-group state.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

public interface FilterSettingsSource {

    void setState(int state);

    boolean isPureMode();

    void setDefaultGroup();

    void setPureGroup();

    boolean isPureGroupActive();
}
