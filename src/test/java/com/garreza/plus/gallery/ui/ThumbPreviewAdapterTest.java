package com.garreza.plus.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garreza.plus.gallery.cache.MediaItems.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The album grid's multi-select: the limit, single choice, and removal. */
@RunWith(RobolectricTestRunner.class)
public class ThumbPreviewAdapterTest {

    final List<String> events = new ArrayList<>();
    ThumbPreviewAdapter adapter;
    MediaItem a, b, c;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ThumbPreviewAdapter(context, list, new ThumbPreviewAdapter.SelectionListener() {
            public void onSelectionChanged(int selectedCount, int pos, int state) {
                events.add("changed " + selectedCount + " " + pos + " " + state);
            }

            public void onAllSelected() {
                events.add("all");
            }

            public void onSelectionCleared() {
                events.add("cleared");
            }

            public void onSelectLimitReached(int selectedCount, int pos) {
                events.add("limit " + selectedCount + " " + pos);
            }
        });
        a = new MediaItem(1, 1, "/sdcard/DCIM/a.jpg", null);
        b = new MediaItem(1, 2, "/sdcard/DCIM/b.jpg", null);
        c = new MediaItem(2, 3, "/sdcard/DCIM/c.mp4", null);
        adapter.setMediaList(new ArrayList<>(Arrays.asList(a, b, c)));
    }

    @Test
    public void selectingPastTheLimitAddsNothingAndTellsTheListener() {
        adapter.setMaxSelectCount(2);
        adapter.toggleItem(0, null);
        adapter.toggleItem(2, null);
        adapter.toggleItem(1, null);

        assertEquals(Arrays.asList(a, c), adapter.getSelectedItems());
        assertEquals(Arrays.asList("changed 1 0 0", "changed 2 2 0", "limit 2 1"), events);
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastPick() {
        Context context = RuntimeEnvironment.getApplication();
        android.view.View first = new android.view.View(context);
        android.view.View second = new android.view.View(context);
        adapter.setSingleChoice(true);
        adapter.toggleItem(0, first);
        adapter.toggleItem(1, second);
        assertEquals(Arrays.asList(b), adapter.getSelectedItems());

        adapter.toggleItem(1, second);
        assertTrue(adapter.getSelectedItems().isEmpty());
    }

    @Test
    public void removingASelectedItemDropsItFromListAndSelection() {
        adapter.toggleItem(0, null);
        adapter.toggleItem(1, null);
        adapter.removeItem(a);

        assertEquals(Arrays.asList(b, c), adapter.getMediaList());
        assertEquals(Arrays.asList(b), adapter.getSelectedItems());
    }
}
