/*
 * Builds EffectParam from a package path and a param JSON string and checks what it reads from the
 * JSON. The valid case reads the enabled flag, name, resource path, url and raw data, and two
 * params built from the same inputs are equal. The empty, malformed and unsupported-flag cases
 * keep the default values.
 */
package com.lemon.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An effect's custom param JSON as read from its unpacked package. */
@RunWith(RobolectricTestRunner.class)
public class EffectParamTest {

    @Test
    public void readsBusinessFieldsUnderThePackagePath() {
        // businessSticker drives isEnabled, businessDeeplink becomes the name, applinks becomes
        // the url, and businessResourcesPath is relative to the package path.
        String json = "{\"businessSticker\":1,\"businessDeeplink\":\"camera://x\","
                + "\"businessResourcesPath\":\"res/a.png\",\"applinks\":\"https://app.example\"}";
        EffectParam param = new EffectParam("/data/effect/7/", json);
        assertTrue(param.isEnabled());
        assertEquals("camera://x", param.getName());
        // The path is the package path followed directly by the relative path: "/data/effect/7/"
        // and "res/a.png" give "/data/effect/7/res/a.png".
        assertEquals("/data/effect/7/res/a.png", param.getPath());
        assertEquals("https://app.example", param.getUrl());
        assertEquals(json, param.getData());
        // Two params built from the same path and JSON compare equal.
        assertEquals(new EffectParam("/data/effect/7/", json), param);
    }

    @Test
    public void emptyOrBrokenParamKeepsDefaults() {
        // An empty string leaves the data null, while the malformed string below is kept as data
        // even though nothing is parsed from it.
        EffectParam empty = new EffectParam("/p/", "");
        assertFalse(empty.isEnabled());
        assertNull(empty.getData());

        EffectParam broken = new EffectParam("/p/", "{not json");
        assertFalse(broken.isEnabled());
        assertNull(broken.getPath());
        assertEquals("{not json", broken.getData());

        // Only businessSticker 1 counts as enabled; 2 leaves the flag false.
        assertFalse(new EffectParam("/p/", "{\"businessSticker\":2}").isEnabled());
    }
}
