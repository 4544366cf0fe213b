package com.garreza.plus.liquify;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.plus.R;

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
 * Job E3: the liquify page edits the picture the album editor handed over through BitmapManager;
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

    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void undoTakesTheStrokeBack() {
        Bitmap source = twoColours();
        BitmapManager.getInstance().setBitmap(source);
        LiquiActivity activity = Robolectric.buildActivity(LiquiActivity.class).setup().get();
        LiquifyView view = ((MagnifierContainerView) activity.findViewById(R.id.liquify_container)).getGraphicView();
        view.layout(0, 0, 200, 200);
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        stroke(view, 90, 100, 140, 100);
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
