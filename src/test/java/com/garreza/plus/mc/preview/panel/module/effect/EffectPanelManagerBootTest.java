package com.garreza.plus.mc.preview.panel.module.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garreza.plus.R;
import com.garreza.plus.login.LoadPageActivity;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.mainpage.MainMyActivity;
import com.garreza.plus.mc.preview.panel.module.beauty.BeautyPanel;
import com.garreza.plus.mc.preview.panel.module.pure.PureFilterFragment;
import com.garreza.plus.start.AppBoot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The camera page's effect panels (jobs P1-P7), reached as a user does: the app starts, the
 * launcher goes to the home menu, Camera is tapped; then the tabs under the preview are tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelManagerBootTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity camera;
    private View page;

    @Before
    public void setUp() throws Exception {
        // The app's api host is this machine (a closed port: its requests fail quietly).
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        AppBoot.boot("com.garreza.plus.data.FuApplication");
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LoadPageActivity.class, launcher).setup();
        idle();
        Intent home = shadowOf(app).getNextStartedActivity();
        MainMyActivity menu = Robolectric.buildActivity(MainMyActivity.class, home).setup().get();
        idle();
        button(menu, "Camera").performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        camera = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        page = camera.findViewById(R.id.btn_beauty).getRootView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(MainMyActivity home, String text) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button
                    && text.contentEquals(((Button) menu.getChildAt(i)).getText())) {
                return (Button) menu.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    private void tap(int id) {
        ((EffectButtonView) page.findViewById(id)).button.performClick();
        idle();
    }

    private boolean back() {
        boolean used = camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return used;
    }

    /** The fragment the page shows in a container, in whichever fragment manager holds it. */
    private Fragment panelIn(int container) {
        return find(camera.getSupportFragmentManager(), container);
    }

    private static Fragment find(FragmentManager fm, int container) {
        Fragment found = fm.findFragmentById(container);
        for (int i = 0; found == null && i < fm.getFragments().size(); i++) {
            found = find(fm.getFragments().get(i).getChildFragmentManager(), container);
        }
        return found;
    }

    @Test
    public void tabsOpenAndSwitchPanelsAndBackClosesThem() {
        tap(R.id.btn_beauty);
        assertTrue(panelIn(R.id.beauty_container) instanceof BeautyPanel);
        assertTrue(panelIn(R.id.beauty_container).isVisible());

        tap(R.id.btn_filter);
        assertTrue(panelIn(R.id.filter_container) instanceof PureFilterFragment);
        assertTrue(panelIn(R.id.filter_container).isVisible());
        assertFalse(panelIn(R.id.beauty_container).isVisible());

        assertTrue(back());
        assertFalse(panelIn(R.id.filter_container).isVisible());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_filter).getVisibility());
    }
}
