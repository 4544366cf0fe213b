/*
 * Tests FilterViewModel's keyed values: put stores a value under a key and tells that key's
 * observers, the last flag of observeForever decides whether the value already stored is delivered
 * at once, and removeObserverForKey with a null key detaches an observer from every key. recorder
 * writes each delivered pair as "key=value" into a list, so an assertion checks both which values
 * arrived and in what order.
 */
package com.garreza.plus.mc.preview.panel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.arch.lifecycle.Observer;

import com.garreza.plus.mc.preview.panel.module.pose.KeyValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The panels talk through the view model's keyed values: a listener hears the values put after it
 * joined, and the one already there only when it asks for it (sticky).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterViewModelTest {

    private static Observer<KeyValuePair> recorder(final List<Object> seen) {
        return new Observer<KeyValuePair>() {
            @Override
            public void onChanged(KeyValuePair pair) {
                seen.add(pair.getKey() + "=" + pair.getValue());
            }
        };
    }

    @Test
    public void listenersHearLaterValuesAndTheCurrentOneOnlyWhenSticky() {
        FilterViewModel model = new FilterViewModel();
        // This value is stored before any observer joins, so only the sticky observer replays it.
        model.put("panel_show", true);

        List<Object> plain = new ArrayList<>();
        List<Object> sticky = new ArrayList<>();
        model.observeForever("panel_show", recorder(plain), false);
        model.observeForever("panel_show", recorder(sticky), true);

        // The non-sticky observer hears nothing of the value put before it joined.
        assertEquals("[]", plain.toString());
        assertEquals("[panel_show=true]", sticky.toString());

        model.put("panel_show", false);
        assertEquals("[panel_show=false]", plain.toString());
        assertEquals("[panel_show=true, panel_show=false]", sticky.toString());
        // get returns the latest value, and its second argument is what comes back when the key
        // holds nothing.
        assertEquals(Boolean.FALSE, model.get("panel_show", null));
    }

    @Test
    public void removingWithoutAKeyStopsTheListenerOnEveryKey() {
        FilterViewModel model = new FilterViewModel();
        List<Object> seen = new ArrayList<>();
        Observer<KeyValuePair> observer = recorder(seen);
        model.observeForever("a", observer, false);
        model.observeForever("b", observer, false);

        // put returns the model, so the two puts chain, and each reaches the one observer
        // registered on both keys.
        model.put("a", 1).put("b", 2);
        // A null key removes the observer from both "a" and "b", so the later puts of 3 and 4
        // never reach the list.
        model.removeObserverForKey(observer, null);
        model.put("a", 3).put("b", 4);

        assertEquals("[a=1, b=2]", seen.toString());
        assertNull(model.get("missing", null));
        assertEquals("fallback", model.get("missing", "fallback"));
    }
}
