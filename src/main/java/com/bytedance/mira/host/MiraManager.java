/*
 * Sets up a plugin host once per process. init stores the application and configuration, registers
 * activity lifecycle callbacks and installs the early hooks. startHooks later installs the
 * component hooks. Both methods are guarded by flags, so repeated calls do nothing. startHooks
 * reads the configuration that init stored, so init must run first. Most hook work is limited to
 * the main process and the plugin process as reported by ProcessUtils. The single shared instance
 * also holds the plugin delegate, a hook listener, a bypass flag and weakly held plugin listeners
 * for other code to read.
 */
package com.bytedance.mira.host;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.bytedance.frameworks.plugin.AppContextHolder;
import com.bytedance.frameworks.plugin.HookListener;
import com.bytedance.frameworks.plugin.PluginDelegate;
import com.bytedance.frameworks.plugin.PluginListener;
import com.bytedance.frameworks.plugin.common.PluginState;
import com.bytedance.frameworks.plugin.common.VersionUtils;
import com.bytedance.frameworks.plugin.compat.reflection.ReflectCompat;
import com.bytedance.frameworks.plugin.core.PluginEnvironment2;
import com.bytedance.frameworks.plugin.env.HostEnvironment;
import com.bytedance.frameworks.plugin.env.LifecycleCallbacks;
import com.bytedance.frameworks.plugin.env.ProcessUtils;
import com.bytedance.frameworks.plugin.hook.ApplicationHook;
import com.bytedance.frameworks.plugin.hook.ClassLoaderHook;
import com.bytedance.frameworks.plugin.hook.InstrumentationHook;
import com.bytedance.frameworks.plugin.manager.ResolverManager;
import com.bytedance.frameworks.plugin.patch.compat.HookCompat;
import com.bytedance.frameworks.plugin.proxy.ActivityHook;
import com.bytedance.frameworks.plugin.proxy.CallHook;
import com.bytedance.frameworks.plugin.proxy.ClipboardHook;
import com.bytedance.frameworks.plugin.proxy.ContentHook;
import com.bytedance.frameworks.plugin.proxy.PackageHook;
import com.bytedance.frameworks.plugin.proxy.ServiceHook;
import com.bytedance.frameworks.plugin.proxy.WindowHook;
import com.bytedance.frameworks.plugin.reflect.ReflectUtils;
import com.bytedance.frameworks.plugin.util.PluginLog;
import com.bytedance.frameworks.plugin.util.SdkUtils;
import com.bytedance.mira.MiraConfig;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiraManager {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance that
     * another thread published.
     */
    private static volatile MiraManager instance = null;

    private Context mAppContext;

    /**
     * Starts as an unmodifiable empty list and is swapped for a CopyOnWriteArrayList on the first
     * addListener, so readers can iterate while listeners are being added.
     */
    private List<WeakReference<PluginListener>> listeners = Collections.emptyList();

    private MiraConfig config;

    private PluginDelegate plugin;

    private HookListener hookListener;

    /**
     * setInited and setStarted can clear these flags, after which init or startHooks will run
     * their work again.
     */
    private boolean inited = false;
    private boolean started = false;
    private boolean bypass;

    public static MiraManager getInstance() {
        if (instance == null) {
            synchronized (MiraManager.class) {
                if (instance == null) {
                    instance = new MiraManager();
                }
            }
        }
        return instance;
    }

    private MiraManager() {
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public synchronized void init(Application context, MiraConfig config) {
        if (inited) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must be not null !!!");
        }
        // A null config falls back to the builder's defaults rather than failing, so the config
        // field is set once init gets past this point.
        if (config == null) {
            config = new MiraConfig.Builder().build();
        }
        mAppContext = context;
        this.config = config;
        AppContextHolder.setAppContext(this.mAppContext);

        PluginLog.setDebug(this.config.isDebug());
        PluginLog.d("mira enable: " + this.config.isEnable());

        if (this.config.getWhiteList().size() > 0) {
            ProcessUtils.setWhiteList(config.getWhiteList());
        }
        if (this.config.shouldRegisterLifecycle()) {
            registerLifecycle(context);
        }
        if (this.config.isEnable()) {
            setupProcessHooks(mAppContext, this.config);
        }
        // inited is set only at the end, so if a hook step throws it stays false and a later init
        // call tries again.
        inited = true;
    }

    private void registerLifecycle(@NonNull Application context) {
        if (ProcessUtils.isMainProcess(mAppContext)
                && VersionUtils.isSupportedSdk(Build.VERSION.SDK_INT)) {
            context.registerActivityLifecycleCallbacks(LifecycleCallbacks.getInstance());
            PluginState.getInstance().setStatus(6);
        }
    }

    private void setupProcessHooks(Context context, MiraConfig config) {
        // Only the main and plugin processes get these steps. HookCompat.apply below runs in any
        // process whose config asks for it.
        if (ProcessUtils.isMainProcess(mAppContext)
                || ProcessUtils.isPluginProcess(mAppContext)) {
            if (PluginLog.isDebug()) {
                PluginLog.d("mira hook process 1: " + ProcessUtils.getCurrentProcessName(mAppContext));
            }
            HostEnvironment.getHostApplication();
            if (SdkUtils.needsHiddenApiFix()) {
                ReflectCompat.init();
                disableHiddenApiWarning();
            }
            if (config.shouldInitEnvironment()) {
                PluginEnvironment2.init((Application) context);
            }
            if (config.shouldHookClassLoader()) {
                new ClassLoaderHook().install();
            }
            ResolverManager.getInstance().setPluginDir(this.config.getHostPackage());
            ResolverManager.getInstance().init();
        }
        if (config.shouldApplyCompat()) {
            HookCompat.apply();
        }
    }

    private void disableHiddenApiWarning() {
        try {
            ReflectUtils.setField(HostEnvironment.getHostApplication(), "mHiddenApiWarningShown", true);
        } catch (Exception e) {
            // A failure here is printed and swallowed, so init carries on with the remaining hook
            // steps.
            e.printStackTrace();
        }
    }

    public synchronized void startHooks() {
        if (started) {
            return;
        }
        // config is read without a null check, so calling startHooks before init throws
        // NullPointerException. A disabled config returns before started is set, so every later
        // call checks again.
        if (!config.isEnable()) {
            return;
        }

        if (!config.isHookDisabled()
                && (ProcessUtils.isMainProcess(mAppContext)
                || ProcessUtils.isPluginProcess(mAppContext))) {
            if (PluginLog.isDebug()) {
                PluginLog.d("mira hook process 2: " + ProcessUtils.getCurrentProcessName(mAppContext));
            }
            new InstrumentationHook().install();
            new ActivityHook().hook();
            new CallHook().hook();
            new ApplicationHook().install();
            if (config.shouldHookAllComponents()) {
                new ServiceHook().hook();
                new ClipboardHook().hook();
                new PackageHook().hook();
                new WindowHook().hook();
                // ContentHook is installed only on API 21 (Lollipop) and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    new ContentHook().hook();
                }
            }
        }

        // started becomes true even when no hook was installed, because hooks were disabled or
        // this is another process, so later calls return at once.
        started = true;
    }

    public MiraConfig getConfig() {
        return this.config;
    }

    public void setPlugin(PluginDelegate plugin) {
        this.plugin = plugin;
    }

    public PluginDelegate getPlugin() {
        return this.plugin;
    }

    public synchronized void addListener(PluginListener listener) {
        if (listeners.isEmpty()) {
            listeners = new CopyOnWriteArrayList<>();
        }
        // Weak references let a listener be collected without being removed, so readers of
        // getListeners must skip entries whose get() returns null.
        listeners.add(new WeakReference<>(listener));
    }

    public List<WeakReference<PluginListener>> getListeners() {
        // Returns the stored list itself. Before the first addListener, this is the unmodifiable
        // empty list.
        return listeners;
    }

    public void setHookListener(HookListener hookListener) {
        this.hookListener = hookListener;
    }

    public HookListener getHookListener() {
        return hookListener;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    public boolean isBypass() {
        return bypass;
    }

}
