/*
 * Runs LocalRequester's requestReal and drains the main looper, then reads the effects it
 * registered back from several singletons. It checks the beauty manager's entries, the bundled
 * style at the front of the style list, and the default source set in the cache manager. Each
 * source entry must be the same instance that EffectFactory holds for its id.
 */
package com.lemon.dataprovider.reqeuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lemon.dataprovider.BeautyEffectManager;
import com.lemon.dataprovider.EffectCacheManager;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.EffectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundled effects: the local requester registers them and hands each to the manager that
 * serves its detail type, and they become the default-effect source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRequesterTest {

    @Before
    public void setUp() {
        // Both AppContextHolder classes, from two packages, are given the test application before
        // the requester runs.
        Application app = RuntimeEnvironment.getApplication();
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
    }

    @Test
    public void bundledEffectsReachTheManagersOfTheirTypes() {
        new LocalRequester().requestReal();
        // Draining the main looper runs any work requestReal posted there, so the managers are
        // filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        BeautyEffectManager beauty = BeautyEffectManager.getInstance();
        // The skin entry is the beauty manager's first entry and has detail type 3.
        assertEquals(LocalConfig.DEFAULT_SKIN_ID, beauty.getBeautyOne().getResourceId());
        assertEquals(3, beauty.getBeautyOne().getDetailType());
        assertEquals(LocalConfig.WHITE_ID, beauty.getBeautySelected().getResourceId());
        assertEquals(LocalConfig.IMPROVE_LOOKS_ID, beauty.getBeautyPending().getResourceId());
        // The beauty list holds just one entry, the face effect.
        assertEquals(1, beauty.getBeautyList().size());
        assertEquals(LocalConfig.FACE_ID, beauty.getBeautyList().get(0).getResourceId());

        // The bundled style is an extra in front of the style list.
        List<IEffectInfo> styles = EffectRepository.getInstance().getStyleList();
        assertEquals(LocalConfig.DEFAULT_ONE_ID, styles.get(0).getResourceId());

        // Filter, skin, white, face and improve-looks are the default source; male makeup is not.
        List<Long> source = new ArrayList<>();
        // Each source entry must be the very object the factory holds for that id, not an equal
        // copy.
        for (IEffectInfo info : EffectCacheManager.getInstance().getSourceEffects()) {
            source.add(info.getResourceId());
            assertSame(info, EffectFactory.getInstance().getEffectInfo(info.getResourceId()));
        }
        // Five entries: filter, skin, white, face and improve-looks.
        assertEquals(5, source.size());
        assertTrue(source.contains(LocalConfig.DEFAULT_FILTER_ID));
        assertTrue(source.contains(LocalConfig.DEFAULT_SKIN_ID));
        // The bundled style is also registered in the factory.
        assertNotNull(EffectFactory.getInstance().getEffectInfo(LocalConfig.DEFAULT_ONE_ID));
    }
}
