package com.lm.components.utils;

import android.view.View;

/**
 * Marks views with an id that automated UI tests look up (as the content description).
 */
public class AutoTestUtils {

    private AutoTestUtils() {
    }

    public static void setTestId(View view, String testId) {
        if (view != null) {
            view.setContentDescription(testId);
        }
    }
}
