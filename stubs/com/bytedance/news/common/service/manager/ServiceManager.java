// Stand-in for the service-manager SDK's ServiceManager (outside SDK, not served): hands out one
// implementation per service interface. The SDK finds implementations in a table its build plugin
// generates; here that table is written out below and the classes are created by reflection.
package com.bytedance.news.common.service.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {

    /** Service interface name -> implementation class name (what the build plugin records). */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put("com.bytedance.news.common.settings.SettingsConfigProvider",
                "com.lm.component.settings.SettingsConfigProviderImpl");
    }

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<ServiceLoadedListener<?>>> LISTENERS = new HashMap<>();

    private ServiceManager() {
    }

    /** The service's one implementation, created on first use; null when the app has none. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service != null) {
            return (T) service;
        }
        String implName = IMPLEMENTATIONS.get(clazz.getName());
        if (implName == null) {
            return null;
        }
        List<ServiceLoadedListener<?>> toNotify;
        synchronized (ServiceManager.class) {
            service = SERVICES.get(clazz);
            if (service != null) {
                return (T) service;
            }
            try {
                service = Class.forName(implName).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + implName, e);
            }
            SERVICES.put(clazz, service);
            toNotify = LISTENERS.remove(clazz);
        }
        if (toNotify != null) {
            for (ServiceLoadedListener<?> listener : toNotify) {
                ((ServiceLoadedListener<T>) listener).onLoaded((T) service);
            }
        }
        return (T) service;
    }

    /**
     * Calls the listener once the service is loaded: at once when it already is, else when
     * {@link #getService} first creates it.
     */
    @SuppressWarnings("unchecked")
    public static <T> void registerListener(Class<T> clazz, ServiceLoadedListener<T> listener) {
        Object service;
        synchronized (ServiceManager.class) {
            service = SERVICES.get(clazz);
            if (service == null) {
                List<ServiceLoadedListener<?>> list = LISTENERS.get(clazz);
                if (list == null) {
                    list = new ArrayList<>();
                    LISTENERS.put(clazz, list);
                }
                list.add(listener);
                return;
            }
        }
        listener.onLoaded((T) service);
    }
}
