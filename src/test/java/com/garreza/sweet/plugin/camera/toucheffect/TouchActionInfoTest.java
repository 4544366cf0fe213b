/*
 * Checks how TouchActionInfo turns its pointers into parallel arrays of ids, action types and ys.
 * fillArrays returns false when there are no pointers and adds its argument to each y. A released
 * pointer is reported once as UP, and the next pointer change removes it.
 */
package com.garreza.sweet.plugin.camera.toucheffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TouchActionInfoTest {

    /**
     * Creates a DOWN pointer; the 1f and 0.5f values are fixed and never checked here.
     */
    private static PointerInfo down(int id, float x, float y) {
        return new PointerInfo(id, x, y, 1f, 0.5f, TouchActionInfo.ACTION_DOWN);
    }

    @Test
    public void emptyGestureFillsNothing() {
        assertFalse(new TouchActionInfo().fillArrays(0));
    }

    @Test
    public void pointersAreFlattenedWithYOffsetAndReleasedPointerSentOnceAsUp() {
        TouchActionInfo info = new TouchActionInfo();
        info.addPointer(down(1, 10f, 300f));
        info.addPointer(down(2, 20f, 400f));

        // Each y is raised by the offset of 50, so 300 and 400 become 350 and 450.
        assertTrue(info.fillArrays(50));
        assertArrayEquals(new int[]{1, 2}, info.getPointerIds());
        // The first pointer was reset to CANCEL (3) when the second was added.
        assertArrayEquals(new int[]{3, 0}, info.getActionTypes());
        assertArrayEquals(new float[]{350f, 450f}, info.getYs(), 0f);

        // Marking pointer 2 up makes the next fill report its type as 2, while pointer 1 stays at
        // 3.
        info.markPointerUp(2);
        assertTrue(info.fillArrays(0));
        assertArrayEquals(new int[]{3, 2}, info.getActionTypes());

        // The next change drops the released pointer.
        info.markPointerUp(99);
        assertEquals(1, info.getPointerCount());
        assertTrue(info.fillArrays(0));
        assertArrayEquals(new int[]{1}, info.getPointerIds());
    }
}
