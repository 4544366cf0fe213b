package com.garreza.plus.smartbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.ss.android.ttvecamera.TECamera1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job C7: the face scan page, started by its intent over the camera page the home menu opens (its
 * entry there stays off), opens a camera of its own for its preview and scans what that camera
 * sees: the plain camera shows no face, and the page says so.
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

        page.findViewById(R.id.btn_start_recognition).performClick();
        CameraPageBoot.idle(1);
        assertEquals(page.getString(R.string.tip_no_face),
                ((TextView) page.findViewById(R.id.tv_recognition_status)).getText().toString());
    }
}
