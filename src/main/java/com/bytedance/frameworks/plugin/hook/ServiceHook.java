/*
 * Wraps a named system service: it looks up the binder through ServiceManager by reflection,
 * points the given HookItem at it, and puts a proxy built from both into ServiceManager's sCache
 * map in place of the binder. Any exception, a missing service, or a missing or non-Map cache
 * leaves the cache as it was.
 */
package com.bytedance.frameworks.plugin.hook;

import com.bytedance.frameworks.plugin.proxy.HookItem;
import com.bytedance.frameworks.plugin.proxy.ProxyFactory;
import com.bytedance.frameworks.plugin.reflect.FieldUtils;
import com.bytedance.frameworks.plugin.reflect.MethodUtils;

import java.util.Map;

public class ServiceHook extends Hook {
    
    private String serviceName;
    
    private HookItem proxy;
    
    public ServiceHook(String serviceName, HookItem proxy) {
        this.serviceName = serviceName;
        this.proxy = proxy;
    }
    
    @Override
    public void install() {
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Object service = MethodUtils.invokeStaticMethod(clazz, "getService", serviceName);
            // A null service means nothing is registered under this name, so no proxy is
            // installed.
            if (service != null) {
                Object sCache = FieldUtils.readStaticField(clazz, "sCache");
                if (sCache != null && sCache instanceof Map) {
                    @SuppressWarnings("rawtypes")
                    Map cache = (Map) sCache;
                    proxy.setTarget(service);
                    // Replace the cached binder with the proxied one
                    cache.put(serviceName, ProxyFactory.newProxy(service, proxy));
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

}
