/*
 * Describes one cell of a grid layout as a shape code, an enabled flag and its corner points in
 * the 0..1 layout space.
 */
package com.garreza.sweet.plugin.camera.grid;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GridCell {
    static final int SHAPE_NONE = -1;
    static final int SHAPE_BASE = 0;
    static final int SHAPE_HALF = 1;
    static final int SHAPE_FULL = 2;



    int shape;
    boolean enabled;
    List<PointF> corners = new ArrayList<>();


    public GridCell(int shape, boolean enabled) {
        this.shape = shape;
        this.enabled = enabled;
    }


    /**
     * Stores the given list itself, so later edits to that list change this cell's corners.
     */
    public void setCorners(@NonNull List<PointF> corners) {
        this.corners = corners;
    }

    public List<PointF> getCorners() {
        return corners;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getShape() {
        return shape;
    }
}
