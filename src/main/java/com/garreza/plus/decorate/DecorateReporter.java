/*
 * Static hooks for reporting decorate-page events, plus a private check that reads an integer
 * setting from the key-value store.
 */
package com.garreza.plus.decorate;

import com.garreza.sweet.common.storage.KeyValueStore;

public class DecorateReporter {


    static final int FLAG_0 = 0;
    static final int FLAG_1 = 1;

    /**
     * True when key 20001 holds 1, and true by default when the key is absent.
     */
    private static boolean isAutoSaveEnabled() {
        return KeyValueStore.getInstance().getInt(20001, 1) == 1;
    }

    static void trackEvent(String value, int eventId, boolean flag, String text) {

    }

    static void reportPictureEntry(String id, int index, boolean state) {

    }
}
