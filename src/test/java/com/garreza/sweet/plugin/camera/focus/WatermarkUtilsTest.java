package com.garreza.sweet.plugin.camera.focus;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.ss.android.vesdk.VEWatermarkParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recording watermark's placement for each direction of the phone. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkUtilsTest {

    @Test
    public void bothSidewaysPositionsSwapWidthAndHeight() {
        Bitmap mark = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);

        VEWatermarkParam left = WatermarkUtils.INSTANCE.createWatermarkParam(mark, 720, 20F, 720F, WatermarkUtils.POSITION_0);
        VEWatermarkParam right = WatermarkUtils.INSTANCE.createWatermarkParam(mark, 720, 20F, 720F, WatermarkUtils.POSITION_2);

        assertEquals(40, right.width);
        assertEquals(100, right.height);
        assertEquals(right.width, left.width);
        assertEquals(right.height, left.height);
    }
}
