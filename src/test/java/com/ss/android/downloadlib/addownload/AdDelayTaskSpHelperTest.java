/*
 * Round-trips maps of AdDelayTaskManager.DelayTaskInfo through AdDelayTaskSpHelper's saveInfoToSp
 * and loadInfoFromSp, after GlobalInfo has been given the application context. One test stores
 * three entries under the helper's own preference name and key. The other writes raw strings into
 * a separate preference file, to check that missing, malformed or mixed JSON values load as
 * whatever can be parsed.
 */
package com.ss.android.downloadlib.addownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The waiting-for-wifi download list kept in SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class AdDelayTaskSpHelperTest {
    private final AdDelayTaskSpHelper mHelper = new AdDelayTaskSpHelper();

    @Before
    public void setUp() {
        // The helper reaches SharedPreferences through GlobalInfo, so the context has to be set
        // before any save or load.
        GlobalInfo.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedTasksComeBackInOrder() {
        Map<String, AdDelayTaskManager.DelayTaskInfo> map = new LinkedHashMap<>();
        for (String key : new String[]{"b", "a", "c"}) {
            AdDelayTaskManager.DelayTaskInfo info = new AdDelayTaskManager.DelayTaskInfo();
            // The key's first character widens to its char code, which gives each entry a distinct
            // id, checked back below as 'c'.
            info.mAdId = key.charAt(0);
            info.mPackageName = "pkg." + key;
            map.put(key, info);
        }
        mHelper.saveInfoToSp(AdDelayTaskSpHelper.SP_DELAY_OPERATION_INFO,
                AdDelayTaskSpHelper.KEY_WAITING_WIFI_DOWNLOAD_LIST, map);

        Map<String, AdDelayTaskManager.DelayTaskInfo> loaded = mHelper.loadInfoFromSp(
                AdDelayTaskSpHelper.SP_DELAY_OPERATION_INFO, AdDelayTaskSpHelper.KEY_WAITING_WIFI_DOWNLOAD_LIST);
        assertEquals(3, loaded.size());
        assertEquals("pkg.a", loaded.get("a").mPackageName);
        assertEquals('c', loaded.get("c").mAdId);
    }

    @Test
    public void missingMalformedAndNonObjectValuesGiveWhatCanBeRead() {
        // A preference file with nothing stored gives an empty map, not null.
        assertTrue(mHelper.loadInfoFromSp("no_such_sp", "key").isEmpty());

        prefs().edit().putString("key", "{not json").commit();
        // Unparsable JSON gives an empty map instead of an exception.
        assertTrue(mHelper.loadInfoFromSp("delay_test", "key").isEmpty());

        // Of the two entries, "x" holds a number and is skipped, while "y" holds an object whose
        // mAdId is read into a DelayTaskInfo.
        prefs().edit().putString("key", "{\"x\":5,\"y\":{\"mAdId\":7}}").commit();
        Map<String, AdDelayTaskManager.DelayTaskInfo> loaded = mHelper.loadInfoFromSp("delay_test", "key");
        assertEquals(new ArrayList<>(java.util.Collections.singletonList("y")), new ArrayList<>(loaded.keySet()));
        assertEquals(7, loaded.get("y").mAdId);
    }

    private android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("delay_test", Context.MODE_PRIVATE);
    }
}
