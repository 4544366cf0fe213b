/*
 * Looks up declared fields and methods by name and makes them accessible. init tries to set a
 * static field named classLoader on this class to null through ReflectUtils and prints any
 * exception.
 */
package com.bytedance.frameworks.plugin.compat.reflect;

import com.bytedance.frameworks.plugin.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class ReflectHelper {

    public static void init() {
        try {
            ReflectUtils.writeField(ReflectHelper.class, "classLoader", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredField searches only this class, not its superclasses, and throws
     * NoSuchFieldException for an unknown name. setAccessible is called only when access is not
     * already granted.
     */
    public static Field getField(Class<?> aClass, String name)
            throws NoSuchFieldException {
        Field field = aClass.getDeclaredField(name);
        if (field != null && !field.isAccessible()) {
            field.setAccessible(true);
        }
        return field;
    }

    /**
     * Same lookup for methods: declared on this class only, with parameter types that must match
     * exactly.
     */
    public static Method getMethod(Class<?> type, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Method method = type.getDeclaredMethod(name, parameterTypes);
        if (method != null && !method.isAccessible()) {
            method.setAccessible(true);
        }
        return method;
    }
}
