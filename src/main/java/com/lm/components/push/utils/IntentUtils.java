package com.lm.components.push.utils;

import android.content.Intent;

/**
 * Intent extras read without letting a bad extra (wrong type, unparcelable data) throw.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
