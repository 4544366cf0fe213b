/*
 * Static registry of the grid layouts, keyed by id and built once during class initialization,
 * together with the button items the picker shows for them. buildGridItems also fills indexMap,
 * which maps a grid id to its button position; MultiGridView.selectItem depends on that map.
 * Whether the GRID_4 button appears depends on checkShortScreen, which is evaluated once while the
 * class loads.
 */
package com.garreza.sweet.plugin.camera.grid;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.WindowManager;

import com.garreza.plus.libcamera.R;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lm.components.utils.ParseUtils;
import com.lm.components.utils.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 九宫格的配置
 */
public class GridConfig {
    public static final int GRID_NONE = -1;
    public static final int GRID_0 = 0;
    public static final int GRID_1 = 1;
    public static final int GRID_2 = 2;
    public static final int GRID_3 = 3;
    public static final int GRID_4 = 4;

    public static final int GRID_5 = 5;
    public static final int GRID_6 = 6;
    public static final int GRID_7 = 7;
    public static final int ID_TWENTY = 20;
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;


    /**
     * Filled only with GRID_0 to GRID_4, so getGridStruct returns null for any other id, such as
     * GRID_5.
     */
    static Map<Integer, GridStruct> gridStructs = new HashMap<>();
    /**
     * Computed during class initialization, so the application context must be available before
     * GridConfig is first touched.
     */
    public static boolean shortScreen = checkShortScreen();
    /**
     * Empty until buildGridItems runs.
     */
    public static SparseIntArray indexMap = new SparseIntArray();

    static {

        // Every registered layout is a single 1x1 cell. The layouts differ in mode, ratio and
        // icon; the ratio 0.5625 is 9/16.
        gridStructs.put(GRID_4, createGridStruct(
                GRID_4,
                "",
                1, 1,
                MODE_3,
                0.5625f,
                0,
                true,
                R.drawable.btn_multi_2
        ));

        gridStructs.put(GRID_0, createGridStruct(
                GRID_0,
                "",
                1, 1,
                MODE_0,
                0.5625f,
                0,
                true,
                R.drawable.btn_multi_2
        ));

        gridStructs.put(GRID_1, createGridStruct(GRID_1,
                "",
                1, 1,
                MODE_1,
                0.75f,
                0,
                true,
                R.drawable.btn_multi_3
        ));

        gridStructs.put(GRID_2, createGridStruct(GRID_2,
                "",
                1, 1,
                MODE_2,
                1f,
                0,
                true,
                R.drawable.btn_multi_4
        ));

        // GRID_3 is the only special layout and uses SHAPE_FULL cells, so
        // GridCameraManager.applyChange takes its busy path even though the layout has one cell.
        gridStructs.put(GridConfig.GRID_3, createSpecialGridStruct(GRID_3,
                "",
                1, 1,
                MODE_2,
                1f,
                GridCell.SHAPE_FULL,
                true,
                R.drawable.btn_multi_5
        ));


    }


    public static GridStruct getGridStruct(int id) {
        return gridStructs.get(id);

    }

    /**
     * Returns a single group under key 1. On a normal screen the group is GRID_0, GRID_1, GRID_2
     * and GRID_3 at positions 0 to 3. On a short screen a full-screen GRID_0 button comes first
     * and GRID_4 is inserted at position 1, which shifts the others to positions 2 to 4. Each
     * indexMap position matches the order in which items are appended, which is also the order
     * MultiGridView adds its buttons.
     */
    public static TreeMap<Integer, List<GridItem>> buildGridItems(boolean needFun, boolean deform) {
        TreeMap<Integer, List<GridItem>> map = new TreeMap<>();
        List<GridItem> firstItems = new ArrayList<GridItem>();
        if (!shortScreen) {

            firstItems.add(new GridItem(GRID_0, R.drawable.ic_grid_1_normal, R.drawable.ic_grid_1_selected));
            indexMap.put(GRID_0, 0);
            indexMap.put(GRID_1, 1);
            indexMap.put(GRID_2, 2);
            indexMap.put(GridConfig.GRID_3, 3);

        } else {
            firstItems.add(new GridItem(GRID_0, R.drawable.ic_grid_full_normal, R.drawable.ic_grid_full_selected));
            indexMap.put(GRID_0, 0);
            firstItems.add(new GridItem(GRID_4, R.drawable.ic_grid_1_normal, R.drawable.ic_grid_1_selected));
            indexMap.put(GRID_4, 1);
            indexMap.put(GRID_1, 2);
            indexMap.put(GRID_2, 3);
            indexMap.put(GridConfig.GRID_3, 4);
        }


        firstItems.add(new GridItem(GRID_1, R.drawable.ic_grid_2_normal, R.drawable.ic_grid_2_selected));
        firstItems.add(new GridItem(GRID_2, R.drawable.ic_grid_3_normal, R.drawable.ic_grid_3_selected));
        firstItems.add(new GridItem(GridConfig.GRID_3, R.drawable.ic_grid_4_normal, R.drawable.ic_grid_4_selected));


        map.put(1, firstItems);

        return map;
    }

    /**
     * SparseIntArray.get returns 0 for an id that was never put, so an unknown id maps to the
     * first button.
     */
    public static int getIndex(int gridId) {
        return indexMap.get(gridId);
    }

    public static TreeMap<Integer, List<GridItem>> getGridItems() {
       return getGridItemsByFlag(false);
    }

    /**
     * Picks the deform argument according to whether the string stored under key 10001 is empty.
     */
    public static TreeMap<Integer, List<GridItem>> getGridItemsByFlag(boolean needFun) {

        if (ParseUtils.isEmpty(KeyValueStore.getInstance().getString(10001, ""))) {
            return buildGridItems(needFun, false);
        }
        return buildGridItems(needFun, true);

    }


    /**
     * Each cell is 1/rows wide and 1/columns tall. Its four corners run clockwise from the
     * top-left in 0..1 units. For one row and one column, the single cell has corners (0,0),
     * (1,0), (1,1) and (0,1). With two rows and two columns, the cell at j=1, i=0 spans (0.5,0) to
     * (1,0.5). Every layout built here has kind TYPE_FIRST.
     */
    static GridStruct createGridStruct(int id,
                                       String typeName,
                                       int rows,
                                       int columns,
                                       int type,
                                       float ratio,
                                       int shape,
                                       boolean enabled,
                                       int iconRes) {

        float w = 1.0f / rows; //wPer
        float h = 1.0f / columns; //hPer

        GridStruct gridStruct = new GridStruct(GridStruct.TYPE_FIRST, id, typeName, type, ratio, columns, rows, iconRes);

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {

                GridCell cell = new GridCell(shape, enabled);
                List<PointF> corners = new ArrayList<>();
                corners.add(new PointF(j * w + 0, i * h + 0));
                corners.add(new PointF(j * w + w, i * h + 0));
                corners.add(new PointF(j * w + w, i * h + h));
                corners.add(new PointF(j * w + 0, i * h + h));
                cell.setCorners(corners);
                gridStruct.addCell(cell);
            }
        }

        if (enabled) {
            switch (type) {
                case 1:
                    gridStruct.setImageName("");
                    break;
                case 2:
                    gridStruct.setImageName("");
                    break;
                default:
                    gridStruct.setImageName("");
                    break;
            }
        } else {
            gridStruct.setImageName("");
        }


        return gridStruct;

    }

    /**
     * Builds the same cells as createGridStruct, then sets the special flag that GridCameraManager
     * checks.
     */
    static GridStruct createSpecialGridStruct(int id,
                                              String typeName,
                                              int rows,
                                              int columns,
                                              int type,
                                              float ratio,
                                              int shape,
                                              boolean enabled,
                                              int iconRes) {

        GridStruct gridStruct = createGridStruct(id, typeName, rows, columns, type, ratio, shape, enabled, iconRes);
        gridStruct.markSpecial();

        gridStruct.setImageName("");

        return gridStruct;
    }

    /**
     * With no WindowManager, this falls back to whether the notch height is positive. At or below
     * JELLY_BEAN it returns false, because Display.getRealSize arrived in API 17.
     */
    public static boolean checkShortScreen() {

        Context context = AppContextHolder.getInstance().getContext();

        WindowManager wm = (WindowManager) context.getSystemService("");

        if (wm == null) {

            return WindowUtils.getNotchHeight(context) > 0 ? true : false;

        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {

            return false;

        } else {

            // The real size is swapped so that w is the longer side, and the comparison uses
            // integer division. For 1080x2340, 120 < 146 gives true. For 1080x1920, 120 < 120
            // gives false.
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            int w = point.x;
            int h = point.y;
            if (w < h) {
                w = point.y;
                h = point.x;
            }

            // shorter side / 9 against longer side / 16
            return h / 9 < w / 16;
        }

    }
    /**
     * Matches only ID_TWENTY; the special flag on GridStruct is not consulted.
     */
    public static boolean isSpecialId(int id) {
        return id == GridConfig.ID_TWENTY;
    }
}
