// Stand-in for the ad SDK's CheckUtils (outside SDK, not served): a required init argument that
// is null is refused.
package com.ss.android.ad.utils;

public class CheckUtils {
    public static void checkInitParam(Object... params) {
        if (params == null) {
            throw new IllegalArgumentException("init params must not be null");
        }
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                throw new IllegalArgumentException("init param " + i + " must not be null");
            }
        }
    }
}
