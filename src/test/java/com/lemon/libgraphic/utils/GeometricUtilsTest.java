/*
 * Checks centerInside, which fits content of one aspect ratio into a container and writes the
 * fitted size and the top-left offset into outputs the caller owns. Each test seeds those outputs
 * with other values first, so a missing write shows up as a failed assertion.
 */
package com.lemon.libgraphic.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.lemon.libgraphic.geometric.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometricUtilsTest {

    /**
     * Builds a Size through its public fields, since the tests need only width and height set.
     */
    private static Size size(int width, int height) {
        Size size = new Size();
        size.width = width;
        size.height = height;
        return size;
    }

    @Test
    public void wideContainerCentresTheContentHorizontally() {
        Size out = new Size();
        Point offset = new Point(-1, -1);

        // The 400x200 container is wider than the square 100x100 content, so its height 200 limits
        // the fit: the content becomes 200x200 and the spare 200 of width splits into 100 on each
        // side.
        GeometricUtils.centerInside(out, offset, size(400, 200), size(100, 100));

        assertEquals(200, out.width);
        assertEquals(200, out.height);
        assertEquals(100, offset.x);
        assertEquals(0, offset.y);
    }

    @Test
    public void tallContainerCentresTheContentVertically() {
        Size out = new Size();
        Point offset = new Point(-1, -1);

        GeometricUtils.centerInside(out, offset, size(200, 400), size(100, 100));

        assertEquals(200, out.width);
        assertEquals(200, out.height);
        assertEquals(0, offset.x);
        assertEquals(100, offset.y);
    }

    @Test
    public void sameRatioFillsTheContainerAndANullLeavesTheOutputs() {
        Size out = new Size();
        Point offset = new Point(7, 7);

        // 300x150 and 200x100 share a 2:1 ratio, so the content fills the container with a zero
        // offset.
        GeometricUtils.centerInside(out, offset, size(300, 150), size(200, 100));
        assertEquals(300, out.width);
        assertEquals(150, out.height);
        assertEquals(0, offset.x);

        Size untouched = size(5, 5);
        // With a null container the output size keeps its 5x5 seed.
        GeometricUtils.centerInside(untouched, offset, null, size(1, 1));
        assertEquals(5, untouched.width);
    }
}
