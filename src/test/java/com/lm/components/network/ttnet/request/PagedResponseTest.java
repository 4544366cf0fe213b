/*
 * Checks how PagedResponse.parseHasMore reads the has_more field of a JSON answer: a nonzero
 * number or true means more pages, while 0 or false means none. A JSON null, a missing key or a
 * null object returns the caller's default.
 */
package com.lm.components.network.ttnet.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** has_more in paged answers: numbers 1+ and 0, booleans, and the default for missing or null. */
@RunWith(RobolectricTestRunner.class)
public class PagedResponseTest {

    @Test
    public void hasMoreReadsNumbersBooleansAndFallsBackToTheDefault() throws Exception {
        // The number and boolean cases pass a default that is the opposite of the expected result,
        // so a result that just echoed the default would fail.
        assertTrue(PagedResponse.parseHasMore(new JSONObject("{\"has_more\":2}"), false));
        assertFalse(PagedResponse.parseHasMore(new JSONObject("{\"has_more\":0}"), true));
        assertTrue(PagedResponse.parseHasMore(new JSONObject("{\"has_more\":true}"), false));
        assertFalse(PagedResponse.parseHasMore(new JSONObject("{\"has_more\":false}"), true));
        // Default cases: an explicit JSON null, an empty object and a null object each return the
        // default they were given (true, false, true).
        assertTrue(PagedResponse.parseHasMore(new JSONObject("{\"has_more\":null}"), true));
        assertFalse(PagedResponse.parseHasMore(new JSONObject("{}"), false));
        assertTrue(PagedResponse.parseHasMore(null, true));
    }
}
