package com.garreza.sweet.common.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.common.ttsettings.TtSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy dialog: shown until confirmed, again when the settings carry a newer version. */
@RunWith(RobolectricTestRunner.class)
public class LegalDialogPolicyTest {

    @Test
    public void dialogShowsUntilConfirmedAndAgainForANewerVersion() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
        // as at start: the config table is loaded into memory; the user agreed to version 1 before
        KeyValueStore.getInstance().preloadAll();
        KeyValueStore.getInstance().setInt("USER_INFO_HAS_CHOOSE_LEGAL", 1);
        KeyValueStore.getInstance().setInt("USER_LEGAL_DIALOG_VERSION", 1);
        assertFalse(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());

        assertTrue(TtSettings.getInstance().onResponseBody("{\"message\":\"success\",\"data\":{\"default\":"
                + "{\"legal_declare_config\":{\"version\":3}}}}"));
        assertTrue(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());

        LegalDialogPolicy.INSTANCE.markLegalChosen();
        assertEquals(3, KeyValueStore.getInstance().getInt("USER_LEGAL_DIALOG_VERSION", 1));
        assertFalse(LegalDialogPolicy.INSTANCE.shouldShowLegalDialog());
    }
}
