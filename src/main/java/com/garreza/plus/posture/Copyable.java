/*
 * Lets an object produce a copy of its own declared type.
 */
package com.garreza.plus.posture;

public interface Copyable<T> {
    T copyObject();
}
