/*
 * Reports a feature switch, computing it once under a lock and logging the value on each call.
 */
package com.garreza.sweet.common.app;

import com.garreza.sweet.common.storage.KeyValueStore;
import com.garreza.sweet.sdk.utils.Logger2;

public class FeatureSwitch {

    private final static String TAG = "b";

    private final static Object mLock = new Object();

    private static boolean switchOn = false;
    private static boolean initialized = false;

    private static final int CAT_ID = 66;


    public static boolean isEnabled() {
        synchronized (mLock) {
            if (!initialized) {
                // the stored value is read, but the switch is always forced off
                switchOn = KeyValueStore.getInstance().getInt(CAT_ID, 0) == 1;
                switchOn = false;
                // Stays true afterwards, so KeyValueStore is consulted only on the first call in
                // the process.
                initialized = true;
            }

            Logger2.info(TAG, "switcher:" + switchOn);
            return switchOn;
        }
    }
}
