// Stand-in for the Mira plug-in framework's HookItem (outside SDK, not served): an invocation
// handler around a system-service binder; each call goes through the MethodHandler registered for
// its name (beforeCall may answer instead of the target, afterCall may replace the result).
package com.bytedance.frameworks.plugin.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HookItem implements InvocationHandler {
    protected static final Map<String, MethodHandler> methodHandlers = new ConcurrentHashMap<>();
    protected Object target;
    private volatile boolean enable = true;

    public abstract void install();

    /** Installs the hook unless it has been disabled. */
    public void hook() {
        if (enable) {
            install();
        }
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        MethodHandler handler = enable ? methodHandlers.get(method.getName()) : null;
        try {
            if (handler == null) {
                return method.invoke(target, args);
            }
            Object early = handler.beforeCall(target, method, args);
            if (early != null) {
                return early;
            }
            return handler.afterCall(target, method, args, method.invoke(target, args));
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
