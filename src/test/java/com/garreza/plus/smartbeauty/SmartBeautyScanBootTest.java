package com.garreza.plus.smartbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.smartbeauty.facescore.SmartBeautyResultCache;
import com.ss.android.medialib.model.FaceDetectInfo;
import com.ss.android.medialib.model.SmartBeautyInfo;
import com.ss.android.medialib.presenter.MediaRecordPresenter;
import com.ss.android.ttvecamera.TECamera1;
import com.ss.android.vesdk.faceinfo.VEFaceDetect;
import com.ss.android.vesdk.faceinfo.VESmartBeauty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The face scan page, started by its intent over the camera page the home menu opens (its
 * entry there stays off), opens a camera of its own for its preview and scans the faces that
 * camera's detector reports: none at first (the page says so), then one off the ring (move it),
 * then one in the ring, whose measures are scored: the scan ends and the camera page tells so.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBeautyScanBootTest {

    @Test
    public void theScanRunsOnTheCamera() throws Exception {
        ActivityController<MainActivity> cameraPage = CameraPageBoot.open(Manifest.permission.CAMERA);
        CameraPageBoot.settle(cameraPage.get());
        TECamera1 pageCamera = TECamera1.opened();
        cameraPage.pause().stop();

        SBGActivity page = Robolectric.buildActivity(SBGActivity.class,
                new Intent(cameraPage.get(), SBGActivity.class)).setup().get();
        CameraPageBoot.settle(page);
        assertNotNull("the scan page's camera opens", TECamera1.opened());
        assertNotSame(pageCamera, TECamera1.opened());
        assertFalse(SmartBeautyResultCache.getInstance().hasRecognition());

        View start = page.findViewById(R.id.btn_start_recognition);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + start.getWidth() / 2f, at[1] + start.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + start.getWidth() / 2f, at[1] + start.getHeight() / 2f, 0));
        CameraPageBoot.idle(1);
        TextView status = page.findViewById(R.id.tv_recognition_status);
        assertEquals(page.getString(R.string.tip_no_face), status.getText().toString());

        // The detector's measures of the face, each with a confidence of 0.99.
        VESmartBeauty measures = new VESmartBeauty();
        for (java.lang.reflect.Method set : VESmartBeauty.class.getMethods()) {
            if (set.getName().startsWith("set")) {
                set.invoke(measures, set.getName().endsWith("Score") ? 0.99f : 0.5f);
            }
        }
        // The ring spans (0, 96)-(320, 376) on this screen; a face at its left edge is off it.
        MediaRecordPresenter detector = MediaRecordPresenter.playing();
        detector.setDetectedFaces(null, new FaceDetectInfo(new VEFaceDetect[]{face(new Rect(0, 136, 200, 336))}),
                new SmartBeautyInfo(new VESmartBeauty[]{measures}));
        CameraPageBoot.idle(1);
        assertEquals(page.getString(R.string.tip_move_face), status.getText().toString());

        detector.setDetectedFaces(null, new FaceDetectInfo(new VEFaceDetect[]{face(new Rect(60, 136, 260, 336))}),
                new SmartBeautyInfo(new VESmartBeauty[]{measures}));
        CameraPageBoot.idle(2);
        assertTrue("the scan ends", page.isFinishing());
        assertTrue(SmartBeautyResultCache.getInstance().hasRecognition());
        assertEquals(cameraPage.get().getString(R.string.tip_smart_beauty_completely),
                ((TextView) cameraPage.get().findViewById(R.id.beauty_tipview)).getText().toString());
    }

    @Test
    public void aFrameWithoutFacesAsksForAFace() throws Exception {
        ActivityController<MainActivity> cameraPage = CameraPageBoot.open(Manifest.permission.CAMERA);
        CameraPageBoot.settle(cameraPage.get());
        cameraPage.pause().stop();
        SBGActivity page = Robolectric.buildActivity(SBGActivity.class,
                new Intent(cameraPage.get(), SBGActivity.class)).setup().get();
        CameraPageBoot.settle(page);
        CameraPageBoot.touch(page, page.findViewById(R.id.btn_start_recognition));
        MediaRecordPresenter detector = MediaRecordPresenter.playing();
        detector.setDetectedFaces(null, new FaceDetectInfo(new VEFaceDetect[]{face(new Rect(0, 136, 200, 336))}), null);
        CameraPageBoot.idle(1);
        TextView status = page.findViewById(R.id.tv_recognition_status);
        assertEquals(page.getString(R.string.tip_move_face), status.getText().toString());

        // The detector's result for a frame without faces carries no face array.
        detector.setDetectedFaces(null, new FaceDetectInfo(), null);
        CameraPageBoot.idle(1);
        assertEquals(page.getString(R.string.tip_no_face), status.getText().toString());
    }

    private static VEFaceDetect face(Rect rect) {
        VEFaceDetect face = new VEFaceDetect();
        face.setRect(rect);
        face.setScore(0.99f);
        return face;
    }
}
