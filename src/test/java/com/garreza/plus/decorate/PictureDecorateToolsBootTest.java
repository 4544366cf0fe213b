package com.garreza.plus.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job D2 on the picture page (a shutter tap): a text and a doodle stroke, then Save writes the
 * picture and Send opens the share panel. A class of its own: the app keeps the last text way
 * (bar or text page) in a singleton, which DecorateToolsBootTest's sticker leaves at the text page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDecorateToolsBootTest {

    @Test
    public void textAndStrokeKeepSaveAndSend() throws Exception {
        MainActivity camera = CameraPageBoot.open(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).get();
        CameraPageBoot.settle(camera);
        CameraPageBoot.idle(2);
        CameraPageBoot.tap(camera, camera.findViewById(R.id.btn_shutter));
        PictureDecorateFragment decorate = DecorateToolsBootTest.await(camera, PictureDecorateFragment.class);
        View page = decorate.controller.getView();
        DecorateToolsBootTest.type(camera, page, "Hello");
        assertEquals("Hello", ((TextView) page.findViewById(R.id.tv_frag_decorate_move)).getText().toString());
        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_paint));
        DecorateToolsBootTest.stroke(camera, page.findViewById(R.id.dt_frag_decorate_canvas), 100, 300, 300, 400);
        assertTrue(decorate.controller.hasPaintStrokes());
        CameraPageBoot.tap(camera, page.findViewById(R.id.btn_frag_decorate_paint_back));
        DecorateToolsBootTest.saveAndSend(camera, decorate);
    }
}
