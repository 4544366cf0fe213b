/*
 * Checks that a FuFragment hands each result to the callback stored under the same request code in
 * resultCallbacks, ignores other codes, and runs a callback only once, passing its data bundle
 * through as the same object.
 */
package com.garreza.plus.uimodule.fragment;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** A result callback registered by request code gets its result once, then is dropped. */
@RunWith(RobolectricTestRunner.class)
public class FuFragmentResultTest {

    /**
     * Counts deliveries and keeps the last data bundle, so the test can check both how many calls
     * arrived and which bundle came with them.
     */
    static class Counting extends FragmentResultCallback {
        int calls;
        Bundle lastData;

        @Override
        public void onFragmentFinish(int reqCode, int resultCode, Bundle hostData, Bundle data) {
            calls++;
            lastData = data;
        }
    }

    @Test
    public void callbackFiresOnceForItsRequestCode() {
        FuFragment host = new FuFragment() { };
        Counting callback = new Counting();
        host.resultCallbacks.put(7, callback);
        Bundle data = new Bundle();

        host.onFragmentResult(3, Activity.RESULT_OK, null, data);
        assertEquals(0, callback.calls);

        // The second result for code 7 must not reach the callback, which shows the entry is
        // dropped after its first use; calls stays at 1.
        host.onFragmentResult(7, Activity.RESULT_OK, null, data);
        host.onFragmentResult(7, Activity.RESULT_OK, null, data);
        assertEquals(1, callback.calls);
        assertSame(data, callback.lastData);
    }
}
