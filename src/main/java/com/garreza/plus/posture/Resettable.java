/*
 * An object that can return itself to its starting state.
 */
package com.garreza.plus.posture;

public interface Resettable {
    void reset();
}
