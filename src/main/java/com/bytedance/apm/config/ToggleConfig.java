/*
 * Base for switchable configs: gives subclasses one enabled flag that is false until
 * setEnabled(true). The setter returns this so calls can be chained.
 */
package com.bytedance.apm.config;

public abstract class ToggleConfig {
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public ToggleConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
