// Stand-in helper of the crash SDK stand-ins (outside SDK, not served): reads android.os.SystemProperties.
package com.bytedance.crash.sysinfo;

final class SystemProps {
    static String get(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object value = cls.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private SystemProps() {
    }
}
