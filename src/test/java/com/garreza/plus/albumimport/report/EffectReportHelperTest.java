package com.garreza.plus.albumimport.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.garreza.plus.albumimport.DefaultValueStore;
import com.garreza.plus.albumimport.EffectValueStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.reqeuest.LocalEffectInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Save the edited picture: whether the album editor has anything to save, with no style chosen. */
@RunWith(RobolectricTestRunner.class)
public class EffectReportHelperTest {

    private static IEffectInfo effect(long id, int detailType) {
        return new LocalEffectInfo(id, "", "", 1, detailType, "");
    }

    @Test
    public void levelsAndShapeValuesCountAsEdits() {
        SparseArray<IEffectInfo> effects = new SparseArray<>();
        effects.put(0, effect(90001, 3));
        DefaultValueStore levels = new DefaultValueStore();
        EffectValueStore shapes = new EffectValueStore();

        // Beauty at its default level 0 and every shape value at its default: nothing changed.
        assertFalse(EffectReportHelper.hasEffectChanges(effects, shapes, levels, EffectReportHelper.NO_ID));

        levels.put("90001", 3, 40);
        assertTrue(EffectReportHelper.hasEffectChanges(effects, shapes, levels, EffectReportHelper.NO_ID));

        levels.reset();
        // Chin (90006) rests at 50; moving it is an edit even with every level at 0.
        shapes.putValue(90006, 60);
        assertTrue(EffectReportHelper.hasEffectChanges(effects, shapes, levels, EffectReportHelper.NO_ID));
        shapes.putValue(90006, 50);
        assertFalse(EffectReportHelper.hasEffectChanges(effects, shapes, levels, EffectReportHelper.NO_ID));
    }

    @Test
    public void noStyleIdsBehaveAlike() {
        SparseArray<IEffectInfo> effects = new SparseArray<>();
        effects.put(0, effect(90001, 3));
        DefaultValueStore levels = new DefaultValueStore();
        levels.put("90001", 3, 40);
        EffectValueStore shapes = new EffectValueStore();
        // 5000000 also means "no style", so per-effect levels still count.
        assertTrue(EffectReportHelper.hasEffectChanges(effects, shapes, levels, EffectReportHelper.DEFAULT_EFFECT_ID));
    }

    @Test
    public void theWrinkleValueIsReportedUnderItsKey() {
        EffectValueStore shapes = new EffectValueStore();
        // Nasolabial folds (900018) set to 30 in the editor, no style chosen, saved.
        shapes.putValue(900018, 30);
        Map<String, String> params = EffectReportHelper.buildReportParams(new SparseArray<IEffectInfo>(),
                shapes, new DefaultValueStore(), null, EffectReportHelper.NO_ID, true, false, null);
        assertEquals("30", params.get("reshape_wrinkle_rate"));
    }
}
