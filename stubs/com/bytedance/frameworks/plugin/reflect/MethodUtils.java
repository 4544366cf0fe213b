// Stand-in for the Mira plug-in framework's MethodUtils (outside SDK, not served): calls a static
// method by name with arguments whose types match its parameters.
package com.bytedance.frameworks.plugin.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodUtils {
    public static Object invokeStaticMethod(Class<?> clazz, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Object[] actual = args != null ? args : new Object[0];
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && ReflectUtils.argumentsFit(method.getParameterTypes(), actual)) {
                    method.setAccessible(true);
                    return method.invoke(null, actual);
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
