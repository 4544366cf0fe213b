package com.garreza.plus.liquify;

import static com.garreza.plus.mainpage.CameraPageBoot.drag;
import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;

import com.garreza.sweet.common.core.FuCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The liquify page edits the picture the album editor handed over through BitmapManager;
 * here its undo, cancel and a missing picture (a stroke and Done from the start:
 * GalleryEditorBootTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiquiActivityTest {

    @Before
    public void setUp() {
        // Screen sizes (dp to px) come from the app core, as on the device after start-up.
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
        FuCore.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BitmapManager.getInstance().clear();
    }

    /** Left half red, right half blue. */
    private static Bitmap twoColours() {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
            }
        }
        return b;
    }

    @Test
    public void undoTakesTheStrokeBack() {
        Bitmap source = twoColours();
        BitmapManager.getInstance().setBitmap(source);
        LiquiActivity activity = Robolectric.buildActivity(LiquiActivity.class).setup().get();
        CameraPageBoot.settle(activity);
        // the window is drawn, as the display does
        android.view.View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        LiquifyView view = ((MagnifierContainerView) activity.findViewById(R.id.liquify_container)).getGraphicView();
        // the picture fits the view, centred; a finger's stroke from x 90 to 140 of the picture at its middle
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 200f);
        float left = (view.getWidth() - 200 * scale) / 2;
        float y = (view.getHeight() - 200 * scale) / 2 + 100 * scale;
        drag(activity, view, left + 90 * scale, y, left + 115 * scale, y, left + 140 * scale, y);
        assertNotEquals(Color.BLUE, view.exportBitmap().getPixel(110, 100));
        tap(activity, activity.findViewById(R.id.btn_liquify_undo));
        assertFalse(view.canUndo());
        assertEquals(Color.BLUE, view.exportBitmap().getPixel(110, 100));
    }

    @Test
    public void cancelKeepsTheEditorsPicture() {
        Bitmap source = twoColours();
        BitmapManager.getInstance().setBitmap(source);
        LiquiActivity activity = Robolectric.buildActivity(LiquiActivity.class).setup().get();
        tap(activity, activity.findViewById(R.id.btn_liquify_cancel));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(source, BitmapManager.getInstance().getBitmap());
    }

    @Test
    public void withoutAPictureThePageClosesAtOnce() {
        LiquiActivity activity = Robolectric.buildActivity(LiquiActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(BitmapManager.getInstance().getBitmap());
    }

    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity a) {
        return org.robolectric.Shadows.shadowOf(a);
    }
}
