/*
 * Describes one grid layout: its cells in the order they were added, its mode and ratio, its icon,
 * and a special flag that changes how GridCameraManager applies a captured path.
 */
package com.garreza.sweet.plugin.camera.grid;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class GridStruct {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;


    List<GridCell> cells;
    String typeName;
    int kind;
    int category;
    int columns;
    int rows;
    float ratio;
    String imageName;
    int mId;

    boolean special = false;

    private int iconRes;


    /**
     * The type argument is stored as the category. The cell list starts empty and grows only
     * through addCell.
     */
    public GridStruct(int kind, int id, String typeName, int type, float ratio, int rows, int columns, int iconRes) {
        this.kind = kind;
        this.mId = id;
        this.typeName = typeName;
        this.category = type;
        this.ratio = ratio;
        this.rows = rows;
        this.columns = columns;
        this.iconRes = iconRes;

        cells = new ArrayList<>();
    }

    public void markSpecial() {
        this.special = true;
    }

    public boolean isSpecial() {
        return special;
    }


    public void addCell(@NonNull GridCell cell) {
        cells.add(cell);
    }

    public int getKind() {
        return kind;
    }


    public int getId() {
        return mId;
    }

    public int getCategory() {
        return category;
    }

    public float getRatio() {
        return ratio;
    }


    /**
     * Derived from the cell list, so the count changes as cells are added.
     */
    public int getCount() {
        return cells.size();
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GridCell> getCells() {
        return cells;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setImageName(String name) {
        imageName = name;

    }

    public int getIconRes() {
        return iconRes;
    }
}
