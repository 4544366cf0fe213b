// Stand-in for the VE SDK's VETextUtils (outside SDK, not served): plain string helpers.
package com.ss.android.vesdk.utils;

public class VETextUtils {
    public static String emptyIfNull(String s) { return s == null ? "" : s; }

    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
}
