package com.bytedance.frameworks.registry;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves one instance per class, either a singleton stored directly or one built by a registered
 * Factory on first request, and separately holds named instances per class. getOrCreate reads the
 * concurrent singleton map without a lock. On a miss it locks and checks again before running the
 * factory, so racing threads create one instance and the factory is then discarded. Named
 * registration and lookup lock on the class object, and a null or empty name falls back to the
 * singleton path.
 */
public class ServiceLocator {

    private static HashMap<Class, HashMap<String, ?>> keyedInstances;
    private static final ConcurrentHashMap<Class, Object> singletons = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, Factory<?>> factories = new ConcurrentHashMap<Class, Factory<?>>();

    @SuppressWarnings("unchecked")
    public static <T> T getOrCreate(Class<T> type) {
        T singleton = (T) singletons.get(type);

        if (singleton == null) {
            synchronized (singletons) {
                // Re-read under the lock because another thread may have stored the instance
                // between the first read and taking the lock.
                singleton = (T) singletons.get(type);

                if (singleton == null) {
                    Factory<T> factory = (Factory<T>) factories.get(type);

                    if (factory != null) {
                        singleton = factory.create();
                        singletons.put(type, singleton);
                        // Once the factory is removed, the instance exists only in singletons;
                        // after removeSingleton, getOrCreate returns null rather than building it
                        // again.
                        factories.remove(type);
                    }
                }
            }
        }

        // Null when no singleton was stored and no factory is registered for the type.
        return singleton;
    }

    public static <T> T getByName(Class<T> type, String name) {
        if (name == null || "".equals(name)) {
            return getOrCreate(type);
        }

        synchronized (ServiceLocator.class) {
            // keyedInstances is created lazily by registerNamed, so it is null until the first
            // named registration.
            if (keyedInstances == null || !keyedInstances.containsKey(type)) {
                return null;
            }

            HashMap<String, ?> instances = keyedInstances.get(type);
            @SuppressWarnings("unchecked")
            T target = instances == null || instances.size() == 0 ? null
                    : (T) instances.get(name);

            return target;
        }
    }

    public static <T> void putSingleton(Class<T> type, T singleton) {
        singletons.put(type, singleton);
    }

    public static <T> void registerFactory(Class<T> type, Factory<T> factory) {
        // Replaces any earlier factory for the type; it is never used while a singleton for the
        // type exists, because getOrCreate returns that first.
        factories.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public synchronized static <T> void registerNamed(Class<T> type,
            T instance, String name) {
        // A null or empty name stores the instance as the type's singleton, replacing any existing
        // one.
        if (name != null && !"".equals(name)) {
            if (keyedInstances == null) {
                keyedInstances = new HashMap<Class, HashMap<String, ?>>();
            }
            HashMap<String, T> instances = (HashMap<String, T>) keyedInstances
                    .get(type);
            if (instances == null) {
                instances = new HashMap<String, T>();
                keyedInstances.put(type, instances);
            }
            instances.put(name, instance);
        } else {
            putSingleton(type, instance);
        }
    }

    public static <T> void removeSingleton(Class<T> type, T instance) {
        // The two-argument remove deletes only when the stored value equals instance, so a
        // different singleton stays in place.
        singletons.remove(type, instance);
    }

    public synchronized static <T> void unregisterNamed(Class<T> type,
            T instance, String name) {
        if (keyedInstances == null) {
            return;
        }
        if (instance == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        HashMap<String, T> instances = (HashMap<String, T>) keyedInstances
                .get(type);
        if (instances != null) {
            // Removes the entry by name; an unknown name leaves the map unchanged.
            instances.remove(name);
        }
    }
}
