/*
 * Callbacks for LongPressDetector: onLongPress when a hold fires, and onCancel when that hold is
 * released.
 */
package com.garreza.sweet.plugin.camera.toucheffect;

public interface LongPressListener {
    void onLongPress();

    void onCancel();
}
