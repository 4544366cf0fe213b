// Stand-in for the Mira plug-in framework's ReflectUtils (outside SDK, not served): reads and
// writes fields by name.
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Field;

/**
 * Finds a field by name by walking from the target's class up through its superclasses, makes it
 * accessible, then reads or writes it; a null target or an unknown name throws
 * IllegalArgumentException.
 */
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

    public static void setField(Object target, String name, Object value) throws IllegalAccessException {
        requireField(target, name).set(target, value);
    }

    static boolean argumentsFit(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
