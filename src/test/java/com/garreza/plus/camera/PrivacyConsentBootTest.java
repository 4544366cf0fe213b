package com.garreza.plus.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.start.AppBoot;
import com.garreza.plus.uimodule.view.TitleBar;
import com.garreza.sweet.common.legal.LegalDialogPolicy;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job B7 (consent): the camera page shows the privacy page until the user agrees; Back leaves
 * the choice open, Agree stores it and the page no longer comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentBootTest {

    @Before
    public void boot() throws Exception {
        // The app's api host is this machine (a closed port: the config request fails quietly).
        System.setProperty("sweetcam.api.host", "http://127.0.0.1:9");
        AppBoot.boot("com.garreza.plus.data.FuApplication");
    }

    @After
    public void clear() {
        System.clearProperty("sweetcam.api.host");
    }

    private static PrivacyFragment privacyPage(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyFragment && fragment.isAdded()) {
                return (PrivacyFragment) fragment;
            }
        }
        return null;
    }

    private static MainActivity openCameraPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void privacyPageShowsUntilTheUserAgrees() {
        assertTrue(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());
        MainActivity activity = openCameraPage();
        PrivacyFragment page = privacyPage(activity);
        assertNotNull(page);

        // Back on the page is no choice.
        page.getView().findViewById(R.id.wv_private_protocol)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());

        TitleBar titleBar = page.getView().findViewById(R.id.title_bar);
        assertEquals("Agree", titleBar.getSubmitBtn().getText().toString());
        titleBar.getSubmitBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(privacyPage(activity));
        assertFalse(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());
        assertEquals(1, KeyValueStore.getInstance().getInt("USER_INFO_HAS_CHOOSE_LEGAL", 0));

        // Chosen once, the page doesn't come again.
        assertNull(privacyPage(openCameraPage()));
    }
}
