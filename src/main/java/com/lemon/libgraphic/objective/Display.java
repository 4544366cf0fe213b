/*
 * An Object3D subtype that adds only a private native creation method and builds its node through
 * the inherited Object3D constructor.
 */
package com.lemon.libgraphic.objective;

public class Display extends Object3D {
    private native long nativeCreateDisplay();
}
