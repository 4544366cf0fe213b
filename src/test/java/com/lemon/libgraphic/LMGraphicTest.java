package com.lemon.libgraphic;

import com.lemon.libgraphic.bridging.CubeExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start chain's graphic init: the engine's native library is a device here (its package is
 * instrumented, so the native calls do nothing), and a cube the app's assets lack reads as an
 * empty table.
 */
@RunWith(RobolectricTestRunner.class)
public class LMGraphicTest {

    @Test
    public void aMissingCubeGivesAnEmptyTableOfFullSize() {
        LMGraphic.init(RuntimeEnvironment.getApplication());

        float[] cube = new CubeExtractor().getCube("no_such_lut.cube");

        // 17 x 17 x 17 colours of 3 channels, all left at 0 when the asset can't be read.
        org.junit.Assert.assertEquals(17 * 17 * 17 * 3, cube.length);
        org.junit.Assert.assertEquals(0f, cube[cube.length - 1], 0f);
    }
}
