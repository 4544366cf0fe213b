/*
 * Abstract base whose subclasses implement init() to perform their setup work.
 */
package com.bytedance.frameworks.init;

public abstract class ComponentInitializer {

    public abstract void init();
}
