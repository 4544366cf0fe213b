package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.sweet.common.filestorage.IOUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The decorate tools as a user runs them: the home menu's camera page records a video with a long press, the
 * video decorate page opens; empty text is dropped, typed text stays on the bar and becomes a text
 * sticker, two doodle strokes are painted and undo takes the last back (the picture page:
 * PictureDecorateToolsBootTest; the video's Save and Send: ShutterCaptureBootTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecorateToolsBootTest {

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T found = f == null ? null : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The camera page's decorate page of the given type, once it has opened (and its tools with it). */
    static <T extends CommonDecorateFragment> T await(MainActivity camera, Class<T> type) throws Exception {
        CameraPageBoot.until(() -> {
            CameraPageBoot.idle(1);
            T decorate = find(camera.getSupportFragmentManager().getFragments(), type);
            return decorate != null && decorate.controller != null && decorate.controller.getView() != null;
        });
        return find(camera.getSupportFragmentManager().getFragments(), type);
    }

    /** A finger at (x, y) of the view, through the activity's window. */
    private static void drag(Activity activity, View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
    }

    /** The text tool, then the text typed on the keyboard and its Enter (Done), through the window. */
    static void type(Activity activity, View page, String text) {
        CameraPageBoot.tap(activity, page.findViewById(R.id.btn_frag_decorate_dialog));
        EditText bar = page.findViewById(R.id.et_frag_decorate_move);
        assertEquals(View.VISIBLE, bar.getVisibility());
        View window = activity.getWindow().getDecorView();
        KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        for (KeyEvent key : keys == null ? new KeyEvent[0] : keys) {
            window.dispatchKeyEvent(key);
        }
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        CameraPageBoot.idle(1);
    }

    /**
     * After the tools, Save and Send show: Save writes a new file into the save folder, Send opens
     * the share panel. Returns the saved file.
     */
    static File saveAndSend(Activity activity, CommonDecorateFragment decorate) throws Exception {
        View save = decorate.getView().findViewById(R.id.btn_decorate_save);
        View send = decorate.getView().findViewById(R.id.btn_decorate_send);
        assertTrue(save.isShown());
        assertTrue(send.isShown());
        File folder = new File(IOUtil.getSavePath(!decorate.isPictureMode));
        final List<String> before = folder.list() == null ? new ArrayList<>() : Arrays.asList(folder.list());
        CameraPageBoot.tap(activity, save);
        CameraPageBoot.until(() -> save.isSelected());
        File[] saved = folder.listFiles((dir, name) -> !before.contains(name));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        CameraPageBoot.tap(activity, send);
        CameraPageBoot.until(() -> decorate.shareView != null && decorate.shareView.isShown());
        return saved[0];
    }

    static void stroke(Activity activity, View canvas, float x0, float y0, float x1, float y1) {
        drag(activity, canvas, MotionEvent.ACTION_DOWN, x0, y0);
        drag(activity, canvas, MotionEvent.ACTION_MOVE, x1, y1);
        drag(activity, canvas, MotionEvent.ACTION_UP, x1, y1);
        CameraPageBoot.idle(1);
    }

    @Test
    public void textAndDoodleStrokesWithUndo() throws Exception {
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.idle(2);
        View shutter = camera.findViewById(R.id.btn_shutter);
        drag(camera, shutter, MotionEvent.ACTION_DOWN, shutter.getWidth() / 2f, shutter.getHeight() / 2f);
        CameraPageBoot.idle(3);
        drag(camera, shutter, MotionEvent.ACTION_UP, shutter.getWidth() / 2f, shutter.getHeight() / 2f);
        VideoDecorateFragment decorate = await(camera, VideoDecorateFragment.class);
        View page = decorate.getView();
        DecorateFragment tools = decorate.controller;

        // Done on an empty bar drops it
        type(camera, page, "");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_frag_decorate_move).getVisibility());
        assertFalse(tools.hasDecorations());
        type(camera, page, "Hi there");
        TextView text = page.findViewById(R.id.tv_frag_decorate_move);
        assertEquals("Hi there", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hi there", tools.getTextContent());
        // the text tool again turns the bar's text into a text sticker that can be moved
        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_dialog));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_frag_decorate_text).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_frag_decorate_move).getVisibility());

        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_paint));
        View canvas = page.findViewById(R.id.dt_frag_decorate_canvas);
        stroke(camera, canvas, 100, 300, 300, 400);
        stroke(camera, canvas, 120, 150, 300, 200);
        View undo = page.findViewById(R.id.btn_frag_decorate_paint_undo);
        assertEquals(View.VISIBLE, undo.getVisibility());
        CameraPageBoot.tap(camera, undo);
        assertTrue(tools.hasPaintStrokes());
        assertEquals(View.VISIBLE, undo.getVisibility());
        CameraPageBoot.tap(camera, undo);
        assertFalse(tools.hasPaintStrokes());
        assertEquals(View.GONE, undo.getVisibility());
        // what the page puts over the video: the text
        assertTrue(tools.hasDecorations());
        assertTrue(decorate.edited);
    }
}
