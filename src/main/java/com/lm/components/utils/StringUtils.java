package com.lm.components.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * A null or zero-length sequence counts as empty; whitespace does not.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
