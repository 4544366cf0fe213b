/*
 * Declares a paired init and release for components with explicit lifecycles.
 */
package com.garreza.sweet.common.app;

public interface ComponentLifecycle {
    void init();
    void release();
}
