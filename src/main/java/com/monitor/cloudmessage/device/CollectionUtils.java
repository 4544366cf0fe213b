/*
 * Treats a null collection the same as one with no elements when testing for emptiness.
 */
package com.monitor.cloudmessage.device;

import android.support.annotation.Nullable;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(@Nullable  Collection collection) {
        return collection == null || collection.isEmpty();
    }

}
