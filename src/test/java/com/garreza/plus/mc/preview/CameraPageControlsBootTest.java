package com.garreza.plus.mc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.plugin.camera.grid.GridCameraManager;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs C2, C3, C5 and C6 on the camera page the home menu opens, each through the user's taps:
 * switch camera, tap focus with the exposure bar, pinch zoom, the composition lines, and the grid (ratio) panel. (One flow: the app
 * keeps its state in statics, which a second test in this JVM would inherit.)
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPageControlsBootTest {

    private MainActivity activity;

    private View view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void cameraControlsReachTheCamera() throws Exception {
        activity = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(activity);
        assertEquals(1, TECamera1.opened().getFacing());

        // C2: the switch turns to the rear camera and back.
        tap(view(R.id.btn_switch_camera));
        CameraPageBoot.settle(activity);
        assertEquals(0, TECamera1.opened().getFacing());
        tap(view(R.id.btn_switch_camera));
        CameraPageBoot.settle(activity);
        assertEquals(1, TECamera1.opened().getFacing());

        // C3: a tap on the preview focuses the camera there and shows the exposure bar.
        View preview = view(R.id.rl_empty_background);
        tap(preview);
        CameraPageBoot.idle(1);
        assertNotNull(TECamera1.opened().getLastFocus());
        assertEquals(View.VISIBLE, view(R.id.exposure_adjust_bar).getVisibility());

        // C3: two fingers spread apart zoom in.
        pinch(preview, 100, 400);
        CameraPageBoot.idle(1);
        assertTrue("zoom " + TECamera1.opened().getZoom(), TECamera1.opened().getZoom() > 1f);

        // C5: the composition button shows the lines and hides them again.
        view(R.id.btn_camera_setting).performClick();
        CameraPageBoot.idle(1);
        View lines = view(R.id.camera_composition_view);
        view(R.id.btn_composition).performClick();
        CameraPageBoot.idle(1);
        assertEquals(View.VISIBLE, lines.getVisibility());
        view(R.id.btn_composition).performClick();
        CameraPageBoot.idle(1);
        assertEquals(View.GONE, lines.getVisibility());

        // C5/C6: the grid panel offers the grids; choosing one switches the page to it.
        view(R.id.btn_multi_grid).performClick();
        CameraPageBoot.idle(1);
        assertEquals(View.VISIBLE, view(R.id.rl_multi_grid_content).getVisibility());
        // The third grid is 1:1 (GridConfig.GRID_2).
        button((ViewGroup) view(R.id.multi_grid_view), 2).performClick();
        CameraPageBoot.settle(activity);
        assertEquals(View.GONE, view(R.id.rl_multi_grid_content).getVisibility());
        assertEquals(2, GridCameraManager.getInstance().getGridStruct().getId());
        // The preview takes that grid's frame (camera mode 2: the screen's width, 4:3 tall).
        ViewGroup.LayoutParams frame = preview.getLayoutParams();
        assertEquals(frame.width * 4 / 3, frame.height);
    }

    /** A finger's tap on the window, where the view shows. */
    private void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2, 0));
    }

    private static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        float cx = 500;
        float cy = 800;
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, props, cx - from / 2, cx + from / 2, cy));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props,
                cx - from / 2, cx + from / 2, cy));
        for (int i = 1; i <= 5; i++) {
            float span = from + (to - from) * i / 5;
            view.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, 2, props, cx - span / 2, cx + span / 2, cy));
        }
        view.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props,
                cx - to / 2, cx + to / 2, cy));
        view.dispatchTouchEvent(event(t + 140, MotionEvent.ACTION_UP, 1, props, cx - to / 2, cx + to / 2, cy));
    }

    private static MotionEvent event(long time, int action, int count, MotionEvent.PointerProperties[] props,
                                     float x0, float x1, float y) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y;
        coords[1].x = x1;
        coords[1].y = y;
        return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static EffectsButton button(ViewGroup group, int index) {
        java.util.List<EffectsButton> found = new java.util.ArrayList<>();
        collect(group, found);
        return found.get(index);
    }

    private static void collect(ViewGroup group, java.util.List<EffectsButton> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EffectsButton) {
                found.add((EffectsButton) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, found);
            }
        }
    }
}
