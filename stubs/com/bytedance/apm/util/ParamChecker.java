// Stand-in for the APM SDK's ParamChecker (outside SDK, not served): a missing or malformed header
// value throws in debug mode and is logged otherwise.
package com.bytedance.apm.util;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.apm.ApmContext;

public class ParamChecker {
    public static void checkIntParam(String value, String name) {
        boolean ok = !TextUtils.isEmpty(value);
        if (ok) {
            try {
                Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                ok = false;
            }
        }
        if (!ok) {
            fail(name + " must be an integer, got '" + value + "'");
        }
    }

    public static void checkStringParam(String value, String name) {
        if (TextUtils.isEmpty(value)) {
            fail(name + " must not be empty");
        }
    }

    private static void fail(String message) {
        if (ApmContext.isDebugEnabled()) {
            throw new IllegalArgumentException(message);
        }
        Log.w("ParamChecker", message);
    }
}
