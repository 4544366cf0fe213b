package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.sweet.plugin.camera.capture2.DecorateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The decorate tools on the picture page (a shutter tap): a text sticker and two doodle strokes, then Save writes the
 * picture with them drawn on it and Send's system share hands on that same picture. A class of its
 * own: the app keeps the last text way (bar or text page) in a singleton, which
 * DecorateToolsBootTest's sticker leaves at the text page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDecorateToolsBootTest {

    /** How far two pixels stand apart: the sum of their colours' differences, or only how much lighter p is. */
    private static int apart(int p, int c, boolean lighter) {
        int[] d = {Color.red(p) - Color.red(c), Color.green(p) - Color.green(c), Color.blue(p) - Color.blue(c)};
        return lighter ? d[0] + d[1] + d[2] : Math.abs(d[0]) + Math.abs(d[1]) + Math.abs(d[2]);
    }

    /**
     * How many of the picture's pixels stand apart from the capture's (or are lighter) under the
     * view's box (l, t, r, b), the page's picture area being the whole picture.
     */
    private static int changed(Bitmap picture, Bitmap capture, View area, View view, int l, int t, int r, int b, boolean lighter) {
        int[] at = new int[2];
        int[] in = new int[2];
        area.getLocationInWindow(at);
        view.getLocationInWindow(in);
        float sx = (float) picture.getWidth() / area.getWidth();
        float sy = (float) picture.getHeight() / area.getHeight();
        int n = 0;
        for (int y = (int) ((in[1] - at[1] + t) * sy); y < (int) ((in[1] - at[1] + b) * sy); y++) {
            for (int x = (int) ((in[0] - at[0] + l) * sx); x < (int) ((in[0] - at[0] + r) * sx); x++) {
                n += apart(picture.getPixel(x, y), capture.getPixel(x, y), lighter) > 150 ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The two pictures are the same (as far as JPEG keeps them) outside the bottom right corner,
     * where the save and each share draw the watermark.
     */
    public static void assertSamePicture(Bitmap expected, Bitmap actual) {
        int w = expected.getWidth();
        int h = expected.getHeight();
        assertEquals(w, actual.getWidth());
        assertEquals(h, actual.getHeight());
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < (y < h * 3 / 4 ? w : w * 3 / 4); x++) {
                assertTrue(x + "," + y, apart(expected.getPixel(x, y), actual.getPixel(x, y), false) <= 30);
            }
        }
    }

    @Test
    public void textAndStrokesAreSavedAndSent() throws Exception {
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.idle(2);
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_shutter));
        PictureDecorateFragment decorate = DecorateToolsBootTest.await(camera, PictureDecorateFragment.class);
        View page = decorate.controller.getView();
        DecorateToolsBootTest.type(camera, page, "Hello");
        TextView text = page.findViewById(R.id.tv_frag_decorate_move);
        assertEquals("Hello", text.getText().toString());
        // the text tool again turns the bar's text into a text sticker where the bar stood
        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_dialog));
        CameraPageBoot.until(() -> !text.isShown() && page.findViewById(R.id.iv_frag_decorate_text).isShown());
        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_paint));
        View canvas = page.findViewById(R.id.dt_frag_decorate_canvas);
        DecorateToolsBootTest.stroke(camera, canvas, 100, 350, 300, 430);
        DecorateToolsBootTest.stroke(camera, canvas, 120, 150, 300, 200);
        assertTrue(decorate.controller.hasPaintStrokes());
        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_paint_back));
        Bitmap saved = BitmapFactory.decodeFile(DecorateToolsBootTest.saveAndSend(camera, decorate).getPath());

        // the saved JPEG (the page's picture area scaled onto it) carries the sticker's white letters
        // where the bar's text stood (the strokes pass clear of it) and the first stroke, and
        // elsewhere the capture
        Bitmap capture = DecorateManager.getInstance().getCaptureBitmap();
        View area = page.findViewById(R.id.rl_frag_decorate_content);
        assertTrue(changed(saved, capture, area, text, 0, 0, text.getWidth(), text.getHeight(), true) > 20);
        assertTrue(changed(saved, capture, area, canvas, 100, 350, 300, 430, false) > 100);
        assertEquals(0, changed(saved, capture, area, canvas, 20, 20, 80, 80, false));

        // Send's first entry, the system's share, hands on that same picture
        RecyclerView entries = decorate.shareView.findViewById(R.id.share_list);
        CameraPageBoot.tap(camera, entries.getChildAt(0));
        Intent chooser = null;
        for (long end = System.currentTimeMillis() + 60000; chooser == null && System.currentTimeMillis() < end; ) {
            CameraPageBoot.idle(1);
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertSamePicture(saved, BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)));
    }
}
