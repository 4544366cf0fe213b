/*
 * Keeps one shared instance per class, built by a caller-supplied factory on first request.
 */
package com.bytedance.news.common.settings.runtime;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceCache {

    private static final ConcurrentHashMap<Class, Object> cache = new ConcurrentHashMap<>();

    /**
     * Double-checked under the class lock, so the factory runs once per type while cached; a null
     * result is not stored and the factory is asked again next time.
     */
    public static <T> T getOrCreate(Class<T> type, ServiceFactory factory) {
        Object service = cache.get(type);
        if (service == null) {
            synchronized (ServiceCache.class) {
                service = cache.get(type);
                if (service == null) {
                    service = factory.create(type);
                    if (service != null) {
                        cache.put(type, service);
                    }
                }
            }
        }
        return (T) service;
    }
}
