package com.garreza.plus.mc.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mc.preview.page.PreviewPageController;
import com.garreza.plus.mc.preview.page.main.UlikeMainPage;
import com.garreza.plus.mc.preview.setting.module.more.SwitchLightLayout;
import com.garreza.plus.uimodule.view.EffectsButton;
import com.garreza.sweet.plugin.camera.misc.CameraScreenMode;
import com.garreza.plus.start.AppBoot;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Jobs C2-C6 on the camera page as MainActivity assembles it. The camera is a stand-in; it is
 * opened through the page's own callback for a page returning (request 20).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPageControlsTest {
    private MainActivity activity;
    private UlikeMainPage page;
    private PreviewPageController presenter;

    @Before
    public void setUp() throws Exception {
        // The app's api host is this machine (a closed port: the config request fails quietly).
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UlikeMainPage) {
                page = (UlikeMainPage) f;
            }
        }
        presenter = page.getPreviewPage().getMainPagePresenter();
        presenter.onActivityResult(20, -1, null, null);
        idle(1);
    }

    private View view(int id) {
        return page.getPreviewPage().getView().findViewById(id);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int facing() {
        return KeyValueStore.getInstance().getInt(20001, -1);
    }

    /** C2: the switch button goes to the rear camera and back (20001: 1 front, 0 rear). */
    @Test
    public void switchButtonTogglesFrontAndBack() {
        view(R.id.btn_switch_camera).performClick();
        assertEquals(0, facing());
        idle(1);
        view(R.id.btn_switch_camera).performClick();
        assertEquals(1, facing());
    }

    /** C4: the light button steps the light on from off. */
    @Test
    public void lightButtonTurnsLightOn() {
        SwitchLightLayout light = (SwitchLightLayout) view(R.id.rl_switch_light);
        assertEquals(SwitchLightLayout.LightMode.LIGHT_OFF, light.getCurStatusMode());
        light.findViewById(R.id.btn_camera_light).performClick();
        assertNotEquals(SwitchLightLayout.LightMode.LIGHT_OFF, light.getCurStatusMode());
    }

    /** C5: ratio 1 (3:4) makes the preview wide-screen; the composition button shows the lines. */
    @Test
    public void ratioAndCompositionLines() {
        presenter.cameraBgController.selectRatio(1, 1);
        idle(1);
        assertEquals(CameraScreenMode.WideScreen, page.getCameraFragment().getController());
        View lines = view(R.id.camera_composition_view);
        assertEquals(View.GONE, lines.getVisibility());
        view(R.id.btn_composition).performClick();
        assertEquals(View.VISIBLE, lines.getVisibility());
    }

    /** C6: the grid button opens the grid panel with the grids to pick from. */
    @Test
    public void gridButtonOpensGridPanel() {
        view(R.id.btn_multi_grid).performClick();
        assertEquals(View.VISIBLE, view(R.id.rl_multi_grid_content).getVisibility());
        assertNotNull(firstButton((ViewGroup) view(R.id.multi_grid_view)));
    }

    private static EffectsButton firstButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EffectsButton) {
                return (EffectsButton) child;
            }
            if (child instanceof ViewGroup) {
                EffectsButton found = firstButton((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
