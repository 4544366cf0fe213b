package com.garreza.plus.view.fold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreza.plus.view.fold.listener.FoldRangeListener;
import com.garreza.plus.view.fold.model.ExpandableListPosition;
import com.garreza.plus.view.fold.model.FoldPositionMapper;
import com.garreza.sweet.common.g.SelectableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The beauty panel's folding list: groups open and close, and the flat list positions of groups
 * and their items follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandManagerTest {

    private static SelectableItem<String> group(final long id, final int count) {
        return new SelectableItem<String>() {
            @Override
            public int getItemCount() {
                return count;
            }

            @Override
            public boolean isSelected() {
                return false;
            }

            @Override
            public Long getId() {
                return id;
            }

            @Override
            public List<String> getItems() {
                return Collections.nCopies(count, "item");
            }
        };
    }

    /** A manager whose inserted and removed ranges are written to events as "+start x count" and "-start x count". */
    private static ExpandManager recording(FoldPositionMapper mapper, final List<String> events) {
        return new ExpandManager(mapper, new FoldRangeListener() {
            @Override
            public void onRangeInserted(int start, int count) {
                events.add("+" + start + "x" + count);
            }

            @Override
            public void onRangeRemoved(int start, int count) {
                events.add("-" + start + "x" + count);
            }
        });
    }

    @Test
    public void singleExpandClosesTheOpenGroupBeforeOpeningTheNext() {
        SelectableItem<String> a = group(1, 2);
        SelectableItem<String> b = group(2, 0);
        SelectableItem<String> c = group(3, 3);
        FoldPositionMapper mapper = new FoldPositionMapper(Arrays.asList(a, b, c));
        final List<String> events = new ArrayList<>();
        ExpandManager manager = recording(mapper, events);

        assertEquals(3, mapper.getFlatCount());
        assertFalse(manager.toggleGroup(a, true));
        assertEquals(5, mapper.getFlatCount());
        ExpandableListPosition child = mapper.getPositionForFlat(2);
        assertEquals(ExpandableListPosition.TYPE_CHILD, child.type);
        assertEquals(0, child.groupPos);
        assertEquals(1, child.childPos);
        assertEquals(4, mapper.getFlatPositionOfGroup(c));

        assertFalse(manager.toggleGroup(c, true));
        assertEquals("[+1x2, -1x2, +3x3]", events.toString());
        assertFalse(manager.isExpanded(a));
        assertTrue(manager.isExpanded(c));
        assertTrue(manager.isLastGroupHadItems());
        assertEquals(2, mapper.getFlatPositionOfGroup(c));
        assertTrue(manager.isGroupExpanded(4));

        manager.collapseAll();
        assertFalse(manager.hasExpandedGroup());
        assertEquals(3, mapper.getFlatCount());
    }

    @Test
    public void singleExpandTapOnTheOpenGroupClosesItOnce() {
        SelectableItem<String> a = group(1, 2);
        FoldPositionMapper mapper = new FoldPositionMapper(Arrays.asList(a, group(2, 3)));
        final List<String> events = new ArrayList<>();
        ExpandManager manager = recording(mapper, events);

        assertFalse(manager.toggleGroupAt(0, true));
        assertTrue(manager.toggleGroupAt(0, true));
        assertEquals("[+1x2, -1x2]", events.toString());
        assertEquals(2, mapper.getFlatCount());
    }
}
