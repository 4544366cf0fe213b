/*
 * Lets an implementer report whether a point in its local coordinates falls inside it.
 */
package com.garreza.plus.uimodule.view;

public interface HitTestable {
    boolean contains(float localX, float localY);
}
