/*
 * Builds a java.lang.reflect.Proxy that implements every interface reachable from an object's
 * class. getAllInterfaces walks the superclass chain and collectInterfaces recurses into
 * super-interfaces. newProxy hands the de-duplicated list and the caller's InvocationHandler to
 * Proxy.newProxyInstance with the object's own class loader.
 */
package com.bytedance.frameworks.plugin.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class ProxyFactory {

    /**
     * Create object proxy
     *
     * @param obj
     * @param handler
     * @return
     */
    public static Object newProxy(Object obj, InvocationHandler handler) {
        // obj must not be null, since getClass is called on it here and again below.
        List<Class<?>> interfaces = getAllInterfaces(obj.getClass());

        Class[] temp = null;
        if (interfaces != null && interfaces.size() > 0) {
            temp = interfaces.toArray(new Class[interfaces.size()]);
        } else {
            // A class with no interfaces yields an empty array, so the proxy implements none
            // beyond Object's methods.
            temp = new Class[0];
        }

        return Proxy.newProxyInstance(obj.getClass().getClassLoader(), temp, handler);
    }

    /**
     * 得到类实现的所有接口（包括父类实现的接口和接口继承的接口）
     *
     * @param clazz
     * @return
     */
    private static List<Class<?>> getAllInterfaces(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        // LinkedHashSet keeps discovery order and drops duplicates, e.g. an interface implemented
        // by both a class and its superclass appears once.
        LinkedHashSet<Class<?>> set = new LinkedHashSet<Class<?>>();
        collectInterfaces(clazz, set);
        return new ArrayList<Class<?>>(set);
    }

    /**
     * 收集类实现或继承的接口
     *
     * @param clazz
     * @param set
     */
    private static void collectInterfaces(Class<?> clazz, HashSet<Class<?>> set) {
        Class<?> loop = clazz;
        while (loop != null) {
            Class<?>[] interfaces = loop.getInterfaces();
            for (Class<?> i : interfaces) {
                // Recursing only on first insertion adds super-interfaces once and skips
                // re-walking a shared interface; for an interface, getSuperclass returns null,
                // ending its loop after one pass.
                if (set.add(i)) {
                    collectInterfaces(i, set);
                }
            }

            loop = loop.getSuperclass();
        }
    }
}
