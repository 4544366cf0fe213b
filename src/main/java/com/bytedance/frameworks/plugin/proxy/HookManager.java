package com.bytedance.frameworks.plugin.proxy;

import android.os.Build;

import java.util.ArrayList;

/**
 * Hook Manager
 *
 */
public final class HookManager {
    private static HookManager instance;

    private ArrayList<HookItem> hooks = new ArrayList<>();

    private HookManager() {
    }

    public static HookManager getInstance() {
        // Created lazily on first use; the class lock ensures only one instance is built.
        if (instance == null) {
            synchronized (HookManager.class) {
                if (instance == null) {
                    instance = new HookManager();
                }
            }
        }

        return instance;
    }

    /**
     * enable/disable hook for specified sub class, do nothing if hook item not install
     *
     * @param clazz
     * @param enable
     */
    public void setEnabledFor(Class clazz, boolean enable) {
        synchronized (hooks) {
            for (HookItem hook : hooks) {
                // isInstance also matches subclasses of clazz.
                if (clazz.isInstance(hook)) {
                    hook.setEnable(enable);
                }
            }
        }
    }

    /**
     * install hook item and keep it registered
     *
     * @param hook
     * @throws Throwable
     */
    private void addHook(HookItem hook) throws Throwable {
        // Install runs before registration, so a hook whose install throws is never added.
        hook.install();
        synchronized (hooks) {
            hooks.add(hook);
        }
    }

    /**
     * Register hook
     *
     * @throws Throwable
     */
    public void registerHooks() throws Throwable {
        // A throwing install stops later hooks from registering, while earlier ones stay
        // installed.
        addHook(new CallHook());
        addHook(new ActivityHook());
        addHook(new ServiceHook());
        addHook(new ClipboardHook());
        addHook(new PackageHook());
        addHook(new WindowHook());

        // ContentHook is only registered on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addHook(new ContentHook());
        }
    }

    /**
     * initialize hook items
     *
     * @param clazz
     */
    public void initFor(Class clazz) {
        synchronized (hooks) {
            for (HookItem hook : hooks) {
                if (clazz.isInstance(hook)) {
                    // This reinstalls hooks that are already registered, while holding the hooks
                    // lock.
                    hook.install();
                }
            }
        }
    }
}
