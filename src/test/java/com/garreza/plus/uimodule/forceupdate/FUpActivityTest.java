/*
 * Starts the forced-update activity with a download link extra and checks its prompt. An
 * UpdateVersionFragment must be attached, Back must be consumed without finishing the page, and
 * the fragment's positive button must open the link in a view intent and finish the page. start()
 * builds the activity and idles the main looper, so the fragment is attached before prompt()
 * searches the fragment manager.
 */
package com.garreza.plus.uimodule.forceupdate;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.garreza.plus.uimodule.R;

import com.garreza.plus.passport.PassportModuleInit;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.bitmap.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job B5, forced update: the screen shows the update prompt, eats Back, and "OK" opens the link. */
@RunWith(RobolectricTestRunner.class)
public class FUpActivityTest {

    @Before
    public void initApp() {
        // The parts of the app's start that every page needs: the app context holder and the
        // passport module (TipsHostActivity listens for logout).
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        new PassportModuleInit().init(RuntimeEnvironment.getApplication());
        // The image loader is set up too, before any page builds its views.
        ImageLoader.init();
    }

    private FUpActivity start() {
        Intent intent = new Intent();
        // A local address on port 1. The test only compares it with the data of the started
        // intent.
        intent.putExtra("downloadurl", "http://127.0.0.1:1/app.apk");
        ActivityController<FUpActivity> c = Robolectric.buildActivity(FUpActivity.class, intent).setup();
        // Runs posted work so fragment transactions complete before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Returns the first attached UpdateVersionFragment, or null when none is attached.
     */
    private UpdateVersionFragment prompt(FUpActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateVersionFragment) {
                return (UpdateVersionFragment) f;
            }
        }
        return null;
    }

    @Test
    public void showsPromptAndEatsBack() {
        FUpActivity activity = start();
        assertNotNull(prompt(activity));
        // onKeyDown returning true means Back was handled, and the page keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void okOpensDownloadLinkAndCloses() {
        FUpActivity activity = start();
        UpdateVersionFragment fragment = prompt(activity);
        Button ok = fragment.getView().findViewById(R.id.btn_positive);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        // Idles again so a posted start or finish runs before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The view intent carries the extra's link unchanged as its data.
        assertEquals("http://127.0.0.1:1/app.apk", opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
