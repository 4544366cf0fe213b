package com.garreza.plus.mainpage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garreza.plus.R;
import com.garreza.plus.mc.preview.camera.CameraApi;
import com.garreza.plus.mc.preview.page.PreviewPageController;
import com.garreza.plus.mc.preview.setting.SettingController2;
import com.garreza.plus.start.AppBoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job S5: MainActivity builds UlikeMainPage, which puts the preview and CameraMainFragment in;
 * the fragment's component wires all controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMainPageTest {

    @Before
    public void setUp() throws Exception {
        // The app's api host is this machine (a closed port: the config request fails quietly).
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        AppBoot.boot("com.garreza.plus.data.FuApplication");
    }

    @Test
    public void mainPageAssembles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The component gave every controller the same camera wrapper, bound to the preview.
        PreviewPageController presenter = activity.mainPage.getPreviewPage().getMainPagePresenter();
        assertTrue(presenter.cameraApiController instanceof CameraApi);
        assertSame(presenter.cameraApiController,
                ((SettingController2) presenter.settingController).cameraApiController);
        assertNotNull(activity.mainPage.getPreviewPage().getView().findViewById(R.id.btn_shutter));
    }
}
