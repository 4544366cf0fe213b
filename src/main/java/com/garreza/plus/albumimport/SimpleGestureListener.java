package com.garreza.plus.albumimport;

import com.garreza.sweet.plugin.camera.misc.GestureBgLayout;

/**
 * The editor's gesture listener: GestureListenerAdapter's no-op taps, press and scale, under the
 * GestureListener type the editor's gesture layout takes. Subclasses say what a left and a right
 * swipe do.
 */
public abstract class SimpleGestureListener extends GestureListenerAdapter implements GestureBgLayout.GestureListener {
}
