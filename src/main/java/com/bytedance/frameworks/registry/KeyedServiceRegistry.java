/*
 * Keeps a process-wide table of services, grouped first by interface class name and then by a key,
 * where each key holds an ordered list of implementations. The register methods append under the
 * default string key, under an int key boxed to Integer, or under any caller key. The get methods
 * read the same table, and getFirst returns whichever service was registered earliest. Every read
 * and write locks the shared static map, so callers on different threads see one consistent table.
 */
package com.bytedance.frameworks.registry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KeyedServiceRegistry {

    private static final String defaultKey = "DEFAULT_KEY";
    /**
     * Outer keys are Class.getName() values, so two classes with the same name from different
     * class loaders share one entry. Inner keys are matched with equals, so a service registered
     * by registerWithIntKey(…, 5) is found by getByIntKey(…, 5).
     */
    private static HashMap<String, HashMap<Object, List<?>>> servicesByKey = new HashMap<String, HashMap<Object, List<?>>>();

    public static <T> T get(Class<T> clazz) {
        return getFirst(clazz, defaultKey);
    }

    public static <T> T getByIntKey(Class<T> clazz, int key) {
        return getFirst(clazz, new Integer(key));
    }

    /**
     * Returns null both when nothing was ever registered under the key and when its list has
     * become empty after unregistering.
     */
    public static <T> T getFirst(Class<T> clazz, Object key) {
        synchronized (servicesByKey) {
            List<T> services = getAllByKey(clazz, key);
            return services == null || services.size() == 0 ? null : services
                    .get(0);
        }
    }

    public static <T> List<T> getAllByIntKey(Class<T> clazz, int key) {
        return getAllByKey(clazz, new Integer(key));
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getAllByKey(Class<T> clazz, Object key) {
        synchronized (servicesByKey) {
            if (servicesByKey == null) {
                return null;
            }
            HashMap<Object, List<?>> serviceMap = servicesByKey.get(clazz
                    .getName());
            if (serviceMap == null) {
                return null;
            }
            // The list returned is the one held in the table, so later register and unregister
            // calls change what the caller sees.
            return (List<T>) serviceMap.get(key);
        }
    }

    public static <T, K extends T> void register(Class<T> clazz, K service) {
        registerWithKey(clazz, service, defaultKey);
    }

    public static <T, K extends T> void registerWithIntKey(Class<T> clazz,
            K service, int key) {
        registerWithKey(clazz, service, new Integer(key));
    }

    @SuppressWarnings("unchecked")
    public static <T, K extends T> void registerWithKey(Class<T> clazz,
            K service, Object key) {
        if (service == null || clazz == null) {
            return;
        }
        synchronized (servicesByKey) {
            if (servicesByKey == null) {
                servicesByKey = new HashMap<String, HashMap<Object, List<?>>>();
            }
            HashMap<Object, List<?>> serviceMap = servicesByKey
                    .get(clazz.getName());
            if (serviceMap == null) {
                serviceMap = new HashMap<Object, List<?>>();
                servicesByKey.put(clazz.getName(), serviceMap);
            }
            List<T> list = (List<T>) serviceMap.get(key);
            if (list == null) {
                list = new LinkedList<T>();
                serviceMap.put(key, list);
            }
            // Nothing checks for an existing entry, so registering the same service twice adds it
            // twice, and getFirst keeps returning whichever one arrived first.
            list.add(service);
        }
    }

    public static <T, K extends T> void unregister(Class<T> clazz, K service) {
        if (service == null || clazz == null) {
            return;
        }
        synchronized (servicesByKey) {
            if (servicesByKey == null) {
                return;
            }
            HashMap<Object, List<?>> serviceMap = servicesByKey.get(clazz
                    .getName());
            if (serviceMap == null) {
                return;
            }
            for (List<?> list : serviceMap.values()) {
                // List.remove drops only the first equal element, so a service registered twice
                // under one key needs two unregister calls. One call does clear it from every key
                // of clazz.
                list.remove(service);
            }
        }
    }

    public static void unregisterAll(final Object service) {
        if (service == null) {
            return;
        }
        synchronized (servicesByKey) {
            if (servicesByKey == null) {
                return;
            }

            // Walks every class entry, so the service is removed from each interface it was
            // registered under.
            for (Map<Object, List<?>> serviceMap : servicesByKey.values()) {
                if (serviceMap == null) {
                    return;
                }

                for (List<?> list : serviceMap.values()) {
                    list.remove(service);
                }
            }
        }
    }
}
