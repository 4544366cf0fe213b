package com.garreza.sweet.plugin.camera.capture.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.SurfaceView;

import com.garreza.sweet.plugin.camera.CameraController;
import com.garreza.sweet.plugin.camera.capture.CameraHost;
import com.garreza.sweet.plugin.camera.capture.PreviewController;
import com.garreza.sweet.plugin.camera.capture.config.CaptureResult;
import com.garreza.sweet.plugin.camera.capture.config.FrameData;
import com.garreza.sweet.plugin.camera.misc.CameraScreenMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {

    private final List<CaptureResult> results = new ArrayList<>();
    private int resets;
    private CameraHelper helper;
    private Context context;

    private final EffectListener listener = new EffectListener() {
        @Override
        public void onEffectChanged(CaptureResult effect) {
            results.add(effect);
        }

        @Override
        public void onReset() {
            resets++;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CameraHost host = new CameraHost() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public CameraScreenMode getController() {
                return CameraScreenMode.FullScreen;
            }
        };
        CameraEvents events = new CameraEvents() {
            @Override
            public void reportLaunchStatus(String info) {
            }

            @Override
            public void reportPermissionEvent(String name) {
            }

            @Override
            public void reportEvent(String name) {
            }
        };
        PreviewController preview = new PreviewController() {
            public void setController(CameraController controller) { }
            public SurfaceView getPreviewSurface() { return new SurfaceView(context); }
            public Point getPreviewSize() { return new Point(1080, 1920); }
            public int getPreviewOrientation() { return 1920; }
            public void startPreview() { }
            public void onCaptureStart() { }
            public void onCaptureStop() { }
            public void onRecordStart() { }
            public void onRecordStop() { }
            public void setFrameData(FrameData source) { }
            public void setFlashEnabled(boolean enable) { }
            public void setFocusLocked(boolean locked) { }
            public void focusPoint(float x, float y) { }
        };
        helper = new CameraHelper(context, host, events, preview);
    }

    @Test
    public void sizeFirstPublishesEmptyHolderThatForcedBitmapFills() {
        CameraHelper.CaptureCallback cb =
                helper.new CaptureCallback(context, System.currentTimeMillis(), true, true, listener);

        cb.onSizeChanged(640, 480);
        assertEquals(1, results.size());
        CaptureResult result = results.get(0);
        assertTrue(result.getSuccess());
        assertTrue(result.getFrontCamera());
        assertEquals(640, result.getPreview().getWidth());
        assertEquals(480, result.getPreview().getHeight());
        assertNull(result.getPreview().getBitmap());

        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        cb.onBitmapCaptured(bitmap, true);
        // The forced bitmap fills the holder already published, with no second notification.
        assertEquals(1, results.size());
        assertSame(bitmap, result.getPreview().getBitmap());
    }

    @Test
    public void normalBitmapIsPublishedInItsOwnSize() {
        CameraHelper.CaptureCallback cb =
                helper.new CaptureCallback(context, System.currentTimeMillis(), false, false, listener);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);

        cb.onBitmapCaptured(bitmap, false);

        assertEquals(1, results.size());
        CaptureResult result = results.get(0);
        assertFalse(result.getFrontCamera());
        assertEquals(300, result.getPreview().getWidth());
        assertEquals(400, result.getPreview().getHeight());
        assertSame(bitmap, result.getPreview().getBitmap());
    }

    @Test
    public void failedCaptureResetsListenerAndMarksDuration() {
        CameraHelper.CaptureCallback cb =
                helper.new CaptureCallback(context, System.currentTimeMillis(), false, true, listener);

        cb.onCaptureFailed();

        assertEquals(1, resets);
        assertEquals(-1L, cb.getCaptureDuration());
        assertTrue(results.isEmpty());
    }
}
