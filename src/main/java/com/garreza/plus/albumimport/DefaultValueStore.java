/*
 * Supplies an integer value per feature type, with per-instance overrides layered over a fixed
 * table of defaults. Types 5 and 15 keep overrides per group name. Every other type keeps one
 * override shared by all groups, keyed by the type as a decimal string. get and put must apply the
 * same key rule, and reset drops the overrides so the defaults show again.
 */
package com.garreza.plus.albumimport;

import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

public class DefaultValueStore {
    /**
     * Shared by all instances and filled once in the static block; SparseIntArray.get returns 0
     * for any type not listed.
     */
    private static SparseIntArray defaultValues = new SparseIntArray();
    private static final int UNUSED_DEFAULT = 0;

    static {
        defaultValues.put(3, UNUSED_DEFAULT);
        defaultValues.put(4, UNUSED_DEFAULT);
        defaultValues.put(13, UNUSED_DEFAULT);

        defaultValues.put(9, 30);
        defaultValues.put(6, 30);
        defaultValues.put(7, 30);
        defaultValues.put(8, 30);
        defaultValues.put(14, UNUSED_DEFAULT);
        defaultValues.put(5, 80);

        defaultValues.put(10, 50);
        defaultValues.put(19, 50);
        defaultValues.put(15, 70);
    }

    private Map<String, Integer> overrideValues = new HashMap<>();

    /**
     * Example: get("a", 5) reads 80 until put("a", 5, 40), after which it reads 40 while get("b",
     * 5) still reads 80; get("a", 9) and get("b", 9) read the same entry.
     */
    public int get(String groupName, int featureType) {
        // 类型 5 和 15 按分组名保存, 其余按类型保存
        if (featureType == 5 || 15 == featureType) {
            if (overrideValues.containsKey(groupName)) {
                return overrideValues.get(groupName);
            }
            return defaultValues.get(featureType);
        } else {
            if (overrideValues.containsKey(String.valueOf(featureType))) {
                return overrideValues.get(String.valueOf(featureType));
            }
            return defaultValues.get(featureType);
        }
    }

    public void put(String groupName, int featureType, int value) {
        if (15 == featureType || 5 == featureType) {
            overrideValues.put(groupName, value);
        } else {
            overrideValues.put(String.valueOf(featureType), value);
        }
    }

    /**
     * Reads only the static table, so neither overrides nor groupName affect the result.
     */
    public int getDefault(String groupName, int featureType) {
        return defaultValues.get(featureType);
    }

    public void reset() {
        overrideValues.clear();
    }
}
