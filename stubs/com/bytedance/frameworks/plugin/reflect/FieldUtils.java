// Stand-in for the Mira plug-in framework's FieldUtils (outside SDK, not served): reads a static
// field by name, searching superclasses.
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.Field;

public class FieldUtils {
    public static Object readStaticField(Class<?> clazz, String name) throws IllegalAccessException {
        Field field = ReflectUtils.findField(clazz, name);
        if (field == null) {
            throw new IllegalArgumentException("no field " + name + " in " + clazz);
        }
        return field.get(null);
    }
}
