package com.garreza.plus.smartbeauty.facescore;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garreza.plus.smartbeauty.SmartBeautyManager;
import com.garreza.plus.smartbeauty.SmartBeautyResult;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scan's result, kept for the next launch of the app. */
@RunWith(RobolectricTestRunner.class)
public class SmartBeautyResultCacheTest {

    @Test
    public void theStoredWrinkleLevelIsTheScannedOne() {
        Application app = RuntimeEnvironment.getApplication();
        // A first launch: a new user, who gets a smart-beauty group.
        AppContextHolder.initialize(app);
        SmartBeautyManager.getInstance().resolveGroup();

        // Levels 1..15 in the result's order: wrinkle 8, shrunk 14.
        SmartBeautyResultCache.getInstance().openSmartBeauty(
                new SmartBeautyResult(true, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));

        // What the next launch's getResult reads back.
        PreferenceStore store = PreferenceStore.getInstance(app);
        assertEquals(8, store.getInt("key_smart_wrinkle"));
        assertEquals(14, store.getInt("key_smart_shrunk"));
    }
}
