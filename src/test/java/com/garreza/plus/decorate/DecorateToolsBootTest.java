package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Job D2 as a user runs it: the home menu's camera page records a video with a long press, the
 * video decorate page opens; empty text is dropped, typed text stays on the bar and becomes a text
 * sticker, two doodle strokes are painted and undo takes the last back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateToolsBootTest {

    private static VideoDecorateFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof VideoDecorateFragment) {
                return (VideoDecorateFragment) f;
            }
            VideoDecorateFragment found = f == null ? null : find(f.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void drag(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void type(View page, String text) {
        page.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        EditText bar = page.findViewById(R.id.et_frag_decorate_move);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setText(text);
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        CameraPageBoot.idle(1);
    }

    private static void stroke(View canvas, float x0, float y0, float x1, float y1) {
        drag(canvas, MotionEvent.ACTION_DOWN, x0, y0);
        drag(canvas, MotionEvent.ACTION_MOVE, x1, y1);
        drag(canvas, MotionEvent.ACTION_UP, x1, y1);
        CameraPageBoot.idle(1);
    }

    @Test
    public void textAndDoodleStrokesWithUndo() throws Exception {
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.idle(2);
        View shutter = camera.findViewById(R.id.btn_shutter);
        drag(shutter, MotionEvent.ACTION_DOWN, shutter.getWidth() / 2f, shutter.getHeight() / 2f);
        CameraPageBoot.idle(2);
        drag(shutter, MotionEvent.ACTION_UP, shutter.getWidth() / 2f, shutter.getHeight() / 2f);
        VideoDecorateFragment decorate = null;
        for (long end = System.currentTimeMillis() + 60000; decorate == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            CameraPageBoot.idle(1);
            decorate = find(camera.getSupportFragmentManager().getFragments());
        }
        assertNotNull(decorate);
        View page = decorate.getView();
        DecorateFragment tools = decorate.controller;

        // Done on an empty bar drops it
        type(page, "");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_frag_decorate_move).getVisibility());
        assertFalse(tools.hasDecorations());
        type(page, "Hi there");
        TextView text = page.findViewById(R.id.tv_frag_decorate_move);
        assertEquals("Hi there", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hi there", tools.getTextContent());
        // the text tool again turns the bar's text into a text sticker that can be moved
        page.findViewById(R.id.btn_frag_decorate_dialog).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_frag_decorate_text).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_frag_decorate_move).getVisibility());

        page.findViewById(R.id.btn_frag_decorate_paint).performClick();
        View canvas = page.findViewById(R.id.dt_frag_decorate_canvas);
        stroke(canvas, 100, 300, 300, 400);
        stroke(canvas, 120, 500, 320, 520);
        View undo = page.findViewById(R.id.btn_frag_decorate_paint_undo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        assertTrue(tools.hasPaintStrokes());
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        assertFalse(tools.hasPaintStrokes());
        assertEquals(View.GONE, undo.getVisibility());
        // what the page puts over the video: the text
        assertTrue(tools.hasDecorations());
        assertTrue(decorate.edited);
    }
}
