/*
 * Implements FilterSettingsSource as an in-memory fallback. It ignores the given state, never
 * reports pure mode, and keeps the pure-group choice only in one boolean.
 */
package com.garreza.plus.mc.preview.panel.module.pure;

public class DefaultFilterSettings implements FilterSettingsSource {

    private boolean filterApplied;

    @Override
    public void setState(int state) {
    }

    @Override
    public boolean isPureMode() {
        return false;
    }

    @Override
    public void setDefaultGroup() {
        filterApplied = false;
    }

    @Override
    public void setPureGroup() {
        filterApplied = true;
    }

    @Override
    public boolean isPureGroupActive() {
        return filterApplied;
    }

}
