/*
 * Holds listeners for each interface class name through weak references, so registering does not
 * keep a listener alive. getAll builds a fresh list of the listeners that can still be reached.
 * createBroadcastProxy returns an object of the interface type that calls getAll on every
 * invocation and forwards the call to each result. register appends a reference, and unregister
 * and unregisterAll drop references by identity. All table access happens under a lock on the
 * shared static map.
 */
package com.bytedance.frameworks.registry;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WeakListenerRegistry {
    
    private static HashMap<String, LinkedList<WeakReference<?>>> listenersByClass = new HashMap<String, LinkedList<WeakReference<?>>>(
            );

    public static <T> List<T> getAll(Class<T> clazz) {
        synchronized (listenersByClass) {
            if (listenersByClass == null) {
                return null;
            }
            List<WeakReference<?>> refList = listenersByClass.get(clazz
                    .getName());
            List<T> list = new LinkedList<T>();

            // References whose listener has been collected stay in the stored list but are skipped
            // here. The result holds only live listeners, in registration order, and is an empty
            // list rather than null when none remain.
            if (refList != null && refList.size() > 0)
                for (WeakReference<?> ref : refList) {
                    T item = (T) ref.get();

                    if (item != null)
                        list.add(item);
                }

            return list;
        }
    }

    /**
     * The proxy forwards every interface call to all listeners registered for clazz at call time,
     * and returns null, or the zero value for a primitive return type. Object methods act on the
     * proxy itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createBroadcastProxy(final Class<T> clazz) {
        InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
                    throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    // Equality and hash code follow the proxy's identity, and the final return
                    // serves toString. For example, an interface named Foo gives "Foo@" followed
                    // by the identity hash in hex.
                    if ("equals".equals(method.getName()))
                        return proxy == args[0];
                    if ("hashCode".equals(method.getName()))
                        return System.identityHashCode(proxy);
                    return clazz.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
                Class<?> rt = method.getReturnType();
                // Array.newInstance builds a one-element array whose slot holds the type's default
                // value, so an int method yields 0 and a boolean one yields false. Returning null
                // for a primitive return type would make the proxy call throw
                // NullPointerException.
                Object none = rt.isPrimitive() && rt != void.class ? Array.get(Array.newInstance(rt, 1), 0) : null;
                // Listeners are looked up on each call, so ones registered after the proxy was
                // created are reached too.
                List<T> list = getAll(clazz);

                if (list == null)
                    return none;

                for (T listener : list) {
                    // Each listener's own return value is dropped. A listener that throws ends the
                    // loop, so the listeners after it are not called for that event.
                    method.invoke(listener, args);
                }

                return none;
            };

        };

        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class[] { clazz }, handler);
    }

    @SuppressWarnings("unchecked")
    public static <T, K extends T> void register(Class<T> clazz, final K h) {
        if (h == null || clazz == null) {
            return;
        }
        synchronized (listenersByClass) {
            if (listenersByClass == null) {
                listenersByClass = new HashMap<String, LinkedList<WeakReference<?>>>(
                        );
            }
            LinkedList<WeakReference<?>> list = listenersByClass.get(clazz
                    .getName());
            if (list == null) {
                list = new LinkedList<WeakReference<?>>();
                listenersByClass.put(clazz.getName(), list);
            }
            // Nothing checks for an existing entry, so registering one listener twice makes each
            // broadcast call it twice.
            list.add(new WeakReference<T>(h));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T, K extends T> void unregister(Class<T> clazz,
            final K h) {
        if (h == null || clazz == null) {
            return;
        }
        synchronized (listenersByClass) {
            if (listenersByClass == null) {
                return;
            }
            LinkedList<WeakReference<?>> list = listenersByClass.get(clazz
                    .getName());
            if (list == null) {
                return;
            }
            Iterator<WeakReference<?>> it = list.iterator();
            while (it.hasNext()) {
                WeakReference<?> ref = it.next();
                // Comparison is by identity rather than equals, and every matching reference is
                // removed, so a duplicate registration is undone by a single call.
                if (ref.get() == h) {
                    it.remove();
                }
            }
        }
    }

    public static void unregisterAll(final Object h) {
        if (h == null) {
            return;
        }
        synchronized (listenersByClass) {
            if (listenersByClass == null) {
                return;
            }
            
            for (LinkedList<WeakReference<?>> list : listenersByClass.values()) {
                if (list == null) {
                    return;
                }
                Iterator<WeakReference<?>> it = list.iterator();
                while (it.hasNext()) {
                    WeakReference<?> ref = it.next();
                    // Uses the same identity match as unregister, applied to every class entry.
                    if (ref.get() == h) {
                        it.remove();
                    }
                }
            }
        }
    }

}
