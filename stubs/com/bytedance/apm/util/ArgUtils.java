// Stand-in for the APM SDK's ArgUtils (outside SDK, not served): the tag of a binder call, its
// first String argument.
package com.bytedance.apm.util;

public class ArgUtils {
    public static String getTag(Object[] args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof String) {
                    return (String) arg;
                }
            }
        }
        return "";
    }
}
