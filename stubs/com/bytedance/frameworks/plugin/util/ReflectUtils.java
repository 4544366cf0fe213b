// Stand-in for the Mira plug-in framework's ReflectUtils (outside SDK, not served; the code names
// it in two packages): reads and writes fields by name.
package com.bytedance.frameworks.plugin.util;

import java.lang.reflect.Field;

public class ReflectUtils {

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Field requireField(Object target, String name) {
        if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
        Field field = findField(target.getClass(), name);
        if (field == null) {
            throw new IllegalArgumentException("no field " + name + " in " + target.getClass());
        }
        return field;
    }

    /** Reads a field (declared by the target's class or a superclass) by name. */
    public static Object readField(Object target, String name) throws IllegalAccessException {
        return requireField(target, name).get(target);
    }

    public static void writeField(Object target, String name, Object value) throws IllegalAccessException {
        requireField(target, name).set(target, value);
    }
}
