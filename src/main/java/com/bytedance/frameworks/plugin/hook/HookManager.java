/*
 * Holds a lazily created singleton that installs hooks and records each one after its install call
 * returns. The default hooks and the class loader hook are installed by separate public methods,
 * so callers choose which set to apply.
 */
package com.bytedance.frameworks.plugin.hook;

import java.util.ArrayList;

public final class HookManager {

    private static HookManager instance;

    public static HookManager getInstance() {
        if (instance == null) {
            synchronized (HookManager.class) {
                if (instance == null) {
                    instance = new HookManager();
                }
            }
        }

        return instance;
    }

    private ArrayList<Hook> hooks;

    private HookManager() {
        hooks = new ArrayList<Hook>(2);
    }

    /**
     * A hook whose install throws is not recorded, and the exception goes on to the caller.
     */
    private void addHook(Hook hook) throws Throwable {
        hook.install();
        synchronized (hooks) {
            hooks.add(hook);
        }
    }

    /** 默认 Hook */
    public void installDefaultHooks() throws Throwable {
        // Application Hook
        addHook(new ApplicationHook());

        // Instrumentation Hook
        addHook(new InstrumentationHook());
    }

    /** ClassLoader Hook */
    public void installClassLoaderHook() throws Throwable {
        // ClassLoader Hook
        addHook(new ClassLoaderHook());
    }

}
