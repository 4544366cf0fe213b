package com.garreza.plus.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garreza.plus.R;
import com.garreza.plus.mainpage.CameraPageBoot;
import com.garreza.plus.mainpage.MainActivity;
import com.garreza.plus.uimodule.view.TitleBar;
import com.garreza.sweet.common.legal.LegalDialogPolicy;
import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Consent: from the launcher, the home menu's Camera shows the privacy page until the
 * user agrees; the back arrow leaves the choice open, Agree stores it and the page no
 * longer comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyConsentBootTest {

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

    private static TitleBar titleBar(PrivacyFragment page) {
        return page.getView().findViewById(R.id.title_bar);
    }

    @Test
    public void privacyPageShowsUntilTheUserAgrees() throws Exception {
        Activity home = CameraPageBoot.home();
        MainActivity camera = CameraPageBoot.camera(home).get();
        PrivacyFragment page = privacyPage(camera);
        assertNotNull(page);

        TextView agree = titleBar(page).getSubmitBtn();
        assertEquals("Agree", agree.getText().toString());
        CameraPageBoot.tap(camera, agree);
        assertNull(privacyPage(camera));
        assertFalse(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());
        assertEquals(1, KeyValueStore.getInstance().getInt("USER_INFO_HAS_CHOOSE_LEGAL", 0));

        // Chosen once, the page doesn't come at the next camera start.
        assertNull(privacyPage(CameraPageBoot.camera(home).get()));
    }

    @Test
    public void backArrowClosesThePageWithoutConsent() throws Exception {
        Activity home = CameraPageBoot.home();
        MainActivity camera = CameraPageBoot.camera(home).get();
        PrivacyFragment page = privacyPage(camera);
        CameraPageBoot.tap(camera, titleBar(page).findViewById(com.garreza.plus.uimodule.R.id.ll_back));
        assertNull(privacyPage(camera));
        assertTrue(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());
        assertEquals(0, KeyValueStore.getInstance().getInt("USER_INFO_HAS_CHOOSE_LEGAL", 0));

        // Not chosen, the page comes again at the next camera start.
        assertNotNull(privacyPage(CameraPageBoot.camera(home).get()));
    }
}
