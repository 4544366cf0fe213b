/*
 * Gives TtSettings.onResponseBody hand-written answers and checks which ones it accepts and how it
 * maps their values. An answer is accepted only when message is "success" and data holds a default
 * object. Its values are then reached by key: as entity classes, as lists of entities, or as raw
 * JSON. Accepting an answer notifies listeners, whose calls are counted only after the main looper
 * is idled. A rejected answer returns false and leaves the values from the last accepted one in
 * place.
 */
package com.garreza.sweet.common.ttsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garreza.sweet.common.app.AppContextHolder2;
import com.garreza.sweet.common.ttsettings.module.AdCountSetting;
import com.garreza.sweet.common.ttsettings.module.SettingsEntity;
import com.garreza.sweet.common.ttsettings.module.SwitchSettingsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Remote settings: which answers are accepted and how keyed values map onto entities. */
@RunWith(RobolectricTestRunner.class)
public class TtSettingsTest {

    /**
     * The annotation's key ties this class to the "test_items" array in ANSWER.
     */
    @SettingsEntity(key = "test_items")
    public static class Item {
        public String name;
        public int rank;
    }

    /**
     * Has no key annotation, so getSetting has nothing to look up and returns null.
     */
    public static class Unkeyed {
        public int value;
    }

    /**
     * The test_items array puts a bare string between two objects, and only the two objects become
     * Items.
     */
    private static final String ANSWER = "{\"message\":\"success\",\"data\":{\"default\":{"
            + "\"beauty_me_ad_config\":{\"bu_ad_enable\":true},"
            + "\"beauty_me_switch_rescue\":{\"dis_enable_flash_strategy\":true},"
            + "\"test_items\":[{\"name\":\"a\",\"rank\":1},\"not an item\",{\"name\":\"b\",\"rank\":2}],"
            + "\"op_homepage_config\":{\"img\":\"x\"}}}}";

    @Before
    public void setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void acceptedAnswerFillsKeyedEntitiesAndTellsListeners() {
        final int[] calls = new int[1];
        TtSettings.getInstance().addListener(new TtSettings.SettingsUpdateListener() {
            @Override
            public void onSettingsUpdated() {
                calls[0]++;
            }
        });

        assertTrue(TtSettings.getInstance().onResponseBody(ANSWER));
        // Runs the work posted to the main looper, so the listener's call has happened before it
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls[0]);
        AdCountSetting ad = TtSettings.getInstance().getSetting(AdCountSetting.class);
        assertTrue(ad.getBu_ad_enable());
        // a field the answer leaves out keeps the entity's own default
        assertEquals(4, ad.getShow_ad_limit());
        // A second route to an entity filled from the same answer.
        assertTrue(TtSettings.getSettings().get(SwitchSettingsEntity.class).isDisEnableFlashStrategy());
        assertEquals("x", TtSettings.getInstance().getJson("op_homepage_config").optString("img"));
        // A key that is missing from the answer gives null, not an empty value.
        assertNull(TtSettings.getInstance().getConfigValue("absent_key"));
        assertNull(TtSettings.getInstance().getSetting(Unkeyed.class));

        List<Item> items = TtSettings.getInstance().getEntityList(Item.class);
        assertEquals(2, items.size());
        // Array order is kept once the string entry is dropped, so "b" is the second item.
        assertEquals("b", items.get(1).name);
    }

    @Test
    public void answerThatIsNotASuccessKeepsTheHeldSettings() {
        // An accepted answer first, so there are settings for the rejected ones to leave in place.
        assertTrue(TtSettings.getInstance().onResponseBody(ANSWER));

        // Rejected because message is not "success", even though a default object is present.
        assertFalse(TtSettings.getInstance().onResponseBody(
                "{\"message\":\"error\",\"data\":{\"default\":{}}}"));
        // Rejected because data has no default object.
        assertFalse(TtSettings.getInstance().onResponseBody("{\"message\":\"success\",\"data\":{}}"));
        // Rejected because the body is not JSON at all.
        assertFalse(TtSettings.getInstance().onResponseBody("<html>busy</html>"));

        assertNotNull(TtSettings.getInstance().getSetting(AdCountSetting.class));
        // The value still comes from the first answer, which none of the rejected ones replaced.
        assertTrue(TtSettings.getInstance().getSetting(AdCountSetting.class).getBu_ad_enable());
    }
}
