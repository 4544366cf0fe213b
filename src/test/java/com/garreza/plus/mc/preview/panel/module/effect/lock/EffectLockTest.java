package com.garreza.plus.mc.preview.panel.module.effect.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreza.plus.mc.preview.panel.module.base.filter.DefaultItemProvider;
import com.garreza.sweet.common.app.AppContextHolder;
import com.garreza.sweet.common.storage.KeyValueStore;
import com.lemon.dataprovider.EffectLockInfo;
import com.lemon.dataprovider.LockParam;
import com.lemon.dataprovider.effect.EffectFactory;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The camera panel's lock on a chosen effect: a locked look is remembered when it is
 * chosen, and counts as "locked and selected" only while it is still the selected look.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectLockTest {

    private static LocalEffectInfo look(long id, final String lockJson) {
        return new LocalEffectInfo(id, "zip", "look" + id, 1, 15, "") {
            @Override
            public EffectLockInfo getLockParam() {
                return lockJson == null ? null : LockParam.parse("https://icons.example/&?" + lockJson);
            }
        };
    }

    @Before
    public void setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore.getInstance().preloadAll();
        EffectLock.clear();
    }

    @Test
    public void onlyALockedEffectIsRecordedAndAnUnlockedOneLeavesItInPlace() {
        LocalEffectInfo locked = look(9101L, "{\"is_locked\":true,\"type\":1,\"popup_icon\":\"a.png\",\"third_share_icon\":\"b.png\"}");
        LocalEffectInfo open = look(9102L, "{\"is_locked\":false,\"type\":2}");
        LocalEffectInfo plain = look(9103L, null);
        EffectFactory.getInstance().putEffectInfo(locked);
        EffectFactory.getInstance().putEffectInfo(open);
        EffectFactory.getInstance().putEffectInfo(plain);

        EffectLock.updateLock(9102L);
        EffectLock.updateLock(9103L);
        EffectLock.onEffectSelected(null);
        assertFalse(EffectLock.isLocked());
        assertEquals(0L, EffectLock.getResourceId());

        EffectLock.onEffectSelected(9101L);
        assertTrue(EffectLock.isLocked());
        assertEquals(9101L, EffectLock.getResourceId());
        assertEquals(1, EffectLock.getLockParam().type());
        assertEquals("https://icons.example/a.png", EffectLock.getLockParam().getPopupIcon());

        EffectLock.updateLock(9102L);
        EffectLock.updateLock(424242L);
        assertEquals(9101L, EffectLock.getResourceId());

        EffectLock.clear();
        assertFalse(EffectLock.isLocked());
        assertEquals(0L, EffectLock.getResourceId());
        assertEquals(null, EffectLock.getLockParam());
    }

    @Test
    public void lockedAndSelectedOnlyWhileTheLockedLookIsTheChosenStyle() {
        LocalEffectInfo locked = look(9201L, "{\"is_locked\":true,\"type\":2}");
        LocalEffectInfo other = look(9202L, null);
        EffectFactory.getInstance().putEffectInfo(locked);
        EffectFactory.getInstance().putEffectInfo(other);
        assertFalse(EffectLock.isLockedEffectSelected());

        EffectLock.updateLock(9201L);
        DefaultItemProvider.getInstance().select(locked);
        assertTrue(EffectLock.isLockedEffectSelected());

        DefaultItemProvider.getInstance().select(other);
        assertFalse(EffectLock.isLockedEffectSelected());
    }
}
