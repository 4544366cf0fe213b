package com.ss.android.vesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AndroidRuntimeException;
import android.view.TextureView;
import android.view.ViewGroup;

import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttvecamera.TEFocusSettings;
import com.ss.android.vesdk.runtime.VERuntime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The recorder jobs (preview ratio, focus/zoom, photo, video) through VERecorder and TECameraVideoRecorder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VERecorderTest {
    private Context context;
    private File workspace;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The user allowed the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        workspace = new File(context.getFilesDir(), "ve_workspace");
        VESDK.init(context, context.getFilesDir().getAbsolutePath());
    }

    private VERecorder newRecorder() {
        return new VERecorder(workspace.getAbsolutePath(), context);
    }

    private int init(VERecorder recorder, VECameraSettings.CAMERA_FACING_ID facing) {
        VECameraSettings camera = new VECameraSettings.Builder()
                .setCameraFacing(facing)
                .setPreviewSize(720, 1280)
                .setCaptureSize(1080, 1920)
                .build();
        VEVideoEncodeSettings video = new VEVideoEncodeSettings.Builder(1).setVideoRes(576, 1024).build();
        VEAudioEncodeSettings audio = new VEAudioEncodeSettings.Builder().Build();
        VEPreviewSettings preview = new VEPreviewSettings.Builder().setRenderSize(camera.getPreviewSize()).build();
        return recorder.init(camera, video, audio, preview);
    }

    private VECameraCapture capture(VERecorder recorder) {
        return (VECameraCapture) recorder.getCurrentCameraCapture();
    }

    @Test
    public void recorderRefusesAnEmptyWorkspaceAndAnSdkThatIsNotInitialised() {
        try {
            new VERecorder("", context);
            fail("an empty workspace must be refused");
        } catch (VEException e) {
            assertEquals(-100, e.getRetCd());
        }
        VERuntime.getInstance().setEnv(null);
        VERecorder recorder = newRecorder();
        try {
            init(recorder, VECameraSettings.CAMERA_FACING_ID.FACING_FRONT);
            fail("init before VESDK.init must fail");
        } catch (VEException e) {
            assertEquals(-1, e.getRetCd());
        }
    }

    @Test
    public void previewRatioResizesTheViewAndRefusesMismatchedCaptureSizes() {
        TextureView view = new TextureView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        VERecorder recorder = new VERecorder(workspace.getAbsolutePath(), context, view);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        recorder.setPreviewRatio(VEPreviewRadio.RADIO_1_1, new VESize(720, 960), null, null, 0, context);
        assertEquals(screenWidth, view.getLayoutParams().width);
        assertEquals((int) (screenWidth / 3F * 4), view.getLayoutParams().height);
        assertEquals(VEPreviewRadio.RADIO_1_1.ordinal(), recorder.mRecorder.mPreviewRadioMode);

        // A 9:16 preview needs a 9:16 capture size; a 3:4 one leaves everything as it was.
        recorder.setPreviewRatio(VEPreviewRadio.RADIO_9_16, new VESize(720, 960), null, null, 0, context);
        assertEquals(VEPreviewRadio.RADIO_1_1.ordinal(), recorder.mRecorder.mPreviewRadioMode);
        assertEquals((int) (screenWidth / 3F * 4), view.getLayoutParams().height);

        recorder.setPreviewRatio(VEPreviewRadio.RADIO_9_16, new VESize(720, 1280), null, null, 0, context);
        assertEquals((int) (screenWidth / 9F * 16), view.getLayoutParams().height);
        assertEquals(VEPreviewRadio.RADIO_9_16.ordinal(), recorder.mRecorder.mPreviewRadioMode);

        VERecorder withoutView = new VERecorder(workspace.getAbsolutePath(), context);
        try {
            withoutView.setPreviewRatio(VEPreviewRadio.RADIO_1_1, new VESize(720, 960), null, null, 0, context);
            fail("a recorder without a render view can't lay out a preview ratio");
        } catch (AndroidRuntimeException expected) {
        }
    }

    @Test
    public void tapFocusReachesTheCameraAndZoomIsReported() {
        VERecorder recorder = newRecorder();
        init(recorder, VECameraSettings.CAMERA_FACING_ID.FACING_BACK);
        recorder.startPreview(null);

        recorder.setFocus(300f, 500f, 1080, 1920);
        TEFocusSettings focus = capture(recorder).getCamera().getLastFocus();
        assertNotNull(focus);
        assertEquals(300, focus.getX());
        assertEquals(500, focus.getY());
        assertEquals(1080, focus.getWidth());
        assertEquals(1920, focus.getHeight());
        assertEquals(context.getResources().getDisplayMetrics().density, focus.getDisplayDensity(), 0f);

        final List<String> zoom = new ArrayList<>();
        recorder.setCameraZoomListener(new VERecorder.VECameraZoomListener() {
            @Override
            public void onZoomSupport(int cameraCount, boolean zoomSupported, boolean smoothSupported, float maxZoom, List<Integer> ratios) {
                zoom.add("support " + zoomSupported + " " + maxZoom);
            }

            @Override
            public void onChange(int currentCamera, float currentRatio, boolean smoothSupported) {
                zoom.add("change " + currentRatio);
            }

            @Override
            public boolean enableSmooth() {
                return false;
            }
        });
        assertEquals(0, recorder.queryZoomAbility());
        recorder.startZoom(2.5f);
        assertEquals(2, zoom.size());
        assertEquals("support true 4.0", zoom.get(0));
        assertEquals("change 2.5", zoom.get(1));
    }

    @Test
    public void takingAPhotoWritesAnImageFileOfTheAskedSize() throws Exception {
        VERecorder recorder = newRecorder();
        init(recorder, VECameraSettings.CAMERA_FACING_ID.FACING_BACK);
        recorder.startPreview(null);

        File photo = new File(context.getCacheDir(), "photo/shot.jpg");
        final int[] result = {Integer.MIN_VALUE};
        recorder.shotScreen(photo.getAbsolutePath(), 1080, 1440, false, false, Bitmap.CompressFormat.JPEG,
                new VERecorder.IShotScreenCallback() {
                    @Override
                    public void onShotScreen(int ret) {
                        result[0] = ret;
                    }
                });

        assertEquals(0, result[0]);
        assertTrue(photo.isFile());
        byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(decoded);
        assertEquals(1080, decoded.getWidth());
        assertEquals(1440, decoded.getHeight());
        int pixel = decoded.getPixel(540, 720);
        assertTrue(Math.abs(Color.red(pixel) - 128) < 8);

        // The plugin's picture path: a bitmap of the asked size, and the raw ARGB frame only when asked for.
        final Bitmap[] shot = new Bitmap[1];
        final VEFrame[] frame = new VEFrame[1];
        VERecorder.IBitmapShotScreenCallback bitmapCallback = new VERecorder.IBitmapShotScreenCallback() {
            @Override
            public void onShotScreen(Bitmap bitmap, int ret) {
                shot[0] = ret == 0 ? bitmap : null;
            }
        };
        VERecorder.IVEFrameShotScreenCallback frameCallback = new VERecorder.IVEFrameShotScreenCallback() {
            @Override
            public void onShotScreen(VEFrame f, int ret) {
                frame[0] = f;
            }
        };
        recorder.shotScreen(600, 800, false, bitmapCallback, true, frameCallback);
        assertEquals(600, shot[0].getWidth());
        assertNull(frame[0]);
        recorder.shotScreen(600, 800, true, bitmapCallback, true, frameCallback);
        assertEquals(VEFrame.ETEPixelFormat.TEPixFmt_ARGB8, frame[0].getFormat());
        assertEquals(800, frame[0].getHeight());
    }

    @Test
    public void thePhotoFileIsThereWhenTheShotIsReported() {
        VERecorder recorder = newRecorder();
        init(recorder, VECameraSettings.CAMERA_FACING_ID.FACING_BACK);
        recorder.startPreview(null);

        final File photo = new File(context.getCacheDir(), "photo/reported.jpg");
        final List<String> reported = new ArrayList<>();
        recorder.shotScreen(photo.getAbsolutePath(), 1080, 1440, false, false, Bitmap.CompressFormat.JPEG,
                new VERecorder.IShotScreenCallback() {
                    @Override
                    public void onShotScreen(int ret) {
                        reported.add(ret + " " + photo.isFile());
                    }
                });

        assertEquals("[0 true]", reported.toString());
    }

    @Test
    public void captureHandsBackTheImageAndTheRawFrameOrFailsWithoutACamera() {
        VERecorder recorder = newRecorder();
        init(recorder, VECameraSettings.CAMERA_FACING_ID.FACING_BACK);
        recorder.startPreview(null);

        final Bitmap[] image = new Bitmap[1];
        final VEFrame[] raw = new VEFrame[1];
        final List<String> states = new ArrayList<>();
        VERecorder.IBitmapCaptureCallback callback = new VERecorder.IBitmapCaptureCallback() {
            @Override
            public void onImage(Bitmap bitmap, VEFrame frame) {
                image[0] = bitmap;
                raw[0] = frame;
            }

            @Override
            public void onResult(int state, int result) {
                states.add(state + ":" + result);
            }
        };
        recorder.capture(720, 1280, 0, true, false, null, callback);

        assertNotNull(image[0]);
        assertEquals(720, image[0].getWidth());
        assertEquals(1280, image[0].getHeight());
        assertEquals(VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_JPEG, raw[0].getFormat());
        assertEquals("0:0", states.get(0));

        recorder.detachCameraCapture();
        try {
            recorder.capture(720, 1280, 0, true, false, null, callback);
            fail("capture without a camera must fail");
        } catch (IllegalStateException expected) {
            assertNull(recorder.getCurrentCameraCapture());
        }
    }

    @Test
    public void recordingASegmentNeedsThePreviewAndAddsItsLength() throws Exception {
        VERecorder recorder = newRecorder();
        init(recorder, VECameraSettings.CAMERA_FACING_ID.FACING_FRONT);
        assertEquals(-105, recorder.startRecord(1f));

        recorder.startPreview(null);
        assertEquals(0, recorder.startRecord(2f));
        assertEquals(-105, recorder.startRecord(2f));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60)); // the device clock
        int segment = recorder.stopRecord();
        assertTrue("segment " + segment, segment >= 30);
        assertEquals(segment, recorder.getEndFrameTime(), 1);
        assertEquals(-105, recorder.stopRecord());

        // Joining the segments into no output path fails; the failure reaches the caller as a VEException.
        try {
            recorder.concat(0, "", "");
            fail("concat without an output path must fail");
        } catch (VEException e) {
            assertTrue(e.getRetCd() < 0);
        }
    }
}
