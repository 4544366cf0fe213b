/*
 * Supplies new instances; ServiceLocator.getOrCreate calls one to build a lazy singleton.
 */
package com.bytedance.frameworks.registry;

public interface Factory<T> {
    public T create();
}
