/*
 * Checks FeedbackConfig's companion under Robolectric. The feedback URL comes from the store when
 * the store holds one, and otherwise falls back to feedbackUrlSg. The market package lookup
 * succeeds only after the package is installed in the shadow package manager. The compatibility
 * flag follows the default locale. The default locale is JVM-wide state, so it is saved before
 * each test and put back afterwards.
 */
package com.garreza.plus.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.garreza.sweet.common.storage.KeyValueStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** Feedback page address, store app lookup and the feedback regions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackConfigTest {

    /**
     * This is the default locale captured in setUp; restoring it in tearDown keeps a locale set by
     * one test from leaking into later tests.
     */
    private Locale saved;

    @Before
    public void setUp() {
        saved = Locale.getDefault();
        com.garreza.sweet.common.core.AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Locale.setDefault(saved);
    }

    @Test
    public void feedbackUrlIsTheOneTheAppConfigStored() {
        // The start preloads the store; reads then come from its cache.
        KeyValueStore.getInstance().preloadAll();
        // Nothing is stored under the key yet, so the getter returns feedbackUrlSg.
        assertEquals(FeedbackConfig.feedbackUrlSg, FeedbackConfig.Companion.getFeedbackUrl());
        // GlobalConfigScene keeps the config's feedback_url under key 21011.
        KeyValueStore.getInstance().setString(21011, "http://localhost:8080/feedback");
        assertEquals("http://localhost:8080/feedback", FeedbackConfig.Companion.getFeedbackUrl());
    }

    @Test
    public void marketPackageOnlyWhenTheStoreIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric package manager has no such package, so the lookup returns null.
        assertNull(FeedbackConfig.Companion.findMarketPackage(app));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // A PackageInfo with only its package name set is enough for the lookup to find it.
        shadowOf(app.getPackageManager()).installPackage(store);
        assertEquals("com.android.vending", FeedbackConfig.Companion.findMarketPackage(app));
    }

    @Test
    public void compatibilityFlagFollowsTheFeedbackRegions() {
        // Only the default locale changes between the three checks: Japan and Thailand give true,
        // the US gives false.
        Locale.setDefault(Locale.JAPAN);
        assertTrue(FeedbackConfig.Companion.getHasCompatibilityFlag());
        Locale.setDefault(new Locale("th", "TH"));
        assertTrue(FeedbackConfig.Companion.getHasCompatibilityFlag());
        Locale.setDefault(Locale.US);
        assertFalse(FeedbackConfig.Companion.getHasCompatibilityFlag());
    }
}
