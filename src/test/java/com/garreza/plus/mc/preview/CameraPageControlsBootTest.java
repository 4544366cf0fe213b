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
import com.garreza.plus.mc.preview.background.module.CameraBgView;
import com.garreza.plus.mc.preview.zoom.ZoomController;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.plugin.camera.grid.GridCameraManager;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The controls on the camera page the home menu opens, each through the user's taps:
 * switch camera, tap focus with the exposure bar and its drag, pinch zoom out and in, the
 * composition lines, and the grid (ratio) panel. (One flow: the app keeps its state in statics,
 * which a second test in this JVM would inherit.)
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

        // The switch turns to the rear camera and back.
        tap(view(R.id.btn_switch_camera));
        CameraPageBoot.settle(activity);
        assertEquals(0, TECamera1.opened().getFacing());
        tap(view(R.id.btn_switch_camera));
        CameraPageBoot.settle(activity);
        assertEquals(1, TECamera1.opened().getFacing());

        // A tap on the preview focuses the camera there and shows the exposure bar.
        View preview = view(R.id.rl_empty_background);
        tap(preview);
        CameraPageBoot.idle(1);
        assertNotNull(TECamera1.opened().getLastFocus());
        View bar = view(R.id.exposure_adjust_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The bar's sun (28 dp right of its middle, at level 50) dragged up brightens: the level
        // follows the finger and the recorder gets the exposure.
        float[] sun = center(bar);
        sun[0] += 28 * bar.getResources().getDisplayMetrics().density;
        drag(sun, -50);
        CameraPageBoot.idle(1);
        assertTrue("level " + ZoomController.ZoomState.getLevel(), ZoomController.ZoomState.getLevel() > 60);
        float exposure = MediaRecordPresenter.playing().getImageExposure();
        assertTrue("exposure " + exposure, exposure > 0f);
        assertEquals(ZoomController.ZoomState.getValue() / 100f, exposure, 1e-4f);
        // The bar hides 2 s after the last touch.
        for (int i = 0; i < 10 && bar.getVisibility() == View.VISIBLE; i++) {
            CameraPageBoot.idle(1);
        }
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // Two fingers spread apart zoom in; pinched together they zoom out again.
        pinch(preview, 100, 300);
        CameraPageBoot.idle(1);
        float zoomedIn = TECamera1.opened().getZoom();
        assertTrue("zoom " + zoomedIn, zoomedIn > 1f);
        pinch(preview, 300, 60);
        CameraPageBoot.idle(1);
        assertTrue("zoom " + TECamera1.opened().getZoom(), TECamera1.opened().getZoom() < zoomedIn);

        // The composition button shows the lines and hides them again.
        tap(view(R.id.btn_camera_setting));
        CameraPageBoot.idle(1);
        View lines = view(R.id.camera_composition_view);
        tap(view(R.id.btn_composition));
        CameraPageBoot.idle(1);
        assertEquals(View.VISIBLE, lines.getVisibility());
        tap(view(R.id.btn_composition));
        CameraPageBoot.idle(1);
        assertEquals(View.GONE, lines.getVisibility());

        // The grid button (the settings panel still open) offers the grids; choosing one
        // closes them and switches the page to it: the second is 3:4 (GridConfig.GRID_1).
        tap(view(R.id.btn_multi_grid));
        CameraPageBoot.idle(1);
        assertEquals(View.VISIBLE, view(R.id.rl_multi_grid_content).getVisibility());
        tap(button((ViewGroup) view(R.id.multi_grid_view), 1));
        CameraPageBoot.settle(activity);
        assertEquals(View.GONE, view(R.id.rl_multi_grid_content).getVisibility());
        assertEquals(1, GridCameraManager.getInstance().getGridStruct().getId());
        // The page's bars leave a 3:4 preview, then a square one for 1:1.
        CameraBgView bars = (CameraBgView) view(R.id.view_camera_bg);
        assertEquals(bars.getWidth() / 3 * 4, bars.getContentViewHeight());
        // The third is 1:1 (GridConfig.GRID_2).
        tap(view(R.id.btn_multi_grid));
        CameraPageBoot.idle(1);
        tap(button((ViewGroup) view(R.id.multi_grid_view), 2));
        CameraPageBoot.settle(activity);
        assertEquals(2, GridCameraManager.getInstance().getGridStruct().getId());
        assertEquals(bars.getWidth(), bars.getContentViewHeight());
        // The preview takes that grid's frame (camera mode 2: the screen's width, 4:3 tall).
        ViewGroup.LayoutParams frame = preview.getLayoutParams();
        assertEquals(frame.width * 4 / 3, frame.height);
    }

    private static float[] center(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A finger's tap on the window, where the view shows. */
    private void tap(View v) {
        CameraPageBoot.touch(activity, v);
    }

    /** A finger put down on the window at the point and moved up or down by dy in five steps. */
    private void drag(float[] at, float dy) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, at[0], at[1] + dy * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, at[0], at[1] + dy, 0));
    }

    /** Two fingers on the window around the view's centre, their span going from one width to the other. */
    private void pinch(View view, float from, float to) {
        float[] c = center(view);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        activity.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, props, c, from));
        activity.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, c, from));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(event(t + i * 20, MotionEvent.ACTION_MOVE, 2, props, c, from + (to - from) * i / 5));
        }
        activity.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, c, to));
        activity.dispatchTouchEvent(event(t + 140, MotionEvent.ACTION_UP, 1, props, c, to));
    }

    private static MotionEvent event(long time, int action, int count, MotionEvent.PointerProperties[] props,
                                     float[] c, float span) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = c[0] - span / 2;
        coords[0].y = c[1];
        coords[1].x = c[0] + span / 2;
        coords[1].y = c[1];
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
