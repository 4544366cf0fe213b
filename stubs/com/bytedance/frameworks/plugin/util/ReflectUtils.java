// Stand-in for the Mira plug-in framework's ReflectUtils (outside SDK, not served; the code names
// it in two packages): hands over to the reflect package's copy.
package com.bytedance.frameworks.plugin.util;

public class ReflectUtils {

    /** Reads a field (declared by the target's class or a superclass) by name. */
    public static Object readField(Object target, String name) throws IllegalAccessException {
        return com.bytedance.frameworks.plugin.reflect.ReflectUtils.readField(target, name);
    }

    public static void writeField(Object target, String name, Object value) throws IllegalAccessException {
        com.bytedance.frameworks.plugin.reflect.ReflectUtils.setField(target, name, value);
    }
}
