package com.lemon.dataprovider.reqeuest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.lemon.dataprovider.DataProvider;
import com.lemon.dataprovider.EffectCacheManager;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.db.DbOpenHelper;
import com.lemon.dataprovider.db.EffectDaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local database step of the request chain: what the managers hold is written to the effect
 * tables, and the next start fills the managers and the default effects from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoRequesterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.garreza.sweet.common.core.AppContextHolder.init(app);
        com.garreza.sweet.common.app.AppContextHolder.initialize(app);
    }

    @Test
    public void managersAreStoredAndTheNextStartReadsThemBack() throws Exception {
        // First start: nothing stored, so no data is marked ready; the DAO starts listening.
        new DaoRequester().requestReal();
        assertFalse(DataProvider.getInstance().isDefaultEffectEnabled());

        // The bundled effects reach the managers, which tell the DAO (on the main thread).
        new LocalRequester().requestReal();
        shadowOf(Looper.getMainLooper()).idle();
        waitForTypeRow(3);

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

    // The DAO writes on its own thread; wait (bounded) until the type's row is there.
    private void waitForTypeRow(int detailType) throws InterruptedException {
        SQLiteDatabase db = new DbOpenHelper(app).getReadableDatabase();
        long end = System.nanoTime() + 5_000_000_000L;
        while (true) {
            try (Cursor c = db.rawQuery("SELECT 1 FROM table_effect_type WHERE detail_type=?",
                    new String[]{String.valueOf(detailType)})) {
                if (c.moveToFirst()) {
                    return;
                }
            }
            if (System.nanoTime() > end) {
                break;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("type " + detailType + " was not stored");
    }
}
