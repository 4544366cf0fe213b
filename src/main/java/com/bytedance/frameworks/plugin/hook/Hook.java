/*
 * Base type for hooks: subclasses implement install and may keep the object they wrap in target.
 */
package com.bytedance.frameworks.plugin.hook;

public abstract class Hook {
    
    protected Object target;

    protected void setTarget(Object target) {
        this.target = target;
    }

    public abstract void install();

}
