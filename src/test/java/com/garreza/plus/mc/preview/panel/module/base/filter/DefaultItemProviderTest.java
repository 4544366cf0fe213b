package com.garreza.plus.mc.preview.panel.module.base.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalStyleNoneEffectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The panels' selection store (the camera's SelectedFilterStorage): what a chosen filter, style or
 * beauty item leaves behind for the next start and for the capture report.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultItemProviderTest {

    private DefaultItemProvider store;

    private static IEffectInfo effect(long id, int detailType) {
        return new LocalEffectInfo(id, "zip", "name" + id, 1, detailType, "");
    }

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        // As at start: the key-value store answers from memory once preloaded, so a flag set now
        // reads back at once rather than after the background write.
        KeyValueStore.getInstance().preloadAll();
        store = DefaultItemProvider.getInstance();
        store.getPreferences().edit().clear().commit();
        store.resetStyle();
    }

    @Test
    public void chosenFilterIsStoredPerTypeAndReadBack() {
        store.select(effect(501L, 5));
        store.select(effect(301L, 3));

        assertEquals(Long.valueOf(501L), store.getSelectedId(5));
        assertEquals(Long.valueOf(301L), store.getEffectId(3));
        assertTrue(store.hasSavedId(5));
        assertTrue(store.isFilterSelected(effect(501L, 5)));
        assertFalse(store.isFilterSelected(effect(502L, 5)));
        // Nothing stored for a type reads as the default (invalid) id.
        assertEquals(DefaultItemProvider.DEFAULT_ID, store.getSelectedId(8));
    }

    @Test
    public void styleLivesInMemoryAndAFilterChoiceClearsIt() {
        store.select(effect(1501L, 15));
        assertEquals(Long.valueOf(1501L), store.getSelectedId(15));
        assertFalse("style is not written to the preferences", store.hasSavedId(15));

        // Choosing a filter (type 5) drops the style back to none.
        store.select(effect(502L, 5));
        assertEquals(Long.valueOf(LocalStyleNoneEffectInfo.getInstance().getResourceId()), store.getSelectedId(15));
    }

    @Test
    public void styleReadsInvalidUntilOneWasEverChosen() {
        KeyValueStore.getInstance().setInt("sys.has.choose.style.flag", 0);
        assertEquals(DefaultItemProvider.INVALID_ID, store.getSelectedId(15));
        store.reset();
        assertEquals(Long.valueOf(LocalStyleNoneEffectInfo.getInstance().getResourceId()), store.getSelectedId(15));
    }

    @Test
    public void cachedDefaultsFillTheSavedIdButNotTheSelectedId() {
        store.cacheDefaults(Arrays.asList(effect(701L, 7), null, effect(901L, 9)));

        assertEquals(Long.valueOf(701L), store.findIdByType(7));
        assertEquals(Long.valueOf(701L), store.getSavedId(7));
        assertEquals(DefaultItemProvider.INVALID_ID, store.getSelectedId(7));
        assertEquals(DefaultItemProvider.INVALID_ID, store.findIdByType(4));

        // A stored choice wins over the cached default.
        store.select(effect(702L, 7));
        assertEquals(Long.valueOf(702L), store.getSavedId(7));
    }

    @Test
    public void typeThirtyIsNeverStoredOrSelected() {
        store.select(effect(3001L, 30));
        assertFalse(store.hasSavedId(30));
        assertFalse(store.isFilterSelected(effect(3001L, 30)));
    }
}
