/*
 * Decorator whose native object is created from a Scene object passed to native code.
 */
package com.lemon.libgraphic.decorator;

import com.lemon.libgraphic.objective.Scene;

public class Scenery extends Decorator {
    public Scenery(Scene scene) {
        mNativeHandle = nativeCreateScenery(scene);
    }

    private native long nativeCreateScenery(Scene scene);
}
