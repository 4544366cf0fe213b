package com.bytedance.frameworks.plugin.proxy;

import java.lang.reflect.Method;

/**
 * Handler for specified method
 *
 */
public abstract class MethodHandler {

    /**
     * Intercept method before called
     *
     * @param proxy  Proxy object
     * @param method Intercepted method
     * @param args   Method arguments
     * @return null by default
     */
    public Object beforeCall(final Object proxy, final Method method, final Object[] args) {
        // The default does nothing before the call; subclasses override it to inspect or rewrite
        // args.
        return null;
    }

    /**
     * Intercept method after called
     *
     * @param proxy  Proxy object
     * @param method Intercepted method
     * @param args   Method arguments
     * @param result Result of method
     * @return The given result by default
     */
    public Object afterCall(final Object proxy, final Method method, final Object[] args, final Object result) {
        // The real result passes through unchanged unless a subclass replaces it.
        return result;
    }
}
