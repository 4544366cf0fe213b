package com.lemon.dataprovider.util;

import java.util.List;

/**
 * Equality that treats two nulls as equal and a null against a value as different.
 */
public class NullSafeEquals {

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static boolean areEqual(Object a, Object b) {
        return equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return equals(a, b);
    }

    /**
     * Lists are equal when both are null, or both have the same size and equal elements in order.
     */
    public static boolean equalsList(List<?> a, List<?> b) {
        if (a == b) return true;
        if (a == null || b == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!equals(a.get(i), b.get(i))) return false;
        }
        return true;
    }
}
