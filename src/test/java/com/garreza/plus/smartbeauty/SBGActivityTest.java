package com.garreza.plus.smartbeauty;

import static com.garreza.plus.mainpage.CameraPageBoot.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.app.AppContextHolder2;
import com.ss.android.vesdk.VECameraCapture;
import com.ss.android.vesdk.VESDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;


/**
 * The face scan page: the camera here is a device that delivers no face, so a started scan runs
 * into the presenter's timeout and shows the failure view, whose skip closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SBGActivityTest {

    @Test
    public void scanWithoutAFaceTimesOutAndSkipClosesThePage() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        // The page's base registers with the sign-in client, which the app's start sets up.
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        ActivityController<SBGActivity> controller = Robolectric.buildActivity(SBGActivity.class).setup();
        SBGActivity page = controller.get();

        View start = page.findViewById(R.id.rl_start_recognition);
        assertEquals(View.VISIBLE, start.getVisibility());
        tap(page, page.findViewById(R.id.btn_start_recognition));
        assertEquals(View.GONE, start.getVisibility());
        assertNotNull(page.findViewById(R.id.vs_recognition_failure));

        ShadowLooper.idleMainLooper(SmartBeautyPresenter.DETECT_TIMEOUT_MS + 100, java.util.concurrent.TimeUnit.MILLISECONDS);

        View failure = page.findViewById(R.id.btn_retry_recognition);
        assertNotNull(failure);
        tap(page, page.findViewById(R.id.tv_ignore));
        assertTrue(page.isFinishing());
    }

    /** While the page is in the background its camera shows no preview. */
    @Test
    public void thePageInTheBackgroundStopsTheCameraPreview() throws Exception {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        AppContextHolder2.AppContextManager.init(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        // The app's start sets up the video SDK the camera runs on, and the user allows the camera.
        VESDK.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SBGActivity> controller = Robolectric.buildActivity(SBGActivity.class).setup();
        VECameraCapture camera = CameraPageBoot.findFrom(Collections.singleton(controller.get()), VECameraCapture.class);
        CameraPageBoot.until(camera::isPreviewing);

        controller.pause();
        assertFalse(camera.isPreviewing());
    }
}
