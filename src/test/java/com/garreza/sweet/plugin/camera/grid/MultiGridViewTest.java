package com.garreza.sweet.plugin.camera.grid;

import static org.junit.Assert.assertEquals;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.app.AppContextHolder2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera page's grid picker. */
@RunWith(RobolectricTestRunner.class)
public class MultiGridViewTest {

    @Test
    public void gridBuiltDisabledAndThenEnabledReportsATap() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        final List<Integer> picked = new ArrayList<>();
        MultiGridView view = new MultiGridView(RuntimeEnvironment.getApplication());
        view.setMultiGridSelectCallback(new MultiGridView.SelectCallback() {
            @Override
            public void onItemSelected(int key, int id) {
                picked.add(id);
            }
        });
        view.setGridData(GridConfig.getGridItemsByFlag(true), GridConfig.GRID_0, false);
        view.setUpClickAble(true);

        view.buttons.get(view.buttons.size() - 1).performClick();

        assertEquals(1, picked.size());
        assertEquals(GridConfig.GRID_3, (int) picked.get(0));
    }

    @Test
    public void gridWhoseItemsAllHaveAMarginIsBuilt() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        TreeMap<Integer, List<GridItem>> data = GridConfig.getGridItemsByFlag(true);
        int count = 0;
        for (List<GridItem> items : data.values()) {
            for (GridItem item : items) {
                item.setMargin(12);
                count++;
            }
        }
        MultiGridView view = new MultiGridView(RuntimeEnvironment.getApplication());

        view.setGridData(data, GridConfig.GRID_0, true);

        assertEquals(count, view.buttons.size());
    }
}
