// Stand-in for the Mira plug-in framework's configuration (outside SDK, not served): switches for
// the framework, built with a Builder. Off by default.
package com.bytedance.mira;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiraConfig {
    private final boolean debug;
    private final boolean enable;
    private final boolean hookDisabled;
    private final boolean registerLifecycle;
    private final boolean initEnvironment;
    private final boolean hookClassLoader;
    private final boolean applyCompat;
    private final boolean hookAllComponents;
    private final String hostPackage;
    private final List<String> whiteList;

    private MiraConfig(Builder b) {
        debug = b.debug;
        enable = b.enable;
        hookDisabled = b.hookDisabled;
        registerLifecycle = b.registerLifecycle;
        initEnvironment = b.initEnvironment;
        hookClassLoader = b.hookClassLoader;
        applyCompat = b.applyCompat;
        hookAllComponents = b.hookAllComponents;
        hostPackage = b.hostPackage;
        whiteList = Collections.unmodifiableList(new ArrayList<>(b.whiteList));
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isHookDisabled() {
        return hookDisabled;
    }

    public boolean shouldRegisterLifecycle() {
        return registerLifecycle;
    }

    public boolean shouldInitEnvironment() {
        return initEnvironment;
    }

    public boolean shouldHookClassLoader() {
        return hookClassLoader;
    }

    public boolean shouldApplyCompat() {
        return applyCompat;
    }

    public boolean shouldHookAllComponents() {
        return hookAllComponents;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public static class Builder {
        private boolean debug;
        private boolean enable;
        private boolean hookDisabled;
        private boolean registerLifecycle;
        private boolean initEnvironment;
        private boolean hookClassLoader;
        private boolean applyCompat;
        private boolean hookAllComponents;
        private String hostPackage;
        private final List<String> whiteList = new ArrayList<>();

        public Builder setDebug(boolean v) { debug = v; return this; }
        public Builder setEnable(boolean v) { enable = v; return this; }
        public Builder setHookDisabled(boolean v) { hookDisabled = v; return this; }
        public Builder setRegisterLifecycle(boolean v) { registerLifecycle = v; return this; }
        public Builder setInitEnvironment(boolean v) { initEnvironment = v; return this; }
        public Builder setHookClassLoader(boolean v) { hookClassLoader = v; return this; }
        public Builder setApplyCompat(boolean v) { applyCompat = v; return this; }
        public Builder setHookAllComponents(boolean v) { hookAllComponents = v; return this; }
        public Builder setHostPackage(String v) { hostPackage = v; return this; }
        public Builder addWhiteProcess(String v) { whiteList.add(v); return this; }

        public MiraConfig build() {
            return new MiraConfig(this);
        }
    }
}
