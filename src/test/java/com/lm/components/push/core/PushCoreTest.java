package com.lm.components.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The post-back of a tapped push link: only the push scheme carries one, and it is decoded. */
@RunWith(RobolectricTestRunner.class)
public class PushCoreTest {

    @Test
    public void postBackIsReadFromThePushSchemeOnly() {
        PushCore core = PushCore.Companion.getCore();
        assertEquals("{\"id\":7}",
                core.parsePostBack(Uri.parse("snssdk10001://push?extra_str=%7B%22id%22%3A7%7D")));
        assertNull(core.parsePostBack(Uri.parse("https://push.example/?extra_str=abc")));
        assertNull(core.parsePostBack(null));
        // An empty parameter falls back to the raw query text after "extra_str=".
        assertEquals("", core.parsePostBack(Uri.parse("snssdk10001://push?extra_str=")));
    }

    @Test
    public void aPushLinkWithoutAQueryHasNoPostBack() {
        assertNull(PushCore.Companion.getCore().parsePostBack(Uri.parse("snssdk10001://push")));
    }
}
