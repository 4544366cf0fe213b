package com.lemon.dataprovider.reqeuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectCacheManager;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.db.EffectDaoImpl;
import com.lemon.dataprovider.db.EffectDaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The local database step of the request chain: what the managers hold is written to the effect
 * tables, and the next start fills the managers and the default effects from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoRequesterTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
    }

    @Test
    public void managersAreStoredAndTheNextStartReadsThemBack() throws Exception {
        DataProvider.getInstance().setDefaultEffectEnabled(false);
        // First start: the DAO loads its tables and starts listening to the managers.
        new DaoRequester().requestReal();

        // The bundled effects reach the managers, which tell the DAO (on the main thread); the DAO
        // writes on its own thread.
        new LocalRequester().requestReal();
        shadowOf(Looper.getMainLooper()).idle();
        Field dbThread = EffectDaoImpl.class.getDeclaredField("dbThread");
        dbThread.setAccessible(true);
        shadowOf(((HandlerThread) dbThread.get(null)).getLooper()).idle();

        // Next start: the stored rows make the data ready and give the smoothing default back.
        new DaoRequester().requestReal();
        assertTrue(DataProvider.getInstance().isDefaultEffectEnabled());
        IEffectInfo smoothing = EffectDaoManager.getInstance().getBeautyDefaultEffect();
        assertNotNull(smoothing);
        assertEquals(LocalConfig.DEFAULT_SKIN_ID, smoothing.getResourceId());
        boolean resolved = false;
        for (IEffectInfo info : EffectCacheManager.getInstance().getResolvedEffects()) {
            resolved |= info.getResourceId() == LocalConfig.DEFAULT_SKIN_ID;
        }
        assertTrue(resolved);
    }
}
