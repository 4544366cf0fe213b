/*
 * Describes one button in the grid picker: an id, normal and selected icon resources, an optional
 * width and margin, and a locked flag that keeps the button enabled.
 */
package com.garreza.sweet.plugin.camera.grid;

public class GridItem {
    private int mId;
    private int selectedIcon;
    private int normalIcon;

    /**
     * -1 means unset. MultiGridView then uses the default button width and the computed spacing.
     */
    private int width = -1;
    private int margin = -1;
    private boolean locked = false;

    public GridItem(int id, int normalIcon, int selectedIcon) {
        mId = id;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }

    public int getId() {
        return mId;
    }

    /**
     * Replaces the value that getId returns.
     */
    public void setType(int mId) {
        this.mId = mId;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
